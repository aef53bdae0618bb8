/*
 * Base for user and device accounts: a fixed domain with a settable name, nickname and password,
 * plus static helpers that split jids and tell users from devices.
 */
package com.beltenor.base.wan.assets;

import org.jivesoftware.smack.util.StringUtils;

/**
 * An account on the IGRS server, user or device, named name@domain. Device names start with "#".
 */
public abstract class UserDeviceEntity {

	private final String domain;
	private String name;
	private String nickname;
	private String password;

	public UserDeviceEntity(String domain) {
		this.domain = domain;
	}

	/** A bare or full jid's type: a device when its name starts with "#", else a user. */
	public static AssetRoster.EntityType getType(String jid) {
		// parseName takes the part before the @, so "#a1@host/res" gives "#a1", a device, and
		// "bob@host" gives a user. A jid whose name comes back null counts as a user.
		String name = StringUtils.parseName(jid);
		return name != null && name.startsWith("#") ? AssetRoster.EntityType.device : AssetRoster.EntityType.user;
	}

	/** A jid's name and domain: [name, domain]. */
	public static String[] separate(String jid) {
		// For "bob@host/res" this gives {"bob", "host"}; the resource is dropped.
		return new String[] { StringUtils.parseName(jid), StringUtils.parseServer(jid) };
	}

	/**
	 * Builds a bare jid with no resource. The name must be set first; otherwise string
	 * concatenation puts "null" before the @.
	 */
	public String toJid() {
		return name + "@" + domain;
	}

	public String getDomain() {
		return domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
