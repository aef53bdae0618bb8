/*
 * Registers an AccountManagerReceiver on the Robolectric application for four actions: logout,
 * login change, profile picture update and connectivity change. It then broadcasts one Intent for
 * each. BaseAppManage is initialised first with the same application. Nothing is asserted, so the
 * single test passes unless something in setUp throws.
 */
package com.zalmevik.hiphone.webappbase.broadcast;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountManagerReceiverTest {

    @Before
    public void setUp() throws Exception {
        Application context = RuntimeEnvironment.application;
        // The singleton is set up before the receiver is created and before any broadcast is sent.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        AccountManagerReceiver receiver = new AccountManagerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 注册当用户登出时系统发出的广播
        intentFilter.addAction("action.hmct.account.logout");
        // 注册当用户登录时系统发出的广播
        intentFilter.addAction("action.hmct.account.change");
        // 注册当用户信息更新时系统发出的广播
        intentFilter.addAction("com.zalmevik.hitv.hicloud.account.UPDATE_PIC");
        // 注册网络变化广播
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registration must come before the sends, or these Intents would not be matched to this
        // receiver.
        context.registerReceiver(receiver, intentFilter);
        // Each Intent carries only its action string, with no extras or data. The actions repeat
        // the four added to the filter above.
        context.sendBroadcast(new Intent("action.hmct.account.logout"));
        context.sendBroadcast(new Intent("action.hmct.account.change"));
        context.sendBroadcast(new Intent("com.zalmevik.hitv.hicloud.account.UPDATE_PIC"));
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // This onReceive is this class's empty test method, not the receiver's, so calling it adds
        // nothing to the broadcasts above.
        onReceive();
    }

    @Test
    public void onReceive() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
