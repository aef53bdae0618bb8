/*
 * Holds one bookmark record and moves it in three ways. It writes the record as XML, reads it back
 * from a pull parser in fromXML, and flattens it into an Android Parcel that CREATOR rebuilds. The
 * fields are public and also have getters and setters. BookMarkProvider fills a record through the
 * setters, while GetBookMark reads the fields directly when it writes its list. writeToParcel and
 * createFromParcel must handle the fields in the same order, or values land in the wrong fields.
 */
package com.beltenor.base.android.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltenor.base.beans.IgrsBaseBean;

import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 书签信息类
 * @see GetBookMark
 */
public class BookMarkInfo extends IgrsBaseBean implements Parcelable {
	
	/**
	 * 内容提供者
	 */
    private String contentProvider;
    public String getContentProvider() {
		return contentProvider;
	}
	public void setContentProvider(String contentProvider) {
		this.contentProvider = contentProvider;
	}
    /**
     * 标题
     */
    public String title;
    /**
     * 文件在内容分区系统中的ID
     */
    public String cid;
    /**
     * 资源所属id<br>
     * <b>public</b>：公有文件<br>
     * <b>private</b>：私有文件<br>
     */
    public String gid;
    /**
     * 图片或者音乐文件大小以字节为单位 
     */
    public String filesize;
    /**
     * 书签类型，image、video、audio、ebook和doc
     */
    public String bookMarkType;
    /**
     * 书签对应的图片或者缩略图url
     */
    public String imgurl;
    /***
     * 书签添加时间戳
     */
    public int timestamp;
    /**
     * 书签创建时间
     */
    public String createat;
    public void setTitle(String title){
    	this.title = title;
    }
    public String getTitle(){
    	return title;
    }
    public void setCid(String cid){
    	this.cid = cid;
    }
    public String getCid(){
    	return cid;
    }
    public void setGid(String gid){
    	this.gid = gid;
    }
    public String getGid(){
    	return gid;
    }
    
    public void setFilesize(String filesize){
    	this.filesize = filesize;
    }
    public String getFilesize(){
    	return filesize;
    }
    
    public void setBookMarkType(String type){
    	this.bookMarkType = type;
    }
    public String getBookMarkType(){
    	return bookMarkType;
    }
    
    public void setImgurl(String imgurl){
    	this.imgurl = imgurl;
    }
    public String getImgurl(){
    	return imgurl;
    }
    
    public int getTimestamp(){
    	return timestamp;
    }
    public void setCreateat(String time){
    	this.createat = time;
    }
    public String getCreateat(){
    	return createat;
    }
    
    @Override
    public BookMarkInfo clone() throws CloneNotSupportedException{
    	// Delegates to the base class clone and narrows the result to BookMarkInfo; callers must
    	// handle CloneNotSupportedException.
    	return (BookMarkInfo) super.clone();
    }
    public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
    
