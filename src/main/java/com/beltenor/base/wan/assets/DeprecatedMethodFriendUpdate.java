/*
 * Keeps a cache of roster entries, each stored as ContentValues and keyed by the user id that
 * IgrsUtil derives from the full XMPP id. The XMPP roster drives it through the RosterListener
 * callbacks. Added entries are cached only when their id starts with "u.", updates refresh only
 * ids already cached, deletions drop them, and presence changes patch or create entries. The
 * roster is read from the connection taken from the ProviderRemoteService at construction. Nothing
 * shown here reads the map back out.
 */
package com.beltenor.base.wan.assets;

import android.content.ContentValues;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.IgrsUtil;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * 监听好友名单变化并缓存好友信息
 * @deprecated 已停用
 */
@Deprecated
public class DeprecatedMethodFriendUpdate implements RosterListener {
	
	/**
	 * Concurrent map, so the listener callbacks can read and write entries without extra locking.
	 */
	private final ConcurrentHashMap<String, ContentValues>rosterEntrysMap = new ConcurrentHashMap<String, ContentValues>();
	
	private ProviderRemoteService providerRemoteService;
	private XMPPConnection mConn;
	
	DeprecatedMethodFriendUpdate(ProviderRemoteService providerRemoteService){
		this.providerRemoteService = providerRemoteService;;
		// The connection is fetched once here, so every later callback reads the roster of this
		// same connection object.
		this.mConn = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
	}
	
	
	/**
	 * 添加了好友实体
	 */
	public void entriesAdded(final Collection<String> roster) {
		Roster r = mConn.getRoster();
		for(String rost: roster){
			// Only ids with the "u." prefix are cached; for example "u.42@host" is kept and
			// "d.7@host" is skipped.
			if(!rost.startsWith("u.")){
				continue;
			}
			
			RosterEntry entry = r.getEntry(rost);
			Presence p = r.getPresence(rost);
			String userid = IgrsUtil.getUserIdByFullID(rost);
			ContentValues values = new ContentValues();
			values.put("userId", userid);
			values.put("name", entry.getName());
			// A presence without a mode is stored as null here, while getFromPresences stores an
			// empty string in that case.
			values.put("mode", p.getMode()==null?null:p.getMode().name());
			values.put("status", p.getStatus());
			values.put("subscribeType", entry.getType().name());
			values.put("updated", System.currentTimeMillis());
			values.put("onOffline", p.isAvailable());
			// Group names are joined with a trailing comma: groups A and B give "A,B,", and no
			// groups give "".
			StringBuilder stringBuilder = new StringBuilder();
			for(RosterGroup group:entry.getGroups()){
				stringBuilder.append(group.getName());
				stringBuilder.append(",");
			}
			values.put("groups", stringBuilder.toString());
			// put overwrites any earlier values cached for the same user id.
			rosterEntrysMap.put(userid, values);
		}
	}

	/**
	 * 删除了好友实体
	 */
	public void entriesDeleted(Collection<String> address) {
		// Removal goes by derived user id, with no prefix check.
		for(String add: address){
			String userid = IgrsUtil.getUserIdByFullID(add);
			rosterEntrysMap.remove(userid);
		}
	}
	
	/**
	 * 更新了好友实体
	 */
	public void entriesUpdated(Collection<String> roster) {
		Roster r = mConn.getRoster();
		for(String rost: roster){
			String userid = IgrsUtil.getUserIdByFullID(rost);
			// Only ids already cached are refreshed, so an update for an id that was never added
			// (such as one without the "u." prefix) is ignored.
			if(!rosterEntrysMap.containsKey(userid)){
				continue;
			}
			
			RosterEntry entry = r.getEntry(rost);
			Presence p = r.getPresence(rost);
			ContentValues values = new ContentValues();
			values.put("userId", userid);
			values.put("name", entry.getName());
			values.put("subscribeType", entry.getType().name());
			values.put("mode", p.getMode()==null?null:p.getMode().name());
			values.put("status", p.getStatus());
			values.put("updated", System.currentTimeMillis());
			values.put("onOffline", p.isAvailable());
			StringBuilder stringBuilder = new StringBuilder();
			for(RosterGroup group:entry.getGroups()){
				stringBuilder.append(group.getName());
				stringBuilder.append(",");
			}
			values.put("groups", stringBuilder.toString());
			// replace stores nothing if the id was removed between the containsKey check and this
			// call.
			rosterEntrysMap.replace(userid, values);
		}
	}

	/**
	 * 好友上下线状态变化
	 */
	public void presenceChanged(Presence presence) {
		// Stores the result even for users never added; such an entry then holds only mode,
		// status, onOffline and updated, with no userId or name.
		ContentValues values= getFromPresences(presence);
		String userid = IgrsUtil.getUserIdByFullID(presence.getFrom());
		rosterEntrysMap.put(userid, values);
	}
	
	public ContentValues getFromPresences(Presence presence){
		ContentValues values;
		String userid = IgrsUtil.getUserIdByFullID(presence.getFrom());
		// A cached entry is modified in place, so the put in presenceChanged stores the same
		// object again.
		if(rosterEntrysMap.get(userid)!=null){
			values = rosterEntrysMap.get(userid);
			values.put("status", presence.getStatus());
			values.put("onOffline", presence.isAvailable());
			values.put("mode", presence.getMode()==null?"":presence.getMode().name());
			values.put("updated", System.currentTimeMillis());
		}else{
			values = new ContentValues();
			values.put("mode", presence.getMode()==null?"":presence.getMode().name());
			values.put("onOffline", presence.isAvailable());
			values.put("status", presence.getStatus());
			values.put("updated", System.currentTimeMillis());
		}
		return values;
	}
}
