/*
 * Drives the account screens under Robolectric against a local portal started by AppStart, through
 * the views as a user would: register through the account SDK, log in, recover a password by phone
 * or e-mail, edit the profile, and leave screens while their work runs. setUp clears the sign-on
 * info and token expiry, starts the portal and launches the app. tearDown clears the stored
 * password, the sign-on info and the in-memory service's domain property, so each test starts
 * anonymous. Background results are awaited with waitFor, which advances the main looper between
 * checks so that posted UI updates run.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.activity.CommonActivity;
import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The account screens on the sign-in stand-in: login from role selection, find password by
 * phone, profile edits.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Started in setUp and stopped in tearDown.
     */
    private PortalServer portal;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        AppStart.launch(8000);
    }

    @After
    public void tearDown() {
        // the stored login outlives the test; the next start signs on anonymously again
        DatabaseUtil.getConnection(app).updatePassword("", "");
        Global.setSignonInfo(null);
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /** Runs the main looper until the condition holds, at most 8 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Advances the paused main looper 100 ms per round so delayed UI messages run, then
            // sleeps 20 ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Registers the phone with the password through the account SDK, as the register page does. */
    private static void register(String phone, String password) {
        HashMap<String, String> argv = new HashMap<String, String>();
        argv.put("mobilephone", phone);
        argv.put("password", password);
        // The code comes from InMemoryAccountService.authCodeFor for this same phone.
        argv.put("authCode", InMemoryAccountService.authCodeFor(phone));
        argv.put("deviceId", Global.getDeviceId());
        // Any reply other than 0 fails the test before a screen is opened.
        assertEquals(0, AccountApplication.mApp.mAccountService.mobileAuthCodeRegist(argv).getReply());
    }

    /** The view once it is shown. */
    private static View shownView(final Activity activity, final int id) throws Exception {
        // Both presence and visibility are awaited, since a page's view can exist while its
        // section is hidden.
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) throws Exception {
        ((EditText) shownView(activity, id)).setText(text);
    }

    private static void click(Activity activity, int id) throws Exception {
        shownView(activity, id).performClick();
    }

    private static Dialog latestDialog(final int id) throws Exception {
        // Waits until the latest dialog is showing and holds the view, so an earlier dialog is not
        // taken by mistake.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in on a new login screen; the screen closes on success. */
    private static Activity login(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginRegisterDialog.class).setup().get();
        shownView(login, R.id.btn_login);
        type(login, R.id.login_edit, phone);
        type(login, R.id.password_edit, password);
        // The button was already awaited above; callers then wait for isFinishing or a toast.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Finds the password of a new account by its e-mail on a new login screen, up to the confirmation. */
    private ActivityController<LoginRegisterDialog> toEmailConfirmation(String phone, String email) throws Exception {
        register(phone, "secret00");
        // isFinishing of the returned login screen is the condition, so this waits until login
        // succeeds and the screen closes.
        waitFor(login(phone, "secret00")::isFinishing);
        HashMap<String, String> update = new HashMap<String, String>();
        // The just-logged-in user's token authorises the e-mail update.
        update.put("accessToken", Global.getToken());
        update.put("email", email);
        assertEquals(0, AccountApplication.mApp.mAccountService.updateCustomerInfo(update).getReply());

        ActivityController<LoginRegisterDialog> controller = Robolectric.buildActivity(LoginRegisterDialog.class).setup();
        final Activity page = controller.get();
        click(page, R.id.btn_forget_password);
        click(page, R.id.text_by_email);
        type(page, R.id.old_password, email);
        page.findViewById(R.id.next).performClick();
        // emailsend1 formatted with the address; seeing this text means the confirmation page is
        // shown.
        final String sent = app.getString(R.string.emailsend1, email);
        waitFor(() -> AppStart.texts(page.getWindow().getDecorView()).contains(sent));
        // The controller is returned so a caller can recreate the activity.
        return controller;
    }

    @Test
    public void loginFromTheRoleTipClosesRoleSelectionWithTheLastChannel() throws Exception {
        register("13800000001", "secret01");
        // role selection as Main opens it while no channel is chosen and nobody is logged in
        Intent roles = new Intent(app, GetNewRoleActivity.class).putExtra("showlogin", true);
        final Activity role = Robolectric.buildActivity(GetNewRoleActivity.class, roles).setup().get();

        click(role, R.id.role_setting_account_tip);
        // The tip starts the login screen by intent; that same intent is used to build the login
        // activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginRegisterDialog.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginRegisterDialog.class, next).setup().get();
        shownView(login, R.id.btn_login);
        type(login, R.id.login_edit, "13800000001");
        type(login, R.id.password_edit, "secret01");
        login.findViewById(R.id.btn_login).performClick();

        // NEW_CUSTOMER reaches TokenReceiver, which signs on again and posts SignOnInfoEvent
        waitFor(role::isFinishing);
        assertTrue(BaseApplication.mApp.isRealLogin());
        // The result code and channel are the values role selection is expected to return after a
        // login.
        assertEquals(10011, shadowOf(role).getResultCode());
        assertEquals(11, shadowOf(role).getResultIntent().getIntExtra("channelID", 0));
        assertEquals(11, BaseApplication.currentChannelID);
    }

    @Test
    public void findPasswordByPhoneThenLoginWithTheNewPassword() throws Exception {
        register("13800000002", "oldpass1");
        final Activity page = Robolectric.buildActivity(LoginRegisterDialog.class).setup().get();
        click(page, R.id.btn_forget_password);
        click(page, R.id.text_by_mobile);
        type(page, R.id.register_edit, "13800000002");
        page.findViewById(R.id.btn_register).performClick();
        // Confirms the dialog that appears after the code is requested.
        latestDialog(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();

        // a wrong code keeps the page and says so
        type(page, R.id.vertify_edit, "999999");
        page.findViewById(R.id.btn_register).performClick();
        // error_code_999 is the text expected for the wrong code.
        final String unknown = app.getString(R.string.error_code_999);
        waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.findViewById(R.id.vertify_edit).isShown());

        type(page, R.id.vertify_edit, InMemoryAccountService.authCodeFor("13800000002"));
        page.findViewById(R.id.btn_register).performClick();
        type(page, R.id.old_password, "newpass2");
        type(page, R.id.new_password, "newpass2");
        // On this step both old_password and new_password take the new password.
        page.findViewById(R.id.next).performClick();
        waitFor(page::isFinishing);

        final Activity old = login("13800000002", "oldpass1");
        final String wrong = app.getString(R.string.error_code_202012);
        // contains, not equals, since the toast may carry more than the error text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(wrong));
        assertFalse(old.isFinishing());

        Activity login = login("13800000002", "newpass2");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The sign-on name is the phone the account was registered with.
        assertEquals("13800000002", Global.getSignonInfo().getName());
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        register("13800000003", "secret03");
        waitFor(login("13800000003", "secret03")::isFinishing);
        final Activity account = Robolectric.buildActivity(SelfServiceAccount.class).setup().get();
        // The profile loads in the background; this waits until it belongs to this user.
        waitFor(() -> Global.getCustomerInfo() != null && "13800000003".equals(Global.getCustomerInfo().getLoginName()));

        click(account, R.id.nickname);
        Dialog nick = latestDialog(R.id.nickname_edit);
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("小明同学");
        nick.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "小明同学".equals(Global.getCustomerInfo().getNickName()));

        click(account, R.id.head_view);
        final GridView grid = (GridView) shownView(account, R.id.pics_grid);
        waitFor(() -> grid.getCount() == InMemoryAccountService.PIC_COUNT);
        // Position 1 is the second picture, whose id is expected to be "2".
        grid.performItemClick(null, 1, 1);
        waitFor(() -> "2".equals(Global.getCustomerInfo().getPicId()));
        assertNotNull(Global.getCustomerInfo().getPicUrl());

        // the page reads the profile back from the service and shows it
        waitFor(() -> AppStart.texts(account.getWindow().getDecorView()).contains("小明同学"));
        // Read straight from the service with the current token, so the nickname is stored, not
        // only shown.
        assertEquals("小明同学", AccountApplication.mApp.mAccountService.getCustomerInfo(Global.getToken()).getNickName());
    }

    @Test
    public void theNextUserSeesTheirOwnProfileNotTheLastOne() throws Exception {
        register("13800000005", "secret05");
        waitFor(login("13800000005", "secret05")::isFinishing);
        Activity account = Robolectric.buildActivity(SelfServiceAccount.class).setup().get();
        waitFor(() -> Global.getCustomerInfo() != null && "13800000005".equals(Global.getCustomerInfo().getLoginName()));
        click(account, R.id.nickname);
        Dialog nick = latestDialog(R.id.nickname_edit);
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("小红同学");
        nick.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "小红同学".equals(Global.getCustomerInfo().getNickName()));
        // Finished before the second user logs in.
        account.finish();

        register("13800000006", "secret06");
        waitFor(login("13800000006", "secret06")::isFinishing);
        waitFor(() -> "13800000006".equals(Global.getCustomerInfo().getLoginName()));
        final Activity next = Robolectric.buildActivity(SelfServiceAccount.class).setup().get();
        final TextView name = (TextView) shownView(next, R.id.nickname_text);
        // The second user has set no nickname, so the field must show no_set, not the first user's
        // name.
        waitFor(() -> app.getString(R.string.no_set).equals(name.getText().toString()));
    }

    @Test
    public void findPasswordByEmailNeedsAnAccountWithThatEmail() throws Exception {
        register("13800000004", "secret04");
        waitFor(login("13800000004", "secret04")::isFinishing);
        HashMap<String, String> update = new HashMap<String, String>();
        update.put("accessToken", Global.getToken());
        update.put("email", "pupil@example.com");
        assertEquals(0, AccountApplication.mApp.mAccountService.updateCustomerInfo(update).getReply());

        final Activity page = Robolectric.buildActivity(LoginRegisterDialog.class).setup().get();
        click(page, R.id.btn_forget_password);
        click(page, R.id.text_by_email);
        type(page, R.id.old_password, "nobody@example.com");
        page.findViewById(R.id.next).performClick();
        final String noAccount = app.getString(R.string.error_code_202011);
        // An address no account has shows error_code_202011, and the page stays for another try.
        waitFor(() -> noAccount.equals(ShadowToast.getTextOfLatestToast()));

        type(page, R.id.old_password, "pupil@example.com");
        page.findViewById(R.id.next).performClick();
        final String sent = app.getString(R.string.emailsend1, "pupil@example.com");
        waitFor(() -> AppStart.texts(page.getWindow().getDecorView()).contains(sent));
    }

    @Test
    public void resendingFromTheEmailConfirmationSaysItWasSent() throws Exception {
        Activity page = toEmailConfirmation("13800000007", "reader@example.com").get();
        // Counting toasts tells the resend's toast apart from the earlier one with the same text.
        final int shown = ShadowToast.shownToastCount();
        click(page, R.id.btn_back);
        final String sent = app.getString(R.string.emailsend1, "reader@example.com");
        waitFor(() -> ShadowToast.shownToastCount() > shown && sent.equals(ShadowToast.getTextOfLatestToast()));
        // back leaves the find-password screens
        page.onBackPressed();
        // Back returns to the login form.
        shownView(page, R.id.btn_login);
    }

    @Test
    public void turningTheScreenOnTheEmailConfirmationKeepsThePage() throws Exception {
        ActivityController<LoginRegisterDialog> controller = toEmailConfirmation("13800000008", "turner@example.com");
        // recreate destroys and rebuilds the activity as a rotation does; it must not be finishing
        // afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void leavingTheEmailEntryWhileItsRequestRunsEndsCleanly() throws Exception {
        // Kept to delegate to after the latch opens and to restore in finally.
        final AccountService real = AccountApplication.mApp.mAccountService;
        final CountDownLatch left = new CountDownLatch(1);
        final AtomicReference<Thread> worker = new AtomicReference<Thread>();
        final AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
        // the service answers only once the user has left the screen
        AccountApplication.mApp.mAccountService = new AccountService(new HiSDKInfo()) {
            @Override
            public ReplyInfo findPassword(HashMap<String, String> argv) {
                // Catches an exception left uncaught on the worker thread after findPassword
                // returns.
                Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash.set(e));
                worker.set(Thread.currentThread());
                try {
                    // Blocks the worker until the test has left the screen.
                    left.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return real.findPassword(argv);
            }
        };
        try {
            Activity page = Robolectric.buildActivity(LoginRegisterDialog.class).setup().get();
            click(page, R.id.btn_forget_password);
            click(page, R.id.text_by_email);
            type(page, R.id.old_password, "nobody@example.com");
            page.findViewById(R.id.next).performClick();
            waitFor(() -> worker.get() != null);
            // The user leaves while findPassword is still blocked.
            page.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            left.countDown();
            // Waits up to 8 s for the worker to finish delivering its result to the screen that is
            // gone.
            worker.get().join(8000);
            // Nothing may have gone uncaught on the worker.
            assertNull(crash.get());
        } finally {
            AccountApplication.mApp.mAccountService = real;
        }
    }

    @Test
    public void leavingThePasswordChangeWhileItShowsSuccessEndsCleanly() throws Exception {
        register("13800000005", "oldpass5");
        waitFor(login("13800000005", "oldpass5")::isFinishing);
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra(CommonActivity.PAGE_KEY, CommonActivity.PAGE_MODIFYPASS)).setup();
        final Activity page = controller.get();
        type(page, R.id.old_password, "oldpass5");
        page.findViewById(R.id.next).performClick();
        type(page, R.id.new_password, "newpass5");
        // On this second step both fields take the new password.
        type(page, R.id.old_password, "newpass5");
        page.findViewById(R.id.next).performClick();
        // Confirms on the service that the change went through before the UI is checked.
        waitFor(() -> AccountApplication.mApp.mAccountService.checkPassword(Global.getToken(), "newpass5").getReply() == 0);
        // 20 rounds of 50 ms with idle(), not idleFor, run ready tasks without moving the looper
        // clock, so the success screen's delayed close cannot fire yet.
        for (int i = 0; i < 20; i++) {
            // the task's result reaches the page; the clock stays within the success screen's 3 s
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.isFinishing());

        // the user leaves before the success screen closes itself
        controller.pause().stop().destroy();
        // Four seconds passes the success screen's 3 s delay after destroy; the page must end up
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(page.isFinishing());
    }
}
