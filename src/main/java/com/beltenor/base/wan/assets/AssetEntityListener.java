/*
 * Callbacks raised when the roster's users or devices are added, updated or deleted, each batch
 * given as the affected jids together with ContentValues for them. presenceChanged covers a single
 * presence, with the entity's values, the kind of change and whether it concerns a user or a
 * device. The register and unregister methods attach client IPickupNetFriendsCallBack objects to
 * whichever implementation receives these events.
 */
package com.beltenor.base.wan.assets;

import android.content.ContentValues;
import android.os.RemoteException;

import com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack;

import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;

/**
 * Told of the users and devices added to, changed in and removed from the account's roster, and
 * of their presence; client callbacks register through it.
 */
public interface AssetEntityListener {

	void usersAdded(Collection<String> userJids, Collection<ContentValues> contentValues);

	void usersUpdated(Collection<String> userJids, Collection<ContentValues> contentValues);

	void usersDeleted(Collection<String> userJids, Collection<ContentValues> contentValues);

	void devicesAdded(Collection<String> deviceJids, Collection<ContentValues> contentValues);

	void devicesUpdated(Collection<String> deviceJids, Collection<ContentValues> contentValues);

	void devicesDeleted(Collection<String> deviceJids, Collection<ContentValues> contentValues);

	void presenceChanged(Presence presence, ContentValues entityValue, AssetRoster.EntityOperaterType entityOperaterType, AssetRoster.EntityType entityType);

	void registerIPickupNetFriendsCallBack(IPickupNetFriendsCallBack callBack);

	void unregisterIPickupNetFriendsCallBack(IPickupNetFriendsCallBack callBack);
}
