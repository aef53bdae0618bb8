/*
 * Process-wide singleton that fronts one AssetRoster built over a Smack XMPP connection. It wraps
 * roster operations for users and devices: adding, removing and renaming friends, binding devices,
 * listing entities, and reading groups and presence. Every method checks assetRoster first, so
 * before initAssetRoster, or after destroyCache, each call does nothing or returns an empty or
 * null result. One listener object, created in the constructor, is attached to every new roster
 * and also holds the callback registrations, so those registrations carry over when the roster is
 * re-initialised.
 */
package com.beltenor.base.wan;

import android.content.ContentValues;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack;
import com.beltenor.base.wan.assets.AssetEntityListener;
import com.beltenor.base.wan.assets.AssetRoster;
import com.beltenor.base.wan.assets.AssetUser;
import com.beltenor.base.wan.assets.DeviceAsset;
import com.beltenor.base.wan.assets.SubscriptionListener;
import com.beltenor.base.wan.assets.UserDeviceEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 设备和用户管理
 */
public class AssetsEntityManager {
    private AssetRoster assetRoster;
    private static AssetsEntityManager assetsEntityManager = new AssetsEntityManager();
    /**
     * Created once and never replaced, so the same instance is attached to every roster that
     * initAssetRoster builds.
     */
    private AssetEntityListener assetEntityDefaultListener;

    private AssetsEntityManager() {
        this.assetEntityDefaultListener = new DefaultAssetEntityListener();
    }

    /**
     * Each call builds a fresh roster over the given connection and discards the previous one; the
     * default listener is attached before the subscription listener is set.
     */
    public void initAssetRoster(Connection connection, SubscriptionListener listener) {
        assetRoster = new AssetRoster(connection);
        assetRoster.addAssetEntityListeners(assetEntityDefaultListener);
        assetRoster.setSubscriptionListener(listener);
    }

    public static AssetsEntityManager getInstance() {
        return assetsEntityManager;
    }

    /**
     * 删除D或者U
     *
     * @param notifyInfo
     * @param message
     * @throws XMPPException
     */
    public void removeUserOrDevice(final UserDeviceEntity notifyInfo, Message message)
            throws XMPPException {
        // A failed removal does not throw: the error is logged and message.arg1 is set to 2001 for
        // the caller to read, so message must be non-null. With no roster, message is left
        // untouched.
        if (assetRoster != null) {
            try {
                assetRoster.removeNetFriendEntry(notifyInfo);
            } catch (XMPPException e) {
                e.printStackTrace();
                message.arg1 = 2001;
            }
        }
    }

    /**
     * 添加好友
     *
     * @param user
     * @param groups
     * @throws XMPPException
     */
    public void addNetFriend(AssetUser user, String[] groups) throws XMPPException {
        if (assetRoster != null) {
            // Uses the user's own nickname and passes no request message.
            assetRoster.addNetFriendntry(user, user.getNickname(), groups, null);
        }
    }


    public void addNetFriends(AssetUser user, String nickName, String[] groups)
            throws XMPPException {
        if (assetRoster != null) {
            assetRoster.addNetFriendntry(user, nickName, groups, null);
        }
    }

    public void addNetFriends(AssetUser user, String nickName, String[] groups, String msg)
            throws XMPPException {
        if (assetRoster != null) {
            assetRoster.addNetFriendntry(user, nickName, groups, msg);
        }
    }

    public void updateFriends(String jid, final String nickName) throws XMPPException {
        if (null != assetRoster) {
            assetRoster.updateUserOrdevices(jid, nickName);
        }
    }

    /**
     * Returns an immutable empty list, never null, when no roster exists.
     */
    public Collection<? extends UserDeviceEntity> getDeviceOrUserList(AssetRoster.EntityType type) {
        if (assetRoster != null) {
            return assetRoster.getDeivesOrUserList(type);
        } else
            return Collections.emptyList();
    }

