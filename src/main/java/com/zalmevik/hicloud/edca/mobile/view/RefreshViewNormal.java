/*
 * Supplies the header for the inherited RefreshView pull-to-refresh control, built from an arrow
 * image, a progress bar, a tip text and a last-updated time. initHeadView inflates the layout,
 * prepares two 200 ms arrow rotations and finds the views. setState then maps states 0 to 3 to
 * hidden, pulling, release-to-refresh and refreshing. It records each state in the inherited
 * mPullState so that changes can be compared. setPercent ignores its value.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;

import java.text.SimpleDateFormat;

public class RefreshViewNormal extends RefreshView {

    private RotateAnimation mArrowAnim;

    private RotateAnimation mArrowReverseAnim;

    private ImageView mArrowImage;

    private ProgressBar mProgressBar;

    private TextView mTimeText;

    private TextView mRefreshType;

    @SuppressWarnings("deprecation")
    public RefreshViewNormal(Context pCcontext, AttributeSet pAttributes) {
        super(pCcontext, pAttributes);
    }

    public RefreshViewNormal(Context pContext) {
        super(pContext);
    }

    @Override
    protected void initHeadView(Context pContext) {
        LayoutInflater.from(pContext).inflate(R.layout.neteaselist_headview, this);
        initPullImageAnimation(200);
        mArrowImage = (ImageView) findViewById(R.id.head_arrowImageView);
        mProgressBar = (ProgressBar) findViewById(R.id.head_progressBar);
        mRefreshType = (TextView) findViewById(R.id.head_tipsTextView);
        mTimeText = (TextView) findViewById(R.id.head_lastUpdatedTextView);
    }

    private void initPullImageAnimation(int pAnimDuration) {

        int duration = pAnimDuration;
        Interpolator interpolator = new LinearInterpolator();

        // Both rotations pivot on the arrow's own center. fillAfter keeps the final angle, so the
        // arrow stays flipped until clearAnimation or the next rotation.
        mArrowAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(interpolator);
        mArrowAnim.setDuration(duration);
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowReverseAnim.setInterpolator(interpolator);
        mArrowReverseAnim.setDuration(duration);
        mArrowReverseAnim.setFillAfter(true);
    }

    @Override
    protected void setPercent(float pPercent) {
    }

    @Override
    public void setTime(long pTime) {
        // The time line is hidden until the first call and then made visible.
        if (mTimeText.getVisibility() != View.VISIBLE)
            mTimeText.setVisibility(View.VISIBLE);
        // The time is formatted as month-day hour:minute, for example "03-07 14:05 ", and inserted
        // into the last-refresh string resource.
        mTimeText.setText(String.format(mContext.getResources().getString(
                R.string.neteaselist_refresh_lasttime),
                new SimpleDateFormat("MM-dd HH:mm ").format(pTime)));
    }

    @Override
    public void setState(int pState) {
        // Repeating the current state does nothing, so the arrow animation is not restarted on
        // every pull movement.
        if (pState != mPullState) {
            switch (pState) {
                // State 0 hides both the arrow and the progress bar.
                case 0:
                    mArrowImage.clearAnimation();
                    mArrowImage.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mRefreshType.setText(R.string.neteaselist_pull_to_refresh);
                    mPullState = 0;
                    break;
                case 1:
                    mArrowImage.clearAnimation();
                    mArrowImage.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // The reverse rotation runs only when coming from a state other than 0, such
                    // as release (2), so the arrow turns back; from state 0 it simply appears.
                    if (mPullState != 0)
                        mArrowImage.startAnimation(mArrowReverseAnim);
                    mRefreshType.setText(R.string.neteaselist_pull_to_refresh);
                    mPullState = 1;
                    break;
                // State 2 flips the arrow to -180 degrees and shows the release text.
                case 2:
                    mArrowImage.clearAnimation();
                    mArrowImage.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mArrowImage.startAnimation(mArrowAnim);
                    mRefreshType.setText(R.string.neteaselist_release_refresh);
                    mPullState = 2;
                    break;
                // State 3 swaps the arrow for the progress bar while the refresh runs.
                case 3:
                    mArrowImage.clearAnimation();
                    mArrowImage.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mRefreshType.setText(R.string.neteaselist_doing_head_refresh);
                    mPullState = 3;
                    break;
            }
        }
    }
}
