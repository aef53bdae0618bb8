/*
 * Keeps a lazily created singleton that carries a pluggable IBaseMiApi for Xiaomi login, setup and
 * payment. Callers get the implementation through getiBaseMiApi. Until setiBaseMiApi installs one,
 * that getter builds and caches a fallback whose void methods do nothing and whose iniMiLog
 * returns false, so callers never get null.
 */
package com.zalmevik.hiphone.webappbase.pay.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.zalmevik.hiphone.webappbase.view.CustomWebView;

public class BaseXiaoMIAppManage {
    private static final String TAG = "BaseXiaoMIAppManage";

    public static Application application;

    public interface IBaseMiApi {
        void getMiLogin(Activity activity, Handler handler, CustomWebView customWebView);

        void getMiLogin(Activity activity, String token);

        void initXiaoMi();

        boolean iniMiLog();

        void getMiPay(Handler handler, CustomWebView customWebView, String orderId, int amount, String cpUserId, Activity activity);
    }

    public static BaseXiaoMIAppManage getInstance() {
        // Creates the instance on first call; the re-check inside the synchronized block stops two
        // threads that both saw null from building two instances.
        if (appManage == null) {
            synchronized (BaseXiaoMIAppManage.class) {
                if (appManage == null) {
                    appManage = new BaseXiaoMIAppManage();
                }
            }
        }
        return appManage;
    }

    public static BaseXiaoMIAppManage appManage;
    private IBaseMiApi iBaseMiApi;
    

    public IBaseMiApi getiBaseMiApi() {
    	// The fallback is stored in the field, so a later setiBaseMiApi call replaces it and every
    	// get after that returns the new implementation.
    	if(iBaseMiApi == null){
    		iBaseMiApi = new IBaseMiApi(){

				@Override
				public void getMiLogin(Activity activity, Handler handler,
									   CustomWebView customWebView) {
					
				}

				@Override
				public void getMiLogin(Activity activity, String token) {
					
				}

				@Override
				public void initXiaoMi() {
					
				}

				@Override
				public boolean iniMiLog() {
					return false;
				}

				@Override
				public void getMiPay(Handler handler,
									 CustomWebView customWebView, String orderId, int amount,
									 String cpUserId, Activity activity) {
					
				}
    			
    		};
    	}
        return iBaseMiApi;
    }

    public void setiBaseMiApi(IBaseMiApi iBaseMiApi) {
        this.iBaseMiApi = iBaseMiApi;
    }


  
}
