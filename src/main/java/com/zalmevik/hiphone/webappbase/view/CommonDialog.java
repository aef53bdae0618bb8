/*
 * Builds a centered two-button confirmation dialog whose views are inflated and wired in the
 * constructor, so the text, color and listener setters work right after construction and before
 * show. A click on either button runs the matching listener and then dismisses the dialog. The
 * cancel listener also runs when the dialog is cancelled, for example by the back key. Touch
 * handling only dims a button while it is pressed, and the title and message hide themselves when
 * empty.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.ju.lib.utils.log.LogUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {
    protected static final String TAG = "CommonDialog";
    Context context;
    private OnClickListener mPositiveListener;
    /**
     * Listener for the cancel button. It is also the one invoked from the cancel listener set in
     * init, always with which = 0.
     */
    private OnClickListener mNativeListener;
    Button mYes;
    Button mNo;
    TextView mTitle;
    TextView mMessage;

    View mLineBetweenButton;
    View mViewBetweenTitleContent;

    public CommonDialog(Context context, String title, String message) {
        super(context, R.style.updateall_dialog);

        init(context, title, message);

    }

    /**
     * This must run before any setter, because it sets the content view and looks up every view
     * the setters touch. requestWindowFeature has to come before setContentView.
     */
    public void init(Context context, String title, String message) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_vod);
        this.context = context;

        mYes = (Button) findViewById(R.id.button_sure);
        if (!BaseAppManage.getInstance().isShareApp()) {
            mYes.setTextColor(context.getResources().getColor(R.color.dialog_btn_edu_yes_selector));
        }
        mYes.setOnClickListener(this);
        mYes.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                buttonTouch(v, event);
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the dimming.
                return false;
            }
        });
        mNo = (Button) findViewById(R.id.button_cancel);
        mNo.setOnClickListener(this);
        mNo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                buttonTouch(v, event);
                return false;
            }
        });

        // Touches outside the dialog do not close it; only the buttons or a cancel, such as back,
        // do.
        setCanceledOnTouchOutside(false);

        mLineBetweenButton = findViewById(R.id.view_commondialog_between_button);
        mViewBetweenTitleContent = findViewById(R.id.view_commondialog_between_title_content);
        mTitle = (TextView) findViewById(R.id.commondialog_title);
        mTitle.setText(title);
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
            mViewBetweenTitleContent.setVisibility(View.GONE);
        } else {
            // The line count is only known after layout, so the check runs 100 ms later; a title
            // that wraps to two or more lines is left-aligned.
            mTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lineCount = mTitle.getLineCount();
                    LogUtil.i(TAG, "lineCount " + lineCount);
                    //大于1才居左显示
                    if (lineCount > 1) {
                        mTitle.setGravity(Gravity.LEFT);
                    }

                }
            }, 100);
        }

        mMessage = (TextView) findViewById(R.id.commondialog_message);
        mMessage.setText(message);
        // An empty message also hides the title-content divider, so that divider shows only when
        // both the title and the message are present.
        if (TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.GONE);
            mViewBetweenTitleContent.setVisibility(View.GONE);
        }

        getWindow().setGravity(Gravity.CENTER);
        // Cancelling routes to the negative listener. The dismiss() in onClick does not fire this,
        // so a tap on the cancel button calls the listener once.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mNativeListener != null) {
                    mNativeListener.onClick(dialog, 0);
                }
            }
        });
    }

    private void buttonTouch(View v, MotionEvent event) {

        // Down and move dim the button to half opacity; up, cancel and any other action restore
        // full opacity.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setAlphaHighlight(v);

                break;
            default:
                setAlphaNormal(v);
                break;
        }
    }

    private void setAlphaNormal(View v) {
        v.setAlpha(1f);

    }

    private void setAlphaHighlight(View v) {
        v.setAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog showing; with a null
        // listener the dialog just closes.
        if (v.equals(mYes)) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this, 0);
            }
            dismiss();
        } else if (v.equals(mNo)) {
            if (mNativeListener != null) {
                mNativeListener.onClick(this, 0);
            }
            dismiss();
        }
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        mYes.setText(text);
        mPositiveListener = listener;
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        mNo.setText(text);
        mNativeListener = listener;
    }

    public void setMessageAttributes(int gravity, float textSize) {
        mMessage.setGravity(gravity);
        mMessage.setTextSize(textSize);
    }

    public void setPositiveButtonTextColor(int color) {
        mYes.setTextColor(color);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    //隐藏取消按钮
    public void setCancelBtnGone() {
        // Besides hiding the cancel button, this switches the remaining button to the middle-style
        // background and removes the divider between the buttons, leaving a single button.
        if (mNo != null) {
            mNo.setVisibility(View.GONE);
        }

        if (mYes != null) {
            mYes.setBackgroundResource(R.drawable.dialog_btn_middle_selector);
        }
        if(mLineBetweenButton!=null){
            mLineBetweenButton.setVisibility(View.GONE);
        }


    }
}
