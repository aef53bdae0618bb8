/*
 * Abstract base for the core that holds the connection settings read from Config, registers Smack
 * providers when constructed, and supplies helpers that subclasses call with their own
 * XMPPConnection. The helpers cover connecting, logging in, one-way and blocking sends, the
 * device-list query and roster edits, and each returns an int code: 2000 on the normal path, fixed
 * values for known failures, or a value derived by IgrsUtil from an exception message. Core and
 * presence listeners are notified by walking Vectors in insertion order. Debug output, switched by
 * a config flag, goes to standard output with a timestamp.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.bookmark.BookMarkProvider;
import com.beltenor.base.android.listener.IgrsCoreListener;
import com.beltenor.base.android.packet.IgrsDeviceList;
import com.beltenor.base.android.provider.IgrsDeviceListProvider;
import com.beltenor.base.android.provider.IgrsExtProvider;
import com.beltenor.base.android.provider.IgrsFtpExtProvider;
import com.beltenor.base.android.provider.IgrsIQProvider;
import com.beltenor.base.android.util.Config;
import com.beltenor.base.android.util.DeviceInfo;
import com.beltenor.base.android.util.IgrsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.SyncPacketSend;

abstract class IgrsBase {

    protected static boolean DEBUG = false;
    static {
        // Only the exact text true after trimming enables debug; for example " true " does, while
        // "TRUE" or "yes" leave it false.
        DEBUG = Config.getKey("igrs.debug").trim().equals("true") ? true
                : false;
    }

    private static String host = Config.getKey("igrs.server.host");
    /**
     * Parsed during class initialization, so a non-numeric port value makes the class fail to load
     * with NumberFormatException.
     */
    private static int port = Integer.parseInt(Config.getKey("igrs.server.port"));

    protected Vector<IgrsCoreListener> coreListeners = new Vector<IgrsCoreListener>();

    protected IgrsBase() {
        // addProvider runs after IgrsConfig, so for any element and namespace both register, the
        // provider set below is the one left in ProviderManager.
        new IgrsConfig(ProviderManager.getInstance());
        // addProvider is overridable and called from the constructor, so a subclass override runs
        // before that subclass's own field initializers.
        addProvider();
    }

    /**
     * Every registration uses element "query". The six device-info namespaces share
     * IgrsDeviceListProvider, so replies in any of them parse into IgrsDeviceList, which
     * getDevicesList depends on.
     */
    protected void addProvider() {
        ProviderManager
                .getInstance()
                .addIQProvider("query",
                        "http://www.igrs.org/spec2.0/basic#user#devicesinfo",
                        new IgrsDeviceListProvider());
        ProviderManager
                .getInstance()
                .addIQProvider(
                        "query",
                        "http://www.igrs.org/spec2.0/basic#user#devicesinfo_state",
                        new IgrsDeviceListProvider());
        ProviderManager
                .getInstance()
                .addIQProvider("query",
                        "http://www.igrs.org/spec2.0/basic#device#devicesinfo",
                        new IgrsDeviceListProvider());
        ProviderManager
                .getInstance()
                .addIQProvider("query",
                        "http://www.igrs.org/spec2.0/basic#devicesinfo",
                        new IgrsDeviceListProvider());

        ProviderManager
                .getInstance()
                .addIQProvider("query",
                        "http://www.igrs.org/spec2.0/basic#linkeddevicesinfo",
                        new IgrsDeviceListProvider());

        ProviderManager
                .getInstance()
                .addIQProvider("query",
                        "http://www.igrs.org/spec2.0/basic#device#deviceinfo",
                        new IgrsDeviceListProvider());

        // 自定义命名空间
        ProviderManager.getInstance().addIQProvider("query",
                "http://www.igrs.org/extension#c3ti#key", new IgrsIQProvider());
        // Registered as an extension provider, not an IQ provider, so this namespace is parsed
        // when it appears inside a message.
        ProviderManager.getInstance().addExtensionProvider("query",
                "http://www.igrs.org/extension#c3ti#video",
                new IgrsExtProvider());

        // 增加FTP的Provider
        ProviderManager.getInstance().addExtensionProvider("query",
                "http://www.igrs.org/spec2.0/ftp#send", new IgrsFtpExtProvider());

        // 增加bookmark的Provider
        ProviderManager.getInstance().addIQProvider("query",
                "http://www.igrs.org/spec2.0/basic#bookmark#get", new BookMarkProvider());
    }

    protected abstract int register(String userId, String password);

    protected abstract int igrs_Start();

    protected abstract int igrs_Stop();

    protected abstract boolean igrs_IsStarted();

    protected abstract int user_Login(String bareJidOfUser, String password,
            String resource);

    protected abstract int device_Login(String bareJidOfDevice, String password);

    /**
     * Adding a listener that is already present (by equals) does nothing, so each listener is
     * notified once per event.
     */
    protected void addIgrsCoreListener(IgrsCoreListener coreListener) {
        if (!coreListeners.contains(coreListener)) {
            coreListeners.addElement(coreListener);
        }
    }

    /**
     * Removing a listener that was never added is a no-op.
     */
    protected void removeIgrsCoreListener(IgrsCoreListener coreListener) {
        coreListeners.remove(coreListener);
    }

    /**
     * Listeners run on the calling thread in insertion order; an exception from one stops the rest
     * from being notified.
     */
    protected void notify_Igrs_Register_User_Result(int result) {
        Enumeration<IgrsCoreListener> enumeration = coreListeners.elements();
        while (enumeration.hasMoreElements()) {
            enumeration.nextElement().igrs_Register_User_Result(result);
        }
    }

    protected void notify_Igrs_User_Login_Result(int result) {
        Enumeration<IgrsCoreListener> enumeration = coreListeners.elements();
        while (enumeration.hasMoreElements()) {
            enumeration.nextElement().igrs_User_Login_Result(result);
        }
    }

    /**
     * The presence listeners are owned by the caller and passed in, not kept in this class.
     */
    protected void notify_IgrsPresenceListener(String from, Presence.Type type,
            Vector<IgrsPresenceListener> presenceListeners) {
        Enumeration<IgrsPresenceListener> enumeration = presenceListeners
                .elements();
        while (enumeration.hasMoreElements()) {
            enumeration.nextElement().processPresence(from, type);
        }
    }

    /**
     * True only for strings that are exactly 11 characters after trimming and all digits; for
     * example " 18912345678 " passes, while "1891234567" (10 digits) fails. A null argument throws
     * on trim.
     */
    protected boolean isNumeric(String phoneNumberFullID) {
        phoneNumberFullID = phoneNumberFullID.trim();
        boolean isTrue = false;

        if (phoneNumberFullID.length() == 11) {
            isTrue = Pattern.compile("[0-9]*").matcher(phoneNumberFullID)
                    .matches();
        }
        return isTrue;
    }

    protected boolean isMobileNumber(String userId) {
        boolean isMobile = false;
        // isNumeric trims its own copy, so the prefix test sees the original string; "18912345678"
        // passes both checks.
        if (isNumeric(userId) && userId.startsWith("189")) {
            isMobile = true;
        }
        return isMobile;
    }

    /**
     * Returns an unconnected connection; callers must run connect before login.
     */
    protected XMPPConnection createConnection(boolean isDebugOn) {
        ConnectionConfiguration config = new ConnectionConfiguration(host, port);
        config.setDebuggerEnabled(isDebugOn);
        config.setSASLAuthenticationEnabled(true);
        // With security mode enabled, TLS is used when the server offers it, but a server without
        // it is still accepted.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        // This static call changes SASL preferences for every connection in the process, putting
        // PLAIN first.
        SASLAuthentication.supportSASLMechanism("PLAIN", 0);
        XMPPConnection con = new XMPPConnection(config);
        return con;
    }

    /**
     * 连接到XMPP服务器
     * 
     * @return 错误码
     */
    protected int connect(XMPPConnection con) {
        // 2000 is also returned when the connection was already open; 2002 only when connect
        // throws.
        int stateCode = 2000;
        if (!con.isConnected()) {
            try {
                con.connect();
            } catch (XMPPException e) {
                stateCode = 2002;
            }
        }
        return stateCode;
    }

    protected int login(XMPPConnection con, String userName, String password,
            String resource) {
        try {
            con.login(userName, password, resource);
            return 2000;
        } catch (XMPPException e) {
            // A failed login disconnects, so the caller has to connect again before retrying.
            con.disconnect();
            String errorMessage = e.getMessage();
            if (DEBUG) {
                printDebugInfo("login_failed:" + errorMessage);
            }
            // The code returned comes from IgrsUtil's mapping of the exception message, not from a
            // fixed value.
            return IgrsUtil.getRetFromErrorMessage(errorMessage);
        }
    }

    protected int sendPacket(XMPPConnection con, Packet packet) {
        // Returns 2003 without sending when disconnected; the debug dump only happens after an
        // actual send.
        if (con.isConnected()) {
            con.sendPacket(packet);
        } else {
            return 2003;
        }
        if (DEBUG) {
            printDebugInfo("Send Packet:\n" + packet.toXML());
        }
        return 2000;
    }

    protected Packet sendPacket_Sync(XMPPConnection con, Packet packet)
            throws XMPPException {
        if (DEBUG) {
            printDebugInfo("Send Packet:\n" + packet.toXML());
        }
        // Blocks until a reply with the packet's ID arrives; Smack's SyncPacketSend throws
        // XMPPException on timeout or error reply instead of returning null.
        return SyncPacketSend.getReply(con, packet);
    }

    protected int sendIQ_Sync(XMPPConnection con, IQ iq) {
        // 2003 is the result when disconnected, and also when a reply is neither RESULT nor ERROR.
        int stateCode = 2003;
        if (con.isConnected()) {
            try {
                IQ reply = (IQ) sendPacket_Sync(con, iq);
                if (reply.getType().equals(IQ.Type.RESULT)) {
                    stateCode = 2000;
                } else if (reply.getType().equals(IQ.Type.ERROR)) {
                    stateCode = 2001;
                }
            } catch (XMPPException e) {
                if (DEBUG) {
                    printDebugInfo("sendIQ_Sync_ErrorMessage:" + e.getXMPPError().getCode());
                }
                // On exception the code comes from IgrsUtil's mapping of the message.
                stateCode = IgrsUtil.getRetFromErrorMessage(e.getMessage());
            }
        }
        return stateCode;
    }

    /**
     * Returns an empty list when disconnected, when the request throws, or when the reply did not
     * parse into IgrsDeviceList (which needs a provider registered for its namespace in
     * addProvider).
     */
    public List<DeviceInfo> getDevicesList(XMPPConnection con,
            IgrsDeviceList igrsDeviceList) {
        List<DeviceInfo> devicesList = new ArrayList<DeviceInfo>();
        Packet packet = null;
        if (con.isConnected()) {
            try {
                packet = sendPacket_Sync(con, igrsDeviceList);
                if (packet instanceof IgrsDeviceList) {
                    IgrsDeviceList deviceList = (IgrsDeviceList) packet;
                    devicesList = deviceList.getDeviceList();
                }
            } catch (XMPPException e) {
                if (DEBUG) {
                    printDebugInfo("getDevicesList failed:" + e.getMessage());
                }
            }
        }
        return devicesList;
    }

    protected int addEntry(Roster roster, String userID, String userName,
            String[] groupNames) {
        // Roster calls need a bare JID, so the plain user ID is converted first.
        String bareJid = IgrsUtil.getBareJidByUserID(userID);
        int ret = 2000;
        try {
            roster.createEntry(bareJid, userName, groupNames);
        } catch (XMPPException e) {
            // Any XMPPException from creating the entry is reported as 2001, whatever its cause.
            ret = 2001;
        }
        return ret;
    }

    protected int deleteEntry(Roster roster, String userID) {
        String bareJid = IgrsUtil.getBareJidByUserID(userID);
        RosterEntry re = null;
        re = roster.getEntry(bareJid);
        int ret = 2000;
        // An unknown user yields 2000, the same as a successful removal, so a missing entry is not
        // reported.
        if (re != null) {
            try {
                roster.removeEntry(re);
            } catch (XMPPException e) {
                ret = 2001;
            }
        }
        return ret;
    }

    protected int setRosterEntryName(Roster roster, String userID,
            String userName) {
        String bareJid = IgrsUtil.getBareJidByUserID(userID);
        RosterEntry re = roster.getEntry(bareJid);
        int ret = 2000;
        if (re != null) {
            // Smack's setName also sends the roster update to the server; an unknown user yields
            // 2010 instead.
            re.setName(userName);
        } else {
            ret = 2010;
        }
        return ret;
    }

    /**
     * Returns the names of every group the entry belongs to; an entry with no group gives an empty
     * list.
     */
    protected List<String> getGroupNameListofEntry(RosterEntry igrsRosterEntry) {
        Collection<RosterGroup> groups = igrsRosterEntry.getGroups();
        List<String> groupNames = new ArrayList<String>();
        Iterator<RosterGroup> it = groups.iterator();
        while (it.hasNext()) {
            RosterGroup entry = it.next();
            groupNames.add(entry.getName());
        }
        return groupNames;
    }

    /**
     * Copies into a new list so callers can change the result without touching the roster's
     * collection.
     */
    protected List<RosterEntry> getRosterEntryList(Roster roster) {
        Collection<RosterEntry> entries = roster.getEntries();
        Iterator<RosterEntry> it = entries.iterator();
        List<RosterEntry> list = new ArrayList<RosterEntry>();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * Maps each group name to the JIDs of its members; a user in two groups appears under both,
     * and ungrouped users appear nowhere.
     */
    protected Map<String, List<String>> getFriendsOfGroup(Roster roster) {
        Map<String, List<String>> map_Result = new HashMap<String, List<String>>();
        Collection<RosterGroup> groups = roster.getGroups();
        for (RosterGroup groupEntry : groups) {
            if (DEBUG) {
                printDebugInfo("RosterGroup-name:" + groupEntry.getName());
            }
            Collection<RosterEntry> entrys_Group = groupEntry.getEntries();
            Iterator<RosterEntry> it = entrys_Group.iterator();
            List<String> entry_of_Group = new ArrayList<String>();
            while (it.hasNext()) {
                String userID = it.next().getUser();
                entry_of_Group.add(userID);
            }
            map_Result.put(groupEntry.getName(), entry_of_Group);
        }
        return map_Result;
    }

    protected String getCurrentTime() {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe and must
        // not be shared.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(new Date());
    }

    protected void printDebugInfo(String message) {
        String earlyTime = getCurrentTime();
        System.out.println(earlyTime + "\nIgrs " + message + "\n");
    }
}
