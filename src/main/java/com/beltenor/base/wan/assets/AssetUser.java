/*
 * Adds one field, the old password, to the account fields of UserDeviceEntity; the domain is fixed
 * at construction.
 */
package com.beltenor.base.wan.assets;

/**
 * A user account on the IGRS server; the old password goes with a password change.
 */
public class AssetUser extends UserDeviceEntity {

	private String oldPassword;

	public AssetUser(String domain) {
		super(domain);
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
}
