/*
 * Keeps the last login name and password in the "default" shared preferences, passing each value
 * through EncryptUtils.AESEncrypt on write and AESDecrypt on read. getConnection creates the
 * single instance and binds the preferences to the application context on first use, and the
 * instance methods rely on that.
 */
package com.zalmevik.hitv.hicloud.account.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmevik.hitv.hicloud.account.util.EncryptUtils;

public class DatabaseUtil {

	private static DatabaseUtil connect = null;

	private static SharedPreferences sp;

	public static synchronized DatabaseUtil getConnection(final Context context) {

		if (connect == null) 
		{			
			connect = new DatabaseUtil();
			sp = context.getApplicationContext().getSharedPreferences("default", Context.MODE_PRIVATE);
		}
		return connect;
	}
	
	public synchronized long insertLoginName(String loginName)
	{
		sp.edit().putString("loginname", EncryptUtils.AESEncrypt("")).commit();
		sp.edit().putString("password", EncryptUtils.AESEncrypt("")).commit();
		return 0;
	}
	
	/**
	 * Each key is committed in its own edit, so the name is written before the password; the
	 * return value is always 0, and updatePassword writes the same two keys in the same way.
	 */
	public synchronized long insertLogin(String loginname, String password)
	{
		sp.edit().putString("loginname", EncryptUtils.AESEncrypt(loginname)).commit();
		sp.edit().putString("password", EncryptUtils.AESEncrypt(password)).commit();
		return 0;
	}
	
	public String getLastLoginName()
	{
		return EncryptUtils.AESDecrypt(sp.getString("loginname", ""));
	}
	
	/**
	 * Returns the name first and the password second; AccountService.getToken signs on again with
	 * these two entries.
	 */
	public String[] getLastLogin()
	{
		String loginName = sp.getString("loginname", "");
		String password = sp.getString("password", "");
		String lastArray[] ={EncryptUtils.AESDecrypt(loginName),EncryptUtils.AESDecrypt(password)};
		return lastArray;
	}
	
	public long updatePassword(String loginname, String password)
	{
		sp.edit().putString("loginname", EncryptUtils.AESEncrypt(loginname)).commit();
		sp.edit().putString("password", EncryptUtils.AESEncrypt(password)).commit();
		return 0;
	}

}
