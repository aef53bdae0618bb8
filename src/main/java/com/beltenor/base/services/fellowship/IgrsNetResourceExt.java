/*
 * Builds the child XML of a Smack IQ packet that carries one URL inside a caller-named,
 * caller-namespaced element, wrapped in a fixed query element. getChildElementXML calls three
 * private append helpers in a fixed order: open outer, open inner, URL element, close inner, close
 * outer. The closing calls must mirror the opening ones for the XML to nest correctly.
 */
package com.beltenor.base.services.fellowship;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 主要针对资源服务的数据 交互 这里问题是对应的相关属性可能会不一致
 * <p/>
 * 目前 只是支持资源服务的配置参数
 *
 */
public class IgrsNetResourceExt extends IQ {
    private String elementName;
    private String xmlnsApp;
    private String url;

    public IgrsNetResourceExt(String elementName, String xmlnsApp, String url) {
        this.elementName = elementName;
        this.xmlnsApp = xmlnsApp;
        this.url = url;
    }

    /**
     * Appends an opening tag whose only attribute is the double-quoted namespace, e.g. query with
     * namespace N gives <query xmlns="N">.
     */
    private void addXmlnsStart(StringBuffer stringBuffer,
                               String query, String extenstion) {
        stringBuffer.append("<" + query + " xmlns=");
        stringBuffer.append('"');
        stringBuffer.append(extenstion);
        stringBuffer.append('"');
        stringBuffer.append(">");
    }

    /**
     * The first argument is used as the tag name and the second as the text content, giving
     * <url>url2</url>.
     */
    private void addNewElement(StringBuffer stringBuffer, String url, String url2) {
        stringBuffer.append("<" + url + ">");
        stringBuffer.append(url2);
        stringBuffer.append("</" + url + ">");

    }

    private void addEndElement(StringBuffer stringBuffer, String element) {
        stringBuffer.append("</");
        stringBuffer.append(element);
        stringBuffer.append(">");
    }

    @Override
    public String getChildElementXML() {
        StringBuffer stringBuffer = new StringBuffer(100);
        addXmlnsStart(stringBuffer, "query", "http://www.igrs.org/spec2.0/extenstion");
        addXmlnsStart(stringBuffer, elementName, xmlnsApp);
        // Only the URL text goes through escapeForXML, since it may contain characters such as &
        // that must be escaped in XML text.
        addNewElement(stringBuffer, "url", StringUtils.escapeForXML(url));
        addEndElement(stringBuffer, elementName);
        addEndElement(stringBuffer, "query");
        return stringBuffer.toString().trim();
    }
}
