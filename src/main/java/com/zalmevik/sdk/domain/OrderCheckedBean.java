/*
 * Result of an order check, held in public fields: isOrder 1 together with an endTime in seconds
 * says until when the order is valid.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 订单校验结果
 */
public class OrderCheckedBean implements Serializable {
	/**
	 * Empty on a usable answer; set only when the check failed.
	 */
	public String success;
	public int isOrder; // 1表示已订购
	public long endTime; // 有效期截止，单位秒
}
