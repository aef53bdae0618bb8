/*
 * Sends a device control command as a query element holding one command element, with class, type,
 * param, ctrl and value attributes, followed by a pwd element; fromXML reads the same attributes
 * back from incoming XML. It can also pass between Android components as a Parcelable.
 * writeToParcel writes the inherited to, networkType and body, then the five command strings and
 * pwd. CREATOR rebuilds a bean through readFromParcel in that same order. getNamespace always
 * returns one fixed value.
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
public class LanReferenceCmdInfoBean extends BaseNetWorkInfoBean {

	
	private static final long serialVersionUID = 6920184038112057088L;
	private String cmdClass;
	private String cmdType ;
	private String cmdParam;
	private String cmdCtrl;//操作ID,用于 IPCAMERA CTRL ID
	private String cmdValue;//操作值,用于 IPCAMERA CTRL value
	private String pwd;
	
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
		
	/**
	 * Android uses this to recreate beans from a parcel: a fresh bean is filled by readFromParcel.
	 */
	public static final Creator<LanReferenceCmdInfoBean> CREATOR = new Creator<LanReferenceCmdInfoBean>() {
		public LanReferenceCmdInfoBean createFromParcel(Parcel source) {
			LanReferenceCmdInfoBean bean = new LanReferenceCmdInfoBean();
			bean.readFromParcel(source);
			return bean;
		}

		public LanReferenceCmdInfoBean[] newArray(int size) {
			return new LanReferenceCmdInfoBean[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Null strings are written as empty strings, so a bean read back from the parcel has ""
		// where it had null; this order must match readFromParcel.
		dest.writeString(to == null ? "" : to);
		// Stored as its int value and turned back into a constant by NetworkType.getNetWorkType on
		// read.
		dest.writeInt(networkType.getTypeValue());
		dest.writeString(body == null ? "" : body);
		dest.writeString(cmdClass == null ? "" :cmdClass);
		dest.writeString(cmdType == null ? "" : cmdType);
		dest.writeString(cmdParam == null ? "" : cmdParam);
		dest.writeString(cmdCtrl == null ? "" : cmdCtrl);
		dest.writeString(cmdValue== null ? "" : cmdValue);
		dest.writeString(pwd == null ? "" : pwd);
		

	}

	@Override
	public void readFromParcel(Parcel parcel) {

		to = parcel.readString();
		// Reads follow the write order above: to, network type, body, then the command strings and
		// pwd.
		networkType = NetworkType.getNetWorkType(parcel.readInt());
		body = parcel.readString();
		cmdClass = parcel.readString();
		cmdType = parcel.readString();
		cmdParam= parcel.readString();
		cmdCtrl=parcel.readString();
		cmdValue=parcel.readString();
		pwd = parcel.readString();

	}
	
	@Override
	public LanReferenceCmdInfoBean clone() throws CloneNotSupportedException {

		return (LanReferenceCmdInfoBean) super.clone();
	}
	
	

	@Override
	public String getChildElement() {

		return "query";
	}
	
	@Override
	public String getNamespace() {
		
		return "http://www.igrs.org/av/control";
	}
	
	public String payloadToXML() {
		StringBuilder childContent=new StringBuilder();
		// Builds a self-closing command element. Each attribute value passes through the Smack XML
		// escaper; param, ctrl and value fall back to empty strings when null, while class and
		// type are escaped as they stand.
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
		// The pwd element follows the command element, with an empty value when pwd is null or
		// empty.
		addSingleItem(childContent,"pwd" , pwd==null||pwd.equalsIgnoreCase("")?"":pwd);
		return childContent.toString();
	
	}
	
	@Override
	public void fromXML(XmlPullParser parser) throws Exception {					
		try {		
		      // Loops over parser events until a command start tag has been read or the closing
		      // query tag is reached; a pwd element met before command is read as its text.
		      while (true) {
		    	  int eventType = parser.next();
		    	  String TagName = parser.getName();
		    		  if(eventType == XmlPullParser.START_TAG){
		    		         if(TagName.equals("command")){
		    		        	 // getAttributeValue gives null for a missing attribute, so absent
		    		        	 // attributes leave those fields null rather than empty.
		    		        	 cmdClass = parser.getAttributeValue(null, "class");
		    		        	 cmdType = parser.getAttributeValue(null, "type");
		    		        	 cmdParam = parser.getAttributeValue(null, "param");
		    		        	 cmdCtrl = parser.getAttributeValue(null, "ctrl");
		    		        	 cmdValue = parser.getAttributeValue(null, "value");
		    		        	 // Parsing stops right after the command attributes, leaving the
		    		        	 // parser on that start tag.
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
		    	 } catch (XmlPullParserException e) {
		           // Parser and read errors are printed and end parsing; fields set so far are
		           // kept.
		           e.printStackTrace();
		          } catch (IOException e) {
		           e.printStackTrace();
		   }
	}


}
