package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.utils.PayUtils;
import com.zalmevik.sdk.domain.Fee_detail;

import java.util.List;

/**
 * Price options of a course or zone, one row each: the discount price when there is one,
 * otherwise the list price, with its description.
 */
public class PaymentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Fee_detail> mFeeDetails;

    public PaymentListAdapter(List<Fee_detail> feeDetails, Context context) {
        mFeeDetails = feeDetails;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFeeDetails == null ? 0 : mFeeDetails.size();
    }

    @Override
    public Fee_detail getItem(int position) {
        return mFeeDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Fee_detail fee = getItem(position);
        String text;
        if (fee.discount != null && fee.discount.discountPrice > 0) {
            text = PayUtils.formatMoneyNoChineseWord(fee.discount.discountPrice) + "元/" + fee.discount.desc;
        } else {
            text = PayUtils.formatMoneyNoChineseWord(fee.price.price) + "元/" + fee.price.desc;
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
