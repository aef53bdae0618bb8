/*
 * Lists purchasable fee options, one row each, showing the price, the unit, an optional
 * struck-through original price and the date the purchase would stay valid until. getView builds
 * each row from a Fee_detail and chooses between discounted and regular pricing. getEffectiveTime
 * derives the end date from a clock anchored on BaseApplication's network time.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.PayUtils;
import com.zalmevik.sdk.domain.Fee_detail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class PaymentListAdapter extends BaseAdapter {
    private Context mContext;

    public PaymentListAdapter(List<Fee_detail> feeDetails, Context context) {
        this.feeDetails = feeDetails;
        this.mContext = context;
    }

    /**
     * Field initializers run before the constructor body, so the constructor argument replaces
     * this empty list.
     */
    private List<Fee_detail> feeDetails = new ArrayList<Fee_detail>();


    @Override
    public int getCount() {
        return feeDetails.size();
    }

    @Override
    public Fee_detail getItem(int i) {
        return feeDetails.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Each call inflates a new row; convertView is ignored.
        View v = View.inflate(mContext, R.layout.payment_listview_item, null);
        Fee_detail fee_detail = feeDetails.get(i);
        Fee_detail.Price price = fee_detail.price;
        v.setBackgroundResource(R.drawable.payment_list_selector);

        TextView tvPrice = (TextView) v.findViewById(R.id.price);
        TextView tvUnit = (TextView) v.findViewById(R.id.unit);
        TextView tvCoastPrice = (TextView) v.findViewById(R.id.coast_price);
        TextView validityPeriod = (TextView) v.findViewById(R.id.validity_period);
        // Overwritten below by p, which holds either the regular or the discounted price.
        tvPrice.setText(PayUtils.formatMoneyNoChineseWord(price.price));
        String p;
        String u;
        String c;
        // A discount applies only when it is present and has a non-zero discountId. In that case
        // the row shows the discounted price per the discount's desc, with the regular price per
        // price.desc struck through. Otherwise it shows the regular price and unit and hides the
        // struck-through view.
        if (fee_detail.discount != null && 0 != fee_detail.discount.discountId){
            p = PayUtils.formatMoneyNoChineseWord(fee_detail.discount.discountPrice);
            u = "元/" + fee_detail.discount.desc;
            c = PayUtils.formatMoneyNoChineseWord(fee_detail.price.price)+"元/"+fee_detail.price.desc;
            tvCoastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvCoastPrice.getPaint().setAntiAlias(true);
            tvCoastPrice.setText(c);
        }else {
            p = PayUtils.formatMoneyNoChineseWord(fee_detail.price.price);
            u = "元/"+fee_detail.price.desc;
            tvCoastPrice.setVisibility(View.GONE);
        }

        tvPrice.setText(p);
        tvUnit.setText(u);

        // The end date always comes from price.days, in the discounted case too.
        validityPeriod.setText(mContext.getResources().getString(R.string.buy_validity) + getEffectiveTime(price.days));
        return v;
    }

    private String getEffectiveTime(int days){
        SimpleDateFormat dm = new SimpleDateFormat("yyyy-MM-dd");
        // Adds the realtime elapsed since sElapsedRealtime to sNetWorkTime. elapsedRealtime is
        // monotonic, so changes to the device wall clock do not shift the result. Example: if 1000
        // ms have passed, curTime is sNetWorkTime + 1000.
        long curTime = BaseApplication.sNetWorkTime+SystemClock.elapsedRealtime()-BaseApplication.sElapsedRealtime;
        Date curDate = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(curTime);
        // Calendar.add rolls over months and years as needed. For example, days = 30 gives the
        // date 30 calendar days after the estimate, formatted as yyyy-MM-dd in the default time
        // zone.
        calendar.add(Calendar.DATE, days);
        Date d1 = calendar.getTime();
        return dm.format(d1);
    }

}
