/*
 * Owns the single 64k transport link to a TV. padInit records the device, registers a static
 * receive callback and starts a thread that opens the link. On success that thread hands the
 * device to HisenseDeviceManager; on failure it tries MQTT instead. The connect flag and the
 * hppTransport_64k field together gate both send methods, so nothing is sent until the link is up.
 * Incoming text is split into a command and a payload and routed to the input, program-guide or
 * voice callbacks held by HisenseDeviceInterface. A transport exception tears the link down
 * through padUnInit, so sending works again only after another padInit.
 */
package com.zalmevik.ms.interfaces.protocol;

import android.os.Handler;

import com.zalmevik.hs_demo_control.Hs_Protocol_Interface;
import com.zalmevik.hs_demo_control.Interface_transport_64k;
import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.Utils.Util;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.EpgInterface;
import com.zalmevik.ms.interfaces.base.InputInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;
import com.zalmevik.ms.managers.SendKeyManager;
import com.zalmevik.ms.promqtt.ToolsMqtt;
import com.zalmevik.ms.xmlReader.ReadXml;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Interface of send/recev message to HS TV PC!
 *
 */
public class HppDeviceInterface {
    private final static String TAG = "HppDeviceInterface";

    /**
     * Last program-guide list parsed from a GET_CHANNEL_LIST reply; it is static and shared, and
     * each reply replaces it rather than adding to it.
     */
    private static ArrayList<String> epgs = new ArrayList<String>();

    private static HppDeviceInterface hppDeviceInterface;

    /**
     * Device chosen by padInit and read afterwards by the connect thread.
     */
    private static HisenseDevice mConnectDevice = null;

    private HisenseDeviceManager deviceManager = HisenseDeviceManager.getInstance();

    private HisenseDeviceInterface deviceInterface = HisenseDeviceInterface.getInstance();

    private SendKeyManager sendkeymanager = SendKeyManager.getInstance();

    /**
     * True only after client_connect returned 0; cleared by a failed connect, a thrown exception
     * or exception code 507.
     */
    private boolean connect = false;

    private Handler mTvStateCallBackHandler;

    private Interface_transport_64k hppTransport_64k;

    /**
     * get instance
     */
    public static HppDeviceInterface getHppInterface() {
        // Locking on the class makes the check and the creation one step, so concurrent first
        // callers get the same instance.
        synchronized (HppDeviceInterface.class) {
            if (null == hppDeviceInterface) {
                hppDeviceInterface = new HppDeviceInterface();
            }
        }

        return hppDeviceInterface;
    }

