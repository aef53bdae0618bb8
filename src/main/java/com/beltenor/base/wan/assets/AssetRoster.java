/*
 * Keeps a cache of roster contacts as ContentValues keyed by bare JID, builds it from the Smack
 * roster and keeps it current through RosterListener callbacks and a presence packet listener.
 * Additions, removals and presence changes are forwarded to registered AssetEntityListeners as
 * single-record events. Only entries whose subscription is both or to are cached. Incoming
 * subscription requests are answered by the optional SubscriptionListener, or accepted when none
 * is set. asyncBindDevice sends a subscribe presence carrying a verify code, then blocks on a
 * queue that the presence handlers fill with subscribed replies, and reports the outcome to a
 * Messenger.
 */
package com.beltenor.base.wan.assets;

import android.content.ContentValues;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.beltenor.base.wan.binds.UserBindDeviceExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;

/**
 * <br>类描述: 终端设备资产
 */
public class AssetRoster implements RosterListener {
	private final Connection connection;
	/**
	 * Keys are bare JIDs: a presence from "dev@host/res" updates "dev@host". Presence handling
	 * changes records in place, so a record already handed to a listener or a caller reflects
	 * later updates.
	 */
	private final ConcurrentHashMap<String, ContentValues> rosterEntrysMap = new ConcurrentHashMap<String, ContentValues>();
	/**
	 * Hand-off between the packet-listener thread and asyncBindDevice. Presence handlers add an
	 * entry for each subscribed presence, and a bind call polls exactly one entry.
	 */
	private LinkedBlockingQueue<ReplayBindReference> acknowledgementBlockingDeque = new LinkedBlockingQueue<ReplayBindReference>();
	private PresenceEntityPacketListener presenceEntityPacketListener;
	/**
	 * When this is null, every incoming subscribe request is accepted automatically.
	 */
	private SubscriptionListener subscriptionListener;
	/**
	 * ADD is fired for newly cached entries, REMOVE for deleted ones and CHANGE for presence
	 * updates.
	 */
	public enum EntityOperaterType{
		ADD, REMOVE, CHANGE;
	}
	public enum EntityType{device, user, both;}
	
	/**
	 * Copy-on-write, so listeners can be added or removed from another thread while an event loop
	 * iterates over its own snapshot.
	 */
	private final List<AssetEntityListener> entityListeners =
	        new CopyOnWriteArrayList<AssetEntityListener>();
	
	/**
	 * Manual subscription mode is set before the presence listener is attached, so subscribe
	 * requests reach PresenceEntityPacketListener's manual branch. After the reload, the entries
	 * the roster already holds go through entriesAdded, which caches the both/to entries and fires
	 * ADD for each one. A JID that is neither user nor device makes the constructor throw.
	 */
	public AssetRoster(Connection xmppConnection) {
		this.connection = xmppConnection;
		this.connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		this.presenceEntityPacketListener = new PresenceEntityPacketListener();
		this.connection.addPacketListener(presenceEntityPacketListener, new PacketTypeFilter(Presence.class));
		this.connection.getRoster().addRosterListener(this);
		this.connection.getRoster().reload();
		Collection<RosterEntry> entrys = this.connection.getRoster().getEntries();
		List<String> jids = new ArrayList<String>(entrys.size());
		for(RosterEntry rosterEntry : entrys) {
			jids.add(rosterEntry.getUser());
		}
		this.entriesAdded(jids);
		
	}
	/**
	 * Returns the live map, so changes the caller makes go straight into the cache.
	 */
	public ConcurrentHashMap<String, ContentValues> getRosterEntrysMap() {
		return rosterEntrysMap;
	}


	public SubscriptionListener getSubscriptionListener() {
		return subscriptionListener;
	}


	public void setSubscriptionListener(SubscriptionListener subscriptionListener) {
		this.subscriptionListener = subscriptionListener;
	}


	public Roster getRoster() {
		return this.connection.getRoster();
	}
	
