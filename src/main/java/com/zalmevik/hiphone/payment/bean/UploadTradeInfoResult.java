/*
 * Holds an upload-trade reply: a platform access URL, a pay-info id, and an int result.
 */
package com.zalmevik.hiphone.payment.bean;

public class UploadTradeInfoResult extends ChcaDataReply {
	private static final long serialVersionUID = 9122759366271756328L;
	private String platFormAccessUrl;
	private String payInfoId;

	private int mUploadTradeInfoResult;

	/**
	 * Returns the stored int result code unchanged.
	 */
	public int ismUploadTradeInfoResult() {
		return mUploadTradeInfoResult;
	}

	public void setmUploadTradeInfoResult(int mUploadTradeInfoResult) {
		this.mUploadTradeInfoResult = mUploadTradeInfoResult;
	}

	public String getPlatFormAccessUrl() {
		return platFormAccessUrl;
	}

	public void setPlatFormAccessUrl(String platFormAccessUrl) {
		this.platFormAccessUrl = platFormAccessUrl;
	}

	public String getPayInfoId() {
		return payInfoId;
	}

	public void setPayInfoId(String payInfoId) {
		this.payInfoId = payInfoId;
	}				
}
