/*
 * Relays roster presence changes to remote net-friend callbacks. presenceChanged is the only
 * AssetEntityListener hook that does any work: it broadcasts the record, the operation name and
 * the entity type to every callback registered through the register and unregister methods. The
 * bulk user and device hooks are empty, so those events stop here.
 */
package com.beltenor.base.wan;

import android.content.ContentValues;
import android.os.RemoteException;

import com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack;
import com.beltenor.base.util.FilteredCallbackList;
import com.beltenor.base.wan.assets.AssetEntityListener;
import com.beltenor.base.wan.assets.AssetRoster;

import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;

public class DefaultAssetEntityListener implements AssetEntityListener {
	
	/**
	 * Holds the remote callbacks. Each broadcast must sit between beginBroadcast and
	 * finishBroadcast, as it does in notifyNetFriendsListeners.
	 */
	final FilteredCallbackList<IPickupNetFriendsCallBack> ipickupNetFriendsCallBacks = new FilteredCallbackList<IPickupNetFriendsCallBack>();
	
	private void notifyNetFriendsListeners(ContentValues entityValue, AssetRoster.EntityOperaterType entityOperaterType, AssetRoster.EntityType entityType) {
		final int N = this.ipickupNetFriendsCallBacks.beginBroadcast();
		// Walks from the last index down to 0. A RemoteException from one callback is swallowed,
		// so the remaining callbacks still get the update. The enums are sent as their names, for
		// example "ADD" and "device".
		for (int i = N; i > 0; ) {
			i--;
			try {
				ipickupNetFriendsCallBacks.getBroadcastItem(i).processNetFriendsUpdate(entityValue, entityOperaterType.name(), entityType.name());
			} catch (RemoteException e) {
			}
		}

		ipickupNetFriendsCallBacks.finishBroadcast();
	}
	
	public void registerIPickupNetFriendsCallBack(IPickupNetFriendsCallBack ipickupNetFriendsCallBack) {
		// Null callbacks are ignored rather than registered; unregistering null is likewise a
		// no-op.
		if(null != ipickupNetFriendsCallBack) {
			ipickupNetFriendsCallBacks.register(ipickupNetFriendsCallBack);
		}
	}

	public void unregisterIPickupNetFriendsCallBack(IPickupNetFriendsCallBack ipickupNetFriendsCallBack) {
		if(null != ipickupNetFriendsCallBack) {
			ipickupNetFriendsCallBacks.unregister(ipickupNetFriendsCallBack);
		}
	}
	
	/**
	 * Collection-level roster events are not forwarded by this listener, so registered callbacks
	 * only ever see single-record presenceChanged updates.
	 */
	@Override
	public void usersAdded(Collection<String> userJids, Collection<ContentValues> contentValues) {
	}

	@Override
	public void usersUpdated(Collection<String> userJids, Collection<ContentValues> contentValues) {
	}

	@Override
	public void usersDeleted(Collection<String> userJids, Collection<ContentValues> contentValues) {
	}

	@Override
	public void devicesAdded(Collection<String> deviceJids, Collection<ContentValues> contentValues) {
	}

	@Override
	public void devicesUpdated(Collection<String> deviceJids, Collection<ContentValues> contentValues) {
	}

	@Override
	public void devicesDeleted(Collection<String> deviceJids, Collection<ContentValues> contentValues) {
	}

	@Override
	public void presenceChanged(Presence presence, ContentValues entityValue, AssetRoster.EntityOperaterType entityOperaterType, AssetRoster.EntityType entityType) {
		notifyNetFriendsListeners(entityValue, entityOperaterType, entityType);
	}

}
