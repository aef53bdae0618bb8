/*
 * IQ asking a peer to download one file. The two-argument constructor marks it GET and stores a
 * prebuilt application/file body via setBody. P2pProvider fills the no-argument form through
 * setRemotePath.
 */
package com.beltenor.base.android.resource;

import com.beltenor.base.pakects.TopBaseIQ;

import org.jivesoftware.smack.packet.IQ;

/**
 *@function:描述文件下载操作的IQ，get时携带对端需要下载的文件的路径。
 *@param:remotePath 携带对端文件下载的路径
 */
public class P2pDownLoad extends TopBaseIQ {
	private String remotePath = null;
	
	public P2pDownLoad() {
		super("query", "http://www.igrs.org/spec2.0/resource");
	}
	
	public P2pDownLoad(String remoteId, String remotePath) {
		super(remoteId, "query", "http://www.igrs.org/spec2.0/resource");
		this.setType(IQ.Type.GET);
		// The path goes only into the body; the remotePath field is not set here, so getRemotePath
		// returns null on an object built this way.
		this.setBody(this.createBody(remotePath), false);
	}
	
	private String createBody(String remotePath) {
		StringBuilder buf = new StringBuilder(100);
		addIgrsNameSpace(buf, "application", "download");
		addIgrsNameSpace(buf, "file", "path", remotePath);
		// The file element is closed straight away because the path travels as its attribute, not
		// as child content.
		addIgrsItemEnd(buf, "file");
		addIgrsItemEnd(buf, "application");
		return buf.toString().trim();
	}
	
	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}
	
	public String getRemotePath() {
		return this.remotePath;
	}

	@Override
	public String payloadToXML() {
		return null;
	}
}
