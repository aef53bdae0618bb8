/*
 * A two-button confirmation dialog with an optional title and message, built from the
 * dialog_jwx_vod layout. The constructor inflates the layout and wires the buttons, and callers
 * then attach listeners with setPositiveButton and setNegativeButton. The yes button calls the
 * positive listener and then dismisses. The no button and a cancel, such as the back key, both
 * call the negative listener with which set to 0.
 */
package com.zalmevik.upgrade.ui;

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

import com.zalmevik.upgrade.R;

public class JwxKeepDialog extends Dialog implements
        View.OnClickListener
{
    protected static final String TAG = "CommonDialog";
    TextView mTitle,mMessage;
    View mLineBetweenButton,mViewBetweenTitleContent;
    Button mYes, mNo;
    Context context;
    /**
     * mNativeListener serves both the no button and cancel, so callers get the same callback for
     * both ways of declining.
     */
    private DialogInterface.OnClickListener mPositiveListener, mNativeListener;

    public JwxKeepDialog(Context context, String title, String content)
    {
        super(context, R.style.upg_mydialog);
        init(context, title, content);
    }

    public void init(Context context, String title, String content)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_jwx_vod);
        this.context = context;
        mYes = (Button)findViewById(R.id.button_sure);
        mYes.setOnClickListener(this);
        // Returning false leaves the event to normal click handling, so the alpha feedback never
        // blocks onClick.
        mYes.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                buttonTouch(v, event);
                return false;
            }
        });
        mNo = (Button)findViewById(R.id.button_cancel);
        mNo.setOnClickListener(this);
        mNo.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                buttonTouch(v, event);
                return false;
            }
        });
        setCanceledOnTouchOutside(false);
        mLineBetweenButton = (View)findViewById(R.id.view_commondialog_between_button);
        mViewBetweenTitleContent = (View)findViewById(R.id.view_commondialog_between_title_content);
        mTitle = (TextView)findViewById(R.id.commondialog_title);
        mTitle.setText(title);
        // An empty title hides the title and the divider below it. A non-empty title is checked
        // after 100 ms, once layout has given it a line count, and is left-aligned if it wraps
        // onto more than one line.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
            mViewBetweenTitleContent.setVisibility(View.GONE);
        } else {
            mTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTitle.getLineCount() > 1 ) {
                        mTitle.setGravity(Gravity.LEFT);
                    }
                }
            }, 100);
        }
        mMessage = (TextView)findViewById(R.id.commondialog_message);
        mMessage.setText(content);
        // An empty message hides the same divider, so the divider disappears when either the title
        // or the message is missing.
        if (TextUtils.isEmpty(content)) {
            mMessage.setVisibility(View.GONE);
            mViewBetweenTitleContent.setVisibility(View.GONE);
        }
        getWindow().setGravity(Gravity.CENTER);
        // With touches outside disabled, this fires mainly on the back key. dismiss in onClick
        // does not trigger it, so the negative listener runs once per decline.
        setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (null != mNativeListener)
                {
                    mNativeListener.onClick(dialog,0);
                }
            }
        });
    }

    private void buttonTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // A pressed or dragged button is dimmed to half opacity; up, cancel and any other
            // action restore full opacity.
            view.setAlpha(0.5f);
            break;
        default:
            view.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v)
    {

        if (v.equals(mYes))
        {
            if(null != mPositiveListener)
            {
                mPositiveListener.onClick(JwxKeepDialog.this,0);
            }
            // The listener runs before dismiss, so it still sees the dialog showing.
            dismiss();
        }
        else if (v.equals(mNo))
        {
            if(null != mNativeListener)
            {
                mNativeListener.onClick(JwxKeepDialog.this,0);
            }
            dismiss();
        }
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener positiveListener)
    {
        // An empty text keeps the layout's label, whereas setNegativeButton applies its text even
        // when it is empty.
        if(!TextUtils.isEmpty(text))
        {
            mYes.setText(text);
        }
        mPositiveListener = positiveListener;
    }

    public void setNegativeButton(String naText, DialogInterface.OnClickListener naListener)
    {
        mNo.setText(naText);
        mNativeListener = naListener;
    }

    public void setMessageAttributes(int gravity,float textSize){
        mMessage.setGravity(gravity);
        mMessage.setTextSize(textSize);
    }

    public void setPositiveButtonTextColor(int color) {
        mYes.setTextColor(color);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

}
