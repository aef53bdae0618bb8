/*
 * Routes incoming IgrsBaseQuery requests to handlers chosen by the child element name and
 * namespace of the wrapped IQ, and answers or forwards each one. initialize must run before start:
 * it stores the service and preferences that start then uses to fetch the control variables, the
 * results Handler and the LAN service, and to fill the interceptor map. processRequestByFollower
 * is the entry point. It checks the map's filters against the packet and runs the matching handler
 * on the caller's thread. Handlers reply in one of four ways: forwarding the raw payload through
 * the LAN service, sending a Message to the XMPP results Handler, feeding a RESULT IQ back through
 * the reader thread worker, or sending to the Messenger carried under "MSN_ACK".
 */
package com.beltenor.base.providers;

import android.accounts.NetworkErrorException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.beltenor.base.IProviderExporterService;
import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.DeviceInfo;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsTypeHelper;
import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.common.ControlVarriableManger;
import com.beltenor.base.jingle.JingleP2pProxyManager;
import com.beltenor.base.jingle.beans.JingleFileTransferBean;
import com.beltenor.base.lan.beans.LanServiceBean;
import com.beltenor.base.lan.beans.LocalResourceTransformBean;
import com.beltenor.base.lan.beans.RenameDevicesBean;
import com.beltenor.base.lan.beans.ResouceLocalAddressUrlBean;
import com.beltenor.base.lenovo.netdesk.CurrentConnectUserInfoBean;
import com.beltenor.base.lenovo.netdesk.LenAccessCloudManager;
import com.beltenor.base.pakects.TopBaseIQ;
import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.pakects.extensions.DefaultExt;
import com.beltenor.base.pakects.iqs.ChangeUserPasswordBean;
import com.beltenor.base.pakects.iqs.LiceneCheckTimerBean;
import com.beltenor.base.pakects.iqs.UserWanLoginBean;
import com.beltenor.base.pakects.iqs.UserWanRegBean;
import com.beltenor.base.pakects.iqs.WifiHotspotSettingBean;
import com.beltenor.base.parcelable.IgrsBaseQuery;
import com.beltenor.base.protocol.IQImpl;
import com.beltenor.base.protocol.IQImplFilter;
import com.beltenor.base.protocol.PacketIQInterceptor;
import com.beltenor.base.services.commend.CommonInfoRecommendBean;
import com.beltenor.base.services.fileProviders.IgrsResourceManager;
import com.beltenor.base.services.hotspot.WifiHotspotManger;
import com.beltenor.base.services.lantransfer.IgrsBaseLanService;
import com.beltenor.base.util.CommonModelUtil;
import com.beltenor.base.wan.AccountAccessManager;
import com.beltenor.base.wan.assets.AssetRoster;
import com.beltenor.base.wan.assets.AssetUser;
import com.beltenor.base.wan.assets.UserDeviceEntity;
import com.beltenor.base.wan.binds.BindDevicesInfoBean;
import com.beltenor.p2pproxy.JP2PConnection;
import com.beltenor.p2pproxy.JP2PConnectionListener;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <br>Description:CXR process request Specification 2 Interception
 *
 */
public class LayerIQPacketHandlerManager extends BaseModule {
   
    /**
     * Maps each namespace filter to its handler and is filled only by start. HashMap iteration
     * order is unspecified, so if two filters ever accepted the same IQ, which handler runs is not
     * defined. Before start the map is empty and every request is reported as unhandled.
     */
    private Map<IQImplFilter, PacketIQInterceptor> interceptors = new HashMap<IQImplFilter, PacketIQInterceptor>();
    
    /**
     * Holds the shared atomic flags (auto login, LAN door, wifi count). It is null until start
     * runs, and the handlers read it only when a packet arrives.
     */
    private ControlVarriableManger controlVarriableManger;
    /**
     * The "setting_infos" preferences opened in initialize. They hold the user credentials, the
     * device ID, the share directory and the HTTP server settings that several handlers read or
     * write.
     */
    private SharedPreferences mPreferences;
    /**
     * Receives the status Messages built by the password-change and rename handlers.
     */
    private Handler xmppResults;
    private ProviderRemoteService providerRemoteService;
    /**
     * The LAN service cached at start. The open/close handler also reaches the same service
     * through providerRemoteService.
     */
    private IgrsBaseLanService lanService;
    /**
     * Process-wide singletons captured when the object is built, so they exist before initialize
     * is called.
     */
    private TaskEngine taskEngine = TaskEngine.getInstance();
    private AccountAccessManager accountAccessManager = AccountAccessManager.getInstance();
    
    private JingleP2pProxyManager jingleP2pProxyManager = JingleP2pProxyManager.getInstance();
    
    /**
     * Passes the module name to BaseModule; all real setup is deferred to initialize and start.
     */
    public LayerIQPacketHandlerManager(String mName) {
        super(mName);
    }

    @Override
    public void initialize(ProviderRemoteService providerRemoteService) {
        // The base class is initialized first, then this module keeps its own references.
        super.initialize(providerRemoteService);
        this.providerRemoteService = providerRemoteService;
        // Mode 0 is Context.MODE_PRIVATE, so the preferences are private to the application.
        this.mPreferences = providerRemoteService.getSharedPreferences("setting_infos", 0);
        // The Jingle proxy manager needs an Android context before the transfer-file handler can
        // reset or register proxies.
        jingleP2pProxyManager.setContext(providerRemoteService);
    }

    
    @Override
    public void start() throws IllegalStateException {
        // Collaborators are fetched here rather than in initialize, so the service must have
        // created them by the time start is called.
        this.controlVarriableManger = this.providerRemoteService.getControlVarriableManger();
        this.xmppResults = this.providerRemoteService.getXMPPResultsHandler();
        this.lanService = this.providerRemoteService.getIgrsBaseLanService();
        
        // Builds the handler map. Each handler reads the fields above when a packet arrives, not
        // when it is registered.
        interceptroManager();
    }
    
