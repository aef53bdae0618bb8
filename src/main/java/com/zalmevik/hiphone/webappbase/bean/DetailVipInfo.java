/*
 * Plain holder for the two values of the VIP status answer. When unset, orderType is 0 and
 * coefficient is null; coefficient is kept as text.
 */
package com.zalmevik.hiphone.webappbase.bean;

/**
 * 详情页的会员状态（checkVipStatus 的应答）
 */
public class DetailVipInfo {
    private int orderType;
    private String coefficient;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }
}
