/*
 * Receives DLNA status callbacks, stores the latest MsgType and maps it to an int code that drives
 * the reaction. On a bad status it may schedule a DLNA refresh on the main thread after 4000 ms.
 * On an ok status it starts device discovery. It shares state through the static
 * flag_protocol_state and through BaseAppManage's DLNA-started flag and wifi flag.
 */
package com.zalmevik.hiphone.webappbase.device;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.dlna.Callbackinterface;

@SuppressLint("HandlerLeak")
public class EduCallbackDlna implements Callbackinterface{
	private final String TAG = "EduCallbackDlna";
	public static final int MSG_INFO_STATUS_OK      = 111;
	public static final int MSG_INFO_STATUS_BAD     = 112;
	public static final int MSG_INFO_OTHER          = 117;
	/**
	 * Static, so it is shared by every instance. It becomes true on an ok status and false on a
	 * bad one.
	 */
	public static boolean flag_protocol_state =false;

	private String duration;

	/**
	 * Until the first msginfo call, get_Msgtype returns 117.
	 */
	private MsgType mMsgType = MsgType.MSG_INFO_OTHER;
	public EduCallbackDlna() {
    }
    public int get_Msgtype(){
		return integerMsgname( mMsgType);
	}


    @Override
    public void renderinfo(String arg0,String arg1,String arg2,String arg3) {

        Log.i(TAG, "renderinfo_arg0：" + arg0);
        Log.i(TAG, "renderinfo_arg1：" + arg1);
        Log.i(TAG, "renderinfo_arg2：" + arg2);
        Log.i(TAG, "renderinfo_arg3：" + arg3);
    }
    /**
     * Each check calls equals on the argument, so a null msgtype throws NullPointerException. Any
     * enum value other than the three listed maps to 1000, which msginfo's switch sends to
     * default.
     */
    public int integerMsgname(MsgType msgtype) {
        return msgtype.equals(MsgType.MSG_INFO_STATUS_OK) ? MSG_INFO_STATUS_OK :
                (msgtype.equals(MsgType.MSG_INFO_STATUS_BAD)? MSG_INFO_STATUS_BAD :
                        (msgtype.equals(MsgType.MSG_INFO_OTHER)? MSG_INFO_OTHER :
                                       1000));
    }


    @Override
    public void msginfo(MsgType msgtype) {
        mMsgType = msgtype;
        Log.i(TAG, "msginfo_arg2：" + msgtype);
        Log.i(TAG, "IntegerMsgname："+get_Msgtype());
        Log.i(TAG, "isWifiConnect:"+BaseAppManage.sIsWifiConnect);
       // get_Msgtype reads mMsgType, which was assigned just above. For example, STATUS_OK gives
       // 111 and runs the discovery case.
       switch(get_Msgtype())
        {
            case MSG_INFO_STATUS_BAD:{

                flag_protocol_state=false;
                Log.e("TIME", "DLNA INIT FALIED sIsWifiConnect"+BaseAppManage.sIsWifiConnect );

                /*
                *  dlna初始化失败，延迟后重新初始化
                */

                if(!BaseAppManage.getDLNA_STARTED()&&BaseAppManage.sIsWifiConnect){
                    // Posting through a Handler on the main Looper runs the refresh on the main
                    // thread whatever thread delivered the callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HisenseDeviceManager.getInstance().refreshDlnaService("");
                                Log.i(TAG, "wifiConnected initDlnaService");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (UnsatisfiedLinkError e) {
                                e.printStackTrace();
                            }
                        }
                    }, 4000);
                    // The flag is set when the retry is scheduled, not when it succeeds. Later bad
                    // statuses therefore schedule nothing until something clears the flag, as
                    // EduDeviceService.onDestroy does.
                    BaseAppManage.setDLNA_STARTED(true);
                }
                break;
            }
            case MSG_INFO_STATUS_OK: {
                Log.e("TIME", "MSG_INFO_STATUS_OK");

                flag_protocol_state = true;

                /**
                 * dlna初始化成功准备发现设备
                 */
                EduDeviceUtil.startFindDeviceList();
            }
            // This break follows the block's closing brace but still ends the OK case.
            break;

            default:
                break;
        }

    }



}