    /**
     * Specification 2 response, logical grouping is easy to manage
     */
    private void interceptroManager(){
        
        // Every filter pairs the element name "query" with one namespace. A request whose child IQ
        // carries that namespace is sent to the handler registered under the filter.
        IQImplFilter dataEPG = new IQImplFilter("query", "http://www.igrs.org/av/epg-info-request");
        IQImplFilter etr = new IQImplFilter("query", "http://www.igrs.org/av/epg-service-request");
        IQImplFilter updateUserPassword = new IQImplFilter("query", "http://www.igrs.org/av/update_user_password");
        IQImplFilter rereshJmdnsFilter = new IQImplFilter("query", "http://www.igrs.org/rereshJmdnsPacket");
        IQImplFilter relocalAddressFilter = new IQImplFilter("query", "http://www.igrs.org/relocalAddress");
        IQImplFilter renameFilter = new IQImplFilter("query", "http://www.igrs.org/lan/rename");
        IQImplFilter epgPlayFilter = new IQImplFilter("query", "http://www.igrs.org/av/epg-play-request");
        IQImplFilter multiMediaChangeFiter = new IQImplFilter("query", "http://www.igrs.org/lan/multiMediaChange");
        IQImplFilter openOrClose = new IQImplFilter("query", "http://www.igrs.org/lan_running_state");
        IQImplFilter tsRequest = new IQImplFilter("query", "http://www.igrs.org/av/ts-request");
        /**
         * Incoming information EPG information request
         */
        interceptors.put(dataEPG,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                // The IQImpl serves only for addressing and for the child element's name and
                // namespace. The anonymous extension below re-emits query.payload unchanged, so
                // the request is forwarded verbatim.
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                TopCommonPacketExtension packetExtension = new TopCommonPacketExtension(iqImpl.getChildElementName(), iqImpl.getChildNamespace()) {
                    @Override
                    public String payloadToXML() {
                        return query.payload;
                    }
                };
                // Sends over the LAN with the original packet ID and waits up to 15 * 1000 = 15000
                // ms for a packet in the epg-info-response namespace.
                lanService.sendExtPacketForWait(iqImpl.getTo(), iqImpl.getPacketID(), packetExtension, "http://www.igrs.org/av/epg-info-response", 15 * 1000L);
            }
        });
        /**
         * Incoming services EPG the EPG server
         */
        interceptors.put(etr,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                TopCommonPacketExtension packetExtension = new TopCommonPacketExtension(iqImpl.getChildElementName(), iqImpl.getChildNamespace()) {
                    @Override
                    public String payloadToXML() {
                        return query.payload;
                    }
                };
                // Same forwarding as the info request, but it waits up to 15 seconds for the
                // epg-service-response namespace instead.
                lanService.sendExtPacketForWait(iqImpl.getTo(), iqImpl.getPacketID(), packetExtension, "http://www.igrs.org/av/epg-service-response", 15 * 1000L);
            }
        });
        /**
         * Forwards EPG channel requests as messages
         */
        
        PacketIQInterceptor sendMessagePacketIQInterceptor = new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                // Shared by the channel-total and channel-version filters. It keeps no per-request
                // state, so one instance serves both.
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                TopCommonPacketExtension packetExtension = new TopCommonPacketExtension(iqImpl.getChildElementName(), iqImpl.getChildNamespace()) {
                    @Override
                    public String payloadToXML() {
                        return query.payload;
                    }
                };
                // Sent as a message with the flag false and no response namespace, so the handler
                // returns without waiting for any reply.
                lanService.sendExtPacketForMessage(iqImpl.getTo(), iqImpl.getPacketID(), packetExtension,false);
            }
        };
        
        IQImplFilter epgChannelTotalRequest = new IQImplFilter("query", "http://www.igrs.org/av/epg-channel-total-request");
        // The same interceptor object is stored under two different keys; a change to it affects
        // both requests.
        interceptors.put(epgChannelTotalRequest,sendMessagePacketIQInterceptor);
        IQImplFilter epgChannelVersionRequest = new IQImplFilter("query", "http://www.igrs.org/av/epg-channel-version-request");
        interceptors.put(epgChannelVersionRequest,sendMessagePacketIQInterceptor);
        
        
        /**
         * Change password interception
         */
        interceptors.put(updateUserPassword,new PacketIQInterceptor() {
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                // Round-trips the IQ to XML and pulls it through a namespace-aware parser into the
                // bean. A parse failure is only printed, so the bean keeps whatever fields fromXML
                // had set before the failure.
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                ChangeUserPasswordBean updatePasswordBean = new ChangeUserPasswordBean();
                try {
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser parser = parserFactory.newPullParser();
                    parser.setInput(new StringReader(iqImpl.toXML()));
                    updatePasswordBean.fromXML(parser);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Stays 0 when server config initialisation fails or modifyUser throws
                // IOException. The reply below then carries the failure code.
                int responseCode = 0;
                if(accountAccessManager.initServerConfig(mPreferences)){
                    // Looks up the user's full host name and keeps only its server part through
                    // parseServer.
                    String host = accountAccessManager.queryfullHostName(updatePasswordBean.getUser());
                    host = org.jivesoftware.smack.util.StringUtils.parseServer(host);
                    
                  //Add to the cache
                    if(!(null == host) && !providerRemoteService.getComposeContainerExporterModule().hostEntrysMap.contains(updatePasswordBean.getUser())){
                        providerRemoteService.getComposeContainerExporterModule().hostEntrysMap.put(updatePasswordBean.getUser(), host);
                    }
                    // The AssetUser is built for the resolved host and carries the new and old
                    // passwords for modifyUser.
                    AssetUser user =  new AssetUser(host);
                    user.setName(updatePasswordBean.getUser());
                    user.setPassword(updatePasswordBean.getPassword());
                    user.setOldPassword(updatePasswordBean.getOldPassword());
                    
                    try {
                        responseCode = accountAccessManager.modifyUser(user);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                // Message.obtain(preMessage) copies the incoming message, so the reply keeps its
                // target, replyTo and data while what and arg1 are overwritten.
                Message msg = Message.obtain(preMessage);
                msg.what = 14;
                // The default result is 35. It becomes 21 only when modifyUser returned exactly
                // 200; any other code, or no call at all, leaves 35.
                msg.arg1 = 35;
                if(responseCode == 200){
                    msg.arg1 = 21;
                }
                
                xmppResults.sendMessage(msg);
            }
        });
        
        

        /**
         * Sends the Jmdns keep-alive packet
         */
      interceptors.put(rereshJmdnsFilter,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              // The query content is ignored; the keep-alive is always sent with an empty string
              // argument.
              lanService.sendJmdnsKeepLivePacket("");
              
          }
      });
        /**
         * Resolves the local sharing address
         */
      interceptors.put(relocalAddressFilter,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              // Parses the requested address into the bean. The LAN service then resolves it, and
              // no reply is built here.
              ResouceLocalAddressUrlBean resouceLocalAddressUrlBean = new ResouceLocalAddressUrlBean();
              try {
                  XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                  parserFactory.setNamespaceAware(true);
                  XmlPullParser parser = parserFactory.newPullParser();
                  parser.setInput(new StringReader(iqImpl.toXML()));
                  resouceLocalAddressUrlBean.fromXML(parser);
              } catch (XmlPullParserException e) {
                  e.printStackTrace();
              } catch (Exception e) {
                  e.printStackTrace();
              }
              lanService.getLocalSharingAddress(resouceLocalAddressUrlBean);
          }
      });
      
      interceptors.put(renameFilter,new PacketIQInterceptor() {
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              RenameDevicesBean renameDevicesBean = new RenameDevicesBean();
              try {
                  XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                  parserFactory.setNamespaceAware(true);
                  XmlPullParser parser = parserFactory.newPullParser();
                  parser.setInput(new StringReader(iqImpl.toXML()));
                  renameDevicesBean.fromXML(parser);
              } catch (XmlPullParserException e) {
                  e.printStackTrace();
              } catch (Exception e) {
                  e.printStackTrace();
              }
              // Accepts 1 to 20 ASCII letters or digits after trimming. For example " Den42 "
              // matches, while "Living Room" fails on the space and a 21-character name fails on
              // length.
              Pattern p = Pattern.compile("[0-9a-zA-Z]{1,20}");
              Matcher m = p.matcher(renameDevicesBean.getServiceName().trim());
              // Copies the incoming message for the reply with what 15 and a default arg1 of 35,
              // which is replaced by 21 only when the rename is applied.
              Message msg = Message.obtain(preMessage);
              msg.what = 15;
              msg.arg1 = 35;
              
              if (m.matches()) {
                  // The trimmed name is used for the rename, so leading or trailing spaces in the
                  // request never reach the LAN service.
                  lanService.renameResolution(renameDevicesBean.getServiceName().trim());
                  msg.arg1 = 21;
              }
              
              xmppResults.sendMessage(msg);
          }
      });
      
      /**
       * EPG play request
       */
      interceptors.put(epgPlayFilter,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              TopCommonPacketExtension packetExtension = new TopCommonPacketExtension(iqImpl.getChildElementName(), iqImpl.getChildNamespace()) {
                  @Override
                  public String payloadToXML() {
                      return query.payload;
                  }
              };
              // Play requests are forwarded verbatim as a LAN message with no wait for a response.
              lanService.sendExtPacketForMessage(iqImpl.getTo(), iqImpl.getPacketID(), packetExtension,false);
          }
      });
      
      interceptors.put(multiMediaChangeFiter,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              String shareDir = mPreferences.getString("shareDirectory", "/mnt/sdcard/");
              Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+shareDir));
              providerRemoteService.sendBroadcast(intent);
              
          }
      });
      
      /**
       * Start and close the service
       */
      interceptors.put(openOrClose,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              // The parsed bean can ask to start or stop the LAN service, to report its state, or
              // both; the two parts are checked independently below.
              IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              LanServiceBean lanServiceBean = new LanServiceBean();
              try {
                  XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                  parserFactory.setNamespaceAware(true);
                  XmlPullParser parser = parserFactory.newPullParser();
                  parser.setInput(new StringReader(iqImpl.toXML()));
                  lanServiceBean.fromXML(parser);
              } catch (XmlPullParserException e) {
                  e.printStackTrace();
              } catch (Exception e) {
                  e.printStackTrace();
              }
              
              if(lanServiceBean.isStartLanService()){
                  // Operator action 47 opens the LAN service and 48 closes it. Any other value
                  // with isStartLanService set does nothing.
                  if(lanServiceBean.getOperterAction() == 47){
                      // Opening is skipped while the service is executing or running, so a
                      // repeated open request never restarts it.
                      if(!(lanService.isExecuting() || lanService.isRunning())){
                          // Resets the shared wifi counter to 0 before opening.
                          controlVarriableManger.getSystemWifiCount().set(0);
                          boolean openAutoStart = controlVarriableManger.getAutoServerLogin().get();
                          // When auto login was off, it is switched on and "boot_auto_completed"
                          // is written as true with commit, which writes synchronously.
                          if(!openAutoStart){
                              controlVarriableManger.getAutoServerLogin().set(true);
                              SharedPreferences.Editor editor = mPreferences.edit();
                              editor.putBoolean("boot_auto_completed", true);
                              editor.commit();
                          }
                          
                          // Sets the LAN door flag only if it was false; if it is already true the
                          // call changes nothing.
                          controlVarriableManger.getLanOpenCloseDoor().compareAndSet(false, true);
                          // Starts the LAN service first, then the proxy for the sharing
                          // directory, then restarts the file observer module.
                          providerRemoteService.getIgrsBaseLanService().start();
                          providerRemoteService.getIgrsBaseLanService().startProxySharingDirectory();
                          providerRemoteService.getFileObserverModule().reStart();
                      }
                      
                  }else if(lanServiceBean.getOperterAction() == 48){
                      // Closing happens only when the service is running or executing, so a close
                      // on a stopped service is ignored.
                      if(lanService.isRunning() || lanService.isExecuting()){
                          // Clears the LAN door flag only if it was true, before the service is
                          // stopped.
                          controlVarriableManger.getLanOpenCloseDoor().compareAndSet(true, false);
                          boolean openAutoStart = controlVarriableManger.getAutoServerLogin().get();
                          if(!openAutoStart){
                              controlVarriableManger.getAutoServerLogin().set(false);
                              SharedPreferences.Editor editor = mPreferences.edit();
                              editor.putBoolean("boot_auto_completed", false);
                              editor.commit();
                          }
                          lanService.stop();
                      }
                  }
              }
              
              // The state reply is sent whether or not a start or stop was also requested in the
              // same packet.
              if(lanServiceBean.isRequestLanRunning()){
                  // Clears the start flag so the bean echoed back does not carry a start request.
                  lanServiceBean.setStartLanService(false);
                  // Executing gives 200, otherwise running gives 201, otherwise 202. For example,
                  // a service that is running but not executing reports 201.
                  int preState = lanService.isExecuting() ? 200 : lanService.isRunning() ? 201 : 202;
                  lanServiceBean.setReplyPreBeginLanService(preState);
                  // Builds a RESULT IQ from the bean and pushes it through the reader thread
                  // worker, where it is handled like a packet that was received.
                  iqImpl = new IQImpl(lanServiceBean.getChildElement(), lanServiceBean.getNamespace(), lanServiceBean.payloadToXML());
                  iqImpl.setType(IQ.Type.RESULT);
                  providerRemoteService.getReaderThreadWork().processPacket(iqImpl);
              }
          }
      });
      
      
      /**
       * Upgrade transmission media information request
       */
      interceptors.put(tsRequest,new PacketIQInterceptor() {
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              TopCommonPacketExtension packetExtension = new TopCommonPacketExtension(iqImpl.getChildElementName(), iqImpl.getChildNamespace()) {
                  @Override
                  public String payloadToXML() {
                      return query.payload;
                  }
              };
              // Transport-stream requests are forwarded verbatim as a LAN message without waiting
              // for a reply.
              lanService.sendExtPacketForMessage(iqImpl.getTo(), iqImpl.getPacketID(), packetExtension,false);
          }
      });
        
        
        /**
         * Cloud Users are treated after login
         */
        IQImplFilter userRequest = new IQImplFilter("query", "http://www.igrs.org/user/user_request");
        interceptors.put(userRequest,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage){
                // Parses the request into a user-info bean, then answers with a copy of it that is
                // filled with the current XMPP user and a cloud token.
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                CurrentConnectUserInfoBean currentUserInfoBean = new CurrentConnectUserInfoBean();
                try {
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser parser = parserFactory.newPullParser();
                    parser.setInput(new StringReader(iqImpl.toXML()));
                    currentUserInfoBean.fromXML(parser);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentUserInfoBean.getFacotryCode();
                
                CurrentConnectUserInfoBean userInfoBean;
                try {
                    // The copy is what gets filled and returned. If cloning fails, an empty bean
                    // is used instead and the parsed fields are dropped from the reply.
                    userInfoBean = currentUserInfoBean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    userInfoBean = new CurrentConnectUserInfoBean();
                }
                
                XMPPConnection xmppConnection = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
                // User name and token are filled only while the XMPP connection exists and is
                // connected; otherwise the copy is returned without them.
                if(null != xmppConnection && xmppConnection.isConnected()){
                    // parseName keeps the local part of the connected user's JID as the user name.
                    userInfoBean.setUserName(org.jivesoftware.smack.util.StringUtils.parseName(xmppConnection.getUser()));
                    
                    // Logs in to the cloud with the stored credentials and takes the "token" field
                    // of the JSON reply. On a network error the token stays "". If the reply is
                    // not valid JSON, the token keeps the raw reply text.
                    String userName = mPreferences.getString("pref_igrs_user", "").trim();
                    String userPassword =  mPreferences.getString("pref_igrs_password", "");
                    LenAccessCloudManager cloudManager = new LenAccessCloudManager();
                    String token = "";
                    try {
                        token = cloudManager.loginCloud(userName, userPassword);
                        JSONObject object = new JSONObject(token);
                        token = object.getString("token");
                    } catch (NetworkErrorException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    userInfoBean.setToken(token);
                }
                
                // return userInfoBean
                IQImpl iqImpl2 = new IQImpl(userInfoBean.getChildElement(), userInfoBean.getNamespace(),  userInfoBean.payloadToXML());
                // The reply keeps the sender address of the original request.
                iqImpl2.setFrom(iqImpl.getFrom());
                iqImpl2.setType(IQ.Type.RESULT);
                // The RESULT IQ is routed through the reader thread worker rather than sent on the
                // network directly.
                providerRemoteService.getReaderThreadWork().processPacket(iqImpl2);
            }
        });
        /**
         * Features the Query list of devices
         */
        IQImplFilter requestReply = new IQImplFilter("query", "http://www.igrs.org/device/request_reply");
        interceptors.put(requestReply,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                // Parses the request, mainly to learn whether only online devices are wanted, then
                // fills its resource list from the roster.
                BindDevicesInfoBean currentUserInfoBean = new BindDevicesInfoBean();
                try {
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser parser = parserFactory.newPullParser();
                    parser.setInput(new StringReader(iqImpl.toXML()));
                    currentUserInfoBean.fromXML(parser);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reads every device-type entity from the roster asset manager. An empty
                // collection leaves the list empty, and the reply is still sent.
                Collection<UserDeviceEntity> devicesList=(Collection<UserDeviceEntity>) providerRemoteService.getXmppWriteWorker().assetsEntityManager.getDeviceOrUserList(AssetRoster.EntityType.device);
                if(!devicesList.isEmpty()){
                    for(UserDeviceEntity entity : devicesList){
                        DeviceInfo deviceInfo = new DeviceInfo();
                        // The entity name fills both the display name and the device ID.
                        deviceInfo.name = entity.getName();
                        deviceInfo.deviceid=entity.getName();
                        // Looks up the roster entry by the entity's JID. A device without an entry
                        // is left out of the reply entirely.
                        ContentValues valuesEntry=providerRemoteService.getXmppWriteWorker().assetsEntityManager.getRosterEntrys(entity.toJid());
                        if(valuesEntry!=null){
                            // The stored device type is mapped onto the DeviceType enum by its
                            // name. A missing value, or one that names no constant, falls back to
                            // tv.
                            if(valuesEntry.getAsString("deviceType")!=null){
                                try {
                                    deviceInfo.type=IgrsType.DeviceType.valueOf(valuesEntry.getAsString("deviceType"));
                                } catch (Exception e) {
                                    deviceInfo.type=IgrsType.DeviceType.tv;
                                }
                            }else{
                                deviceInfo.type=IgrsType.DeviceType.tv;
                            }
                            // The "onOffline" value decides whether the device is reported as
                            // online or offline.
                            boolean isOnline= valuesEntry.getAsBoolean("onOffline");
                            if(isOnline){
                                deviceInfo.status=IgrsType.DeviceStatus.online;
                            }else{
                                deviceInfo.status=IgrsType.DeviceStatus.offline;
                            }
                            // With the online-only flag set, only online devices are added;
                            // without it every device with a roster entry is added.
                            if(currentUserInfoBean.isRequestOnlyOnLine() && isOnline){
                                currentUserInfoBean.getResourceList().add(deviceInfo);
                            }else if(!currentUserInfoBean.isRequestOnlyOnLine()){
                                currentUserInfoBean.getResourceList().add(deviceInfo);
                            }
                        }
                    }
                }
                // return userInfoBean
                IQImpl iqImpl2 = new IQImpl(currentUserInfoBean.getChildElement(), currentUserInfoBean.getNamespace(),  currentUserInfoBean.payloadToXML());
                // The reply reuses the request's packet ID, so the requester can pair the answer
                // with its query.
                iqImpl2.setPacketID(iqImpl.getPacketID());
                iqImpl2.setType(IQ.Type.RESULT);
                providerRemoteService.getReaderThreadWork().processPacket(iqImpl2);
            }
        });
        
      IQImplFilter transferFile = new IQImplFilter("query", "http://www.igrs.org/jingle/transfer_file");
      interceptors.put(transferFile,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              // Parses the requested file path, file type and remote user JID. It then opens a P2P
              // tunnel for the file and asks the remote device over XMPP to play it.
              JingleFileTransferBean jingleP2pProxy = new JingleFileTransferBean();
              try {
                  XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                  parserFactory.setNamespaceAware(true);
                  XmlPullParser parser = parserFactory.newPullParser();
                  parser.setInput(new StringReader(iqImpl.toXML()));
                  jingleP2pProxy.fromXML(parser);
              } catch (XmlPullParserException e) {
                  e.printStackTrace();
              } catch (Exception e) {
                  e.printStackTrace();
              }
              
              
              
              
              String filePath = jingleP2pProxy.getTransferFilePath();
              // With no file path or no XMPP connection the handler returns silently, and no reply
              // is sent.
              if(filePath == null){
                  return;
              }
              
              XMPPConnection connection = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
              if(null == connection){
                  return;
              }
              String xmppUser = null;
              
              if(null != connection){
                  xmppUser = connection.getUser();
              }
              // The stored password and the resource part of the connected user's JID are what a
              // proxy reset needs.
              String password = mPreferences.getString("pref_igrs_password", "");
              String resource = StringUtils.parseResource(xmppUser);
              
              // Reset the P2P proxy when it is missing or has no state
              if(jingleP2pProxyManager.getDefaultJP2PProxy() == null ||
                      jingleP2pProxyManager.getDefaultJP2PProxy().getState() == 0){
                  // A reset happens only when no default proxy exists or its state is 0; a proxy
                  // with any other state is reused.
                  jingleP2pProxyManager.resetProxy(xmppUser, password, resource);
              }
              
              // Callback does nothing
              JP2PConnectionListener p2pConnectionListener = new JP2PConnectionListener() {
                  @Override
                  public void onDisconnect(JP2PConnection conn, int reason) {}
                  
                  @Override
                  public void onConnect(JP2PConnection conn) {}
              };
              
              // The roster's "fullName" is preferred. Otherwise the bare JID gets the resource
              // "/devicetv", so "tv1@host" with no roster entry becomes "tv1@host/devicetv".
              String jid = StringUtils.parseBareAddress(jingleP2pProxy.getRemoteUserJid());
              String fullJid = null;
              ContentValues contentValues = providerRemoteService.getXmppWriteWorker().assetsEntityManager.getRosterEntrys(jid);
              if(null != contentValues){
                  fullJid = contentValues.getAsString("fullName");
              }
              if(null == fullJid){
                  fullJid = jid+"/devicetv";
              }
              
              // Register the outgoing P2P tunnel
              jingleP2pProxyManager.registerP2pProxy(fullJid.replace("cloudlink", "stun.cloudlink"),
                      jingleP2pProxy.getTransferFilePath(), JingleP2pProxyManager.TransferType.OUT_COMMIN, p2pConnectionListener);
              
              
              
              // The play request describes the file with cid "p2p", the requested file type as
              // play type, and the file path as gid.
              CommonInfoRecommendBean entry = new CommonInfoRecommendBean();
              entry.setCid("p2p");
              entry.setPlayType(jingleP2pProxy.getFileType());
              entry.setGid(jingleP2pProxy.getTransferFilePath());
              
              // The IQ's payload is produced on demand from the recommend bean, under the playto
              // namespace.
              TopBaseIQ iq = new TopBaseIQ(xmppUser, "query", "http://www.igrs.org/av/playto") {
                  @Override
                  public String payloadToXML() {
                      return entry.payloadToXML();
                  }
              };
              // The play request goes to the full JID without the domain rewrite used for the
              // tunnel, and is sent directly on the XMPP connection.
              iq.setTo(fullJid);
              connection.sendPacket(iq);
              
          }
      });
      
        
      /**
       * License check request
       */
        IQImplFilter licenseCheckTime = new IQImplFilter("query", "http://www.igrs.org/license_check");
        interceptors.put(licenseCheckTime,new PacketIQInterceptor() {
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                LiceneCheckTimerBean liceneCheckTimerBean = new LiceneCheckTimerBean();
                // Legitimate is set true only when the stored device ID is longer than one
                // character. An empty ID, or a one-character ID, leaves the bean's default value.
                String deviceId = mPreferences.getString("deviceID", "");
                if (null != deviceId && deviceId.length()>1) {
                    liceneCheckTimerBean.setLegitimate(true);
                }
                IQImpl iqImpl2 = new IQImpl(liceneCheckTimerBean.getChildElement(), liceneCheckTimerBean.getNamespace(),  liceneCheckTimerBean.payloadToXML());
                // The reply reuses the query's packet ID and goes back through the reader thread
                // worker as a RESULT IQ.
                iqImpl2.setPacketID(query.packetID);
                iqImpl2.setType(IQ.Type.RESULT);
                providerRemoteService.getReaderThreadWork().processPacket(iqImpl2);
            }
        });
        
        /**
         * Wi-Fi information, switch state
         */
        IQImplFilter wifiSpotSetting = new IQImplFilter("query", "http://www.igrs.org/wifi_spot_setting_request");
        interceptors.put(wifiSpotSetting,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                WifiHotspotSettingBean currentUserInfoBean = new WifiHotspotSettingBean();
                try {
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser parser = parserFactory.newPullParser();
                    parser.setInput(new StringReader(iqImpl.toXML()));
                    currentUserInfoBean.fromXML(parser);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Acts on the parsed mode. A change is requested only when the hotspot is not
                // already in the wanted state, so result keeps its default when nothing changes.
                WifiHotspotManger apManger = providerRemoteService.getWifiHotspotManger();
                if (currentUserInfoBean.defaultMode == WifiHotspotSettingBean.ApActionMode.CLOSE) {
                    if(apManger.isApEnabled()){
                        // Disables the access point, passing along the requested SSID and
                        // password.
                        currentUserInfoBean.result = apManger.setWifiApEnabled(false, currentUserInfoBean.ssid, currentUserInfoBean.pwd);
                    }
                } else if(WifiHotspotSettingBean.ApActionMode.OPEN == currentUserInfoBean.defaultMode) {
                    if(!apManger.isApEnabled()){
                        currentUserInfoBean.result = apManger.setWifiApEnabled(true, currentUserInfoBean.ssid, currentUserInfoBean.pwd);
                    }
                }else{
                    // Any mode other than OPEN or CLOSE is a query: the devices connected to the
                    // hotspot are added to the reply.
                    currentUserInfoBean.devicesList.addAll(apManger.getDevicesConnectWifiRouter());
                }
                // Read after any change, so the reply reports the hotspot state that results from
                // the request.
                currentUserInfoBean.isApEnabled = apManger.isApEnabled();
                // Return results
                IQImpl iqImpl2 = new IQImpl(currentUserInfoBean.getChildElement(), currentUserInfoBean.getNamespace(),  currentUserInfoBean.payloadToXML());
                iqImpl2.setPacketID(query.packetID);
                iqImpl2.setType(IQ.Type.RESULT);
                providerRemoteService.getReaderThreadWork().processPacket(iqImpl2);
            }
        });
        /**
         * Request or service DVC connect equipment, that is, to check the equipment offline
         */
        IQImplFilter connectDVCRequest = new IQImplFilter("query", "http://www.igrs.org/spec2.0/lan_service_connectDVC_request");
        interceptors.put(connectDVCRequest,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                final IgrsBaseLanService igrsLanService = providerRemoteService.getIgrsBaseLanService();
                // Connected hosts are refreshed only while the LAN service is running; otherwise
                // nothing happens, and no reply is sent either way.
                if(igrsLanService.isRunning()){
                    igrsLanService.refreshDeviceConnectingHost();
                }
            }
        });
        

        /**
         *  Notice off line device can not receive files
         */
        IQImplFilter lanNotifyOffLine = new IQImplFilter("query", "http://www.igrs.org/lan_notify_offline");
        interceptors.put(lanNotifyOffLine,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                // Wraps the raw payload in a DefaultExt and sends the offline notice to the target
                // as a LAN message.
                DefaultExt packetExtension = new DefaultExt(iqImpl.getChildElementName(), iqImpl.getChildNamespace(), query.payload);
                lanService.sendExtPacketForMessage(iqImpl.getTo(), iqImpl.getPacketID(), packetExtension,false);
                // The disconnect of the same target is scheduled on the task engine 1000 ms later,
                // after the notice has been handed to the LAN service.
                taskEngine.schedule(new Runnable() {
                    // Captures the target service name when the task is created, so the deferred
                    // run uses the name from this request.
                    String serviceName = iqImpl.getTo();
                    public void run() {
                        lanService.autoDisConnect(serviceName);
                    }
                }, 1000L);
            }
        });
        
        /**
         *  Local Resource convert network connection 
         */
        IQImplFilter resourceTransform = new IQImplFilter("query", "http://www.igrs.org/spec2.0/resource_lan_tranfer");
        interceptors.put(resourceTransform,new PacketIQInterceptor() {
            
            @Override
            public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
                IQImpl iqImpl = new IQImpl(query.payload);
                iqImpl.fromXMPPIQ(query);
                LocalResourceTransformBean localResourceTransformBean = new LocalResourceTransformBean();
                try {
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser parser = parserFactory.newPullParser();
                    parser.setInput(new StringReader(iqImpl.toXML()));
                    localResourceTransformBean.fromXML(parser);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Paths that climb above the share root are dropped without any reply.
                if(!staysUnderShareRoot(localResourceTransformBean.inputStrOrAddress)){
                    return;
                }
                // The relative path is put under "/outer/", so "music/a.mp3" becomes
                // "/outer/music/a.mp3". That share path is then mapped to a URL, which replaces
                // the input in the reply.
                String path = "/outer/"+localResourceTransformBean.inputStrOrAddress;
                String url = IgrsResourceManager.getInstance().getUrlBySharePath(path);
                localResourceTransformBean.inputStrOrAddress = url;
                // The file type is derived from the URL's name, and the reply reuses the query's
                // packet ID.
                localResourceTransformBean.fileType =IgrsTypeHelper.getFileTypeByName(url);
                IQImpl iqImpl2 = new IQImpl(localResourceTransformBean.getChildElement(), localResourceTransformBean.getNamespace(),  localResourceTransformBean.payloadToXML());
                iqImpl2.setPacketID(query.packetID);
                iqImpl2.setType(IQ.Type.RESULT);
                providerRemoteService.getReaderThreadWork().processPacket(iqImpl2);
            }
        });
        
        
      // user register
      IQImplFilter userRegIqImplFilter = new IQImplFilter("query", "http://www.igrs.org/user/register");
      interceptors.put(userRegIqImplFilter,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              final IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              UserWanRegBean userWanRegBean = new UserWanRegBean();
              try {
                  XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                  parserFactory.setNamespaceAware(true);
                  XmlPullParser parser = parserFactory.newPullParser();
                  parser.setInput(new StringReader(iqImpl.toXML()));
                  userWanRegBean.fromXML(parser);
              } catch (XmlPullParserException e) {
                  e.printStackTrace();
              } catch (Exception e) {
                  e.printStackTrace();
              }
              // The reply Messenger travels in the incoming message's data under "MSN_ACK". When
              // it is null, the handler does its work but sends no reply.
              Messenger sendBackMsn = (Messenger) preMessage.getData().getParcelable("MSN_ACK");
              Message backMessage = new Message();
              backMessage.what = 60;
              // An empty user name or password is answered with what 60 and arg1 2018, and no
              // registration is attempted.
              if (!CommonModelUtil.hasLength(userWanRegBean.userName) || !CommonModelUtil.hasLength(userWanRegBean.password)) {
                  if (null != sendBackMsn) {
                      try {
                          backMessage.arg1 = 2018;
                          sendBackMsn.send(backMessage);
                      } catch (RemoteException e) {
                          e.printStackTrace();
                      }
                  }
                  return;
              }
              
              try {
                  // Server host and ports come from preferences, with built-in defaults when they
                  // are not stored.
                  accountAccessManager.initServerConfig(mPreferences.getString("httpServer", "portal.cloudlink.example")
                          ,mPreferences.getInt("httpPort", 8080)
                          ,mPreferences.getInt("httpsPort", 8843));
                  AssetUser user = new AssetUser( mPreferences.getString("pref_host", "cloudlink.example"));
                  user.setName(userWanRegBean.userName);
                  user.setPassword(userWanRegBean.password);
                  // arg1 carries whatever code register returns. Any exception instead sets 2002.
                  backMessage.arg1 = accountAccessManager.register(user);
              } catch (Exception e) {
                  backMessage.arg1 = 2002;
                  e.printStackTrace();
              } finally {
                  // The finally block sends exactly one reply, holding either the register result
                  // or 2002, whenever a Messenger was supplied.
                  if (null != sendBackMsn) {
                      try {
                          sendBackMsn.send(backMessage);
                      } catch (RemoteException e) {
                          e.printStackTrace();
                      }
                  }
              }
          }
      });
      
      
      // user login
      IQImplFilter userLoginIqImplFilter = new IQImplFilter("query", "http://www.igrs.org/user/want_login");
      interceptors.put(userLoginIqImplFilter,new PacketIQInterceptor() {
          
          @Override
          public void interceptPacket(final IgrsBaseQuery query, Message preMessage) {
              final IQImpl iqImpl = new IQImpl(query.payload);
              iqImpl.fromXMPPIQ(query);
              UserWanLoginBean userWanLoginBean = new UserWanLoginBean();
              try {
                  XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                  parserFactory.setNamespaceAware(true);
                  XmlPullParser parser = parserFactory.newPullParser();
                  parser.setInput(new StringReader(iqImpl.toXML()));
                  userWanLoginBean.fromXML(parser);
              } catch (XmlPullParserException e) {
                  e.printStackTrace();
              } catch (Exception e) {
                  e.printStackTrace();
              }
              
              Messenger sendBackMsn = (Messenger) preMessage.getData().getParcelable("MSN_ACK");
              
              // A false login flag means disconnect. The exporter stub obtained from onBind(null)
              // performs it with the caller's Messenger, and the handler then returns.
              if (!userWanLoginBean.isLoginOrDisconnect) {
                  IProviderExporterService.Stub stb = (IProviderExporterService.Stub) providerRemoteService.getComposeContainerExporterModule().onBind(null);
                  try {
                      stb.disconnect(sendBackMsn);
                  } catch (RemoteException e) {
                      e.printStackTrace();
                  }
                  return;
              }
              
              Message backMessage = new Message();
              backMessage.what = 10;
              // Missing credentials are answered with what 10 and arg1 2018 before anything is
              // changed.
              if (!CommonModelUtil.hasLength(userWanLoginBean.userName) || !CommonModelUtil.hasLength(userWanLoginBean.userPassword)) {
                  if (null != sendBackMsn) {
                      try {
                          backMessage.arg1 = 2018;
                          sendBackMsn.send(backMessage);
                      } catch (RemoteException e) {
                          e.printStackTrace();
                      }
                  }
                  return;
              }
              
              // Validate the user name format before connecting
              String regx = "^[a-z][a-z0-9_]{4,16}[a-z0-9]$";
              Pattern pattern = Pattern.compile(regx);
              if(!pattern.matcher(userWanLoginBean.userName).matches()){
                  //user error
                  if(null != sendBackMsn){
                      try {
                          backMessage.arg1 = 2019;
                          sendBackMsn.send(backMessage);
                      } catch (RemoteException e) {
                          e.printStackTrace();
                      }
                  }
                  return;
              }
              
              XMPPConnection  xmppConnection = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
              if(null != xmppConnection){
                  // Any current XMPP connection is dropped before the new credentials are stored
                  // and a new connection is requested.
                  xmppConnection.disconnect();
              }
              
              SharedPreferences.Editor editor = mPreferences.edit();
              // The credentials are written with commit, which writes synchronously, before
              // connect is invoked.
              editor.putString("pref_igrs_user", userWanLoginBean.userName);
              editor.putString("pref_igrs_password", userWanLoginBean.userPassword);
              editor.commit();
             
              IProviderExporterService.Stub stb = (IProviderExporterService.Stub) providerRemoteService.getComposeContainerExporterModule().onBind(null);
              try {
                  // The exporter stub's connect receives the caller's Messenger; no reply is sent
                  // from this handler on this path.
                  stb.connect(sendBackMsn);
              } catch (RemoteException e) {
                  e.printStackTrace();
              }
          }
      });
    }

    /**
     * Whether a path relative to the share root never climbs above that root
     */
    private static boolean staysUnderShareRoot(String relativePath) {
        // Treats null as staying under the root and returns true.
        if (relativePath == null) {
            return true;
        }
        // Depth counts how many directory levels below the root the path currently sits.
        int depth = 0;
        // Splits on both forward and back slashes. Empty segments from doubled slashes and "."
        // segments do not change the depth.
        for (String segment : relativePath.split("[/\\\\]")) {
            if (segment.length() == 0 || ".".equals(segment)) {
                continue;
            }
            // A ".." at depth 0 would leave the root, so it fails at once. For example "a/../b"
            // goes 1, 0, 1 and passes, while "a/../../b" reaches ".." at depth 0 and fails.
            if ("..".equals(segment)) {
                if (depth == 0) {
                    return false;
                }
                depth--;
            } else {
                depth++;
            }
        }
        return true;
    }

    /**
     * Hands the query to the first matching interceptor; returns whether one handled it
     */
    public boolean processRequestByFollower(IgrsBaseQuery packet, Message preMsg) {
        
        // Skip XMPP to post out of processing, use protocol format
        boolean isSwitchToXmpp =  "1".equalsIgnoreCase(packet.token);
        
        if(isSwitchToXmpp){
            //Skip the message processor directly provide xmpp processing
            return false;
        }
        
        
        boolean isYourBusiness = false;
        // The IQ is built once and used only for matching; each handler re-parses the query
        // itself.
        IQImpl iqImpl = new IQImpl(packet.payload);
        iqImpl.fromXMPPIQ(packet);
        // The scan stops at the first filter that accepts the IQ, and null keys are skipped.
        for (IQImplFilter iqImplFilter : interceptors.keySet()) {
            if(null != iqImplFilter && iqImplFilter.accept(iqImpl)){
                PacketIQInterceptor packetInterceptor = interceptors.get(iqImplFilter);
                // The handler runs synchronously on the caller's thread. An unchecked exception it
                // throws reaches the caller before the result is set.
                packetInterceptor.interceptPacket(packet, preMsg);
                isYourBusiness = true;
                break;
            }
        }
        
        // True means a handler was found and invoked, even if that handler returned early without
        // replying.
        return isYourBusiness;
    }


}
