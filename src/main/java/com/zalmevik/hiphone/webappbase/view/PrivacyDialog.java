/*
 * Shows the privacy statement with agree and disagree buttons. The privacy-policy and
 * service-agreement labels inside the text become colored links without underlines, and the
 * network-use phrase is bolded. The text and styling are built in onCreate on first show. H5 game
 * apps get a different button background, a different link color and a different service-agreement
 * address. Choices go to an optional listener as ok or cancel.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.UtilTools;

/**
 * 隐私保护声明：不同意和同意
 */
public class PrivacyDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Address opened from the privacy-policy label. The service label uses SERVICE_URL, or
     * SERVICE_URL_h5game in H5 game apps.
     */
    private final String PRIVACY_URL   = "https://public.vendor.example/spa/howhelp?hideHeader=1&title=%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96#171" ;//隐私政策跳转地址
    private final String SERVICE_URL   = "http://portal.vendor.example/spa/howhelp?hideHeader=1&title=%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE#201";
    private final String SERVICE_URL_h5game   = "https://public.vendor.example/spa/howhelp?from=native&hideHeader=1&title=%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE#164";

    private Context mContext;
    private OnCustomDialogListener customDialogListener;
    public interface OnCustomDialogListener {
        void back(String name);
    }

    public PrivacyDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context, R.style.updateall_dialog);
        this.customDialogListener = customDialogListener;
        this.mContext = context;
    }

    /**
     * Without a listener, the buttons only dismiss and back does nothing, because every callback
     * is null-checked.
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.updateall_dialog);
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        TextView tv_ok = (TextView) findViewById(R.id.tv_privacy_ok);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_privacy_cancle);
        TextView hintView = (TextView) findViewById(R.id.nolongershow_hint);
        hintView.setMovementMethod(LinkMovementMethod.getInstance()); //跳转必须设置
        String privacyStr = mContext.getString(R.string.tv_privacy, BaseApiImpl.getAppName());
        String privacy = mContext.getString(R.string.tv_privacy_label);
        String service = mContext.getString(R.string.tv_service_label);
        String serviceNetworkUse = mContext.getString(R.string.tv_service_network_use_hint);//使用服务
        // This holds a color resource id, not a color. It is resolved with getColor when the spans
        // are created, after the H5 game check may have swapped it.
        int color_29D283 = R.color.color_29D283;
        String SERVICE_UR = SERVICE_URL;
        if(UtilTools.isH5GameApp(mContext)){
            tv_ok.setBackgroundResource(R.drawable.selector_privacy_dialog_h5game);
            color_29D283 = R.color.color_4A90E2;
            SERVICE_UR = SERVICE_URL_h5game;
        }
        // Every span finds its phrase with indexOf inside privacyStr, so each label must occur in
        // that formatted string; otherwise the start of -1 makes setSpan throw. Only the first
        // occurrence of a label is styled. Each link label gets both a link span and a foreground
        // color span, while the network-use phrase only gets bold.
        SpannableString spannableString = new SpannableString(privacyStr);
        //ClickableSpan
        spannableString.setSpan(new URLSpanNoUnderLine(PRIVACY_URL),privacyStr.indexOf(privacy),privacyStr.indexOf(privacy)+privacy.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //ForegroundColorSpan
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color_29D283)),privacyStr.indexOf(privacy),privacyStr.indexOf(privacy)+privacy.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //StyleSpan
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),privacyStr.indexOf(serviceNetworkUse),privacyStr.indexOf(serviceNetworkUse)+serviceNetworkUse.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //ClickableSpan
        spannableString.setSpan(new URLSpanNoUnderLine(SERVICE_UR),privacyStr.indexOf(service),privacyStr.indexOf(service)+service.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //ForegroundColorSpan
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color_29D283)),privacyStr.indexOf(service),privacyStr.indexOf(service)+service.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hintView.setText(spannableString);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    public Context getmContext() {
        return mContext;
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog before notifying, and the listener call is skipped when no
        // listener was supplied.
        if (view.getId() == R.id.tv_privacy_ok) {
            dismiss();
            if (customDialogListener != null) customDialogListener.back("ok");
        } else if (view.getId() == R.id.tv_privacy_cancle) {
            dismiss();
            if (customDialogListener != null) customDialogListener.back("cancel");
        }
    }

    /**
     * 返回键按不同意处理
     */
    @Override
    public void onBackPressed() {
        // Back reports cancel without calling super, so the dialog stays open; with no listener,
        // back has no effect.
        if (customDialogListener != null) customDialogListener.back("cancel");
    }
    //去除ClickableSpan的下划线
    public class URLSpanNoUnderLine extends URLSpan {
        /**
         * A link span whose click opens its URL through the standard URLSpan behavior, an
         * ACTION_VIEW intent. The draw override below only changes how the link looks.
         */
        public URLSpanNoUnderLine(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super first applies the default link color and underline, which the next two calls
            // then override with no underline and white text.
            super.updateDrawState(ds);
            ((TextPaint) ds).setUnderlineText(false); // 去掉下划线
            ((TextPaint) ds).setColor(Color.WHITE); // 设置字体颜色
        }
    }
}