    /**
     * 绑定好友
     *
     * @param entity
     * @param messenger
     */
    public void bindFronterDevice(final DeviceAsset entity, final Messenger messenger) {
        // what is 34 for every outcome here; arg1 carries a code only for failures detected
        // synchronously in this method.
        Message message = new Message();
        message.what = 34;
        boolean sendMessage = false;
        // The entity's bare JID is looked up in the roster map first. A full JID with a resource
        // matches its bare form, and an existing entry produces arg1 2008 without contacting the
        // server.
        if (assetRoster != null
                && assetRoster.getRosterEntrysMap().get(StringUtils.parseBareAddress(entity.toJid())) != null) {
            message.arg1 = 2008;
            sendMessage = true;
        } else if (assetRoster != null && entity.getDomain() != null) {
            try {
                assetRoster.asyncBindDevice(entity.toJid(), entity.getVerifyCode(), entity
                        .getNickname(), null, messenger);
            } catch (XMPPException e) {
                e.printStackTrace();
                message.arg1 = 2001;
                sendMessage = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                message.arg1 = 2002;
                sendMessage = true;
            }
        }
        // A reply goes out only for the synchronous outcomes 2008, 2001 and 2002, and only when a
        // messenger was given; a missing roster or missing domain sends nothing.
        if (sendMessage && messenger != null) {
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /*
     * roster中的一些方法的封装
     */
    public void addRosterListener(RosterListener rosterListener) {
        if (assetRoster != null) {
            assetRoster.getRoster().addRosterListener(rosterListener);
        }
    }

    public void removeRosterListener(RosterListener rosterListener) {
        if (assetRoster != null) {
            assetRoster.getRoster().removeRosterListener(rosterListener);
        }
    }

    public RosterGroup createGroup(String name) {
        if (assetRoster != null) {
            return assetRoster.getRoster().createGroup(name);
        } else
            return null;
    }

    /**
     * jid is used as the key exactly as given, with no bare-address parsing, unlike in
     * bindFronterDevice.
     */
    public ContentValues getRosterEntrys(final String jid) {
        if (assetRoster != null) {
            return assetRoster.getRosterEntrysMap().get(jid);
        }
        return null;
    }
    /**
     * Returns null rather than an empty map when no roster exists, unlike the collection getters.
     */
    public ConcurrentHashMap<String, ContentValues> getRosterEntrysMap() {
       if (assetRoster!=null) {
        return    assetRoster.getRosterEntrysMap();
    }
       return null;
    }

    public RosterGroup getGroup(String name) {
        if (assetRoster != null) {
            return assetRoster.getRoster().getGroup(name);
        } else
            return null;
    }

    public int getGroupCount() {
        if (assetRoster != null) {
            return assetRoster.getRoster().getGroupCount();
        } else
            return 0;
    }

    public Collection<RosterGroup> getGroups() {

        if (assetRoster != null) {
            return assetRoster.getRoster().getGroups();
        } else
            return Collections.emptyList();

    }

    public Presence getPresence(String user) {
        if (assetRoster != null) {
            return assetRoster.getRoster().getPresence(user);
        }
        return null;
    }

    public Presence getPresenceResource(String userWithPresence) {
        if (assetRoster != null) {
            return assetRoster.getRoster().getPresenceResource(userWithPresence);
        }
        return null;
    }

    /**
     * Falls back to an empty iterator rather than null.
     */
    public Iterator<Presence> getPresences(String user) {
        if (assetRoster != null) {
            return assetRoster.getRoster().getPresences(user);
        } else
            return Collections.<Presence>emptyList().iterator();
    }

    /**
     * Registration goes to the default listener, so it works even before initAssetRoster, because
     * that listener exists from construction.
     */
    public void registerProxyIPickupNetFriendsCallBack(
            IPickupNetFriendsCallBack iPickupNetFriendsCallBack)
            throws RemoteException {
        assetEntityDefaultListener.registerIPickupNetFriendsCallBack(iPickupNetFriendsCallBack);
    }


    public void unregisterProxyIPickupNetFriendsCallBack(
            IPickupNetFriendsCallBack iPickupNetFriendsCallBack)
            throws RemoteException {
        assetEntityDefaultListener
                .unregisterIPickupNetFriendsCallBack(iPickupNetFriendsCallBack);
    }

    /**
     * Clears the roster's entry map and then drops the roster reference; until initAssetRoster
     * runs again, every wrapper behaves as uninitialised.
     */
    public void destroyCache() {
        if (assetRoster != null) {
            assetRoster.getRosterEntrysMap().clear();
        }
        if (assetRoster!=null) {
            assetRoster = null;
        }

    }

}
