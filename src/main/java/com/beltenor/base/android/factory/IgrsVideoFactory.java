/*
 * Hands out an IgrsVideo proxy wrapping a new IgrsVideoImpl.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsVideo;

public class IgrsVideoFactory {
	public static IgrsVideo getProxy(){
		return (IgrsVideo) IgrsFactory.getProxy(new IgrsVideoImpl()) ;
	}
}
