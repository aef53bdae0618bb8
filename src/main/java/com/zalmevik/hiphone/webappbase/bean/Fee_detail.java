/*
 * Describes one price option for a media item: an optional base Price, an optional Discount and a
 * list of Coupons. getFloorPrice combines the first two into the lowest payable amount. It falls
 * back to the base price when the discount is absent or not positive, and returns 0 when there is
 * no Price. None of the fields has a null default, so getCoupons, discount and price may each be
 * null.
 */
package com.zalmevik.hiphone.webappbase.bean;

import java.io.Serializable;
import java.util.List;

public class Fee_detail {
    /**
     * No empty-list default, unlike the DetailsPage getters, so getCoupons returns null until
     * setCoupons is called.
     */
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Public and possibly null; getFloorPrice checks it before reading discountPrice.
     */
    public Fee_detail.Discount discount;

    public Fee_detail.Price price;

    /**
     * Read directly through public fields; price is the amount that getFloorPrice starts from.
     */
    public class Price {
        public int days;

        public String desc;

        public int price;

        public int priceId;
    }

    public class Discount {
        /**
         * All numbers default to 0, and getFloorPrice treats a discountPrice of 0 as no discount.
         */
        public int discountId = 0;

        public int discountPrice = 0;

        public String desc;

        public long endTime = 0;

        public long startTime = 0;
    }

    /**
     * Serializable coupon entry with plain accessors and no validation; dates are kept as strings,
     * so no date parsing happens here.
     */
    public static class Coupon implements Serializable {
        /**
         * couponStatus : 1
         * couponBatchId : 70000017
         * couponUseDesc : 1.不叠加
         2.仅适用于购买免佣媒资
         3.不可抵消运费
         4.使用后不退货
         * validStartDate : 20180207
         * couponValue : 500
         * couponUseRangeDesc : 全部商品通用
         * validEndDate : 20180209
         * couponUseProductRange : ["1"]
         * restCouponCount : 9
         * couponConsumeValue : 500
         * relatedAppStartInfo : null
         */

        private int couponStatus;
        private String couponPicHorizontal;
        private int couponBatchId;
        private String couponUseDesc;
        private String validStartDate;
        private int couponValue;
        private String couponUseRangeDesc;
        private String couponPicVertical;
        private String validEndDate;
        private int restCouponCount;
        private int couponConsumeValue;
        /**
         * Typed as Object, so callers must check the runtime type before using it.
         */
        private Object relatedAppStartInfo;
        /**
         * May be null; there is no empty-array default.
         */
        private String[] couponUseProductRange;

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

    /**
     * Returns the lower of discount and base price. With a price of 1000 and a discountPrice of
     * 800 it returns 800. With a discountPrice of 1200 it returns 1000. With a discountPrice of 0
     * it returns 1000.
     */
    public int getFloorPrice() {
        if (price != null) {
            // 有折扣的情况
            if (discount != null && discount.discountPrice > 0) {
                // 本方法需要返回min(折扣价，原价)
                return discount.discountPrice < price.price
                        ? discount.discountPrice : price.price;
            } else {
                // Reached when discount is null or its discountPrice is 0 or negative.
                return price.price;
            }
        }
        // No base price means 0, even when a discount is set.
        return 0;
    }
}
