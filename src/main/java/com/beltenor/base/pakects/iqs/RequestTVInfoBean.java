/*
 * Carries a request for TV service information inside a query element whose payload depends on the
 * base class's getType value. Type 1 sends only the file type and pwd, type 2 sends server
 * addresses, user id, url, client version and pwd, and any other type sends nothing. fromXML fills
 * the same fields from tags of the same names until the closing query tag, so a parsed bean can be
 * re-sent or cloned.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RequestTVInfoBean extends IgrsBaseBean{
    
    private static final long serialVersionUID = 2603962853671590649L;

    /**
     * Written and read under the tag type.
     */
    private String fileType;
    
    private String srvAddr;
    private String srvAddr2;
    private String userId;
    private String url;
    /**
     * Kept apart from the getType value that payloadToXML branches on.
     */
    private int requestType;
    private String pwd;
    private String clientVersion;
    
    

    public String getPwd() {
        return pwd;
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
    
    
    public int getRequestType() {
        return requestType;
    }
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
    @Override
    public String payloadToXML() {
        StringBuilder buf = new StringBuilder(100);
        if(getType()==1){
            // In type 1 both items turn null into an empty item.
            addSingleItem(buf, "type", fileType == null ? "" : fileType);
            addSingleItem(buf, "pwd", pwd == null ? "" : pwd);
        }else if(getType()==2){
            // In type 2 only pwd is guarded against null.
            addSingleItem(buf, "type", fileType);
            addSingleItem(buf, "srvaddr", srvAddr);
            addSingleItem(buf, "srvaddr2", srvAddr2);
            addSingleItem(buf, "userid", userId);
            // The CDATA section lets a url such as "a?x=1&y=2" carry & or < without being read as
            // markup.
            addSingleItem(buf, "url", "<![CDATA["+url+"]]>");
            addSingleItem(buf, "clientVersion", clientVersion);
            addSingleItem(buf, "pwd", this.pwd == null ? "":this.pwd);
        }
        
        
        // Any type other than 1 or 2 leaves the buffer empty, so the result is "". trim removes
        // surrounding whitespace from the joined items.
        return buf.toString().trim();
    }

    @Override
    public void fromXML(XmlPullParser parser) throws Exception {
        boolean done = false;
        while (!done) {
            try {
                int eventType = parser.next();
                String tagName = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if (tagName.equals("type")) {
                        this.fileType = parser.nextText();
                    } else if (tagName.equals("srvaddr")) {
                        this.srvAddr = parser.nextText();
                    }else if (tagName.equals("userid")) {
                        this.userId = parser.nextText();
                    }else if (tagName.equals("srvaddr2")) {
                        this.srvAddr2 = parser.nextText();
                    }else if (tagName.equals("url")) {
                        this.url = parser.nextText();
                    } else if (tagName.equals("pwd")) {
                        this.pwd = parser.nextText();
                    }else if(tagName.equalsIgnoreCase("clientVersion")){
                        this.clientVersion=parser.nextText();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Parser and I/O errors end the loop with the fields read so far; any other
                    // exception leaves the method.
                    if (tagName.equals("query")) {
                        done = true;
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSrvAddr() {
        return srvAddr;
    }

    public void setSrvAddr(String srvAddr) {
        this.srvAddr = srvAddr;
    }

    public String getSrvAddr2() {
        return srvAddr2;
    }

    public void setSrvAddr2(String srvAddr2) {
        this.srvAddr2 = srvAddr2;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public RequestTVInfoBean clone() throws CloneNotSupportedException {
        return (RequestTVInfoBean) super.clone();
    }

    @Override
    public String getChildElement() {
        return "query";
    }

    @Override
    public String getNamespace() {
        return "http://www.igrs.org/av/AAA-info";
    }

}
