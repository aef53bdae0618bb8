/*
 * Converts each double to BigDecimal through its decimal text, subtracts exactly, then rounds back
 * to a double.
 */
package com.zalmevik.hiphone.payment.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles.
 */
public class DoubleOperationUtil {

	/**
	 * v1 - v2 without binary rounding error, e.g. 0.3 - 0.1 gives 0.2.
	 */
	public static double sub(double v1, double v2) {
		// Double.toString is used rather than new BigDecimal(double), which would keep the binary
		// error of a value such as 0.1.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
}
