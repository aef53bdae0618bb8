/*
 * IQ for the browse application in the resource namespace. A GET asks a peer to list a directory
 * path, and a RESULT echoes that path with one file element per ResourceInfo. getChildElementXML
 * writes nested query, application and directory elements through TopBaseIQ helpers and adds the
 * file list only for RESULT. P2pProvider uses the no-argument constructor and fills the object
 * through setters.
 */
package com.beltenor.base.android.resource;

import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.pakects.TopBaseIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class P2pBrowse extends TopBaseIQ {
	
	private String browsePath;
	private List<ResourceInfo> fileList;
	
	public P2pBrowse(){
		super("query", "http://www.igrs.org/spec2.0/resource");
		this.fileList = new ArrayList<ResourceInfo>();
	}
	
	/**
	 * Request form: takes the peer id and the path to list, marks the IQ as GET and creates no
	 * file list.
	 */
	public P2pBrowse(String igrs_id, String igrsPath){
		super(igrs_id, "query", "http://www.igrs.org/spec2.0/resource");
		this.setType(IQ.Type.GET);
		this.browsePath = igrsPath;
	}
	
	public P2pBrowse(String remoteId, String packetId , String igrsPath, List<ResourceInfo> fileList){
		super(remoteId, "query", "http://www.igrs.org/spec2.0/resource");
		this.setPacketID(packetId);
		this.setType(IQ.Type.RESULT);
		this.browsePath = igrsPath;
		this.fileList = fileList;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder(100);
		super.addIgrsNameSpace(buf, this.getElementName(), this.getNamespace());
		super.addIgrsNameSpace(buf, "application", "browse");
		super.addIgrsNameSpace(buf, "directory", "path", this.browsePath);
		// Only RESULT carries files. Size and the directory flag are written with String.valueOf,
		// so 2048 and true appear as "2048" and "true".
		if(this.getType().equals(IQ.Type.RESULT)) {
			for(ResourceInfo resourceInfo : this.fileList) {
				super.addIgrsItemStart(buf, "file");
				super.addSingleItem(buf, "name",resourceInfo.getName());
				super.addSingleItem(buf, "path",resourceInfo.getPath());
				super.addSingleItem(buf, "size",String.valueOf(resourceInfo.getSize()));
				super.addSingleItem(buf, "isdirectory",String.valueOf(resourceInfo.isDirectory()));
				super.addSingleItem(buf, "url",resourceInfo.getUrl());
				super.addIgrsItemEnd(buf, "file");
			}
		}
		super.addIgrsItemEnd(buf, "directory");
		super.addIgrsItemEnd(buf, "application");
		super.addIgrsItemEnd(buf, "query");
		return buf.toString().trim();
	}
	
	public void addResourceInfo(ResourceInfo info) {
		// Entries without a name are dropped, so a parsed file element that has no name child
		// never reaches the list.
		if (info.getName() != null) {
			this.fileList.add(info);
		}
	}
	
	public List<ResourceInfo> getFileList() {
		return this.fileList;
	}
	
	public void setBrowsePath(String igrsPath) {
		this.browsePath = igrsPath;
	}
	
	public String getBrowsePath() {
		return this.browsePath;
	}

	@Override
	public String payloadToXML() {
		// Returns null; the wire XML comes from getChildElementXML instead.
		return null;
	}
}
