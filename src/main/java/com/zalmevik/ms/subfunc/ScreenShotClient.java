/*
 * Fetches one screenshot from a device over TCP and hands the bytes to the screenshot callback
 * held by the device interface singleton. startGetPic sets the target address and spawns a thread
 * that runs GetPic, which speaks a one-byte request and response protocol: send the request byte,
 * expect the response byte, read a four-byte length, read exactly that many picture bytes, then
 * send the end byte. Any other reply, a bad length or an I/O error ends in screenShotFailed, and
 * the socket is closed in every case.
 */
package com.zalmevik.ms.subfunc;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 发送 SCREENREQUEST = 100，等待设备返回SCREENRESPONSE = 101
 * 如果设备正忙，返回失败
 * 如果没有准备好，返回失败
 * 如果有应答，得到图片的长度
 * 读入图片的BYTE数组，发送SCREENEND = 102，本次截图结束
 */
public class ScreenShotClient {
	
	/**
	 * class TAG
	 */
	private static final String TAG = "ScreenShotClient";
	
	/**
	 * Read once at construction; the callback itself is looked up each time a result is reported.
	 */
	private HisenseDeviceInterface deviceInterface = HisenseDeviceInterface.getInstance();
	
	/**
	 * Upper bound on a single read; readStream shrinks its buffer to the picture length when that
	 * is smaller.
	 */
	private final static int READLENGTH = 5 * 1024;
	
	/**
	 * 发送截图请求
	 */
	private final static byte SCREENREQUEST = 100;
	
	/**
	 * 收到截图响应，准备好发送数据
	 */
	private final static byte SCREENRESPONSE = 101;
	
	/**
	 * 收到信息后，回复结束
	 */
	private final static byte SCREENEND = 102;
	
	
	/**
	 * 该设备的IP地址 (system property ms.screenshot.host points it elsewhere)
	 */
	private String deveiceIPAdrress = System.getProperty("ms.screenshot.host", "192.168.15.10");
	
	/**
	 * App上下文
	 */
	private Context mContext;
	
	/**
	 * Holds only the socket of the most recent GetPic; each call overwrites it, so closeScreenShot
	 * reaches just the latest connection.
	 */
	private Socket s;
	
	public static final int SCREENCAPPORT = 36668;
	
	public ScreenShotClient(Context context) {
		this.mContext = context;
	}
	

	/**
	 * Replaces the stored address and returns at once; the connection and the callbacks happen on
	 * a new background thread.
	 */
	public void startGetPic(String address) {
		this.deveiceIPAdrress = address;
		new StartTransProc();
	}
	

	
	/**
	 * Closing from another thread makes a read blocked in GetPic throw, which the worker reports
	 * as screenShotFailed.
	 */
	public void closeScreenShot() {
		if(s != null) {
			try {
				Log.d(TAG,"client socket close");
				s.close();
			} catch (IOException e) {
				Log.d(TAG,"client socket close FAILED");
				e.printStackTrace();
			}
		}
	}
	
	public void GetPic() throws IOException {
		Log.d(TAG,"enter GetPic");
		try	{
			s = new Socket();
			// Connect waits at most 20000 ms; a timeout throws and ends as a failure callback.
			s.connect(new InetSocketAddress(deveiceIPAdrress, SCREENCAPPORT), 20000);
			Log.d(TAG, "socket connect");
			DataOutputStream dos = getOutputStream(s);
			DataInputStream dIn = getInputStream(s);
			// The output buffer holds 100 bytes, so without the flush the request byte would stay
			// in it and the device would never answer.
			dos.write(SCREENREQUEST);
			dos.flush();
			// End of stream returns -1, which casts to byte -1 and so takes the failure branch
			// like any unexpected reply.
			byte tempType = (byte) dIn.read();
			Log.d(TAG,"tempType:" + tempType);
			if (tempType == SCREENRESPONSE)	{
				
				// readInt reads four bytes big-endian; a negative value makes readStream throw
				// IllegalArgumentException, caught below.
				int picLength = dIn.readInt();
				
				Log.d(TAG,"pic length:" + picLength);
				Log.d(TAG,"start read stream");
				byte[] picReceive = readStream(dIn, picLength);
				
				
				// The end byte is sent only after the whole picture has arrived.
				dos.write(SCREENEND);
				dos.flush();
				
				ScreenShotInterface.CallBack callBack = deviceInterface.getScreenCallBack();
				if(callBack != null) {
					callBack.screenShotSuccess(picReceive);
				}
			}
			else {
				ScreenShotInterface.CallBack callBack = deviceInterface.getScreenCallBack();
				if(callBack != null) {
					callBack.screenShotFailed();
				}
			}
		} catch(IllegalArgumentException e) {
			ScreenShotInterface.CallBack callBack = deviceInterface.getScreenCallBack();
			if(callBack != null) {
				callBack.screenShotFailed();
			}
			Log.d(TAG,"IllegalArgumentException:" + e.getMessage());
		} finally {
			Log.d(TAG,"client socket close");
			// s is assigned first inside try, so it is never null here.
			s.close();
		}
	}
	
	private byte[] readStream(DataInputStream dIn, int length) throws IOException {
		if (length < 0) {
			throw new IllegalArgumentException("invalid picture length: " + length);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Example: length 12000 gives a 5120 buffer, reads of 5120 and 5120, then readLength
		// becomes min(5120, 1760) = 1760, so no bytes past the picture are consumed. A length of 0
		// gives an empty buffer, skips the loop and returns an empty array.
		byte[] buf = new byte[Math.min(READLENGTH, length)];
		int len = 0;
		int start = 0;
		// never ask for more than the buffer can hold
		int readLength = buf.length;
		while (start < length && (len = dIn.read(buf, 0, readLength)) != -1) {
			baos.write(buf, 0, len);
			start += len;
			readLength = Math.min(buf.length, length - start);
		}
		// A stream that ends before length bytes throws EOFException, which becomes a failure
		// callback.
		if (start < length) {
			throw new EOFException("picture stream ended early: " + start + "/" + length);
		}
		baos.close();
		return baos.toByteArray();
	}
	
	private DataOutputStream getOutputStream(Socket s)
	throws IOException {
		return new DataOutputStream(
		new BufferedOutputStream(s.getOutputStream(), 100));
	}
	
	private DataInputStream getInputStream(Socket s)
	throws IOException {
		InputStream inputStream = s.getInputStream();
		return new DataInputStream(inputStream);
	}
	
	private class StartTransProc implements Runnable {
		private Thread mThread = null;
		
		public StartTransProc() {
			mThread = new Thread(this);
			mThread.start();	
			Log.d(TAG, " StartTransProc");
		}

		@Override
		public void run() {
			try {
				GetPic();
			} catch (IOException e) {
				e.printStackTrace();
				ScreenShotInterface.CallBack callBack = deviceInterface.getScreenCallBack();
				if(callBack != null) {
					callBack.screenShotFailed();
				}
			}			
		}	
	}
}
