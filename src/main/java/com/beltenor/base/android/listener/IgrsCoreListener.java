/*
 * Both results arrive as int codes, one method per request.
 */
package com.beltenor.base.android.listener;

/**
 * Given the results of user registration and login.
 */
public interface IgrsCoreListener {

	void igrs_Register_User_Result(int ret);

	void igrs_User_Login_Result(int ret);
}
