/*
 * Holds an order query reply: a success string, a message, a count and a list of TradesDetail
 * entries. Each entry describes one purchased resource with its times, duration, fee and ids.
 * Fields are public and read or written directly, with no accessors.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 * 
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String success; // 是否查询成功
	public String message; // 错误信息
	public int count;
	/**
	 * Non-static inner class, so each entry keeps a reference to its OrderBean and is serialized
	 * along with it. toString prints every field except desc.
	 */
	public class TradesDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public long createdTime; // 创建时间
		public int days; // 天数(取值为0表示永久 )
		public long endTime; // 结束时间
		public int fee; // 费用（为0时表示免费无需再次订购）
		public String orderId; // 订单号
		public String resourceId; // 资源号
		public String resourceName; // 资源名称
		public String resourceType; // 资源类型
		public String desc; // 套餐描述
		public long startTime; // 开始时间
		
		@Override
		public String toString() {
			return "TradesDetail [createdTime=" + createdTime + ", days="
					+ days + ", endTime=" + endTime + ", fee=" + fee
					+ ", orderId=" + orderId + ", resourceId=" + resourceId
					+ ", resourceName=" + resourceName + ", resourceType="
					+ resourceType + ", startTime=" + startTime + "]";
		}
		
	}
	public List<TradesDetail> trades;
	
}
