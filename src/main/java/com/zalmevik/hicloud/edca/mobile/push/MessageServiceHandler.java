/*
 * Fetches push messages for a set of packages, keeps only the ones newer than a stored id, and
 * posts each one as an Android notification that opens a target chosen by the message. A single
 * instance holds the SDK info and a MessageServiceDao; getMsg and getConfig send their requests
 * through that DAO. updateMaxId and getMaxId share one long stored under "maxId" in the "maxId"
 * preferences file, and that value is what decides which messages count as new. sendNotification
 * works on its own thread, because each message's logo is downloaded before its notification is
 * built. The static helpers cover bitmap conversion, URL query building and stream reading.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageServiceHandler {

    private static final String TAG = "MessageServiceHandler";
    /**
     * Set only by the first getInstance call; later calls with other SDK info do not replace it,
     * and refresh passes this stored value to the DAO.
     */
    public HiSDKInfo mSDKInfo;

    /**
     * getConfig stops once its counter reaches this value, so a caller starting from 0 gets at
     * most three DAO requests.
     */
    private static final int MAX_RETRYTIME = 3;

    public static MessageServiceHandler mInstance;
    public MessageServiceDao mDao;

    /**
     * 构造函数
     */
    private MessageServiceHandler(HiSDKInfo mSDKInfo) {
        this.mSDKInfo = mSDKInfo;
    }

    /**
     * 采用双检锁机制获取单例
     * @param sdkInfo
     * @return
     */
    public static MessageServiceHandler getInstance(HiSDKInfo sdkInfo) {
        // Only the sdkInfo of the very first call builds the instance; the inner check stops two
        // threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (MessageServiceHandler.class) {
                if (mInstance == null) {
                    mInstance = new MessageServiceHandler(sdkInfo);
                    mInstance.mDao = MessageServiceDao.getInstance(sdkInfo);
                }
            }
        }
        // mDao is public and can be cleared from outside, so every call fetches it again when it
        // is null, using the sdkInfo of that call.
        if(mInstance.mDao == null) {
            mInstance.mDao = MessageServiceDao.getInstance(sdkInfo);
        }
        return mInstance;
    }

    public void refresh() {
        // Called for its side effect of restoring mDao if it was cleared, before the DAO is
        // refreshed.
        getInstance(mSDKInfo);
        mInstance.mDao.refresh(mSDKInfo);
    }

    /**
     * 启动消息接收服务
     */
    public void startMessageService(){
        VodLog.i(TAG, ">>>>>>>>>start service ... ");
        Intent intent = new Intent(BaseApplication.mApp,MessageService.class);
        BaseApplication.mApp.startService(intent);
    }

    /**
     * 获取消息
     * @param maxId
     * @return
     */
    public List<MessageInfo> getMsg(List<PackageBean> licenseList, Long maxId) {
       // Joins the package names with commas, so packages a, b, c give "a,b,c"; a null or empty
       // list leaves this empty.
       String licenses = "";
       
       if(licenseList != null && licenseList.size()>0){
	       for(int i=0;i<licenseList.size();i++){
	    	   if("".equals(licenses))
                   licenses += licenseList.get(i).getPackageName();
	    	   else
                   licenses += ("," + licenseList.get(i).getPackageName());
	       }
       }

        List<MessageInfo> list = null;
        // With no package names no request is sent and null is returned.
        if(!TextUtils.isEmpty(licenses)){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("licenses",licenses);
            // A null maxId is sent as the text "null".
            params.put("maxId",""+maxId);
            MessageListBean bean = mDao.getMsg(params);
            // Null from the DAO or any error info returns null; on success a null message list
            // gives an empty list, so callers can tell a failure from nothing new.
            if(bean != null && null == bean.getErrorInfo()){
                VodLog.d(TAG, "bean!=null");
                list = new ArrayList<MessageInfo>();
                if(bean.getMessageList() != null){
                    list = bean.getMessageList();
                }
            }
            else{
                VodLog.d(TAG, "bean==null");
            }
        }
        return list;
    }

    /**
     * 获取配置项Config
     * @param retrytime
     */
    public ConfigInfo getConfig(int retrytime) {
        VodLog.d(TAG, "getConfig ... retryTime = "+retrytime);
        ConfigInfo bean = null;
        
        //3次请求服务器失败则放弃
        if(retrytime>= MAX_RETRYTIME) {
        	VodLog.e(TAG, "getConfig ...preExcute error");
            return null;
        } else {
            bean = mDao.getConfig();
            if(bean != null && null == bean.getErrorInfo()){
                VodLog.d(TAG, "getConfig sucess");
            }else {
                VodLog.e(TAG, "getConfig failed, will retry");
                bean = getConfig(++retrytime);
            }
        }
        return bean;
    }



    /**
     * 刷新最大id并持久化
     * @param list
     * @return
     */
    public List<MessageInfo> updateMaxId(List<MessageInfo> list) {
        List<MessageInfo> msglist = new ArrayList<MessageInfo>();
        // Keeps only messages whose id is above the stored value and stores the largest id seen;
        // with stored 5 and ids 3, 7, 6 it returns 7 and 6 and stores 7. Null entries are skipped,
        // and an empty list writes back the same value.
        SharedPreferences mySP = BaseApplication.mApp.getSharedPreferences("maxId", Context.MODE_APPEND);
        long maxId = 0;
        long maxIdAfter = 0;
        
       if(mySP != null){
           maxId = mySP.getLong("maxId", 0);
           maxIdAfter = maxId;
       }
       
       for (MessageInfo msgInfo : list) {
            if (msgInfo!=null && msgInfo.getId()>maxId) {
                if(msgInfo.getId() > maxIdAfter){
                    maxIdAfter = msgInfo.getId();
                }

                msglist.add(msgInfo);
            }
       }
       SharedPreferences.Editor editor = mySP.edit();
       editor.putLong("maxId", maxIdAfter);
       // commit writes synchronously, so the new highest id is already stored when the filtered
       // list is returned.
       editor.commit();
        return msglist;

    }


    /**
     * 消息通知处理
     * @param msglist
     */
    @SuppressLint("NewApi")
	public void sendNotification(final List<MessageInfo> msglist) {
        Log.d(TAG, "start to send notification");
		// Messages are handled one after another on this thread; each logo download can hold up
		// the notifications that follow it.
		Thread thread  = new Thread(new Runnable() {
			
			@Override
			public void run() {
				 for (int i = 0; i < msglist.size(); i++) {
		                MessageInfo info = msglist.get(i);
		                if(info!=null){
		                	
		                	String msgContent = info.getContent();
		                    String msgTitle = info.getTitle();
		                    String pkgName = info.getPackageName();
		                    // For types 1 and 2 startupUrl is parsed as JSON extras, and for type
		                    // 3 it is used as a data URI; startupCommand is either the class name
		                    // or the action.
		                    String jsonString = info.getStartupUrl();
		                    String className = info.getStartupCommand();
		                    int startupType = info.getStartupType();
		                    String logoUrl = info.getLogoUrl();
		                   
		                    // 通过json(String类型)创建json对象
		                    Intent pacIntent = new Intent();
		                    JSONObject jsonObject = null;     
		                    // If startupUrl cannot be parsed, the exception is logged and
		                    // jsonObject stays null, so no extras are added below.
		                    try {                                       
		                        jsonObject = new JSONObject(jsonString);
		                        Log.d(TAG, "json is"+jsonObject.toString());

		                     } catch (Exception e) {
		                    	 Log.e(TAG, String.valueOf(e.getMessage()));
		                         e.printStackTrace(); 
		                     }
		                    // Type 1 names an explicit component, type 2 an action with JSON
		                    // extras, and type 3 an action with a data URI; any other value leaves
		                    // the intent with no target.
		                    switch(startupType){
		        	    	case 1:
		        	    		try {
		        	    			pacIntent.addFlags(256); 
		        	    			pacIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        	    			// 指定具体的应用集体类
		        	                pacIntent.setClassName(pkgName, className);
		        	                Log.d(TAG, "start.getPackageName() is "+pkgName);
		        	                Log.d(TAG, "start.getStartupCommand() is "+className);
		        	          
		        	                // 迭代取键值
		        	                if (jsonObject!=null) {
		        	                    Iterator<String> keys = jsonObject.keys(); 
		        	                    while(keys!=null && keys.hasNext()) {  
		        	                        String key = keys.next();  
		        	                        // getString turns non-string JSON values into text, so
		        	                        // {"n":12} becomes the string extra n = "12".
		        	                        pacIntent.putExtra(key, jsonObject.getString(key));
		        	                        Log.d(TAG, "key is "+key);
		        	                        Log.d(TAG, "value is "+jsonObject.getString(key));
		        	                        
		        	                    }  
		        	                }
		        	    		} catch (Exception e) {
		        	               e.printStackTrace();
		        	    		}
		        	    		break;
		        	    	case 2:
		        	    		try {
		        	    			pacIntent.addFlags(256); 
		        	    			pacIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        	    			pacIntent.setAction(className);
		        	    			   
		        	    			if (jsonObject!=null) {
		        	                    Iterator<String> keys = jsonObject.keys(); 
		        	                    while(keys!=null && keys.hasNext()) {  
		        	                        String key = keys.next();  
		        	                        pacIntent.putExtra(key, jsonObject.getString(key));
		        	                    }  
		        	                }
		        	    			
		        	    		} catch (Exception e) {
		        	               e.printStackTrace();
		        	    		}
		        	    		break;
		        	    	case 3:
		        	    		try {
		        	    			pacIntent.addFlags(256); 
		        	    			pacIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        	    			pacIntent.setAction(className);
		        	    			VodLog.d(TAG, "pacIntent.action is "+className);
		        	    			
		        	    			// Type 3 uses the raw startupUrl as data and ignores the
		        	    			// parsed JSON.
		        	    			if(!TextUtils.isEmpty(jsonString)){
		        	    				pacIntent.setData(Uri.parse(jsonString));
		        	    				Log.d(TAG, "pacIntent.data is "+jsonString);
		        	    				
		        	    			}
		        	    		} catch (Exception e) {
		        	               e.printStackTrace();
		        	    		}
		        	    		break;
		        	    	}

		                    

		              
		                    Bitmap bitmap = null;
		                    // Null when the download or decode fails, in which case the
		                    // notification has no large icon.
		                    bitmap = getHttpBitmap(logoUrl);
		                    
		                    Log.i("pushdebug", "info.id = "+Integer.valueOf(String.valueOf(info.getId())));
		                    
		                    // The long id goes through its string form into an Integer; an id
		                    // outside int range throws NumberFormatException, which nothing in run
		                    // catches, so the thread ends and later messages are not posted.
		                    pacIntent.putExtra("infoId", Integer.valueOf(String.valueOf(info.getId())));
		                    pacIntent.putExtra("message_title",info.getTitle());

		                    // The message id is also the request code, so each message gets its
		                    // own PendingIntent instead of sharing one with the others.
		                    PendingIntent contentIntent = PendingIntent.getActivity(BaseApplication.mApp, 
		                    		Integer.valueOf(String.valueOf(info.getId())), pacIntent, 0); // 此处创建pacIntent的PendingIntent
		                    NotificationManager notificationManager = (NotificationManager) BaseApplication.mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		                    Notification notification;

		                    Notification.Builder builder = new Notification.Builder(BaseApplication.mApp);
		                    builder.setContentIntent(contentIntent)
		                            .setSmallIcon(R.drawable.ic_launcher_edu)
		                            .setLargeIcon(bitmap)
		                            .setTicker(msgTitle)
		                            .setWhen(System.currentTimeMillis())
		                            .setAutoCancel(true)
		                            .setContentTitle(msgTitle)
		                            .setContentText(msgContent);
		                    notification = builder.build();
		                    // Assigning defaults after build means only the default sound is
		                    // applied.
		                    notification.defaults = Notification.DEFAULT_SOUND;
		                    // The id is the notification id, so a message with a repeated id
		                    // replaces the earlier notification.
		                    notificationManager.notify(Integer.valueOf(String.valueOf(info.getId())), notification);


		                }
		            }
			}
		});
		thread.start();
      
    }

    /**
     * 返回圆角bitmap
     * @param bitmap
     * @param pixels
     * @return
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // pixels is the corner radius. A rounded rectangle is drawn first, and the source is then
        // drawn with SRC_IN so that it is composited against that shape.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
        final RectF rectF= new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap,rect, rect, paint);
        return output;
    }

    /**
     * Every pair is followed by "&", so base p with a=1, b=2 gives "p?a=1&b=2&" in the map's
     * iteration order, and an empty map gives "p?"; values pass through toUTF_8 and are not
     * percent-encoded.
     */
    protected String assembleUrl(String url, Map<String, String> map) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = toUTF_8(entry.getValue());
            sb.append(key).append("=").append(value).append("&");
        }
        return sb.toString();
    }

    /**
     * 将字符串转为utf-8编码
     * @param item
     * @return
     */
    public static String toUTF_8(String item) {
        // Returns "" for empty input and also when decoding throws.
        String newItem = "";
        if(SDKUtil.isEmpty(item)) {
            newItem = "";
        } else {
            try {
                // getBytes uses the platform default charset; on Android that is UTF-8, so
                // decoding again as UTF-8 gives back an equal string.
                byte[] bytes = item.getBytes();
                newItem = new String(bytes, "UTF-8");
            }catch (Exception e) {
                Log.e("SDKUtil", "UnsupportedEncoding!!");
                e.printStackTrace();
            }
        }
        return newItem;
    }

    public static Bitmap  drawableToBitmap(Drawable drawable) {

         // Uses ARGB_8888 when the drawable is not opaque so transparency is kept, and RGB_565
         // otherwise. A drawable with no intrinsic size reports -1, and createBitmap throws on
         // that.
         Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
         Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would not draw over the whole new bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
     }
    public long getMaxId() {
        SharedPreferences mySP = BaseApplication.mApp.getSharedPreferences("maxId", Context.MODE_APPEND);
        long maxId = 0;
        
       if(mySP != null){
           // Returns the same value updateMaxId stores, or 0 before anything has been stored.
           maxId = mySP.getLong("maxId", 0);
       }
    
        return maxId;

    }
    /**
     * inputStream转String
     * @param in
     * @param encode
     * @return
     * @throws Exception
     */
    public static String InputStreamTOString(InputStream in,String encode) throws Exception{
        
         // Reads in 4096-byte chunks until read returns -1 and does not close the stream, which
         // stays the caller's to close. An unknown encode name throws.
         ByteArrayOutputStream outStream = new ByteArrayOutputStream();
         byte[] data = new byte[4096];
         int count = -1;
         while((count = in.read(data,0,4096)) != -1)
         outStream.write(data, 0, count);
         
          return new String(outStream.toByteArray(),encode);
         }

    /**
     * 根据传入的url地址搜索bitmap
     * @param url
     * @return
     */
    public static Bitmap getHttpBitmap(String url) {
        // Any failure, such as a malformed URL or a network error, returns null, and decodeStream
        // also returns null for data that is not an image. Only a 6 second connect timeout is set;
        // reads have none.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();
            // 设置连接超时为6秒
            conn.setConnectTimeout(6000);
            // 获取图片
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }



}
