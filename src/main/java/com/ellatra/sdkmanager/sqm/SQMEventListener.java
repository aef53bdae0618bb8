/*
 * Receives lifecycle callbacks from SQMBaseEvent (start, each value, end) and forwards each one,
 * together with itself, to JniLib1555051300. eventValues is a LinkedHashMap, so iterating it keeps
 * insertion order.
 */
package com.ellatra.sdkmanager.sqm;

import com.bangcle.andJni.JniLib1555051300;

import java.util.LinkedHashMap;
import java.util.Map;

public class SQMEventListener {

    private static final String TAG = SQMEventListener.class.getSimpleName();

    private Map<String, String> eventValues = new LinkedHashMap<>();

    public void onEventEnd(final SQMBaseEvent event) {
        JniLib1555051300.cV(this, event, 17);
    }

    public void onEventSetValue(final String key, final Object value) {
        JniLib1555051300.cV(this, key, value, 18);
    }

    public void onEventStart(SQMBaseEvent event) {
        JniLib1555051300.cV(this, event, 19);
    }

}
