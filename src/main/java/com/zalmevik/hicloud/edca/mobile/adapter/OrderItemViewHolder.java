/*
 * Binds one row of the order history list and, when tapped, shows a dialog anchored to the bottom
 * of the screen with that order's details. The constructor caches the title and purchase-time
 * views for OrderListAdapter to fill, and it registers the holder as the row's click listener.
 * onClick resolves the row's position and passes it to showOrderInfoDialog, which reads the
 * matching TradesDetail and builds the dialog.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.JhxDateUtils;
import com.zalmevik.hicloud.edca.mobile.utils.PayUtils;
import com.zalmevik.sdk.domain.OrderBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * A row of the order list. It keeps the list it was given when created, which the adapter backs
 * with its current list.
 */
class OrderItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private List<OrderBean.TradesDetail> mTradesDetailsList;
    private android.content.Context mContext;
    /**
     * Package-private; OrderListAdapter.onBindViewHolder fills this field and mBuyDate.
     */
    TextView mTitle;
    TextView mBuyDate;

    public OrderItemViewHolder(View itemView, List<OrderBean.TradesDetail> tradesDetailsList) {
        super(itemView);
        mTradesDetailsList = tradesDetailsList;
        mContext = itemView.getContext();
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mBuyDate = (TextView) itemView.findViewById(R.id.buy_time_tv);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // NO_POSITION is returned while the row has no position, for example during a pending
        // layout change, and such taps are ignored.
        int position = getPosition();
        if (mTradesDetailsList != null && position != RecyclerView.NO_POSITION) {
            showOrderInfoDialog(position);
        }
    }

    protected void showOrderInfoDialog(int position) {
        // An empty list opens nothing. The position is used as an index into the list, so it must
        // lie within its size.
        if (mTradesDetailsList.size() >= 1 ) {
            OrderBean.TradesDetail mTD = mTradesDetailsList.get(position);
            final Dialog orderInfoDialog = new Dialog(mContext, R.style.orderinfo_dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.orderinfo_dialog_history_item_layout, null);
            // The design height is scaled to the screen by AutoUtils, and the same value sizes
            // both the content view and the window so the two match.
            int height = AutoUtils.getPercentHeightSize(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_525));
            orderInfoDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            Window window = orderInfoDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Anchored to the bottom at full width.
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = height;
            window.setAttributes(wlp);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("订单信息");
            // Fills four labelled lines: the order id, the package type (desc plus a fixed
            // suffix), the validity range from startTime to endTime as year-month-day, and the fee
            // formatted by PayUtils.
            String orderId = mTD.orderId;
            String orderType = mTD.desc + "套餐";
            String limitTime = JhxDateUtils.long2Date_YMD(mTD.startTime)
                    + " - " + JhxDateUtils.long2Date_YMD(mTD.endTime);
            String orderPrice = PayUtils.formatMoney("" + mTD.fee);
            TextView info_id = (TextView) view.findViewById(R.id.orderinfo_tv_orderid);
            info_id.setText("订单编号 : " + orderId);
            TextView info_type = (TextView) view.findViewById(R.id.orderinfo_tv_type);
            info_type.setText("套餐类型 : " + orderType);
            TextView info_limit_time = (TextView) view.findViewById(R.id.orderinfo_tv_limittime);
            info_limit_time.setText("限用时段 : " + limitTime);
            TextView info_price = (TextView) view.findViewById(R.id.orderinfo_tv_price);
            info_price.setText("套餐价格 : " + orderPrice);
            orderInfoDialog.show();
        }
    }


}
