/*
 * Immutable carrier for one vivo order. The constructor assigns every field once and the getters
 * read them back unchanged. No value is checked, so empty or null strings pass through as given.
 */
package com.zalmevik.hiphone.webappbase.pay.vivo;

import com.vivo.unionsdk.open.VivoRoleInfo;

/**
 * One vivo order as the web page sends it: order number, attachment, notify address, amount in
 * cents as text, product name and description. VivoSign signs these fields and copies them into
 * the pay request.
 */
public class OrderBean {
    private final String cpOrderNumber;
    private final String extInfo;
    private final String notifyUrl;
    /**
     * Held as text, not as a number; for example, "990" means 990 cents.
     */
    private final String orderAmount;
    private final String productName;
    private final String productDesc;
    /**
     * Not part of the signed fields; PayManager passes null.
     */
    private final VivoRoleInfo roleInfo;

    /**
     * Six strings come in a row, so swapping two of them still compiles, and argument order must
     * follow the parameter list.
     */
    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, VivoRoleInfo roleInfo) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfo = roleInfo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
