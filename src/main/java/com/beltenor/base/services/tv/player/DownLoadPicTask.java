/*
 * Downloads one URL, or part of it, into a cache file on its own thread, and can then open the
 * file in an image viewer. run() calls doInBackground, which returns the saved path, null for an
 * unexpected HTTP status, or "" on an error. Only a non-empty path on a task flagged through
 * setEndOverThreadFile reaches onPostExecute. Each task writes at its own startFileSize offset
 * into a file named after the URL's last segment, so tasks given the same URL fill one shared
 * file. onPostExecute waits briefly for that file to reach endFileSize before launching the
 * viewer.
 */
package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownLoadPicTask extends Thread  {

    private String mDownUrl;
    private Context context;
    /**
     * Byte offset at which this task starts writing into the target file, and the start of the
     * Range header.
     */
    private int startFileSize;
    /**
     * Expected size of the whole file. It decides whether a Range header is sent, whether an
     * existing file is reused, and how long onPostExecute waits.
     */
    private int endFileSize;
    private boolean isEndOverThreadFile;
    
    public DownLoadPicTask(String mDownUrl, Context context, int startFileSize, int endFileSize){
    	this.mDownUrl = mDownUrl;
    	this.context = context;
    	this.startFileSize = startFileSize;
    	this.endFileSize = endFileSize;
    }
    
	@Override
	public void run() {
		String result = doInBackground();
		// A null result (bad status) and "" (error) both count as failure, so neither one opens
		// the viewer.
		boolean b =  (result == null || "".equalsIgnoreCase(result)) ? false : true;
        // Only exceptions from onPostExecute are caught. A RuntimeException thrown by
        // doInBackground ends this thread.
        if(b && isEndOverThreadFile) {
        	try {
				onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * run() reads this flag only after the download ends, so it must be set before that point to
	 * have any effect.
	 */
	public void setEndOverThreadFile(boolean isEndOverThreadFile) {
		this.isEndOverThreadFile = isEndOverThreadFile;
	}

	/**
	 * Returns null when external storage isn't mounted. Otherwise it joins the external storage
	 * root, the download cache directory path and a trailing slash; for example, "/storage" +
	 * "/cache" + "/" gives "/storage/cache/".
	 */
	private String getCachePath() {
        String pathUrl = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pathUrl = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(Environment.getDownloadCacheDirectory().getAbsolutePath())
                    .append("/").toString();
        }
        return pathUrl;
    }

    protected String doInBackground() {
        HttpGet httpGet;
        String charset;
        try {
            charset = URLDecoder.decode(mDownUrl, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return "";
        }

        String fileName = charset.substring(charset.lastIndexOf("/") + 1);
        httpGet = new HttpGet(mDownUrl);

        HttpClient client = null;
        HttpResponse response = null;
        // A Range header is added only when endFileSize is 0; with a start of 100 it reads
        // "bytes=100-0".
        if(endFileSize == 0){
	        String strRange = "bytes=" + String.valueOf(startFileSize) + "-" + String.valueOf(endFileSize);
			httpGet.addHeader(new BasicHeader("Range", strRange));
        }
			client = new DefaultHttpClient();
			try {
				response = client.execute(httpGet);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				return "";
			} catch (IOException e1) {
				e1.printStackTrace();
				return "";
			}

        try {
            // 206 is accepted alongside 200 so that ranged responses are stored too; any other
            // status returns null.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK && response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
                return null;
            }
            // Find the file size
            final long filesiz = response.getEntity().getContentLength();
            InputStream isStream = response.getEntity().getContent();

            // A missing or non-positive Content-Length throws a RuntimeException. The finally
            // block still shuts the client down.
            if (filesiz > 0) {
                if (isStream == null) {
                    throw new RuntimeException("stream is null");
                } else {
                	String cachePath = getCachePath();
                	// Falls back to the app's internal cache directory when external storage isn't
                	// available.
                	if(cachePath == null) {
                		cachePath =  context.getCacheDir().getAbsoluteFile().toString();
                	} else {
                		File file2 = new File(cachePath);
                    	if(!file2.exists()) {
                    		file2.mkdirs();
                    	}
                	}
                	
                    cachePath = new StringBuilder().append(cachePath).append(fileName).toString();
                    File file = new File(cachePath);
                    // An existing file that is at least endFileSize long is returned without
                    // downloading. With endFileSize 0, any existing file is reused.
                    if(!file.exists() || (file.length() < endFileSize)) {  
                        RandomAccessFile randomAccessFile;
                        try {
                            // Mode "rwd" writes each content update to storage synchronously, so
                            // onPostExecute's length checks see bytes as they land.
                            randomAccessFile = new RandomAccessFile(file, "rwd");
                            // Seeking beyond the current end lets a range be written before the
                            // bytes that precede it exist.
                            randomAccessFile.seek(startFileSize);
                            int temp;
                            int total = 0;
                            byte[] temps = new byte[8192];
                            while ((temp = isStream.read(temps)) != -1) {
                            	// Caps the output at the Content-Length. With filesiz 10000 and
                            	// full 8192-byte reads, the first pass writes 8192 bytes and the
                            	// second writes only the remaining 1808 before stopping.
                            	if(filesiz - total -temp <0){
                            		randomAccessFile.write(temps, 0, (int) (filesiz -total));
                            		total += temp;
                            		break;
                            	}
                                randomAccessFile.write(temps, 0, temp);
                                total += temp;
                            }

                            isStream.close();
                            randomAccessFile.close();
                            return cachePath;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return "";
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else {
                       return cachePath;
                   }

                }

            } else {
                throw new RuntimeException(" file size is not available");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every return and on every thrown exception, releasing the client's
            // connections.
            client.getConnectionManager().shutdown();
        }
    }

    public void onPostExecute(String result) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	File file = new File(result);
		if(file.exists()) {
			int j = 0;
			// wait a few seconds for the file to reach its expected size
			while (j < 5 && endFileSize != 0) {
				j++;
				// Sleeps one second per pass only while the file is non-empty but still short, so
				// the wait lasts about five seconds at most. An empty or complete file goes
				// straight to the viewer.
				if (file.length() > 0 && (file.length() < endFileSize)) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				} 
			}
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
    }


}