	/**
	 * The cache is not touched here; the cached record is dropped only when the roster reports the
	 * deletion through entriesDeleted.
	 */
	public void removeNetFriendEntry(UserDeviceEntity user) throws XMPPException  {
		String jid = user.toJid();
		Roster roster = connection.getRoster();
		RosterEntry rosterEntry = roster.getEntry(jid);
		roster.removeEntry(rosterEntry);
	}
	
	/**
	 * 发送订阅网络好友消息
	 * @param user
	 * @param nickname
	 * @param groups
	 * @param status
	 * @throws XMPPException
	 */
	public void addNetFriendntry(AssetUser user, String nickname, String[] groups, String status) throws XMPPException {
		// Creates the roster entry first, then asks for a subscription with the given status text.
		// Unlike asyncBindDevice, it does not wait for any answer.
		Roster roster = connection.getRoster();
		String jid = user.toJid();
		roster.createEntry(jid, nickname, groups);
		Presence presence = new Presence(Presence.Type.subscribe);
		presence.setTo(jid);
		presence.setStatus(status);
		connection.sendPacket(presence);
	}
	
	/**
	 * 更新设备和用户信息
	 * @param userId 　用户
	 * @param name    名称
	 */
	public void updateUserOrdevices(String userId, String name) {
		// The roster lookup appends the service name, so "tv01" becomes "tv01@" plus the service
		// name. The cache lookup uses userId unchanged, and either lookup missing is skipped
		// silently.
		RosterEntry entry = connection.getRoster().getEntry(userId + "@"
		        + connection.getServiceName());
		if (entry != null) {
			entry.setName(name);
		}
		ContentValues contentValues = rosterEntrysMap.get(userId);
		if (contentValues != null) {
			contentValues.put("name", name);
			rosterEntrysMap.put(userId, contentValues);
		}
	}
	
	/**
	 * For user, returns AssetUser objects. For any other type, returns DeviceAsset objects. In
	 * both cases only entries whose JID classifies as exactly the requested type are included. The
	 * second part of the separated JID builds the object, the first becomes its name, and the
	 * roster entry's name becomes its nickname.
	 */
	public Collection<? extends UserDeviceEntity> getDeivesOrUserList(EntityType entityType) {
		Roster roster = connection.getRoster();
		Collection<RosterEntry> rosterEntries = roster.getEntries();
		
		if(EntityType.user == entityType) {
			List<AssetUser> entries = new ArrayList<AssetUser>();
			for (RosterEntry entry : rosterEntries) {
				if(UserDeviceEntity.getType(entry.getUser()) == entityType) {
		        	String[] temp = UserDeviceEntity.separate(entry.getUser());
		        	AssetUser user = new AssetUser(temp[1]);
		        	user.setName(temp[0]);
		        	user.setNickname(entry.getName());
		            entries.add(user);
				}
			}
			return entries;
		}else {
			List<DeviceAsset> entries = new ArrayList<DeviceAsset>();
			for (RosterEntry entry : rosterEntries) {
				if(UserDeviceEntity.getType(entry.getUser()) == entityType) {
					String[] temp = UserDeviceEntity.separate(entry.getUser());
		        	DeviceAsset device = new DeviceAsset(temp[1]);
		        	device.setName(temp[0]);
		        	device.setNickname(entry.getName());
		            entries.add(device);
				}
			}
			return entries;
		}
	}
	
	
	
