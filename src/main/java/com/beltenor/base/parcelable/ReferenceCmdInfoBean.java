/*
 * Sends or answers a device control command as a query element holding one command element, with
 * class, type, param, ctrl and value attributes, followed by a pwd element. The isReqeust flag
 * makes getNamespace return the request or the reply namespace. As a Parcelable it carries only
 * to, the five command strings and pwd. networkType, body and isReqeust are not written, so a bean
 * rebuilt by CREATOR keeps isReqeust at its default true and networkType null.
 */
package com.beltenor.base.parcelable;

import android.os.Parcel;

import java.io.IOException;

import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 一个命令节点的基本数据结点
 * 
 * 
 */
public class ReferenceCmdInfoBean extends BaseNetWorkInfoBean {

	
	private static final long serialVersionUID = -7430421381495614814L;
	private String cmdClass;
	private String cmdType ;
	private String cmdParam;
	private String cmdCtrl;//操作ID,用于 IPCAMERA CTRL ID
	private String cmdValue;//操作值,用于 IPCAMERA CTRL value
	private String pwd;
	
	/**
	 * Defaults to true; set it to false to make getNamespace return the reply namespace.
	 */
	public boolean isReqeust=true;//true为命令下发，false为返回
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setCmdClass(String cmdClass) {
		this.cmdClass = cmdClass;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public void setCmdParam(String cmdParam) {
		this.cmdParam = cmdParam;
	}

	public void setCmdCtrl(String cmdCtrl) {
		this.cmdCtrl = cmdCtrl;
	}

	public void setCmdValue(String cmdValue) {
		this.cmdValue = cmdValue;
	}

	public String getCmdClass() {
		return cmdClass;
	}

	public String getCmdType() {
		return cmdType;
	}

	public String getCmdParam() {
		return cmdParam;
	}

	public String getCmdCtrl() {
		return cmdCtrl;
	}

	public String getCmdValue() {
		return cmdValue;
	}
		
	public static final Creator<ReferenceCmdInfoBean> CREATOR = new Creator<ReferenceCmdInfoBean>() {
		public ReferenceCmdInfoBean createFromParcel(Parcel source) {
			// A new bean starts with isReqeust true, and readFromParcel leaves that unchanged.
			ReferenceCmdInfoBean bean = new ReferenceCmdInfoBean();
			bean.readFromParcel(source);
			return bean;
		}

		public ReferenceCmdInfoBean[] newArray(int size) {
			return new ReferenceCmdInfoBean[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Null strings become empty strings; this order must match readFromParcel exactly.
		dest.writeString(to == null ? "" : to);
		dest.writeString(cmdClass == null ? "" :cmdClass);
		dest.writeString(cmdType == null ? "" : cmdType);
		dest.writeString(cmdParam == null ? "" : cmdParam);
		dest.writeString(cmdCtrl == null ? "" : cmdCtrl);
		dest.writeString(cmdValue== null ? "" : cmdValue);
		dest.writeString(pwd == null ? "" : pwd);
		

	}

	@Override
	public void readFromParcel(Parcel parcel) {

		// Same order as writeToParcel: to, class, type, param, ctrl, value, pwd.
		to = parcel.readString();
		cmdClass = parcel.readString();
		cmdType = parcel.readString();
		cmdParam= parcel.readString();
		cmdCtrl=parcel.readString();
		cmdValue=parcel.readString();
		pwd = parcel.readString();

	}
	
	@Override
	public ReferenceCmdInfoBean clone() throws CloneNotSupportedException {

		return (ReferenceCmdInfoBean) super.clone();
	}
	
	

	@Override
	public String getChildElement() {

		return "query";
	}
	
	@Override
	public String getNamespace() {
		
		return isReqeust?"http://www.igrs.org/av/control":"http://www.igrs.org/av/control_resp";
	}
	
	public String payloadToXML() {
		StringBuilder childContent=new StringBuilder();
		// Builds a self-closing command element. Each attribute value passes through the Smack XML
		// escaper; param, ctrl and value become empty strings when null, while class and type are
		// escaped as they stand.
		childContent.append("<command ");
		childContent.append(" class=\"");
		childContent.append(StringUtils.escapeForXML(cmdClass));
		childContent.append("\" ");

		childContent.append(" type=\"");
		childContent.append(StringUtils.escapeForXML(cmdType));
		childContent.append("\" ");

		childContent.append(" param=\"");
		childContent.append(StringUtils.escapeForXML(cmdParam == null ? "" : cmdParam));
		childContent.append("\"");

		childContent.append(" ctrl=\"");
		childContent.append(StringUtils.escapeForXML(cmdCtrl == null ? "" : cmdCtrl));
		childContent.append("\"");
		

		childContent.append(" value=\"");
		childContent.append(StringUtils.escapeForXML(cmdValue == null ? "" : cmdValue));
		childContent.append("\"");
		childContent.append("/>");
		// The pwd element follows the command element, empty when pwd is null or empty.
		addSingleItem(childContent,"pwd" , pwd==null||pwd.equalsIgnoreCase("")?"":pwd);
		return childContent.toString();
	
	}
	
	@Override
	public void fromXML(XmlPullParser parser) throws Exception {					
		try {		
		      while (true) {
		    	  int eventType = parser.next();
		    	  String TagName = parser.getName();
		    	  // Only start and end tags are acted on; text and other events are skipped. The
		    	  // loop ends at a command start tag or at the closing query tag.
		    	  if(eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.END_TAG){
		    		  if(eventType == XmlPullParser.START_TAG){
		    		         if(TagName.equals("command")){
		    		        	 cmdClass = parser.getAttributeValue(null, "class");
		    		        	 cmdType = parser.getAttributeValue(null, "type");
		    		        	 // getAttributeValue returns null for a missing attribute, so
		    		        	 // absent attributes leave these fields null.
		    		        	 cmdParam = parser.getAttributeValue(null, "param");
		    		        	 cmdCtrl = parser.getAttributeValue(null, "ctrl");
		    		        	 cmdValue = parser.getAttributeValue(null, "value");
		    		        	 // Parsing stops right after the attributes are read, leaving the
		    		        	 // parser on the command start tag; a pwd element is read only if
		    		        	 // it comes before command.
		    		        	 break;
		    		             }  
		    		         else if(TagName.equals("pwd")){
		    		        	 pwd = parser.nextText();
			    				}		    
		    	       }
		    		    else if(eventType == XmlPullParser.END_TAG){
		    		        if(TagName.equals("query")){
		    		        		break;		    		        	 
		    		          }
		    		    	}
		    	  } 
		    	  }
		    	 } catch (XmlPullParserException e) {
		           // Parser and read errors are printed and end parsing, keeping fields already
		           // set.
		           e.printStackTrace();
		          } catch (IOException e) {
		           e.printStackTrace();
		   }
	}


}
