/*
 * Shows a bottom-anchored confirmation dialog about network use, whose confirm and cancel
 * listeners come from the caller. Its message contains a colored keyword that opens
 * DisclaimerActivity when tapped, and a checkbox that stores whether to show the notice again in
 * SettingPreference. All views are wired in onCreate, so the listeners must be supplied at
 * construction.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.DisclaimerActivity;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;

public class NetNoticeDialog extends Dialog {
    private View.OnClickListener onConfirmClickListener;

    private View.OnClickListener onCancelClickListener;

    /**
     * This constructor leaves both click listeners null, so the buttons get no listeners.
     */
    public NetNoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    private TextView showDisclaimerTv;

    public NetNoticeDialog(Context context, View.OnClickListener okConfirm,
            View.OnClickListener okCancel) {
        super(context, R.style.updateall_dialog);
        this.onConfirmClickListener = okConfirm;
        this.onCancelClickListener = okCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.net_confirm_dialog);
        // 确认按钮
        findViewById(R.id.tv_dlg_confirm).setOnClickListener(onConfirmClickListener);

        // 取消按钮
        findViewById(R.id.tv_dlg_cancel).setOnClickListener(onCancelClickListener);
        showDisclaimerTv = (TextView) findViewById(R.id.tv_show_disclaimer);
        String msg = getContext().getString(R.string.netnotice_dlg_msg);
        String keyWord = getContext().getString(R.string.netnotice_dlg_msg_keyword);
        // The keyword must occur in the message; otherwise start is -1 and setSpan rejects the
        // range.
        int start = msg.indexOf(keyWord);
        int end = start + keyWord.length();
        SpannableString spStr = new SpannableString(msg);
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getContext(), DisclaimerActivity.class);
                getContext().startActivity(intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(
                R.color.hisense_green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showDisclaimerTv.setText(spStr);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps on the text.
        showDisclaimerTv.setMovementMethod(LinkMovementMethod.getInstance());

        // The window spans the full width at the bottom of the screen, with its own enter and exit
        // animation.
        Window win = getWindow();
        win.setWindowAnimations(R.style.dialog_anim);
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        CheckBox neverShowCb = (CheckBox) findViewById(R.id.cb_never_show);
        neverShowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // The preference stores the inverse of the box: checking it turns the notice off,
                // and unchecking it turns the notice back on.
                SettingPreference.setShowNetNotice(!arg1);
            }
        });
        // Touches outside the dialog do not close it, so it must be dismissed through the supplied
        // listeners.
        setCanceledOnTouchOutside(false);
    }
}
