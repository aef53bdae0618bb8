package com.zalmevik.hiphone.webappbase.bean;

/**
 * Constant order fixes each ordinal(). Inserting or reordering constants shifts the ordinal of
 * every later one.
 */
public enum AppTypeEnum {

	/**
	 * 点播应用
	 */
	VOD,
	EDU,
	/**
	 * 商城应用
	 */
	SHOP,
	/**
	 * 聚生活应用
	 */
	SMARTJU,
	/**
	 * 搜索应用（出热点）
	 */
	SEARCH,
	/**
	 * 未登录
	 */
	ACCOUNT_ANONYMOUS,
	/**
	 * 登陆
	 */
	ACCOUNT_LOGINED,
	/**
	 * 历史记录应用
	 */
	HISTORY,
	/**
	 * 收藏应用
	 */
	COLLECTION,
	/**
	 * 工具应用
	 */
	TOOLS,
	/**
	 * 个人中心
	 */
	PERSONAL,
	JUHOME,
	/**
	 * 百度云
	 */
	BAIDU_CLOUD_PUSH,
	/**
	 * H5游戏（手柄适配）
	 */
	H5GAME,
	/**
	 * 扫码（手机）
	 */
	SCANRESULT,

	/**
	 * 阅读
	 */
	READ;

}
