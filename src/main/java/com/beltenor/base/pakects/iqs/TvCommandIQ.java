/*
 * Sends a device control command as one self-closing command element whose attributes carry class,
 * type, param, ctrl and value, followed by a pwd item. The control namespace is used unless the
 * two-argument constructor supplies another element name and namespace.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.pakects.TopBaseIQ;

import org.jivesoftware.smack.util.StringUtils;

public class TvCommandIQ extends TopBaseIQ {

	private String cmdClass;
	private String cmdType;
	private String cmdParam;
	private String cmdCtrl;
	private String cmdValue;
	private String pwd;

	
	public TvCommandIQ() {
		super("query", "http://www.igrs.org/av/control");
	}

   public TvCommandIQ(String cmd, String pns) {
		super(cmd, pns);
	}
	

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setCmdClass(String cmdClass) {
		this.cmdClass = cmdClass;
	}

	public String getCmdClass() {
		return cmdClass;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;

	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdParam(String cmdParam) {
		this.cmdParam = cmdParam;
	}

	public String getCmdParam() {
		return cmdParam;
	}

	public void setCmdCtrl(String cmdCtrl) {
		this.cmdCtrl = cmdCtrl;
	}

	public String getCmdCtrl() {
		return cmdCtrl;
	}

	public void setCmdValue(String cmdValue) {
		this.cmdValue = cmdValue;
	}

	public String getCmdValue() {
		return cmdValue;
	}

	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<command ");
		// Each attribute value goes through Smack's StringUtils.escapeForXML, so quotes or angle
		// brackets in a value cannot close the attribute early.
		buf.append(" class=\"").append(StringUtils.escapeForXML(cmdClass))
				.append("\" ");
		buf.append(" type=\"").append(StringUtils.escapeForXML(cmdType))
				.append("\" ");
		// param, ctrl and value turn null into an empty attribute.
		buf.append(" param=\"").append(StringUtils.escapeForXML(cmdParam == null ? "" : cmdParam))
				.append("\"");
		buf.append(" ctrl=\"").append(StringUtils.escapeForXML(cmdCtrl == null ? "" : cmdCtrl))
				.append("\"");
		buf.append(" value=\"").append(StringUtils.escapeForXML(cmdValue == null ? "" : cmdValue))
				.append("\"");
		buf.append("/>");
		// Both null and an empty pwd produce an empty item placed after the command element.
		addSingleItem(buf, "pwd", pwd == null || pwd.equalsIgnoreCase("") ? ""
				: pwd);
		return buf.toString();
	}

	

}
