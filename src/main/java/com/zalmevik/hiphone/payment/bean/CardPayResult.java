/*
 * Holds a card payment reply: its result code, the card's value and the amount paid.
 */
package com.zalmevik.hiphone.payment.bean;

public class CardPayResult extends ChcaDataReply {
	private static final long serialVersionUID = -125108401261181955L;

	private int resultCode;

	/**
	 * Both amounts are double values, as the reply sets them.
	 */
	private double cardValue;
	private double payAmount;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public double getCardValue() {
		return cardValue;
	}

	public void setCardValue(double cardValue) {
		this.cardValue = cardValue;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

}
