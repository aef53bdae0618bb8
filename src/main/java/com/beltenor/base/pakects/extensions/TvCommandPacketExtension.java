/*
 * Control extension in the control namespace that sends one command to the receiver. The five
 * command parts become attributes of a single self-closing command element, followed by a pwd
 * sibling element, so the query holds two children. The parts can be given in the constructor or
 * through setters before toXML.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.util.StringUtils;

public class TvCommandPacketExtension extends TopCommonPacketExtension {

	/**
	 * Written as the class attribute; this field and cmdType are escaped without the empty-string
	 * default that param, ctrl and value get.
	 */
	private String cmdClass;
	private String cmdType;
	private String cmdParam;
	private String cmdCtrl;
	private String cmdValue;
	private String pwd;
	
	
	public TvCommandPacketExtension() {
		super("query", "http://www.igrs.org/av/control");
	}
	

	public TvCommandPacketExtension(String cmd_class,String cmd_type,String cmd_param,String cmd_ctrl,String cmd_value) {
		super("query", "http://www.igrs.org/av/control");
		this.cmdClass = cmd_class;
		this.cmdType = cmd_type;
		this.cmdParam = cmd_param;
		this.cmdCtrl = cmd_ctrl;
		this.cmdValue = cmd_value;
	}
	
	
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}


	/**
	 * 设置class标签
	 * @param cmdClass
	 */
	public void setCmdClass(String cmdClass) {
		this.cmdClass = cmdClass;
	}
	/**
	 * 获得class标签
	 * @return
	 */
	public String getCmdClass() {
		return cmdClass;
	}
	/**
	 * 设置type标签
	 * @param cmdType
	 */
	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}
	/**
	 * 获得type标签
	 * @return
	 */
	public String getCmdType(){
		return this.cmdType;
	}
	/**
	 * 设置Param标签
	 * @param cmdParam
	 */
	public void setCmdParam(String cmdParam) {
		this.cmdParam = cmdParam;
	}
	/**
	 * 获得Param标签
	 * @return
	 */
	public String getCmdParam(){
		return cmdParam;
	}
	/**
	 * 设置Ctrl标签
	 * @param cmdCtrl
	 */
	public void setCmdCtrl(String cmdCtrl) {
		this.cmdCtrl = cmdCtrl;
	}
	/**
	 * 获得Ctrl标签
	 * @return
	 */
	public String getCmdCtrl() {
		return cmdCtrl;
	}
	/**
	 * 设置Value标签
	 * @param cmdValue
	 */
	public void setCmdValue(String cmdValue) {
		this.cmdValue = cmdValue;
	}
	/**
	 * 获得Value标签
	 * @return
	 */
	public String getCmdValue() {
		return cmdValue;
	}

	@Override
	public String payloadToXML() {
		// E.g. class key, type press, no param, ctrl down, value 5 and no pwd produce <command
		// class="key"  type="press"  param="" ctrl="down" value="5"/><pwd></pwd>; the extra spaces
		// between attributes are not significant to an XML parser.
		StringBuilder bf = new StringBuilder();
		bf.append("<command ");
		bf.append(" class=\"");
		bf.append(StringUtils.escapeForXML(this.cmdClass));
		bf.append("\" ");
		bf.append(" type=\"");
		bf.append(StringUtils.escapeForXML(this.cmdType));
		bf.append("\" ");
		bf.append(" param=\"");
		bf.append(StringUtils.escapeForXML(this.cmdParam == null ? "" : this.cmdParam));
		bf.append("\"");
		bf.append(" ctrl=\"");
		bf.append(StringUtils.escapeForXML(this.cmdCtrl == null ? "" : this.cmdCtrl));
		bf.append("\"");
		bf.append(" value=\"");
		bf.append(StringUtils.escapeForXML(this.cmdValue == null ? "" : this.cmdValue));
		bf.append("\"");
		bf.append("/>");
		// The pwd element follows the command element and is empty when pwd is null or empty.
		addSingleItem(bf, "pwd", pwd == null || pwd.equalsIgnoreCase("")?"":StringUtils.escapeForXML(pwd));
		return bf.toString();
	}
	
}
