/*
 * Builds an IgrsApplicationImpl and returns it wrapped by IgrsFactory.getProxy, cast to
 * IgrsApplication.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsApplication;

/**
 * IgrsApplication APK 工厂类
 */
public final class IgrsApplicationFactory 
{
	public static IgrsApplication getProxy()
	{
		IgrsApplicationImpl app = new IgrsApplicationImpl();
		return (IgrsApplication)IgrsFactory.getProxy(app);
	}
}