	public void asyncBindDevice(String jid, String verify, String name,
	        String[] groups, Messenger replyTo) throws XMPPException {
		//验证连接是否已经建立
		if (connection == null || verify == null || jid == null) {
			throw new IllegalArgumentException("conn is not connecting or paramter is empty");
		} else if (jid != null && !jid.startsWith("#")) {
			throw new IllegalArgumentException("jid not permited null or not start with #");
		} else if(!connection.isAuthenticated()){
		    throw new IllegalStateException("not Authenticated!");
		}
		// Cleared first, so subscribed replies left over from earlier presences cannot be taken as
		// this bind's answer.
		acknowledgementBlockingDeque.clear();
		this.connection.getRoster().createEntry(jid, name, groups);
		Presence presence = new Presence(Presence.Type.subscribe);
		presence.setTo(jid);
		UserBindDeviceExtension userBindDeviceExtension = new UserBindDeviceExtension();
		userBindDeviceExtension.setVerifyCode(verify);
		presence.addExtension(userBindDeviceExtension);
		this.connection.sendPacket(presence);
    	// The response starts out as failure; only a matching subscribed reply changes it.
    	Message response = new Message();
    	response.what = 34;//设备绑定消息
    	response.arg1 = 2001;//绑定失败
    	try {
			// Blocks the caller for up to 30000 ms. The queue is filled by the presence packet
			// listener on another thread, which queues only "subscribed" presences.
			ReplayBindReference bindReference = acknowledgementBlockingDeque.poll(30000L, TimeUnit.MILLISECONDS);
			// Only the first queued reply is examined. A timeout (null), or a reply whose JID
			// differs from the bare form of the requested JID (compared ignoring case), leaves the
			// failure code in place.
			if(bindReference != null &&  StringUtils.parseBareAddress(jid).equalsIgnoreCase(bindReference.getJid())) {
				if(bindReference.getResult()== Presence.Type.unsubscribed)	{//不允许绑定
					response.arg1 = 2001;
				} else if(bindReference.getResult()== Presence.Type.subscribed) {
					response.arg1 = 2000;//绑定成功
				}
			}
		} catch (InterruptedException e1) {
			// After an interruption, the failure response is still sent, because the reply is sent
			// in finally on every path into the try.
			e1.printStackTrace();
		}finally {
			try {
				replyTo.send(response);//回复客户端
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The list allows duplicates, so the same listener added twice gets each event twice. Removal
	 * drops only one occurrence.
	 */
	public boolean addAssetEntityListeners(AssetEntityListener assetEntityListener) {
		return this.entityListeners.add(assetEntityListener);
	}
	public boolean removeIgrsEntityListener(AssetEntityListener assetEntityListener) {
		return this.entityListeners.remove(assetEntityListener);
	}
	@Override
	public void entriesAdded(Collection<String> jids) {
		// The first pass rejects the whole batch before any cache change if any JID is neither
		// user nor device.
		List<String> userList = new ArrayList<String>();
		List<String> deviceList = new ArrayList<String>();
		for(String jid : jids) {
			if(UserDeviceEntity.getType(jid) == EntityType.user) {
				userList.add(jid);
			}else if(UserDeviceEntity.getType(jid) == EntityType.device) {
				deviceList.add(jid);
			}else {
				throw new IllegalArgumentException("EntityType error.");
			}
		}
		Roster roster = this.connection.getRoster();
		for(String jid : jids) {
			RosterEntry entry = roster.getEntry(jid);
			Presence presence = roster.getPresence(jid);
			// Entries subscribed only from the other side, or not at all, are neither cached nor
			// announced.
			if (entry.getType() == RosterPacket.ItemType.both || entry.getType() == RosterPacket.ItemType.to) {
				ContentValues cv = new ContentValues();
		        cv.put("userId", jid);
		        cv.put("name", entry.getName());
		        // A presence without a mode is stored as null here, whereas getFromPresences
		        // stores an empty string.
		        cv.put("mode", presence.getMode() != null? presence.getMode().name(): null);
		        cv.put("fullName", entry.getUser());
		        if(UserDeviceEntity.getType(jid) == EntityType.user) {
		        	cv.put("terminalType", EntityType.user.name());
		        }else if(UserDeviceEntity.getType(jid) == EntityType.device) {
		        	cv.put("terminalType", EntityType.device.name());
		        }
		        cv.put("status", presence.getStatus());
		        cv.put("subscribeType", entry.getType().name());
		        cv.put("updated", System.currentTimeMillis());
		        cv.put("onOffline", presence.isAvailable());
		        // Group names are joined with a trailing comma, for example "family,work,"; an
		        // entry without groups yields "".
		        StringBuilder groupsName = new StringBuilder();
		        for (RosterGroup group : entry.getGroups()) {
		            groupsName.append(group.getName()).append(",");
		        }
		        cv.put("groups", groupsName.toString());
		        String key = StringUtils.parseBareAddress(jid);
		        rosterEntrysMap.put(key, cv);
		        this.fireSingleRecordChange(cv, EntityOperaterType.ADD, UserDeviceEntity.getType(jid));
			}
		}
	}
	/* (non-Javadoc)
	 * @see org.jivesoftware.smack.RosterListener#entriesDeleted(java.util.Collection)
	 */
	@Override
	public void entriesDeleted(Collection<String> jids) {
		// Uses the same all-or-nothing type check as entriesAdded, so one unknown JID aborts the
		// whole deletion batch.
		List<String> userList = new ArrayList<String>();
		List<String> deviceList = new ArrayList<String>();
		for(String jid : jids) {
			if(UserDeviceEntity.getType(jid) == EntityType.user) {
				userList.add(jid);
			}else if(UserDeviceEntity.getType(jid) == EntityType.device) {
				deviceList.add(jid);
			}else {
				throw new IllegalArgumentException("EntityType error.");
			}
		}
		
		for(String jid : jids) {
			String key = StringUtils.parseBareAddress(jid);
			// REMOVE carries the removed entry's record, or just its userId when it was not cached.
			ContentValues cv = rosterEntrysMap.remove(key);
			if (cv == null) {
				cv = new ContentValues();
				cv.put("userId", key);
			}
			// Each removed JID produces its own REMOVE event, typed by its classification.
			this.fireSingleRecordChange(cv, EntityOperaterType.REMOVE, UserDeviceEntity.getType(jid));
		}
	}
	
	/* (non-Javadoc)
	 * @see org.jivesoftware.smack.RosterListener#entriesUpdated(java.util.Collection)
	 */
	@Override
	public void entriesUpdated(Collection<String> jids) {
		// Unlike the add and delete paths, JIDs of other types are not rejected here.
		List<String> userList = new ArrayList<String>();
		List<String> deviceList = new ArrayList<String>();
		for(String jid : jids) {
			if(UserDeviceEntity.getType(jid) == EntityType.user) {
				userList.add(jid);
			}else if(UserDeviceEntity.getType(jid) == EntityType.device) {
				deviceList.add(jid);
			}
		}
		Roster roster = this.connection.getRoster();
		for(String jid : jids) {
			//只更新已存在的联系人，如果不存在，直接忽略
			String key = StringUtils.parseBareAddress(jid);
			// JIDs that are not cached are skipped, so an update never creates a record.
			if(rosterEntrysMap.containsKey(key)) {
				RosterEntry entry = roster.getEntry(jid);
				Presence presence = roster.getPresence(jid);
				if (entry.getType() == RosterPacket.ItemType.both || entry.getType() == RosterPacket.ItemType.to) {
					ContentValues cv = new ContentValues();
					if(UserDeviceEntity.getType(jid) == EntityType.user) {
			        	cv.put("terminalType", EntityType.user.name());
			        }else if(UserDeviceEntity.getType(jid) == EntityType.device) {
			        	cv.put("terminalType", EntityType.device.name());
			        }
					cv.put("userId", key);
					cv.put("name", entry.getName());
					cv.put("fullName", entry.getUser());
					cv.put("subscribeType", entry.getType().name());
					cv.put("mode", presence.getMode() != null? presence
					        .getMode().name() : null);
					cv.put("status", presence.getStatus());
					cv.put("updated", System.currentTimeMillis());
					cv.put("onOffline", presence.isAvailable());
					StringBuilder groupsName = new StringBuilder();
					for (RosterGroup group : entry.getGroups()) {
					    groupsName.append(group.getName()).append(",");
					}
					cv.put("groups", groupsName.toString());
					// replace writes only while the key is still present, so a record removed
					// meanwhile is not brought back. No listener event is fired for updates.
					rosterEntrysMap.replace(key, cv);
				}
			}
		}
	}

	/**
	 * Refreshes the cached record through getFromPresences, then sets fullName to the sender's
	 * full address including its resource.
	 */
	public void presenceChanged(Presence presence) {
		ContentValues cv = getFromPresences(presence);
		if (cv != null) {
			cv.put("mode",
			        presence.getMode() != null ? presence.getMode().name() : null);
			cv.put("status", presence.getStatus());
			cv.put("onOffline", presence.isAvailable());
			cv.put("fullName", presence.getFrom());
		}
		// Queues subscribed presences so that a waiting asyncBindDevice can read them.
		if(presence.getType()==Presence.Type.subscribed) {
			String jid = StringUtils.parseBareAddress(presence.getFrom());
	    	ReplayBindReference replay = new ReplayBindReference();
			replay.setJid(jid);
			replay.setResult(presence.getType());
			acknowledgementBlockingDeque.add(replay);
		}

		// Every listener gets CHANGE. cv is null when the contact is neither cached nor a both/to
		// roster entry. Senders that are not users are reported as device.
		for (AssetEntityListener assetEntityListener : entityListeners) {
			if (UserDeviceEntity.getType(presence.getFrom()) == EntityType.user) {
				assetEntityListener.presenceChanged(presence, cv, EntityOperaterType.CHANGE, EntityType.user);
			} else {
				assetEntityListener.presenceChanged(presence, cv, EntityOperaterType.CHANGE, EntityType.device);
			}
		}
	}

	/**
	 * A cached record is updated in place. Otherwise a new record is built only for a both/to
	 * roster entry, and it lacks userId, name and groups until an add or update fills them. A
	 * missing mode is stored as "".
	 */
	private ContentValues getFromPresences(Presence presence) {
		String key = StringUtils.parseBareAddress(presence.getFrom()
		        );
		ContentValues cv = null;
		if (rosterEntrysMap.get(key) != null) {
			cv = rosterEntrysMap.get(key);
			cv.put("status", presence.getStatus());
			cv.put("onOffline", presence.isAvailable());
			cv.put("mode", presence.getMode() == null ? ""
			        : presence.getMode().name());
			cv.put("updated", System.currentTimeMillis());
		} else {
			RosterEntry entry = connection.getRoster().getEntry(key);
			if (entry != null && (entry.getType() == RosterPacket.ItemType.both || entry.getType() == RosterPacket.ItemType.to)) {
				cv = new ContentValues();
				if(UserDeviceEntity.getType(key) == EntityType.user) {
		        	cv.put("terminalType", EntityType.user.name());
		        }else {
		        	cv.put("terminalType", EntityType.device.name());
		        }
				cv.put("mode", presence.getMode() == null ? ""
				        : presence.getMode().name());
				cv.put("onOffline", presence.isAvailable());
				cv.put("status", presence.getStatus());
				cv.put("updated", System.currentTimeMillis());
				cv.put("fullName", entry.getUser());
				rosterEntrysMap.put(key, cv);
			}
		}
		return cv;
	}
	private void fireEntitiesAddedEvent(Collection<String> userJids, Collection<String> deviceJids) {
    	for (AssetEntityListener assetEntityListener : entityListeners) {
			if(!userJids.isEmpty()) {
				assetEntityListener.usersAdded(userJids, this.rosterEntrysMap.values());
			}
			if(!deviceJids.isEmpty()) {
				assetEntityListener.devicesAdded(deviceJids, this.rosterEntrysMap.values());
			}
		}
    }
    private void fireEntitiesDeletedEvent(Collection<String> userJids,
            Collection<String> deviceJids) {
    	for (AssetEntityListener assetEntityListener : entityListeners) {
			if(!userJids.isEmpty()) {
				assetEntityListener.usersDeleted(userJids, this.rosterEntrysMap.values());
			}
			if(!deviceJids.isEmpty()) {
				assetEntityListener.devicesDeleted(deviceJids, this.rosterEntrysMap.values());
			}
		}
	    
    }
    private void fireEntitiesUpdatedEvent(Collection<String> userJids, Collection<String> deviceJids) {
    	for (AssetEntityListener assetEntityListener : entityListeners) {
			if(!userJids.isEmpty()) {
				assetEntityListener.usersUpdated(userJids, this.rosterEntrysMap.values());
			}
			if(!deviceJids.isEmpty()) {
				assetEntityListener.devicesUpdated(deviceJids, this.rosterEntrysMap.values());
			}
		}
    }
    
    

    /**
     * Presence is always passed as null here, so listeners must handle a null presence for ADD and
     * REMOVE events.
     */
    private void fireSingleRecordChange(ContentValues cv, EntityOperaterType entityOperaterType, EntityType operaterType) {
    	for (AssetEntityListener assetEntityListener : entityListeners) {
    		assetEntityListener.presenceChanged(null, cv, entityOperaterType, operaterType);
    	}
    }
    
    
    /**
     * <br>类描述: 处理设备（不在线）变成在线的监听
     * <br>功能详细描述:
     *
     */
    private class PresenceEntityPacketListener implements PacketListener {
		/**
		 * The packet filter admits only Presence, so the cast holds. In manual mode, the
		 * SubscriptionListener's reply decides the answer; any reply other than accept or reject
		 * sends nothing. With no listener, the request is accepted.
		 */
		public void processPacket(Packet packet) {
			Presence presence = (Presence)packet;
			if(presence.getType() == Presence.Type.subscribe) {//其他用户请求订阅
				if(connection.getRoster().getSubscriptionMode() == Roster.SubscriptionMode.manual) {
					if(null!=subscriptionListener) {
						SubscriptionListener.SubscriptionReply reply = subscriptionListener.processSubscription(presence);
						if(reply == SubscriptionListener.SubscriptionReply.accept) {
							Presence subscribed = new Presence(Presence.Type.subscribed);
			                subscribed.setTo(presence.getFrom());
			                connection.sendPacket(subscribed);
						}else if(reply == SubscriptionListener.SubscriptionReply.reject) {
							Presence unsubscribed = new Presence(Presence.Type.unsubscribed);
			                unsubscribed.setTo(presence.getFrom());
			                connection.sendPacket(unsubscribed);
						}
					}else {
						Presence subscribed = new Presence(Presence.Type.subscribed);
		                subscribed.setTo(presence.getFrom());
		                connection.sendPacket(subscribed);
					}
				}
			}else if(presence.getType() == Presence.Type.unsubscribe) {
				// In manual mode, an unsubscribe request is always answered with unsubscribed.
				if(connection.getRoster().getSubscriptionMode() == Roster.SubscriptionMode.manual) {
					Presence unsubscribed = new Presence(Presence.Type.unsubscribed);
	                unsubscribed.setTo(presence.getFrom());
	                connection.sendPacket(unsubscribed);
				}
			}else {
				// Other presences refresh the cached record; "subscribed" replies are also queued.
				if(presence.getType() == Presence.Type.subscribed) {
					ReplayBindReference replay = new ReplayBindReference();
					replay.setJid(StringUtils.parseBareAddress(presence.getFrom()));
					replay.setResult(presence.getType());
					acknowledgementBlockingDeque.add(replay);
				}
				// All other presence types, including unavailable ones, refresh the cached record
				// through getFromPresences, which already stores the availability flag.
				ContentValues cv = getFromPresences(presence);
				if (cv != null) {
					if(presence.isAvailable()) {
						cv.put("onOffline", presence.isAvailable());
					}
				}
			}
		}
	}
	
}
