/*
 * Holder for one peer-to-peer transfer: the peer identity, the message body, the remote path and
 * file name, the local target path and the listener to notify. Fields are public and are also
 * reachable through getters and setters; the remote path getter is named getpPath.
 */
package com.beltenor.base.android.resource;

import com.beltenor.base.android.listener.IgrsP2pGetListener;
import com.beltenor.base.android.util.IgrsUtil;

/**
 *@function:P2P传输中将数据封装为一个整体
 */
public class P2pResourceInfo {
	
	public String igrsId;		//描述身份
	public String context;		//描述消息体
	public String name;			//文件的名称
	public String path;			//对端文件的路径
	public String localPath;	//本地下载路径
	public IgrsP2pGetListener p2pGetListenre;//下载监听

	/**
	 * Leaves every field null until the setters are called.
	 */
	public P2pResourceInfo() {	
	}

	public P2pResourceInfo(String igrsId, String context, String path, 
			String localPath, IgrsP2pGetListener p2pGetListenre) {
		super();
		this.init(igrsId, context, null, path, localPath, p2pGetListenre);
		// Must come after init, which sets name to null; here name is derived from the remote path
		// by IgrsUtil.getFileNameByPath.
		this.name = IgrsUtil.getFileNameByPath(path);
	}

	private void init(String igrsId, String context, String name, String path,
			String localPath, IgrsP2pGetListener p2pGetListenre) {
		this.igrsId = igrsId;
		this.context = context;
		this.name = name;
		this.path = path;
		this.localPath = localPath;
		this.p2pGetListenre = p2pGetListenre;
	}

	public void setIgrsId(String igrsId) {
		this.igrsId = igrsId;
	}

	public String getIgrsId() {
		return this.igrsId;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getContext() {
		return this.context;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getpPath() {
		return this.path;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public String getLocalPath() {
		return this.localPath;
	}
	
	public void setP2pGetListenre(IgrsP2pGetListener p2pGetListenre) {
		this.p2pGetListenre = p2pGetListenre;
	}
	
	public IgrsP2pGetListener getP2pGetListenre() {
		return this.p2pGetListenre;
	}
}
