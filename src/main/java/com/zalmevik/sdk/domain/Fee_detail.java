/*
 * Price data for one purchasable option: a base Price, an optional Discount and a coupon list.
 * getFloorPrice is its one computed result and returns the cheaper of the base price and a
 * positive discount price. Price, Discount and Coupon are inner, non-static classes, so building
 * one directly needs a Fee_detail instance. Price and Discount expose public fields and have no
 * accessors.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class Fee_detail {
    private List<Coupon> coupons;
    /**
     * Public and read directly by getFloorPrice, which dereferences it on every path, so it must
     * be set before that call.
     */
    public Price price;
    public Discount discount;

    public class Price {
        public String desc; //价格描述
        public int priceId; //价格id
        public int price; //价格
        public int days; //价格对应的天数
    }

    public class Discount {
        /**
         * All numeric discount fields start at 0, and getFloorPrice treats a discountPrice of 0 or
         * below as no discount.
         */
        public int discountId=0; //折扣id
        public String desc; //折扣描述
        public long startTime=0; //折扣开始时间
        public long endTime=0; //折扣结束时间
        public int discountPrice=0; //折扣价格
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }


    /**
     * If discount is null or discountPrice is 0 or below, it returns price.price; otherwise the
     * smaller of the two wins. With price 1500, a discountPrice of 1200 returns 1200, 1800 returns
     * 1500 and 0 returns 1500. startTime and endTime are not consulted, so a discount counts
     * whatever its time window.
     */
    public int getFloorPrice(){//折扣 比 原价 低，取折扣
        if(discount==null || discount.discountPrice<=0){
            return price.price;
        }
        // Equal values take the else branch and return price.price, which is the same number.
        if(discount.discountPrice<price.price){
            return  discount.discountPrice;
        }else{
            return  price.price;
        }
    }

    /**
     * Holds one coupon's data. Every accessor only stores or returns its field, and
     * relatedAppStartInfo is typed Object, so any value fits.
     */
    public class  Coupon implements Serializable{
        private int couponStatus;
        private String couponPicHorizontal;
        private int couponBatchId;
        private String couponUseDesc;
        /**
         * Validity dates are kept as strings, with no parsing and no check that the start comes
         * before the end.
         */
        private String validStartDate;
        private int couponValue;
        private String couponUseRangeDesc;
        private String couponPicVertical;
        private String validEndDate;
        private String[] couponUseProductRange;
        private int restCouponCount;
        private int couponConsumeValue;
        private Object relatedAppStartInfo;

        public int getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getCouponPicHorizontal() {
            return couponPicHorizontal;
        }

        public void setCouponPicHorizontal(String couponPicHorizontal) {
            this.couponPicHorizontal = couponPicHorizontal;
        }

        public int getCouponBatchId() {
            return couponBatchId;
        }

        public void setCouponBatchId(int couponBatchId) {
            this.couponBatchId = couponBatchId;
        }

        public String getCouponUseDesc() {
            return couponUseDesc;
        }

        public void setCouponUseDesc(String couponUseDesc) {
            this.couponUseDesc = couponUseDesc;
        }

        public String getValidStartDate() {
            return validStartDate;
        }

        public void setValidStartDate(String validStartDate) {
            this.validStartDate = validStartDate;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(int couponValue) {
            this.couponValue = couponValue;
        }

        public String getCouponUseRangeDesc() {
            return couponUseRangeDesc;
        }

        public void setCouponUseRangeDesc(String couponUseRangeDesc) {
            this.couponUseRangeDesc = couponUseRangeDesc;
        }

        public String getCouponPicVertical() {
            return couponPicVertical;
        }

        public void setCouponPicVertical(String couponPicVertical) {
            this.couponPicVertical = couponPicVertical;
        }

        public String getValidEndDate() {
            return validEndDate;
        }

        public void setValidEndDate(String validEndDate) {
            this.validEndDate = validEndDate;
        }

        public String[] getCouponUseProductRange() {
            return couponUseProductRange;
        }

        public void setCouponUseProductRange(String[] couponUseProductRange) {
            this.couponUseProductRange = couponUseProductRange;
        }

        public int getRestCouponCount() {
            return restCouponCount;
        }

        public void setRestCouponCount(int restCouponCount) {
            this.restCouponCount = restCouponCount;
        }

        public int getCouponConsumeValue() {
            return couponConsumeValue;
        }

        public void setCouponConsumeValue(int couponConsumeValue) {
            this.couponConsumeValue = couponConsumeValue;
        }

        public Object getRelatedAppStartInfo() {
            return relatedAppStartInfo;
        }

        public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
            this.relatedAppStartInfo = relatedAppStartInfo;
        }



    }

}
