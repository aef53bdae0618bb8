/*
 * Returns the pay service for the given pay info, or null when the info is null.
 */
package com.zalmevik.hiphone.paysdk.factory;

import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hiphone.paysdk.service.HisensePayService;

/**
 * C贝宝服务类工厂
 */
public class HiPayServiceFactory {

    /**
     * 获取C贝宝服务类
     * @param hiPayInfo C贝宝信息
     * @return C贝宝服务类
     */
    public static HisensePayService getHisensePayService(HiPayInfo hiPayInfo) {
        // A null info short-circuits here, so getService never receives null.
        return null != hiPayInfo ? HisensePayService.getService(hiPayInfo) : null;
    }

}
