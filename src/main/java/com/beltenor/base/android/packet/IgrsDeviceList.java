/*
 * Builds the child XML of a device-list IQ, and what it contains depends on both the IQ type and
 * the namespace held in igrs_ns. GET requests carry either the user credentials or a single
 * hardid. RESULT replies write out the DeviceInfo entries gathered through addDeviceInfo. ERROR
 * replies echo the credentials back. igrs_ns must be set before getChildElementXML runs, because
 * each typed branch calls equals on it.
 */
package com.beltenor.base.android.packet;

import com.beltenor.base.android.util.DeviceInfo;
import com.beltenor.base.pakects.BaseDefaultIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 
 * 描述：获取设备列表
 */
public class IgrsDeviceList extends BaseDefaultIQ {

	private String igrs_ns = null;
	/** 服务器返回的用户名 */
	private String username = null;
	private String owner = null;
	private String verifycode = null;
	private String deviceId = null;

	/**
	 * Allocated by the no-argument constructor; addDeviceInfo fills it and the RESULT branches
	 * write one device element per entry.
	 */
	private List<DeviceInfo> deviceList = null;

	public IgrsDeviceList() {
		super();
		deviceList = new ArrayList<DeviceInfo>();
	}

	/**
	 * Type = GET
	 */
	public IgrsDeviceList(String igrs_ns) {
		super();
		super.setType(IQ.Type.GET);
		this.setIgrs_ns(igrs_ns);
	}
	
	/**
	 * @param 
	 * igrs_ns = "http://www.igrs.org/spec2.0/basic#device#deviceinfo"
	 * Type = GET
	 */
	public IgrsDeviceList(String igrs_ns, String deviceId) {
		super();
		this.setType(IQ.Type.GET);
		this.setIgrs_ns(igrs_ns);
		this.deviceId = deviceId;
	}

	/**
	 * @param igrs_ns
	 * Type = GET
	 */
	public IgrsDeviceList(String igrs_ns, String username, String owner, String verifycode) {
		super();
		this.setType(IQ.Type.GET);
		this.igrs_ns = igrs_ns;
		this.username = username;
		this.owner = owner;
		this.verifycode = verifycode;
	}

	@Override
	public String getChildElementXML() {
		// Resets the inherited builder so the base helpers start from an empty buffer on each
		// call; the query element opened here is closed just before returning.
		bf = new StringBuilder(100);
		super.addIgrsNameSpace("query", this.igrs_ns);
		
		if (this.getType().equals(IQ.Type.GET)) {
			if (igrs_ns.equals("http://www.igrs.org/spec2.0/basic#devicesinfo")) {
				this.addSingleItem("username", this.username);
				// The owner value travels as the softid element.
				this.addSingleItem("softid", this.owner);
				this.addSingleItem("verifycode", this.verifycode);
			} else if (igrs_ns.equals("http://www.igrs.org/spec2.0/basic#device#deviceinfo")){
				super.addSingleItem("hardid", this.deviceId);
			}
		} else if (this.getType().equals(IQ.Type.RESULT)) {
			// Only the devicesinfo_state namespace adds a state child. For example, two devices
			// give two device elements with eight children each, while any other namespace gives
			// seven children per device.
			if (igrs_ns.equals("http://www.igrs.org/spec2.0/basic#user#devicesinfo_state")) {
				for (DeviceInfo info : deviceList) {
					super.addIgrsItemStart("device");
					super.addSingleItem("hardid", info.getDeviceid());
					super.addSingleItem("softid", info.getOwner());
					super.addSingleItem("type", info.getType().toString());
					super.addSingleItem("vendor", info.getVendorCode());
					super.addSingleItem("model", info.getModel());
					super.addSingleItem("location", info.getLocation());
					super.addSingleItem("name", info.getName());
					super.addSingleItem("state", info.getStatus().toString());
					super.addIgrsItemEnd("device");
				}
			} else {
				for (DeviceInfo info : deviceList) {
					super.addIgrsItemStart("device");
					super.addSingleItem("hardid", info.getDeviceid());
					super.addSingleItem("softid", info.getOwner());
					super.addSingleItem("type", info.getType().toString());
					super.addSingleItem("vendor", info.getVendorCode());
					super.addSingleItem("model", info.getModel());
					super.addSingleItem("location", info.getLocation());
					super.addSingleItem("name", info.getName());
					super.addIgrsItemEnd("device");
				}
			}
		} else if (this.getType().equals(IQ.Type.ERROR)) {
			// An ERROR in any other namespace produces just the empty query element.
			if (igrs_ns.equals("http://www.igrs.org/spec2.0/basic#devicesinfo")) {
				this.addSingleItem("username", this.username);
				this.addSingleItem("softid", this.owner);
				this.addSingleItem("verifycode", this.verifycode);
			}
		}

		super.addIgrsItemEnd("query");
		return bf.toString().trim();
	}

	public void addDeviceInfo(DeviceInfo devoce) {
		// Entries without a device id are dropped, so a parsed device that lacked a hardid never
		// reaches the list.
		if (devoce.getDeviceid() != null) {
			deviceList.add(devoce);
		}
	}

	/**
	 * Returns the live list, so changes made through it show up in the next serialization.
	 */
	public List<DeviceInfo> getDeviceList() {
		return this.deviceList;
	}

	public void setIgrs_ns(String igrs_ns) {
		this.igrs_ns = igrs_ns;
	}

	public String getIgrs_ns() {
		return igrs_ns;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
