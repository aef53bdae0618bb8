/*
 * Builds an unbind query from fixed fields. Under the namespace ending in #unbind it writes
 * username and hardid, and under any namespace it then writes softid and verifycode.
 */
package com.beltenor.base.android.packet;

import com.beltenor.base.pakects.BaseDefaultIQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * 描述：解绑
 */
public final class IgrsUnBind extends BaseDefaultIQ {

	private String igrs_ns;
	/** 用户名 */
	private String username;
	/** 硬件id */
	private String hardid;
	/** 软件拥有者id */
	private String softid;
	private String verifycode;

	/**
	 * 构造函数
	 * @param igrs_ns			命名空间
	 * @param username			用户名
	 * @param hardid			硬件id
	 * @param softid			软件拥有者id
	 * @param verifycode		验证码
	 */
	public IgrsUnBind(final String igrs_ns, final String username,
			final String hardid, final String softid, final String verifycode) {
		super();
		this.setType(IQ.Type.SET);
		this.igrs_ns = igrs_ns;
		this.username = username;
		this.hardid = hardid;
		this.softid = softid;
		this.verifycode = verifycode;
	}
	
	/**
	 * 构造函数
	 * @param igrs_ns
	 * @param softid
	 * @param verifycode
	 */
	public IgrsUnBind(final String igrs_ns, final String softid, final String verifycode) {
		// Leaves username and hardid null; they are written only under the #unbind namespace.
		super();
		this.setType(IQ.Type.SET);
		this.igrs_ns = igrs_ns;
		this.softid = softid;
		this.verifycode = verifycode;
	}

	@Override
	public String getChildElementXML() {

		// Resets the inherited builder before the helpers write into it; igrs_ns must not be null
		// since equals is called on it.
		bf = new StringBuilder(100);
		super.addIgrsNameSpace("query", igrs_ns);
		if (igrs_ns.equals("http://www.igrs.org/spec2.0/basic#unbind")) {
			super.addSingleItem("username", this.username);
			super.addSingleItem("hardid", this.hardid);
		}

		// With another namespace, for example, the query holds just softid and verifycode.
		super.addSingleItem("softid", this.softid);
		super.addSingleItem("verifycode", this.verifycode);
		super.addIgrsItemEnd("query");
		return bf.toString().trim();
	}

	/** 忽略类型设置 */
	@Override
	public void setType(Type type) {
	}
}
