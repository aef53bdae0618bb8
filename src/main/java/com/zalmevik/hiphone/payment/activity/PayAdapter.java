/*
 * Backs a list of payment methods in which each item is a numeric string code. getView maps each
 * code to an icon, a name and a description resource. Codes 1, 2, 3, 4 and 99 give the Alipay,
 * WeChat, UnionPay, message and card entries. Any other number leaves the inflated layout as it
 * is. setData replaces the list and tells attached views to refresh.
 */
package com.zalmevik.hiphone.payment.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.security.StringUtil;

import java.util.List;

public class PayAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;

	public PayAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getCount and getItem need a non-null list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the string's hash as the id, so two entries with the same code get the same id.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (items != null) {
			// Inflates a new row on every call and does not reuse convertView. When items is null,
			// the method returns convertView unchanged.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pay, null);
			ImageView image = (ImageView) convertView.findViewById(R.id.pay_icon);
			TextView name = (TextView) convertView.findViewById(R.id.pay_name);
			TextView desc = (TextView) convertView.findViewById(R.id.pay_desc);
			if (!StringUtil.isEmpty(items.get(position))) {
				// The code must parse as an integer, or Integer.valueOf throws. For example "99"
				// selects the card entry, while "5" falls to default.
				switch (Integer.valueOf(items.get(position))) {
				case 1:
					image.setBackgroundResource(R.drawable.alipay_pay);
					name.setText(R.string.alipay_name);
					desc.setText(R.string.alipay_desc);
					break;
				case 2:
					image.setBackgroundResource(R.drawable.weixin_pay);
					name.setText(R.string.weixin_name);
					desc.setText(R.string.weixin_desc);
					break;
				case 3:
					image.setBackgroundResource(R.drawable.unionpay_pay);
					name.setText(R.string.unionpay_name);
					desc.setText(R.string.unionpay_desc);
					break;
				case 4:
					image.setBackgroundResource(R.drawable.message_pay);
					name.setText(R.string.message_name);
					desc.setText(R.string.message_desc);
					break;
				case 99:
					image.setBackgroundResource(R.drawable.card_icon_pay);
					name.setText(R.string.card_name);
					desc.setText(R.string.card_desc);
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

}
