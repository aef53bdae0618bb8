/*
 * Carries a request for a local file's access address and the reply that returns it, under one
 * fixed namespace and a query element. isRequest is false by default and decides whether
 * payloadToXML writes the request fields, playerType and file, or only the reply's path. fromXML
 * reads all three fields whatever the direction, stopping at the query end tag.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 请求服务器内存资源或者局域网播放局域网视频资源的是否的bean
 */
public class ResouceLocalAddressUrlBean extends IgrsBaseBean {
	
	private static final long serialVersionUID = -7931735145533894369L;
	
	private String acessAddress;//返回的访问地址
	private String absolutePath;//请求的访问的地址
	private IgrsType.FileType fileType;//请求的文件类型
	private boolean isRequest;//请求参数还是返回的参数
	
	public ResouceLocalAddressUrlBean(){
		isRequest=false;
	}

	public IgrsType.FileType getFileType() {
		return fileType;
	}


	public void setFileType(IgrsType.FileType fileType) {
		this.fileType = fileType;
	}


	public String getAbsolutePath() {
		return absolutePath;
	}


	public void setAsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}


	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}


	public String getAcessAddress() {
		return acessAddress;
	}


	public void setAcessAddress(String acessAddress) {
		this.acessAddress = acessAddress;
	}


	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		if(isRequest){
			// A missing file type is sent as FileType.unknown, so playerType always carries a
			// numeric value.
			IgrsType.FileType localFileType=fileType==null?IgrsType.FileType.unknown:fileType;
			addSingleItem(buf, "playerType", String.valueOf(localFileType.getTypeValue()));
			addSingleItem(buf, "file", absolutePath==null?"":absolutePath);
		}else{
			// A reply with no address writes the text "0" in path, while a request with no path
			// writes an empty file value.
			addSingleItem(buf, "path", acessAddress==null?"0":acessAddress);
		}
		return buf.toString();
	}


	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		// The flag is final, so the loop is left only by the break at the query end tag or by a
		// caught parser or I/O exception, which is printed.
		final boolean isDone = false;
		try {
		while (isDone == false) {				
				int eventType = parser.next();				
				String curTagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {															 
					if(curTagName.equals("path")){
						acessAddress=parser.nextText();
					}else if(curTagName.equalsIgnoreCase("playerType")){
						// playerType must hold an integer. Non-numeric text throws
						// NumberFormatException out of this method, because only parser and I/O
						// exceptions are caught.
						fileType=IgrsType.FileType.getFileTypeByValue(Integer.parseInt(parser.nextText()));
					}else if(curTagName.equalsIgnoreCase("file")){
						absolutePath=parser.nextText();						
					}																										
				}else if(eventType == XmlPullParser.END_TAG){					
						if(curTagName.equals("query")){
							 break;
				}
			}											
		}	
		} catch (XmlPullParserException e) {
			e.printStackTrace(); 
		} catch (IOException e) {			 
			e.printStackTrace();
		}
		
	}
	
	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/relocalAddress";
	}

}
