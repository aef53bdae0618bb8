/*
 * Feeds order history entries to a RecyclerView of OrderItemViewHolder rows. setDataInfo swaps in
 * a new list and redraws everything, while getItemCount and onBindViewHolder read the field
 * directly and treat null as empty. Holders receive mCurrentList, a read-only view that forwards
 * to whatever list the field holds at the moment of each call.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.JhxDateUtils;
import com.zalmevik.sdk.domain.OrderBean;

import java.util.AbstractList;
import java.util.List;

/**
 * 类描述：adapter
 */

public class OrderListAdapter extends RecyclerView.Adapter<OrderItemViewHolder>{
    private List<OrderBean.TradesDetail> mTradesDetailsList;
    private android.content.Context mContext;
    /**
     * size reports 0 for a null list, so a holder's showOrderInfoDialog sees an empty list and
     * opens nothing. get forwards to the current list with no checks of its own.
     */
    private final List<OrderBean.TradesDetail> mCurrentList = new AbstractList<OrderBean.TradesDetail>() {
        @Override
        public OrderBean.TradesDetail get(int index) {
            return mTradesDetailsList.get(index);
        }

        @Override
        public int size() {
            return mTradesDetailsList != null ? mTradesDetailsList.size() : 0;
        }
    };



    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context is taken from the parent each time a holder is created.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.orderlist_item_layout, null);
        // Each holder gets a view that always reads the adapter's current list, including after
        // setDataInfo replaces it.
        OrderItemViewHolder itemViewHolder = new OrderItemViewHolder(view, mCurrentList);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder itemViewHolder, int i) {
        // With a null or empty list nothing is set. A null entry leaves the row's earlier texts in
        // place.
        if (mTradesDetailsList != null && mTradesDetailsList.size() > 0) {
            OrderBean.TradesDetail tradesDetail = mTradesDetailsList.get(i);
            if (tradesDetail != null) {
                itemViewHolder.mTitle.setText(tradesDetail.resourceName);
                itemViewHolder.mBuyDate.setText(JhxDateUtils.long2Date(tradesDetail.createdTime));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTradesDetailsList!= null ? mTradesDetailsList.size() : 0;
    }

    /**
     * Stores the reference it is given, not a copy, and signals a full change so that every
     * visible row is bound again.
     */
    public void setDataInfo(List<OrderBean.TradesDetail> tradesDetail) {
        mTradesDetailsList = tradesDetail;
        notifyDataSetChanged();
    }

}
