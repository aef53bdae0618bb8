/*
 * Unpacks a JSON string stored under the "message" key of a Message's data bundle and reads its
 * "type" field. It hands both to the subclass's onMessage on the thread of the Looper this Handler
 * is bound to.
 */
package com.zalmevik.hicloud.edca.mobile.service.connection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageHandler extends Handler{

    private static final String DEBUG_TAG = MessageHandler.class.getName();

    @Override
    public void handleMessage(Message msg) {
        String message =  msg.getData().getString(Communication.MESSAGE);
        try {
            JSONObject jsonObject = new JSONObject(message);
            final String messageClassName = jsonObject.getString(Communication.MESSAGE_TYPE);
            onMessage(messageClassName, jsonObject);
        } catch (JSONException e) {
            Log.e(DEBUG_TAG, "Invalid message format: " + e);
        }
    }

    /**
     * messageClassName holds the raw "type" value, for example ConnectSuccess.TYPE or "JuEdu".
     */
    public abstract void onMessage(String messageClassName, JSONObject jsonObject);

}