	@Override
	public String payloadToXML() {
		// Appends to the inherited bf buffer and returns its whole content. id and createat sit
		// directly under bookmark, outside data, which is the same layout GetBookMark writes.
		addIgrsItemStart("bookmark");
		addSingleItem("id", id);
		addIgrsItemStart("data");
		// Only title, gid and imgurl are escaped. cid, filesize, type, timestamp, CP and createat
		// are written raw.
		addSingleItem("title", StringUtils.escapeForXML(title));
		addSingleItem("cid", cid);
		addSingleItem("gid", StringUtils.escapeForXML(gid));
		addSingleItem("filesize", filesize);
		addSingleItem("type", bookMarkType);
		addSingleItem("imgurl", StringUtils.escapeForXML(imgurl));
		// An int that was never set is written as "0".
		addSingleItem("timestamp", String.valueOf(timestamp));
		addSingleItem("CP", contentProvider);
		addIgrsItemEnd("data");
		addSingleItem("createat", createat);
		addIgrsItemEnd("bookmark");
		return bf.toString();
	}
	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		// Starts from the parser's current event instead of advancing first, so a start tag the
		// parser is already on is handled. The loop runs until END_DOCUMENT.
		int eventType = parser.getEventType();
		String tag = parser.getName();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG: 
				// Each known leaf tag is read with nextText, which leaves the parser on that tag's
				// end tag. The next() at the bottom of the loop then moves past it.
				if(tag.equals("id")){
					id = parser.nextText();
				}else if(tag.equals("data")){
					// data 为容器节点，直接进入其子节点
				}else if(tag.equals("title")){
					title = parser.nextText();
				}else if(tag.equals("cid")){
					cid = parser.nextText();
				}else if(tag.equals("gid")){
					gid = parser.nextText();
				}else if(tag.equals("filesize")){
					filesize = parser.nextText();
				}else if(tag.equals("type")){
					bookMarkType = parser.nextText();
				}else if(tag.equals("imgurl")){
					imgurl = parser.nextText();
				}else if(tag.equals("timestamp")){
						String temp = parser.nextText();
						// An empty value leaves timestamp unchanged. Non-numeric text such as
						// "12a" throws inside parseInt and is swallowed, so the previous value is
						// kept (0 by default).
						if(!"".equalsIgnoreCase(temp)){
							try{
							timestamp = Integer.parseInt(temp);
							}catch(Exception e){
								
							}
						}
					
				}else if(tag.equals("createat")){
					createat = parser.nextText();
				}else{
					// Any other tag, including bookmark, query and CP, advances one event and
					// skips the advance at the bottom of the loop. As a result, contentProvider is
					// not read here.
					eventType = parser.next();
					tag = parser.getName();
					continue;
				}
				break;

			}
			eventType = parser.next();
			tag = parser.getName();
		}
	}
	
	@Override
	public String getChildElement() {
		return "query";
	}
	@Override
	public String getNamespace() {
		return "http://www.igrs.org/spec2.0/basic#bookmark#get";
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Null strings are written as empty strings, so after a round trip a null field comes back
		// as "". For example, a null id becomes "" and then passes GetBookMark.setBookmark's null
		// check.
		out.writeString(((id == null) ? "" : id));
		out.writeString(((title == null) ? "" : title));
		out.writeString(((cid == null) ? "" : cid));
		out.writeString(((gid == null) ? "" : gid));
		out.writeString(((filesize == null) ? "" : filesize));
		out.writeString(((bookMarkType == null) ? "" : bookMarkType));
		out.writeString(((imgurl == null) ? "" : imgurl));
		// timestamp takes its int slot between imgurl and createat; createFromParcel reads it in
		// the same position.
		out.writeInt(timestamp);
		out.writeString(((createat == null) ? "" : createat));
		out.writeString(((contentProvider == null) ? "" : contentProvider));
	}
	
	public static final Parcelable.Creator<BookMarkInfo> CREATOR = new Parcelable.Creator<BookMarkInfo>() {  
		  
        /** 
         * 从Parcel容器中读取传递数据值，封装成Parcelable对象返回逻辑层 
         *  
         * @param in Parcel容器 
         * @return Parcelable 封装对象 
         */  
        @Override  
        public BookMarkInfo createFromParcel(Parcel in) {  
        	// Reads must follow writeToParcel's order exactly: id, title, cid, gid, filesize,
        	// type, imgurl, timestamp, createat, then contentProvider.
        	BookMarkInfo info = new BookMarkInfo();  
        	info.id = in.readString();
        	info.title = in.readString();
        	info.cid = in.readString();
        	info.gid = in.readString();
        	info.filesize = in.readString();
        	info.bookMarkType = in.readString();
        	info.imgurl = in.readString();
        	info.timestamp = in.readInt();
        	info.createat = in.readString();
        	info.setContentProvider(in.readString());
        	return info;           
        }  
          
        /** 
         * 创建指定长度的书签数组 
         *  
         * @param size 数组长度 
         * @return 书签数组 
         */  
        @Override  
        public BookMarkInfo[] newArray(int size) {  
 
            return new BookMarkInfo[size];  
        }  
    };
	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}
}
