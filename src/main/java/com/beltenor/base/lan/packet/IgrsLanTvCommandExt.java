/*
 * Builds the TV control command body. setBody renders the five cmd fields as the attributes of one
 * self-closing command element, and that string becomes the IgrsLanExt body under the TV command
 * namespace. The field setters do not touch the body, so after fields change, setBody() must be
 * called again, as the five-argument constructor and IgrsLanExtProvider do.
 */
package com.beltenor.base.lan.packet;

import org.jivesoftware.smack.util.StringUtils;

public class IgrsLanTvCommandExt extends IgrsLanExt {
    private String cmdClass;// 目标设备类型标识：如av.pc，可以参考IIDL协议的设备类型定义
    private String cmdType;// 服务类型，ServerID或ServerName:play,pause
    private String cmdParam;// 状态变量:playstate,playvolune
    private String cmdCtrl;// 控制标识，writeonly或readwrite
    private String cmdValue;// 设置值，返回时为查询结果

    public IgrsLanTvCommandExt() {
	super("http://www.igrslink.com/tv#command");
    }

    public IgrsLanTvCommandExt(String cmdClass, String cmdType,
		    String cmdParam, String cmdCtrl, String cmdValue) {
	super("http://www.igrslink.com/tv#command");
	this.cmdClass = cmdClass;
	this.cmdType = cmdType;
	this.cmdParam = cmdParam;
	this.cmdCtrl = cmdCtrl;
	this.cmdValue = cmdValue;
        setBody();
    }
    
    public void setBody(){
	// Each value passes through escapeForXML. Null param, ctrl and value become empty attributes,
	// while class and type are handed over as they are. For example, class "av.pc", type "play"
	// and no other values give class="av.pc" type="play" param="" ctrl="" value="". The inherited
	// setBody stores the result without escaping it again.
	setBody("<command class=\"" + StringUtils.escapeForXML(cmdClass)
			+ "\" type=\"" + StringUtils.escapeForXML(cmdType)
			+ "\" param=\"" + StringUtils.escapeForXML(cmdParam == null ? "" : cmdParam)
			+ "\" ctrl=\"" + StringUtils.escapeForXML(cmdCtrl == null ? "" : cmdCtrl)
			+ "\" value=\"" + StringUtils.escapeForXML(cmdValue == null ? "" : cmdValue) + "\"/>");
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
}
