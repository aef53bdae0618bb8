/*
 * Asks the user to confirm network use, with hint text that carries the app name, and reports ok
 * or cancel to a required listener. The layout and click wiring are set up in onCreate on first
 * show.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.UtilTools;

/**
 * 网络链接提示
 */
public class NetworkConnectDialog extends Dialog implements android.view.View.OnClickListener {

    private OnCustomDialogListener customDialogListener;
    private String title;
    private Context mContext;

    public interface OnCustomDialogListener {
        void back(String name);
    }

    public NetworkConnectDialog(Context context, String title, OnCustomDialogListener customDialogListener) {
        super(context, R.style.updateall_dialog);
        this.title = title;
        this.customDialogListener = customDialogListener;
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_connect_vod);
        setTitle(title);
        TextView tv_ok = (TextView) findViewById(R.id.dialog_ok_btn);
        TextView tv_cancel = (TextView) findViewById(R.id.dialog_cancel_btn);
        TextView hintView = (TextView) findViewById(R.id.nolongershow_hint);
        // The hint resource is a format string whose argument is the app name from BaseApiImpl.
        hintView.setText(String.format(mContext.getString(R.string.dialog_hint_info), BaseApiImpl.getAppName()));
        hintView.setMovementMethod(LinkMovementMethod.getInstance()); //跳转必须设置
        // In H5 game apps the ok button text is recolored; other apps keep the color from the
        // layout.
        if(UtilTools.isH5GameApp(mContext)){
            tv_ok.setTextColor(mContext.getResources().getColor(R.color.color_4A90E2));
        }
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Only ok dismisses here. Cancel and back just report cancel and leave the dialog showing,
        // so the listener must dismiss it if that is wanted.
        if (view.getId() == R.id.dialog_ok_btn) {
            // Dismiss comes before the callback, so the listener sees a closed dialog.
            dismiss();
            customDialogListener.back("ok");

        } else if (view.getId() == R.id.dialog_cancel_btn) {
            customDialogListener.back("cancel");

        }

    }

    @Override
    public void onBackPressed() {
        customDialogListener.back("cancel");
    }

}
