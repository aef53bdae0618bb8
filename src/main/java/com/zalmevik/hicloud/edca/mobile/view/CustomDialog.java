/*
 * A full-screen dialog with a message, up to three buttons, a progress bar and a text input; which
 * parts are visible depends on the chosen type. show reads the type and the button texts set
 * earlier, so those setters have to run before it. It sets visibility for the type and hides any
 * button without text. reset restores the normal type with blank, listener-free, invisible buttons
 * so the instance can be reused. A tap on the clickable frame dismisses the dialog while it is
 * cancelable.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Type values for setType. show has no case for other values and leaves the current visibility
     * unchanged for them.
     */
    public static final int DIALOG_NORMAL = 0;

    public static final int DIALOG_EDIT = 3;

    public static final int DIALOG_LOADING = 2;

    private TextView titleTextView;

    private Button mOK;

    private Button mCancel;

    private Button mThird;

    private ProgressBar mProgressBar;

    private EditText inputEdit;

    private LinearLayout theLinearLayout;

    private FrameLayout theFrameLayout;

    private int typeOfDialog = DIALOG_NORMAL;

    public CustomDialog(Context context) {
        super(context, R.style.fullscreen_dialog);
        setContentView(R.layout.custom_dialog);
        titleTextView = (TextView) findViewById(R.id.titletext);
        mOK = (Button) findViewById(R.id.confirmbutton);
        mCancel = (Button) findViewById(R.id.cancelbutton);
        mThird = (Button) findViewById(R.id.thirdbutton);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        inputEdit = (EditText) findViewById(R.id.edittext);
        theLinearLayout = (LinearLayout)findViewById(R.id.button_liearlayout);
        theFrameLayout = (FrameLayout)findViewById(R.id.frameLayout_click);
        // Dismiss on frame tap is active from construction; setCancelable(false) removes it.
        theFrameLayout.setOnClickListener(this);
    }

    public String getEditText(){
        return inputEdit.getText() .toString();
    }

    public void setType(int type) {
        typeOfDialog = type;
    }

    /**
     * Setting text to null makes each button count as empty, so show hides it until a setter gives
     * it a label again.
     */
    public void reset() {
        typeOfDialog = DIALOG_NORMAL;
        titleTextView.setGravity(Gravity.CENTER);
        mOK.setText(null);
        mCancel.setText(null);
        mThird.setText(null);
        inputEdit.setText(null);
        mOK.setOnClickListener(null);
        mCancel.setOnClickListener(null);
        mThird.setOnClickListener(null);
        theLinearLayout.setVisibility(View.INVISIBLE);
        mOK.setVisibility(View.INVISIBLE);
        mCancel.setVisibility(View.INVISIBLE);
        mThird.setVisibility(View.INVISIBLE);
        inputEdit.setVisibility(View.INVISIBLE);
      
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning true consumes every editor action, so the keyboard's action key gets no
		// default handling.
		inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.d("123", inputEdit.getText().toString());
				return true;
			}
		});
	}
	/**
	 * Also attaches or removes the frame's tap-to-dismiss listener to match the flag.
	 */
	@Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (cancelable) {
            theFrameLayout.setOnClickListener(this);
        }else {
            theFrameLayout.setOnClickListener(null);
        }
        
    }
    public void setMessage(CharSequence message) {
        titleTextView.setText(message);
    }

    /**
     * Empty or null text is ignored, so the button keeps its previous label and listener; only
     * reset clears it. The other two button setters follow the same rule.
     */
    public void setNegativeButton(String buttonText, View.OnClickListener listener) {
        if(!TextUtils.isEmpty(buttonText)) {
            mCancel.setText(buttonText);
            mCancel.setOnClickListener(listener);
        }
    }

    public void setPositiveButton(String buttonText, View.OnClickListener listener) {
        if(!TextUtils.isEmpty(buttonText)) {
            mOK.setText(buttonText);
            mOK.setOnClickListener(listener);
        }
    }


    public void setNeutralButton(String buttonText, View.OnClickListener listener) {
        if(!TextUtils.isEmpty(buttonText)) {
            mThird.setText(buttonText);
            mThird.setOnClickListener(listener);
        }
    }

    @Override
    public void show() {
        // Each type sets a base visibility first; the checks after the switch then override it for
        // each button.
        switch (typeOfDialog) {
            case DIALOG_NORMAL:
                inputEdit.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                theLinearLayout.setVisibility(View.VISIBLE);
                mOK.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                mThird.setVisibility(View.VISIBLE);
                break;
            case DIALOG_LOADING:
                // The loading type left-aligns the message and shows the progress bar. The gravity
                // stays left until reset sets it back to center.
                titleTextView.setGravity(Gravity.LEFT);
                mProgressBar.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.GONE);
                mOK.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                mThird.setVisibility(View.VISIBLE);
                theLinearLayout.setVisibility(View.VISIBLE);
                break;
            case DIALOG_EDIT:
                mProgressBar.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                theLinearLayout.setVisibility(View.GONE);
                mOK.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                mThird.setVisibility(View.VISIBLE);
                theLinearLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // A button with no text is hidden whatever the type. For example, a normal dialog given
        // only a positive label shows just mOK.
        if (TextUtils.isEmpty(mOK.getText())) {
            mOK.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mCancel.getText())) {
            mCancel.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mThird.getText())) {
            mThird.setVisibility(View.GONE);
        }
        // When all three buttons are gone, the button row is removed too, so it takes no space.
        if (mOK.getVisibility() == View.GONE && mCancel.getVisibility() == View.GONE
                && mThird.getVisibility() == View.GONE) {
            theLinearLayout.setVisibility(View.GONE);
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Only the frame is handled here; buttons use the listeners passed to their setters.
        switch (view.getId()) {
            case R.id.frameLayout_click:
                dismiss();
                break;
            default:
                break;
        }
    }
}
