/*
 * One method taking the int result code.
 */
package com.beltenor.base.android.listener;

/**
 * Given the result code of a bookmark change (2000 on success).
 */
public interface IgrsResultListener {

	void result(int ret);
}
