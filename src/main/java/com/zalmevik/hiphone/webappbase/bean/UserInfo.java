/*
 * Plain holder for the page's user profile. birthday and mobilePhone are numbers, so a missing
 * value reads as 0 rather than null, while the missing string fields read as null.
 */
package com.zalmevik.hiphone.webappbase.bean;

/**
 * 页面保存的用户资料（saveH5UserInfo 的 json）
 */
public class UserInfo {
    /**
     * Kept as a plain long, not as a date object; its unit is whatever the page sends.
     */
    private long birthday;
    private String customerPicUrl;
    private String email;
    private long mobilePhone;
    private String nickName;

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getCustomerPicUrl() {
        return customerPicUrl;
    }

    public void setCustomerPicUrl(String customerPicUrl) {
        this.customerPicUrl = customerPicUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(long mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
