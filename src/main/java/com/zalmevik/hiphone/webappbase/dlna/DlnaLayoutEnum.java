package com.zalmevik.hiphone.webappbase.dlna;

/**
 * States the DLNA layout moves through while connecting to and pushing to a device.
 */
public enum DlnaLayoutEnum {
	IDLE, //无连接状态
	CONNECTING, //正在链接
	FAIL,   //连接失败
	PUSHING,//推送中
	DISCONNECT //无连接到有连接状态
}