    Runnable deviceConnectThread = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG, "deviceConnectThread");
            // connect replaces any earlier transport and sets the connect flag; its result picks
            // the branch below.
            boolean isValid = HppDeviceInterface.this.connect(mConnectDevice);
            // Without a manager callback, neither the success report nor the MQTT fallback runs;
            // only a log line is written.
            if (deviceManager.getCallBack() != null) {
                if (isValid) {
                    deviceManager.setDeviceConnectInfo(mConnectDevice);
                } else {
                    //fall back to mqtt
                    ToolsMqtt.getInstance().connect(mConnectDevice);
                }
            } else {
                Log.d(TAG, "device call back not set!");
            }
        }
    };


    public void padUnInit() {
        // Setting the field to null after disconnecting makes a second call a no-op, which matters
        // because both connect and the exception callback call this.
        if (hppTransport_64k != null) {
            hppTransport_64k.client_disconnect();
            hppTransport_64k = null;
        }
    }

    public void padInit(HisenseDevice device) {
        // A null device changes no state, registers no callback and starts no thread.
        if (device == null) {
            return;
        }
        mConnectDevice = device;
        //set call back func
        this.initCallBack();
        Log.v(TAG, "padInit mConnectDevice = " + mConnectDevice);
        // The callback is registered on this thread before the connect thread starts, so it is
        // already in place when the link comes up.
        new Thread(deviceConnectThread).start();
    }

    //connect the 64k transport of the device
    private boolean connect(HisenseDevice device) {
        if (device == null) {
            return false;
        }
        try {
            // Any earlier link is closed first so at most one transport is open; if the
            // constructor throws, the field stays null and sends are refused.
            padUnInit();
            hppTransport_64k = new Interface_transport_64k();

            // The port is fixed at 60030; a return of 0 counts as connected and any other value as
            // failure.
            int ret = hppTransport_64k.client_connect(device.getIp(), 60030);
            connect = (ret == 0) ? true : false;
            Log.d(TAG, "private protocol connect 64k " + device.getIp() + ((ret == 0) ? " sucess!" : " fail!"));
        } catch (Exception ex) {
            connect = false;
            ex.printStackTrace();
        }

        return connect;
    }

    private void initCallBack() {
        Interface_transport_64k.setCallfunc(new Hs_Protocol_Interface() {
			
			@Override
			public void notify_recv_svrinfo(String msg,int type) {
				// str[0] holds the command word and str[1] its payload; each branch looks up its
				// callback and drops the message when none is registered.
				String str[] = Util.doSpilt(msg);
				Log.d(TAG, "notify_recv_svrinfo======>" + str[0]);

				if ("START_INPUT_METHOD".equals(str[0])) {
					InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
					if (inputCallBack == null) {
						return;
					}
					inputCallBack.inputContentCallBack(str[1]);

				} else if ("SEND_CHANGE_TVNAME".equals(str[0])) {
					InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
					if (inputCallBack == null) {
						return;
					}
					inputCallBack.inputChangeTvNameCallBack(str[1]);

				} else if ("GET_TV_SUPPORT".equals(str[0])) {
					Log.v(TAG, "updateDeviceAbility::" + str[1]);
				} else if ("GET_CHANNEL_TOTAL"
						.equals(str[0])) {
					// The count must be decimal text; it is parsed before the callback check, so a
					// non-numeric count throws even when no listener is set.
					int channelcount = Integer.parseInt(str[1]);
					EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
					if (epgCallBack == null) {
						return;
					}
					epgCallBack.epgCountCallBack(channelcount);
				} else if ("GET_CHANNEL_VERSION".equals(str[0])) {
					String version = str[1];
					EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
					if (epgCallBack == null) {
						return;
					}
					epgCallBack.epgVersionCallBack(version);

				} else if ("GET_CHANNEL_LIST".equals(str[0])) {
					// Ampersands are removed before parsing, and epgs is replaced even when no
					// guide callback is set.
					String xmlStr = str[1].replace("&", "");
					xmlString2MapObject(xmlStr);
					EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
					if (epgCallBack == null) {
						return;
					}
					epgCallBack.epgListCallBack(epgs);

				} else if ("GET_CURRENT_CHANNEL".equals(str[0])) {
					String event = str[1];
					EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
					if (epgCallBack == null) {
						return;
					}
					epgCallBack.epgCurrentChannelCallBack(event);

				} else if ("START_VOICE_CONTROL".equals(str[0])) {
					VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
					if (voiceCallBack == null) {
						return;
					}
					// Here the port is parsed only after a voice callback has been found.
					int port = Integer.parseInt(str[1]);
					voiceCallBack.voiceStarted(port);

				} else if ("CLOSE_VOICE_CONTROL".equals(str[0])) {
					VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
					if (voiceCallBack == null) {
						return;
					}
					voiceCallBack.voiceClosed();

				} else if ("START_VOICE_RECOGNITION".equals(str[0])) {
					VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
					if (voiceCallBack == null) {
						return;
					}
					voiceCallBack.voiceRecognitionStarted();
				}
			}

			@Override
			public void notify_recv_exception(String msg,int ret) {
                Log.d(TAG, "exception is " + msg+
                		" ||||errnum is "+ret);
                // Only code 507 clears the connect flag and reports the disconnect to the input
                // callback; every code closes the transport.
                if (ret == 507){
                	connect = false;
                    InputInterface.CallBack callBack = deviceInterface.getInputCallBack();
                    if (callBack != null) {
                        callBack.inputDisconectCallBack();
                    }
                    
                    //uninit dialog service!
                    padUnInit();
                }else{
              	padUnInit();
                }
                
            }
		});
    }

    /**
     * The text is encoded as UTF-8 bytes and read by ReadXml's pull parser; if parsing throws,
     * epgs keeps its previous list.
     */
    protected void xmlString2MapObject(String xml) {
        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            epgs = ReadXml.readXmlByPull(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns -1 when there is no connection or no transport, -3 when send_keystr throws, and
     * otherwise send_keystr's own result, where 0 is logged as success. msg is sent with a repeat
     * count of 0, and type goes in the slot that sendKey uses for the client id.
     */
    public int sendMessageToTransport(HisenseDevice device, int type, String msg) {
        if (connect) {
        	int ret = -3;
        	
        	try {
        		if (hppTransport_64k == null) {
        			return -1;
        		}
				ret = hppTransport_64k.send_keystr(2, 10, msg, 0, type, 0);
                Log.d(TAG, "send message to hs_transport 64k " + msg + ((ret == 0) ? " success!" : " fail!"));
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        	return ret;
        }
        return -1;
    }

    //send key finaly method!!!
    public void sendKey(HisenseDevice device, int client_id, String keyname, int repeatCount) {
        // This uses the same gate as sendMessageToTransport, but the result is only logged and the
        // caller's repeat count and client id are passed through.
        if (connect) {
        	int ret = -1;
        	try {
        		if (hppTransport_64k == null) {
        			return;
        		}
    			ret = hppTransport_64k.send_keystr(2, 10,
    					keyname, repeatCount, client_id, 0);
    			
    	        Log.d(TAG, "sendKey ret 64k " + ret);
    	        
    	        return;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
    }
    
    /**
     * Get the TV state callback handler.
     */
	public Handler getTvStateCallBackHandler() {
		return mTvStateCallBackHandler;
	}

	/**
	 * Set the TV state callback handler.
	 */
	public void setTvStateCallBackHandler(Handler mTvStateCallBackHandler) {
		this.mTvStateCallBackHandler = mTvStateCallBackHandler;
	}

}
