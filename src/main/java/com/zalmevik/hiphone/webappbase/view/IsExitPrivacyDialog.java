/*
 * Shows a confirm-or-cancel prompt about leaving the privacy statement and reports the choice to a
 * required listener as the string ok or cancel. The views are created in onCreate, which runs when
 * the dialog is first shown.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.UtilTools;

/**
 * 隐私保护声明：确认取消
 */
public class IsExitPrivacyDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    private OnCustomDialogListener customDialogListener;

    public interface OnCustomDialogListener {
        void back(String name);
    }

    public IsExitPrivacyDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context, R.style.updateall_dialog);
        this.customDialogListener = customDialogListener;
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_is_exit_privacy);
        TextView tv_agree = (TextView) findViewById(R.id.tv_agree);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView hintView = (TextView) findViewById(R.id.nolongershow_hint);
        // String.format with no arguments runs the text through the formatter, so a %% in the
        // resource becomes a plain percent sign.
        hintView.setText(String.format(mContext.getString(R.string.tv_is_exit_privacy)));
        if(UtilTools.isH5GameApp(mContext)){
            tv_agree.setTextColor(mContext.getResources().getColor(R.color.color_4A90E2));
        }
        tv_agree.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Both buttons dismiss before notifying, so the listener runs with the dialog already
        // closed.
        if (view.getId() == R.id.tv_agree) {
            dismiss();
            customDialogListener.back("ok");

        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
            customDialogListener.back("cancel");

        }

    }

    @Override
    public void onBackPressed() {
        customDialogListener.back("cancel");
    }
}
