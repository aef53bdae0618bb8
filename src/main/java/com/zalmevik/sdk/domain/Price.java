/*
 * Adds a list of Fee_detail entries to the response fields inherited from JHXJsonErrorBean; the
 * list stays null until set.
 */
package com.zalmevik.sdk.domain;

import com.zalmevik.hiphone.webappbase.bean.JHXJsonErrorBean;

import java.util.List;

public class Price extends JHXJsonErrorBean {
	private List<Fee_detail> fee_detail;

	public List<Fee_detail> getFee_detail() {
		return fee_detail;
	}

	public void setFee_detail(List<Fee_detail> fee_detail) {
		this.fee_detail = fee_detail;
	}

	
	
}
