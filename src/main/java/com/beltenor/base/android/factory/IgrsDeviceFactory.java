/*
 * Each call wraps a new IgrsDeviceImpl in an IgrsFactory proxy, so every caller gets its own
 * listener list.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsDevice;

/**
 * IgrsDevice代理工厂
 * <P>
 * <li>类名称：IgrsDeviceFactory
 * <li>该类所属包:com.beltenor.base.android.factory
 */
public class IgrsDeviceFactory {
   
   public static IgrsDevice getProxy(){
		return (IgrsDevice)IgrsFactory.getProxy(new IgrsDeviceImpl());
   }
   
}
