/*
 * Each call wraps a new IgrsResourceImpl in an IgrsFactory proxy and returns it as IgrsResource.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsResource;

public class IgrsResourceFactory {
	
	public static IgrsResource getProxy() {
      return (IgrsResource)IgrsFactory.getProxy(new IgrsResourceImpl());
	}

}
