/*
 * Base for packet beans that carry a type, an id, a sender, a receiver and optional error fields,
 * and that render themselves as XML. toXML wraps the subclass's payloadToXML output in an element
 * named by getChildElement, with getNamespace as its xmlns. Subclasses build that payload with the
 * add helpers, either into the shared bf builder or into a builder they pass in.
 * appendErrorPayload and parseErrorAttributes write and read the same error layout, and
 * cloneBasicAttributes copies the common fields onto another bean.
 */
package com.beltenor.base.beans;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class IgrsBaseBean 
implements Cloneable, IgrsBaseInfo
{
  private static final long serialVersionUID = 1L;
  /**
   * Values for type. toString maps 0 to 3 onto SET, GET, RESULT and ERROR, and prints any other
   * value as no type.
   */
  public static final int TYPE_SET = 0;
  public static final int TYPE_GET = 1;
  public static final int TYPE_RESULT = 2;
  public static final int TYPE_ERROR = 3;
  /**
   * Static counter shared by both constructors. Each new bean puts the current value into its id
   * and then increments it; starting from 0, two successive no-argument beans get igrs_0 and
   * igrs_1.
   */
  public static int currentId = 0;

  protected int type = 0;
  protected String id;
  protected String from;
  protected String to;
  protected StringBuilder bf = null;
  public String errorCondition;
  public String errorText;
  public String errorType;

  public void setType(int type) {
	  this.type = type;
  }
  
  public void setId(String id) {
	  this.id = id;
  }
  
  public void setFrom(String from) {
	  this.from = from;
  }
  
  public void setTo(String to) {
	  this.to = to;
  }

  public int getType() {
	  return type;
  }
  
  public String getId() {
	  return id;
  }
  
  public String getFrom() {
	  return from;
  }
  
  public String getTo() {
	  return to;
  }
  
  public IgrsBaseBean() {
	  this.bf = new StringBuilder(100);
	  this.id = ("igrs_" + currentId);
	  currentId += 1;
  }

  /**
   * Builds an error bean: type is set to 3 (TYPE_ERROR), and the id uses the igrsBase_ prefix with
   * the same counter.
   */
  public IgrsBaseBean(String error_type, String error_condition, String error_text)
  {
    this.id = ("igrsBase_" + currentId);
    currentId += 1;
    this.errorType = error_type;
    this.errorCondition = error_condition;
    this.errorText = error_text;
    this.type = 3;
  }

  public StringBuilder appendErrorPayload(StringBuilder payload)
  {
    // only written when all error fields are present
    if ((this.errorCondition != null) && (this.errorText != null) && (this.errorType != null))
    {
      // Emits an error element with the condition as an empty child and the text inside a text
      // element, both in the stanzas namespace.
      payload.append("<error type=\"" + this.errorType + "\">");
      payload.append("<" + this.errorCondition + " " + "xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\" />");
      payload.append("<text xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">");
      payload.append(this.errorText);
      payload.append("</text>");
      payload.append("</error>");
    }
    return payload;
  }

  /**
   * Copies the error fields, id, from, to and type onto instance and returns it, so the copy keeps
   * this bean's id. bf is not copied.
   */
  public IgrsBaseBean cloneBasicAttributes(IgrsBaseBean instance)
  {
    instance.errorCondition = this.errorCondition;
    instance.errorText = this.errorText;
    instance.errorType = this.errorType;
    instance.id = this.id;
    instance.from = this.from;
    instance.to = this.to;
    instance.type = this.type;
    return instance;
  }

  public abstract String payloadToXML();

  /**
   * Expects the parser on the error start tag, with type as attribute 0. One next() moves to the
   * condition element, whose name is kept. Two more calls step past its end to the text element,
   * and nextText reads the text. This matches appendErrorPayload's layout when there is no
   * whitespace between elements.
   */
  public XmlPullParser parseErrorAttributes(XmlPullParser xpp)
    throws XmlPullParserException, IOException
  {
    if (xpp.getAttributeName(0).equals("type"))
      this.errorType = xpp.getAttributeValue(0);
    xpp.next();
    this.errorCondition = xpp.getName();
    xpp.next();
    xpp.next();
    this.errorText = xpp.nextText();
    return xpp;
  }

  public String toString()
  {
    String type = "no type";
    switch (this.type) {
    case 0:
      type = "SET";
      break;
    case 1:
      type = "GET";
      break;
    case 2:
      type = "RESULT";
      break;
    case 3:
      type = "ERROR";
    }

    return "packetID:" + this.id + 
      " type:" + type + 
      "childelement:" + 
      getChildElement();
  }

  /**
   * Example: with child element query and namespace ns, the result is <query
   * xmlns="ns">payload</query>.
   */
  public String toXML()
  {
    String childElement = getChildElement();
    StringBuilder buf = new StringBuilder();
    buf.append("<").append(childElement).append(" xmlns=\"");
    buf.append(getNamespace()).append("\">");
    buf.append(payloadToXML());
    buf.append("</").append(childElement).append(">");

    return buf.toString();
  }

  /**
   * These helpers append to the bf field that the no-argument constructor creates. Names and text
   * are appended verbatim.
   */
  protected final void addIgrsNameSpace(String modul, String name)
  {
    this.bf.append("<" + modul + " " + "xmlns=");
    this.bf.append('"' + name + '"' + ">");
  }

  protected final void addIgrsItemStart(String module)
  {
    this.bf.append("<" + module + ">");
  }

  protected final void addIgrsItemEnd(String module)
  {
    this.bf.append("</" + module + ">");
  }

  protected final void addSingleItem(String module, String text)
  {
    this.bf.append("<" + module + ">");
    this.bf.append(text);
    this.bf.append("</" + module + ">");
  }

  protected final void addError(String type, String conditon)
  {
    this.bf.append("<error code=\"" + type + "\"" + " type=\"CANCLE\">");
    this.bf.append("<" + conditon + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>");
    this.bf.append("</error>");
  }

  /**
   * Overloads that take a builder write to it instead of bf. This one puts the given attribute
   * name where the others write xmlns.
   */
  protected final void addIgrsNameSpace(StringBuilder bf, String modul, String type, String name)
  {
    bf.append("<" + modul + " " + type + "=");
    bf.append('"' + name + '"' + ">");
  }

  protected final void addIgrsNameSpace(StringBuilder bf, String modul, String name)
  {
    bf.append("<" + modul + " " + "xmlns=");
    bf.append('"' + name + '"' + ">");
  }

  protected final void addIgrsItemStart(StringBuilder bf, String module)
  {
    bf.append("<" + module + ">");
  }

  protected final void addIgrsItemEnd(StringBuilder bf, String module)
  {
    bf.append("</" + module + ">");
  }

  protected final void addSingleItem(StringBuilder bf, String name, String text)
  {
    bf.append("<" + name + ">");
    bf.append(text);
    bf.append("</" + name + ">");
  }

  protected final void addError(StringBuilder bf, String type, String condition)
  {
    bf.append("<error code=\"" + type + "\"" + " type=\"CANCLE\">");
    bf.append("<" + condition + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>");
    bf.append("</error>");
  }
}
