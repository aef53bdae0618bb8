/*
 * Converts amounts given as strings in hundredths into strings with two decimals at most, dividing
 * by 100 through either locale-aware double arithmetic or BigDecimal.
 */
package com.zalmevik.hiphone.webappbase.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;

public class AmountUtils {

    /**
     * 分转元
     */
    public static String fenToYuan(String fen) {

        NumberFormat formater = NumberFormat.getInstance();
        // Preset to the input, so a string that fails to parse comes back unchanged.
        String yuan = fen;
        try {
            Number numberFen = formater.parse(fen);
            Number numberYuan = numberFen.doubleValue() / 100;
            formater.setGroupingUsed(false);
            // With no grouping and at most two fraction digits, 12345 gives 123.45 and 500 gives
            // 5.
            formater.setMaximumFractionDigits(2);
            yuan = formater.format(numberYuan);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return yuan;
    }


    public static String getDouble(String lel) {
        // Built outside the try, so non-numeric input throws NumberFormatException to the caller.
        BigDecimal num = new BigDecimal(lel);
        try {
            BigDecimal num1 = num.divide(new BigDecimal("100"));
            // Dividing by 100 is always exact; scale 2 pads it, so "500" gives 5.00.
            BigDecimal num2 = num1.setScale(2, RoundingMode.HALF_UP);
            System.out.println(num2);
            num=num2;

        }catch (Exception e){
            e.printStackTrace();
        }
        return num+"";

    }
}
