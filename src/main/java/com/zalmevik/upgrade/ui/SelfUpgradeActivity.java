/*
 * Shows a dialog-style activity that offers an app self-upgrade, then tracks the download and
 * offers the install. The static launch() opens a one-shot gate that onCreate closes, so only
 * starts made through launch() build the screen. The live instance is kept in a static field, and
 * the static show/update/finish methods drive its views through that field. Each of those static
 * methods does nothing while no instance is live. onCreate fills the version details from Global,
 * and onStart picks the download or install buttons from the upgrade stage. Back presses, button
 * clicks and onDestroy report to Global.notify or to SelfUpgradeService.
 */
package com.zalmevik.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.upgrade.Global;
import com.zalmevik.upgrade.R;
import com.zalmevik.upgrade.SelfUpgradeService;
import com.zalmevik.upgrade.util.IgnoreList;
import com.zalmevik.upgrade.util.SUSLog;

public class SelfUpgradeActivity extends Activity {
    private static final String TAG = SelfUpgradeActivity.class.getSimpleName()
            + "Tag";

    /**
     * The one live dialog that the static methods act on. onCreate sets it only after the gate
     * check passes, and onDestroy clears it only if it still points at the instance being
     * destroyed.
     */
    private static SelfUpgradeActivity sInstance;
    Resources mRes;
    /**
     * The last value passed to updateDownloadProgress. pressBack reads it: 0 means no download
     * progress has been reported, so a back press counts as an ignore.
     */
    int mCurrentProgress = 0;

    /**
     * Gate that starts closed, so a start of this activity that does not come through launch()
     * finishes at once. launch() opens it and onCreate closes it again.
     */
    private static boolean sDisableSelfUpgradeActivity = true;

    TextView mUpgradeStatus;
    TextView mVersionName;
    TextView mApkSize;
    TextView mAppIntroduce;
    Button mPositiveBtn;
    Button mNegativeBtn;
    ProgressBar mProgressBar;
    TextView mDownloadPercentage;
    TextView mAppIntroduceTitle;
    TextView mForceText;
    TextView mTitle;
    RoundImageView mRoundImg;
    View mAreaLin;

