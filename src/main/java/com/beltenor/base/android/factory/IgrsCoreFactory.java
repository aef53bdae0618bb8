package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsCore;

/**
 * IgrsCore代理工厂
 * <P>
 * <li>类名称：IgrsCoreFactory
 * <li>该类所属包:com.beltenor.base.android.factory
 */
public final class IgrsCoreFactory {
	
	/**
	*
	* 功能描述：IgrsCore代理获取函数
	* <P>
	* 方法名称：getProxy()
	* 所属类名：IgrsCoreFactory
	* <P>
	* @return  IgrsCore 
	*/
	public static IgrsCore getProxy(){

		// Every proxy returned here wraps the same IgrsCoreImpl instance, so all callers share one
		// login state.
		return (IgrsCore) IgrsFactory.getProxy(IgrsCoreImpl.getInstance());
   }

}
