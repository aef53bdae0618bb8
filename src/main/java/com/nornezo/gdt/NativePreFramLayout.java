/*
 * Shows one native express ad in this frame, with a seconds label on top, and hides itself when
 * the countdown runs out. The host calls initPreAd first. It stores the display time and listener,
 * builds a NativeExpressAD with this class as its listener, and asks for one ad. onADLoaded puts
 * the new ad view in place, adds the label above it and starts rendering. onRenderSuccess starts a
 * Handler tick once per second that counts countTimer down to zero, then hides the layout,
 * destroys the ad view and reports onADComplete. Each SDK callback is logged and passed on to the
 * INativePreListener when one is set.
 */
package com.nornezo.gdt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.nornezo.videoplayer.haixin.R;

import java.util.List;

public class NativePreFramLayout extends FrameLayout implements NativeExpressAD.NativeExpressADListener,INative
{
    /**
     * Label taken from the inflated layout. It is moved above each loaded ad view and shows the
     * seconds left as "Ns".
     */
    private TextView mTvJump;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    private String TAG = "NativePreFramLayout";
    /**
     * Seconds still to show, lowered by each handler tick. It is set to -1 once the countdown has
     * finished.
     */
    private int countTimer = 15;//相当于15秒
    /**
     * Full starting value, kept so that each onRenderSuccess restarts countTimer from showTime.
     */
    private int countdown = 15;
    /**
     * Receives the forwarded events; while it is null, forwarding is skipped.
     */
    private INativePreListener myINativeExpressADListener;


    public NativePreFramLayout(Context context) {
        super(context);
        initView(context);
    }

    public NativePreFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NativePreFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        // Inflates with this layout as root, so the label stays inside this layout until
        // onADLoaded moves it.
        View inflate = from.inflate(R.layout.fl_native_pre, this);
        mTvJump = (TextView) inflate.findViewById(R.id.tv_jump);
    }

    /**
     * Detaches the view from its current parent so it can be passed to addView again; Android's
     * addView throws IllegalStateException for a child that already has a parent.
     */
    private void removeParent(View mTvJump) {
        if (mTvJump.getParent() != null) {
            ViewParent parent = mTvJump.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mTvJump);
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the rendered ad view, drops the loader and clears the listener, so later SDK
        // callbacks pass nothing on.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (nativeExpressAD != null) {
            nativeExpressAD = null;
        }
        myINativeExpressADListener = null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void initPreAd(Context context, int showTime, boolean isCanJump, INativePreListener myINativeExpressADListener) {
        // Drops any earlier loader, so the check below builds a new NativeExpressAD for the given
        // context on every call.
        if (nativeExpressAD != null) {
            nativeExpressAD = null;
        }

        // Both counters start at showTime; for example, showTime 5 makes the label read "5s" when
        // rendering succeeds.
        countTimer = showTime;
        countdown = showTime;
        this.myINativeExpressADListener = myINativeExpressADListener;
        if (nativeExpressAD == null) {
            ADSize ADSIZE = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            nativeExpressAD = new NativeExpressAD(context, ADSIZE, "YOUR_APP_ID", "YOUR_POS_ID", this);

        }
        // isCanJump chooses the download-confirmation policy: Default when true, NOConfirm when
        // false.
        if (isCanJump) {
            nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        } else {
            nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        }
        // Asks for a single ad; the result arrives later through onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.w(TAG, "onADClicked:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADClicked();
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.w(TAG, "onADCloseOverlay:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADCloseOverlay();
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.w(TAG, "onADClosed:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADClosed();
    }

    /**
     * Not an SDK callback: the handler calls it when the countdown reaches zero.
     */
    public void onADComplete() {
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADComplete();
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.w(TAG, "onADExposure:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADExposure();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.w(TAG, "onADLeftApplication:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADLeftApplication();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.w(TAG, "onADLoaded");
        // Releases the ad view from an earlier load before it is replaced.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Removes every child, including the inflated layout, so only the new ad and the label
        // remain.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        this.show();
        // Takes the first ad; the list must hold at least one entry.
        nativeExpressADView = adList.get(0);
        // The ad is added before the label so the label draws on top, because FrameLayout draws
        // later children above earlier ones.
        this.addView(nativeExpressADView);
        removeParent(mTvJump);
        this.addView(mTvJump);
        // Rendering starts only after the view is attached; its result arrives through
        // onRenderSuccess or onRenderFail.
        nativeExpressADView.render();
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADLoaded();
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.w(TAG, "onADOpenOverlay:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onADOpenOverlay();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.w(TAG, "onNoAD:" + error.getErrorMsg());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onNoAD();

    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.w(TAG, "onRenderFail:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onRenderFail();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.w(TAG, "onRenderSuccess:" + adView.toString());
        if (myINativeExpressADListener != null)
            myINativeExpressADListener.onRenderSuccess();

        // Restarts from the full time and removes any queued tick, so a second render success does
        // not run two countdowns. For example, showTime 3 shows "3s" now and "2s" and "1s" on the
        // next ticks; the tick at three seconds finds 0 and ends the ad.
        countTimer = countdown;//秒
        handler.removeMessages(0);
        String time = countTimer + "s";
        mTvJump.setText(time);
        countTimer--;
        handler.sendEmptyMessageDelayed(0, 1000);
        mTvJump.setVisibility(VISIBLE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }


    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * this view. Message 0 is the one-second countdown tick.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    // Zero means the last label has been on screen for a full second. Setting -1
                    // marks the countdown as finished.
                    if (countTimer == 0) {
                        countTimer = -1;
                        hide();
                        mTvJump.setVisibility(GONE);
                        if (nativeExpressADView != null) {
                            nativeExpressADView.destroy();
                        }
                        if (nativeExpressAD != null) {
                            nativeExpressAD = null;
                        }
                        // Clears any other queued tick before completion is reported.
                        handler.removeMessages(0);

                        onADComplete();
                    } else {
                        // Shows the current value, lowers it and queues the next tick, so each
                        // label stays up for one second.
                        String time = countTimer + "s";
                        mTvJump.setText(time);
                        countTimer--;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
}
