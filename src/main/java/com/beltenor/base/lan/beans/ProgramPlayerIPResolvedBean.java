/*
 * Hands player address information between phone and host. The isReuqestOrResp flag picks both the
 * namespace and the payload: true sends only a pwd element, false sends url and the flag itself.
 * fromXML accepts any of the three elements until the query element closes, so one parser serves
 * both forms.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProgramPlayerIPResolvedBean extends IgrsBaseBean {
	
	/**
	 * 转让播放器的ip信息到主机（或者从主机返回给手机）
	 */
	private static final long serialVersionUID = 3392572354612551765L;
	private String userAddress;
	private String pwd;
	/**
	 * A request payload omits reuqestOrResp, so parsing one leaves this flag at its previous
	 * value, false on a new bean.
	 */
	private boolean isReuqestOrResp;


	public ProgramPlayerIPResolvedBean() 
	{
		super();
	}
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public boolean isReuqestOrResp() {
		return isReuqestOrResp;
	}
	public void setReuqestOrResp(boolean isReuqestOrResp) {
		this.isReuqestOrResp = isReuqestOrResp;
	}
	@Override
	public String payloadToXML() 
	{

		StringBuilder xmlBuilder = new StringBuilder(100);
		if(isReuqestOrResp)
	{
		// A null or empty pwd becomes an empty element; equalsIgnoreCase against "" matches only
		// the empty string.
		String name=(pwd==null||pwd.equalsIgnoreCase(""))?"":pwd;												
		addSingleItem(xmlBuilder, "pwd", name);
	}else
	{
		String url=this.userAddress==null?"":this.userAddress;
		addSingleItem(xmlBuilder, "url", url);
		// Always false here, since this branch runs only when the flag is false.
		addSingleItem(xmlBuilder, "reuqestOrResp", String.valueOf(isReuqestOrResp));
	}
		return xmlBuilder.toString();
	}
	
	@Override
	public void fromXML(XmlPullParser xpp) throws Exception 
	{
		boolean done = false;
		while(!done){
			
			try{
				int eventType = xpp.next();
				String tagName = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName != null && tagName.equals("url")) {
						userAddress = xpp.nextText();
					}else if (tagName != null && tagName.equals("reuqestOrResp")) {
						// Text other than true, in any letter case, parses to false.
						isReuqestOrResp=Boolean.parseBoolean(xpp.nextText());
					}else if (tagName != null && tagName.equals("pwd")) {
						pwd = xpp.nextText();
					}
				}else if(eventType == XmlPullParser.END_TAG){
					if(tagName != null && tagName.equals("query")){
						done = true;
					}
				}
				
			}catch(XmlPullParserException e){
				e.printStackTrace();
				break;
			}catch(IOException e){
				e.printStackTrace();
				break;
			}
			
		}
	}
	
	@Override
	public String getNamespace() {
			if(isReuqestOrResp){
				return "http://www.igrs.org/av/ts-request";
			}else{
				return "http://www.igrs.org/av/ts-response";
			}
	}

	@Override
	public String getChildElement() {
		return "query";
	}
}