    public static void launch(Context context) {
        SUSLog.d(TAG,
                "launch(Context context = " + context + ")");
        Intent i = new Intent(context, SelfUpgradeActivity.class);
        // NEW_TASK is required because the context passed in may not be an Activity, and starting
        // an activity from a non-Activity context needs this flag.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The gate must open before startActivity, because onCreate reads it when the new instance
        // is created.
        sDisableSelfUpgradeActivity = false;
        context.startActivity(i);
        HisenseToast.hideToast();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            SUSLog.d(TAG,
                    "onCreate(Bundle savedInstanceState = " + savedInstanceState
                            + ")");
            // Touches outside the dialog window do not close it, so the buttons and back are the
            // only ways out.
            setFinishOnTouchOutside(false);
            // The gate is read and closed in one locked step, so a second start from the same
            // launch() is refused. A refused start finishes before any layout is set.
            synchronized (SelfUpgradeActivity.class) {
                if (sDisableSelfUpgradeActivity) {
                    SUSLog.d(TAG,
                            "refuse startActivity outside of SelfUpgradeActivity");
                    finish();
                    return;
                }
                sDisableSelfUpgradeActivity = true;
            }
            // Set before any view lookup, because the block near the end of onCreate reaches the
            // views through this field.
            sInstance = this;

            // A nonzero layout id from Global replaces the default layout. The same check later
            // chooses the theme branch, the size text format and the progress text format.
            if (0 != Global.getLayoutId()) {
                setContentView(Global.getLayoutId());
            } else {
                setContentView(R.layout.self_upgrade_layout3);
            }
            mRes = getResources();
            mTitle = (TextView) findViewById(R.id.title);
            mRoundImg = (RoundImageView) findViewById(R.id.roundimg);
            mVersionName = (TextView) findViewById(R.id.version_name);
            mApkSize = (TextView) findViewById(R.id.apk_size);
            mAppIntroduceTitle =
                    (TextView) findViewById(R.id.version_introduce_title);
            mAppIntroduce = (TextView) findViewById(R.id.version_introduce);
            mAppIntroduce.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
            mDownloadPercentage =
                    (TextView) findViewById(R.id.download_percentage);
            mForceText = (TextView) findViewById(R.id.force_text);
            mPositiveBtn = (Button) findViewById(R.id.positive_btn);
            mNegativeBtn = (Button) findViewById(R.id.negative_btn);
            mAreaLin = (View) findViewById(R.id.area_detail_info);
            // The host package name picks a red, blue or green theme for the image, button text,
            // button background and progress bar. With a custom layout the theme is skipped and
            // only logged, so the custom layout keeps its own styling.
            if ("com.zalmevik.ms.fly2tv".equals(getPackageName())) {
                mRoundImg.setImageResource(R.drawable.rocket_bg_red);
                mNegativeBtn.setTextColor(getResources().getColor(
                        R.color.text_red));
                mPositiveBtn
                        .setBackgroundResource(R.drawable.btn_bg_selector_ri_red);
                mProgressBar.setProgressDrawable(ContextCompat
                        .getDrawable(
                                this,
                                R.drawable.progressbar_style_red));
            } else if ("com.zalmevik.edu.hiclass".equals(getPackageName())) {
                mRoundImg.setImageResource(R.drawable.rocket_bg_blue);
                mNegativeBtn.setTextColor(getResources().getColor(
                        R.color.text_blue));
                mPositiveBtn
                        .setBackgroundResource(R.drawable.btn_bg_selector_ri_blue);
                mProgressBar.setProgressDrawable(ContextCompat
                        .getDrawable(
                                this,
                                R.drawable.progressbar_style_blue));
            } else if (0 != Global.getLayoutId()) {
                SUSLog.d(TAG,
                        "Global.getLayoutId:" + Global.getLayoutId());
            } else {
                mRoundImg.setImageResource(R.drawable.rocket_bg_green);
                mNegativeBtn.setTextColor(getResources().getColor(
                        R.color.text_green));
                mPositiveBtn
                        .setBackgroundResource(R.drawable.btn_bg_selector_ri_green);
                mProgressBar.setProgressDrawable(ContextCompat
                        .getDrawable(
                                this,
                                R.drawable.progressbar_style_green));
            }

            mVersionName.setText(getString(R.string.version_name,
                    Global.getTargetVerName()));
            if (0 != Global.getLayoutId()) {
                // Integer division truncates to whole megabytes. For example, 5,767,168 bytes
                // shows as 5 MB, and any size under 1,048,576 bytes shows as 0 MB.
                mApkSize.setText((Long) (Global.getApkSize() / 1024 / 1024)
                        + " MB");
            } else {
                mApkSize.setText(getString(
                        R.string.apk_size_mb,
                        (Long) (Global.getApkSize() / 1024 / 1024)));
            }

            String introduce = Global.getTargetVerDescribe();

            // An empty or null description hides the description title if the layout has one.
            if (TextUtils.isEmpty(introduce)) {
                SUSLog.d(TAG, "introduce is empty");
                if (mAppIntroduceTitle != null) {
                    mAppIntroduceTitle.setVisibility(View.GONE);
                }
            } else {

                mAppIntroduce.setVisibility(View.VISIBLE);
                // If the layout has a separate title view, the description is shown as plain text.
                // Otherwise it is wrapped in the version_introduce format string, which supplies
                // its own heading.
                if (mAppIntroduceTitle != null) {
                    mAppIntroduce.setText(introduce);
                } else {
                    mAppIntroduce
                            .setText(getString(R.string.version_introduce,
                                    introduce));
                }
            }
            // With update flag 2 only the positive button stays, and it is widened to a fixed
            // dimension. Any other flag shows both buttons and the second reminder text.
            if (2 == Global.getUpdateFlag()) {
                mForceText.setVisibility(View.VISIBLE);
                mForceText.setText(R.string.force_upgrade_reminder);
                mNegativeBtn.setVisibility(View.GONE);
                mPositiveBtn.setVisibility(View.VISIBLE);
                // The cast assumes the button sits in a LinearLayout. A ClassCastException here
                // would reach the catch below and finish the activity.
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) (mPositiveBtn
                        .getLayoutParams());
                layout.width = getResources().getDimensionPixelOffset(
                        R.dimen.webdemen_200);
                mPositiveBtn.setLayoutParams(layout);
            } else {
                mForceText.setVisibility(View.VISIBLE);
                mForceText.setText(R.string.force_upgrade_reminder_2);
                mNegativeBtn.setVisibility(View.VISIBLE);
            }
            // If an earlier instance already reported download progress, the screen reopens in its
            // downloading state, as showDownloadBegin would leave it, instead of offering the
            // buttons again.
            if (Global.getDownloadedPercent() > 0) {
                sInstance.mAreaLin.setVisibility(View.VISIBLE);
                sInstance.mProgressBar.setVisibility(View.VISIBLE);
                sInstance.mDownloadPercentage.setVisibility(View.VISIBLE);
                sInstance.mForceText.setVisibility(View.GONE);
                sInstance.mNegativeBtn.setVisibility(View.GONE);
                sInstance.mPositiveBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            SUSLog.d(TAG, "onCreate exception");
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            SUSLog.d(TAG, "onStart()");
            int upgradeStage = Global.getUpgradeStage();
            // Stage 3 offers the download, stage 11 offers the install
            switch (upgradeStage) {
                case 3:
                    initUpgradeReminder();
                    break;
                case 11:
                    initInstallReminder();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SUSLog.d(TAG, "onStart exception");
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        try {
            SUSLog.d(TAG, "onDestroy()");

            // Only the instance held in sInstance reports here. A duplicate refused by the gate
            // never became sInstance, so its destruction sends no notification and does not clear
            // the live reference. With flag 2, the notification code depends on whether the stage
            // reached 11.
            if (sInstance == this && 2 == Global.getUpdateFlag()) {
                if (11 == Global.getUpgradeStage()) {
                    SUSLog.d(TAG,
                            "user cancel after system install UI was started or install fail");
                    Global.notify(10);
                } else {
                    SUSLog.d(TAG,
                            "user cancel before system install UI was started");
                    Global.notify(17);
                }
            }
            // The update-flag listener, if one is registered, is told the dialog is gone.
            if (sInstance == this && Global.getUpdateFlagListener() != null) {
                Global.getUpdateFlagListener().UpdateDialogHide();
            }
            if (sInstance == this) {
                sInstance = null;
            }
        } catch (Exception e) {
            SUSLog.d(TAG, "onDestroy exception");
            e.printStackTrace();
        }
        // Called outside the try so the framework teardown runs even if the reporting above
        // throws.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            SUSLog.d(TAG,
                    "onBackPressed() mCurrentProgress:" + mCurrentProgress);
            // For one host package, a back press with any flag other than 1 first shows a
            // confirmation dialog, and only its positive button leads to pressBack. Every other
            // package goes straight to pressBack.
            if ("com.bradalor.micro.school".equals(getPackageName())) {
                if (1 == Global.getUpdateFlag()) {
                    pressBack();
                } else {
                    String content =
                            getString(R.string.common_quit_hint,
                                    getString(Global.getAppNameId()));
                    JwxKeepDialog jwxDialog =
                            new JwxKeepDialog(this, getString(R.string.common_hint_jwx),
                                    content);
                    jwxDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pressBack();
                        }
                    });
                    jwxDialog.show();
                }
            } else {
                pressBack();
            }
        } catch (Exception e) {
            SUSLog.d(TAG, "onBackPressed exception");
            e.printStackTrace();
        }
    }

    private void pressBack() {
        // With flag 1, back before any progress (mCurrentProgress 0) is treated like the ignore
        // button: it notifies 17 and records the ignore for this rule and target version. After
        // progress it only closes. With any other flag the default back handling runs, which
        // finishes the activity and so triggers onDestroy's reporting.
        if (1 == Global.getUpdateFlag()) {
            if (mCurrentProgress == 0) {
                SUSLog.d(TAG, "User ignore");
                Global.notify(17);
                SUSLog.d(TAG, "record user's ignore times");
                IgnoreList.record(Global.getRuleId(),
                        Global.getTargetVerCode());
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the download offer. The positive button notifies 16 and asks the service (message 4)
     * to start the download. The ignore button is added only for flag 1.
     */
    private void initUpgradeReminder() {
        SUSLog.d(TAG, "initUpgradeReminder()");

        Global.getApkStoragePath();
        if (mTitle != null) {
            mTitle.setText(R.string.new_version_reminder);
        }
        if (mPositiveBtn != null) {
            mPositiveBtn.setText(R.string.upgrade2);
            mPositiveBtn.setVisibility(View.VISIBLE);
            mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SUSLog.d(TAG, "User confirm download");
                        Global.notify(16);
                        SelfUpgradeService
                                .sendEmptyMessage(4);
                    } catch (Exception e) {
                        SUSLog.d(TAG, "PositiveButton exception");
                        e.printStackTrace();
                    }
                }
            });


        }

        if (1 == Global.getUpdateFlag() && mNegativeBtn != null) {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(R.string.ignore);
            mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SUSLog.d(TAG, "User ignore");
                        // Same steps as the flag-1 back press with no progress, but this always
                        // finishes the activity, whatever the progress.
                        Global.notify(17);
                        SUSLog.d(TAG, "record user's ignore times");
                        IgnoreList.record(Global.getRuleId(),
                                Global.getTargetVerCode());
                        finish();
                    } catch (Exception e) {
                        SUSLog.d(TAG, "NegativeButton exception");
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Resolves the resource id through the live instance and then delegates, so with no instance
     * not even the log line below is written.
     */
    public static void showDownloadBegin(int status) {
        if (null != sInstance) {
            String strStatus = sInstance.getString(status);
            showDownloadBegin(strStatus);
        }
    }

    /**
     * Switches to the downloading state: the progress area is shown and the reminder and both
     * buttons are hidden, so the user cannot start a second download from here.
     */
    public static void showDownloadBegin(String status) {
        SUSLog.d(TAG,
                "showDownloadBegin(String upgradeStatus = " + status + ")");
        if (null != sInstance) {
            sInstance.mAreaLin.setVisibility(View.VISIBLE);
            sInstance.mProgressBar.setVisibility(View.VISIBLE);
            sInstance.mDownloadPercentage.setVisibility(View.VISIBLE);
            sInstance.mForceText.setVisibility(View.GONE);
            sInstance.mNegativeBtn.setVisibility(View.GONE);
            sInstance.mPositiveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * These static methods touch views directly, so like any Android view access they must run on
     * the main thread.
     */
    public static void updateDownloadProgress(int progress) {
        SUSLog.d(TAG, "updateDownloadProgress(int progress = "
                + progress + ")");
        if (null != sInstance) {
            sInstance.mCurrentProgress = progress;
            sInstance.mProgressBar.setProgress(progress);
            sInstance.mDownloadPercentage.setText(sInstance.getString(
                    R.string.current_progress, progress));
            // With a custom layout the second format replaces the text just set. For example,
            // progress 40 ends up formatted with current_progress_jwx.
            if (0 != Global.getLayoutId()) {
                sInstance.mDownloadPercentage.setText(sInstance.getString(
                        R.string.current_progress_jwx, progress));

            }

        }
    }

    /**
     * Closes the dialog unless the update flag is 2. With flag 2 the dialog stays open.
     * showDownloadSuccess below applies the same rule.
     */
    public static void finishUpgradeActivity() {
        SUSLog.d(TAG, "finishUpgradeActivity()");
        if (null != sInstance && (2 != Global.getUpdateFlag())) {
            sInstance.finish();
        }
    }

    public static void showDownloadSuccess() {
        SUSLog.d(TAG, "showDownloadSuccess()");
        if (null != sInstance) {
            if ((2 != Global.getUpdateFlag())) {
                sInstance.finish();
            }
        }
    }

    /**
     * Replaces the progress area with a single widened retry button, whose click sends the same
     * message 4 that starts the first download.
     */
    public static void showDownloadApkFail() {
        SUSLog.d(TAG,
                "showDownloadApkFail()");
        if (null != sInstance) {
            sInstance.mNegativeBtn.setVisibility(View.GONE);
            sInstance.mPositiveBtn.setVisibility(View.VISIBLE);
            sInstance.mAreaLin.setVisibility(View.GONE);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) (sInstance.mPositiveBtn
                    .getLayoutParams());
            layout.width = sInstance.getResources().getDimensionPixelOffset(
                    R.dimen.webdemen_200);
            sInstance.mPositiveBtn.setLayoutParams(layout);
            sInstance.mPositiveBtn.setText(R.string.retry);
            sInstance.mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SUSLog.d(TAG,
                            "download retry");
                    SelfUpgradeService
                            .sendEmptyMessage(4);
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift while the retry runs. The listener reads sInstance at click time, not
                    // the instance it was attached to.
                    sInstance.mPositiveBtn.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Only acts for update flags 1 and 2. It hides the progress views and the negative button and
     * turns the positive button into a widened install button that sends message 11 to the
     * service. onStart calls it for stage 11.
     */
    public static void initInstallReminder() {
        SUSLog.d(TAG, "initInstallReminder()");
        if (null != sInstance
                && (2 == Global.getUpdateFlag() || 1 == Global
                .getUpdateFlag())) {
            sInstance.mProgressBar.setVisibility(View.GONE);
            sInstance.mDownloadPercentage.setVisibility(View.GONE);
            sInstance.mNegativeBtn.setVisibility(View.GONE);
            sInstance.mPositiveBtn.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) (sInstance.mPositiveBtn
                    .getLayoutParams());
            layout.width = sInstance.getResources().getDimensionPixelOffset(
                    R.dimen.webdemen_200);
            sInstance.mPositiveBtn.setLayoutParams(layout);
            sInstance.mPositiveBtn.setText(R.string.install_begin);
            sInstance.mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SUSLog.d(TAG,
                                "user choose upgrade");
                        SelfUpgradeService
                                .sendEmptyMessage(11);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
