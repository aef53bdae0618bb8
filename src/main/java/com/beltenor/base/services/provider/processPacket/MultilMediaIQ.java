/*
 * Holds the fields of a media-play query and renders them as the child XML of an IQ packet.
 * Setters fill the fields in any order, and getChildElementXML reads them when the packet is
 * serialized, passing each string field through escapeXml. The two numeric fields are written in
 * every output, while each string field is written only when it is not null.
 */
package com.beltenor.base.services.provider.processPacket;

import com.beltenor.base.protocol.IQImpl;

public class MultilMediaIQ extends IQImpl{

	
	/**
	 * Written as the text of the type element and left at 0 when never set.
	 */
	private int playerType;
	/**
	 * Written as the timestamp element, so the element name differs from the field name.
	 */
	private long offset;
	private String titile;
	private String fileSize;
	private String imgUrl;
	
	/**
	 * Rendered as the cid element rather than under its own name.
	 */
	private String contentProvider;
	private String gid;
	

	
	
	public void setTitile(String titile) {
		this.titile = titile;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setPlayerType(int playerType) {
		this.playerType = playerType;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}
	

    public String getTitile() {
        return titile;
    }

   

    public String getImgUrl() {
        return imgUrl;
    }

   

    public String getFileSize() {
        return fileSize;
    }

   

    public int getPlayerType() {
        return playerType;
    }

    

    public long getOffset() {
        return offset;
    }

    /**
     * @return the gid
     */
    public String getGid() {
        return gid;
    }

    /**
     * @param gid the gid to set
     */
    public void setGid(String gid) {
        this.gid = gid;
    }
    
    
    public String getContentProvider() {
	 return contentProvider;
	}
	
	public void setContentProvider(String contentProvider) {
	 this.contentProvider = contentProvider;
	}
    @Override
	public String getChildElementXML() {
    	
    	StringBuilder builder = new StringBuilder();
    	
    	
    	// The namespace URI names the query kind, and a single application element wraps every
    	// field inside it.
    	builder.append("<query xmlns=\"").append("http://www.igrs.org/extension#c3ti#video").append("\">");
    	builder.append("<application>");
    	
    	// Each optional string takes one of three cases: null writes nothing, empty writes a
    	// self-closing tag such as <titile/>, and other text is escaped, so a title of a&b yields
    	// <titile>a&amp;b</titile>.
    	if(titile!=null){
    		if(titile.equals("")){
    			builder.append("<titile/>");
    		}else{
    			builder.append("<titile>");
    			builder.append(escapeXml(titile));
    			builder.append("</titile>");
    		}
    		
    	}
    	
    	if(imgUrl!=null){
    		if(imgUrl.equals("")){
    			builder.append("<imgurl/>");
    		}else{
    			builder.append("<imgurl>");
    			builder.append(escapeXml(imgUrl));
    			builder.append("</imgurl>");
    		}
    		
    	}
    	
    	if(contentProvider!=null){
    		if(contentProvider.equals("")){
    			builder.append("<cid/>");
    		}else{
    			builder.append("<cid>");
    			builder.append(escapeXml(contentProvider));
    			builder.append("</cid>");
    		}
    		
    	}
    	
    	if(gid!=null){
    		if(gid.equals("")){
    			builder.append("<gid/>");
    		}else{
    			builder.append("<gid>");
    			builder.append(escapeXml(gid));
    			builder.append("</gid>");
    		}
    		
    	}
    	
    	
    	
    	// Elements are emitted in a fixed order: titile, imgurl, cid, gid, filesize, then type and
    	// timestamp.
    	if(fileSize!=null){
    		if(fileSize.equals("")){
    			builder.append("<filesize/>");
    		}else{
    			builder.append("<filesize>");
    			builder.append(escapeXml(fileSize));
    			builder.append("</filesize>");
    		}
    		
    	}
    	
    	
    	// Primitive fields are never null, so these two elements appear every time, for example
    	// <type>0</type><timestamp>0</timestamp> on a fresh object.
    	builder.append("<type>").append(playerType).append("</type>");
    	builder.append("<timestamp>").append(offset).append("</timestamp>");
    	
    	builder.append("</application>");
    	builder.append("</query>");
		return builder.toString();
	}

	/**
	 * Replaces the five XML special characters so a value cannot close or add markup. For example,
	 * "a<b" becomes "a&lt;b". A null value throws, so callers check for null first. The capacity
	 * is only a starting size and the builder grows when entities lengthen the text.
	 */
	private static String escapeXml(String value) {
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
}
