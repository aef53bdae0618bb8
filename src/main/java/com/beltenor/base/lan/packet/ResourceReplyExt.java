/*
 * A reply listing file resources under the query element in the resources namespace. Entries come
 * in through addResourceInfo, which drops any entry without a url, or through addResourceAllInfo,
 * which adds a whole list unfiltered. payloadToXML then writes them inside a root element, one
 * resource element per entry.
 */
package com.beltenor.base.lan.packet;

import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.pakects.TopCommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public final class ResourceReplyExt extends TopCommonPacketExtension {
    private List<ResourceInfo> resourceList;

    public ResourceReplyExt() {
    	super("query", "http://www.igrs.org/av/resources");
    	this.resourceList = new ArrayList<ResourceInfo>();
    }

    protected ResourceReplyExt(String elementName,
		    String nameSpace) {
    	super(elementName, nameSpace);
    	this.resourceList = new ArrayList<ResourceInfo>();
    }
    
    public void addResourceInfo(ResourceInfo resourceInfo) {
	if (null != resourceInfo.getUrl()) {
	    resourceList.add(resourceInfo);
	}
    }

    public void addResourceAllInfo(List<ResourceInfo> resList) {
	if (null != this.resourceList) {
	    this.resourceList.addAll(resList);
	}
    }

    public List<ResourceInfo> getResourceList() {
    	return this.resourceList;
    }

    public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);

		addElementStart(buf, "root");
		if(null != resourceList) {
		    for(ResourceInfo info : resourceList) {
		    	addElementStart(buf, "resource");
	
				// The type is written with its toString, and the size is written as a decimal
				// number.
				addSingleItem(buf, "type", info.getType().toString());
				// Name and url are wrapped in CDATA sections, so they are passed as raw text
				// rather than escaped here.
				addSingleItem(buf, "name",
					"<![CDATA[" + info.getName() + "]]>");
				addSingleItem(buf, "url",
					"<![CDATA[" + info.getUrl() + "]]>");
				addSingleItem(buf, "size", String.valueOf(info.getSize()));
				addElementEnd(buf, "resource");
		    }
		}
		addElementEnd(buf, "root");

		return buf.toString();
    }
}
