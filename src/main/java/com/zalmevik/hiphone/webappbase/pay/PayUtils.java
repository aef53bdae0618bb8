/*
 * Static helpers for payment amounts and repeated taps. Two methods turn an integer count of
 * hundredths into a decimal string, and a process-wide 2000 ms gate is used by startThirdPay
 * before Huawei payments.
 */
package com.zalmevik.hiphone.webappbase.pay;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PayUtils {

    /**
     * Drops trailing zeros: 1205 gives "12.05", 1250 gives "12.5" and 1200 gives "12".
     */
    public static String formatMoneyNoChineseWord(long amountInCents) {
        String amt = "" + amountInCents / 100;
        long temp = amountInCents % 100;
        if (temp > 0) {
            amt += ("." + temp / 10);
            temp = temp % 10;

            if (temp > 0) {
                amt += temp;
            }
        }
        return amt;
    }


    /**
     * Divides by 100 and rounds half-up to two places, always keeping two decimals: "1990" gives
     * "19.90" and "5" gives "0.05". A non-numeric string throws NumberFormatException from the
     * constructor, which sits outside the try.
     */
    public static String getDouble(String personCount) {

        BigDecimal bd = new BigDecimal(personCount);
        try {
            bd = bd.divide(new BigDecimal("100"));
            bd = bd.setScale(2, RoundingMode.HALF_UP);
            System.out.println(bd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd + "";

    }

    /**
     * Static, so one timer is shared by all callers.
     */
    private static long mLastClickTime;
    public static boolean isFastClick() {
        long currentClickTime=System.currentTimeMillis();//单击的时间
        long elapsedTime=currentClickTime-mLastClickTime;//间隔时间
        boolean isAllowClick;
        if (elapsedTime>=MIN_CLICK_DELAY_TIME){//不小于最短间隔就让点击
            isAllowClick=true;
        }else{
            isAllowClick=false;
        }
        mLastClickTime=currentClickTime;
        return isAllowClick;
    }

    private static final int MIN_CLICK_DELAY_TIME = 2000;//设置最短时间间隔

}
