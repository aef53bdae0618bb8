/*
 * Result of creating an order; the fee is in fen, so a fee of 1990 is 19.90 yuan.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 订单生成结果
 */
public class OrderPostBean implements Serializable {
	public String orderId; // 订单号，失败时为空
	public int fee; // 费用，单位分
}
