/*
 * Adds the check's result code and result text to the error field it inherits; both are stored
 * exactly as the parser sets them.
 */
package com.zalmevik.hiphone.payment.bean;

/**
 * Reply of the app signature (MD5) check; verifyResult "success" means the app may pay.
 */
public class Md5VerificationResult extends ChcaDataReply {
	private static final long serialVersionUID = 1L;

	private int resultCode;

	private String verifyResult;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getVerifyResult() {
		return verifyResult;
	}

	public void setVerifyResult(String verifyResult) {
		this.verifyResult = verifyResult;
	}
}
