/*
 * Callback contract for reporting a failure, a success, or a success carrying an order ID.
 */
package com.zalmevik.hiphone.webappbase.pay.huawei;

public interface ICallBack {

    void onSuccess(String orderID);

    void onSuccess();

    void onFailed();

}
