/*
 * Base for IQ stanzas whose child element is a single namespaced element wrapping XML supplied by
 * the subclass. Constructors set the element name and namespace, may override the recipient that
 * the parent constructor took from configuration, and may set the IQ type and a body.
 * getChildElementXML asks the subclass for payloadToXML on every call, so the XML reflects the
 * current field values.
 */
package com.beltenor.base.pakects;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsTypeHelper;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 自定义普通类型的IQ，具有一个XML命名空间
 * 
 **/
public abstract class TopBaseIQ extends BaseDefaultIQ {

	/**
	 * 子Element名称
	 */
	protected String elementName;
	/**
	 * 命名空间
	 */
	protected String namespace;
	/**
	 * 消息体
	 */
	private String body;

	/**
	 * Keeps the recipient that BaseDefaultIQ set from configuration.
	 */
	public TopBaseIQ(String elementName, String namespace) {
		super();
		this.elementName = elementName;
		this.namespace = namespace;
	}
	
	/**
	 * A null to keeps the configured recipient rather than clearing it.
	 */
	public TopBaseIQ(String to,String elementName,String namespace) {
		super();
		if (to != null)
			setTo(to);
		this.elementName = elementName;
		this.namespace = namespace;
	}
	
	/**
	 * @param to			接收对象
	 * @param elementName	元素名称
	 * @param namespace 	命名空间
	 * @param body			消息体
	 */
	public TopBaseIQ(String to,String elementName,String namespace,String body) {
		super();
		// This form always sends the IQ as GET and stores the body unescaped.
		setType(IQ.Type.GET);
		if (to != null)
			setTo(to);
		this.elementName = elementName;
		this.namespace = namespace;
		this.body = body;
	}

	/**
	 * 构造函数
	 * 
	 * @param to			接收对象
	 * @param elementName	元素名称
	 * @param namespace 	命名空间
	 * @param body			消息体
	 * @param type  		RealTimeMsgType 类型
	 */
	public TopBaseIQ(String to,String elementName,String namespace,String body,IgrsType.RealTimeMsgType type) {
		super();
		// The IQ type is mapped from the message type by IgrsTypeHelper, and unlike the
		// four-argument form the body is XML-escaped here.
		setType(IgrsTypeHelper.getIQType(type));
		if (to != null)
			setTo(to);
		this.elementName = elementName;
		this.namespace = namespace;
		this.body = StringUtils.escapeForXML(body);
	}
	
	@Override
	public String getChildElementXML() {
		// Uses a fresh local builder rather than the shared bf field, so repeated calls do not
		// accumulate; e.g. element query, namespace ns and payload <a/> give <query
		// xmlns="ns"><a/></query>.
		StringBuilder bf = new StringBuilder(100);
		addIgrsNameSpace(bf,elementName, namespace);
		bf.append(payloadToXML());
		addIgrsItemEnd(bf,elementName);
		return bf.toString().trim();
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getElementName() {
		return elementName;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getNamespace() {
		return namespace;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
	
	/**
	 * setBody(String) never escapes; this overload escapes only when isEsps is true.
	 */
	public void setBody(String body,boolean isEsps) {
		if (isEsps) {
			this.body = StringUtils.escapeForXML(body);
		}else {
			this.body = body;
		}
	}
	
	public String getBody() {
		return body;
	}

	public  abstract String payloadToXML() ;
	
}
