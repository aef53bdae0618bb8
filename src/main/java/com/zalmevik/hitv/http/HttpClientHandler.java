/*
 * Sends HTTP GET and POST calls through a client from HttpClientPool and returns either the
 * response body as a string or just the status code. Body calls read the body only on a 200 reply,
 * decode it in the given charset, pass it through CommonTools.decodeUnicode and then consume the
 * entity. The GET and form-POST body calls retry themselves recursively on an IOException,
 * counting attempts in a private pos argument and skipping messages listed in ignoreErrors. A null
 * or empty URL gives "" from the string methods and -1 from the status methods.
 */
package com.zalmevik.hitv.http;

import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.util.CommonTools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpClientHandler {
  
	/**
	 * Starts the retry counter at 0.
	 */
	public static String getString(String url,String charSet){
		return getString(url, charSet, 0);
	}
	
	/**
	 * Returns -1 for a null or empty URL or when execution throws, and otherwise the raw status
	 * code, whatever it is. The request is aborted right after the status is read, so the body is
	 * never read.
	 */
	public static int getStringStatusCode(String url,String charSet){
		int statusCode = -1;
		HiLog.d("HttpClientHandler" + "  request : " + url);
		if (url != null && !url.equals("")) {
			DefaultHttpClient httpclient = HttpClientPool.getHttpClient();
			HttpGet httpget = new HttpGet(url);		
			HttpResponse response;
			try {				
				response = httpclient.execute(httpget);
				statusCode = response.getStatusLine().getStatusCode();
				httpget.abort();
			} catch (Exception e) {
				httpget.abort();
				e.printStackTrace();
				HiLog.e("error in handle request ");
			}
		}
		return statusCode;
	}

	/**
	 * pos counts earlier attempts. A failure at 0 recurses with 1, then 2, then 3, and at 3 the
	 * pos<3 check stops, so at most four requests are sent. The result is null for a non-200 reply
	 * or for an exception that ends the retries.
	 */
	private static String getString(String url,String charSet,int pos){
		String rvalue = null;
		HiLog.d("HttpClientHandler" + "  request : " + url);
		if (url != null && !url.equals("")) {

			DefaultHttpClient httpclient = HttpClientPool.getHttpClient();
			HttpGet httpget = new HttpGet(url);		
			HttpResponse response;
			HttpEntity resEntity;
			try {				
				response = httpclient.execute(httpget);
				int errorCode = response.getStatusLine().getStatusCode();
				// Any status other than 200, even 206, returns null at once; only exceptions reach
				// the retry branch.
				if(errorCode != HttpStatus.SC_OK){
					HiLog.e("error in request ,errorcode:"+ errorCode);
					httpget.abort();
					return rvalue;
				}
				resEntity = response.getEntity();
				if (resEntity != null) {
					try {
						rvalue = EntityUtils.toString(resEntity,charSet);
						rvalue = CommonTools.decodeUnicode(rvalue);
					} finally {
						// The finally block consumes the entity even when decoding throws, before
						// that exception reaches the catch below.
						resEntity.consumeContent();
					}
				}
			} catch (Exception e) {
				httpget.abort();
				e.printStackTrace();
				HiLog.e("error in handle request ");
				// Only an IOException is retried, and only when CommonTools.isExist returns false
				// for its message against ignoreErrors; any other exception returns null. The
				// retry's result replaces rvalue, so the caller gets the outcome of the last
				// attempt.
				if(e instanceof IOException){
					HiLog.i("error in getString:"+e.getMessage());
					if(!CommonTools.isExist(e.getMessage(), ignoreErrors,true)&&pos<3){
						HiLog.v("try to retry times: "+pos+" connections:"+url);
						rvalue = getString(url, charSet, pos+1);
					}
				}
			}
			return rvalue;
		}
		return "";
	}	
    
	/**
	 * The GET and form-POST retry checks both read this list. Editing it changes which failures
	 * end the attempts.
	 */
	public static String[] ignoreErrors = {"No route to host"};
	
    public static String postString(String url,Map<String, String> postparameters,String charSet){
    	return postString(url, postparameters, charSet, 0);
    }
    
    /**
     * Uses the same retry rule and results as getString, but the parameters go as a URL-encoded
     * form body. sb only feeds the debug log, and the request URL stays unchanged.
     */
    private static String postString(String url,Map<String, String> postparameters,String charSet,int pos){
		String rvalue = null;
		if (url != null && !url.equals("")) {

			StringBuilder sb = new StringBuilder();
			sb.append(url);
			sb.append("?");
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (postparameters != null && !postparameters.isEmpty()) {
				for (Entry<String, String> entry : postparameters.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					// A null value becomes "", so its key is still sent.
					if(value==null){
						value = "";
					}
					formparams.add(new BasicNameValuePair(key,value));
					sb.append(key);
					sb.append("=");
					sb.append(value);
					sb.append("&");
				}
			}
			try {
				// Logging only: the form entity is built twice more to print its encoded text and
				// its UTF-8 decoded text. Failures are printed and swallowed, and the request
				// still goes out.
				HiLog.d("HttpClientHandler" + "  request : " + url + " postParameter:"+sb.toString() + " EntityUtils:" + EntityUtils.toString(new UrlEncodedFormEntity(formparams, charSet)) +" decode:"+URLDecoder.decode(EntityUtils.toString(new UrlEncodedFormEntity(formparams,
						charSet)),"UTF-8"));
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			DefaultHttpClient httpclient = HttpClientPool.getHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpResponse response;
			HttpEntity resEntity;
			try {
				// UnsupportedEncodingException is an IOException, so an unsupported charset takes
				// the retry branch.
				httppost.setEntity(new UrlEncodedFormEntity(formparams,charSet));				
				response = httpclient.execute(httppost);
				int errorCode = response.getStatusLine().getStatusCode();
				if(errorCode != HttpStatus.SC_OK){
					HiLog.e("error in request ,errorcode:"+ errorCode);
					httppost.abort();
					return rvalue;
				}				
				resEntity = response.getEntity();

				if (resEntity != null) {
					try {

						rvalue = EntityUtils.toString(resEntity, charSet);
						rvalue = CommonTools.decodeUnicode(rvalue);
					} finally {
						resEntity.consumeContent();
					}
				}
			} catch (Exception e) {
				httppost.abort();
				e.printStackTrace();
				HiLog.e("error in handle request" + httppost.getURI().toString());			
				if(e instanceof IOException){
					if(!CommonTools.isExist(e.getMessage(), ignoreErrors,true)&&pos<3){
						HiLog.v("try to retry post times: "+pos+" connections:"+url);
						rvalue = postString(url, postparameters, charSet, pos+1);
					}
				}
			}
			return rvalue;
		}
		return "";
	}

	/**
	 * Builds the same form body as postString but makes a single attempt with no retry. It returns
	 * -1 for any exception, and aborts the request once the status is read.
	 */
	public static int postStringStatusCode(String url,Map<String, String> postparameters,String charSet){
		int statusCode = -1;
		if (url != null && !url.equals("")) {

			StringBuilder sb = new StringBuilder();
			sb.append(url);
			sb.append("?");
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (postparameters != null && !postparameters.isEmpty()) {
				for (Entry<String, String> entry : postparameters.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if(value==null){
						value = "";
					}
					formparams.add(new BasicNameValuePair(key,value));
					sb.append(key);
					sb.append("=");
					sb.append(value);
					sb.append("&");
				}
			}
			try {
				HiLog.d("HttpClientHandler" + "  request : " + url + " postParameter:"+sb.toString() + " EntityUtils:" + EntityUtils.toString(new UrlEncodedFormEntity(formparams, charSet)) +" decode:"+URLDecoder.decode(EntityUtils.toString(new UrlEncodedFormEntity(formparams,
						charSet)),"UTF-8"));
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			DefaultHttpClient httpclient = HttpClientPool.getHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpResponse response;
			try {
				httppost.setEntity(new UrlEncodedFormEntity(formparams,charSet));				
				response = httpclient.execute(httppost);
				statusCode = response.getStatusLine().getStatusCode();
				httppost.abort();
			} catch (Exception e) {
				httppost.abort();
				e.printStackTrace();
				HiLog.e("error in handle request" + httppost.getURI().toString());			
			} 
		}
		return statusCode;
	}
	
	/**
	 * Sends internaltype unchanged as a JSON body in charSet, with a single attempt and no retry.
	 * It returns null on a non-200 reply or on an exception.
	 */
	public static String postJsonString(String url,String internaltype,String charSet){
		String rvalue = null;
		if (url != null && !url.equals("")) {
			HiLog.d("HttpClientHandler" + "  request : " + url + " postjsonParameter:"+url+"?"+internaltype);
			DefaultHttpClient httpclient = HttpClientPool.getHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpResponse response;
			HttpEntity resEntity;

			try {
				StringEntity se = new StringEntity(internaltype, charSet);
				se.setContentType("application/json");
				httppost.setEntity(se);
				response = httpclient.execute(httppost);
				int errorCode = response.getStatusLine().getStatusCode();
				if(errorCode != HttpStatus.SC_OK){
					HiLog.e("error in request ,errorcode:"+ errorCode);
					httppost.abort();
					return rvalue;
				}
				resEntity = response.getEntity();

				if (resEntity != null) {
					try {
						rvalue = EntityUtils.toString(resEntity, charSet);
						rvalue = CommonTools.decodeUnicode(rvalue);
					} finally {
						resEntity.consumeContent();
					}
				}
			} catch (Exception e) {
				httppost.abort();
				e.printStackTrace();
				HiLog.e("error in handle request");
			}
			return rvalue;
		}
		return "";
	}
	
	/**
	 * Returns only the status for a JSON post, or -1 on any exception. The request is aborted once
	 * the status is read.
	 */
	public static int postJsonStringStatusCode(String url,String internaltype,String charSet){
		int statusCode = -1;
		if (url != null && !url.equals("")) {
			HiLog.d("HttpClientHandler" + "  request : " + url + " postjsonParameter:"+url+"?"+internaltype);
			DefaultHttpClient httpclient = HttpClientPool.getHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpResponse response;

			try {
				StringEntity se = new StringEntity(internaltype, charSet);
				se.setContentType("application/json");
				httppost.setEntity(se);
				response = httpclient.execute(httppost);
				statusCode = response.getStatusLine().getStatusCode();
				httppost.abort();
			} catch (Exception e) {
				httppost.abort();
				e.printStackTrace();
				HiLog.e("error in handle request");
			}
		}
		return statusCode;
	}
}
