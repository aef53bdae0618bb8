/*
 * Base for analytics events. The constructor copies the name and code from the event type.
 * startEvent stamps the start time and attaches a listener, both setValue forms pass key/value
 * pairs to that listener, and endEvent records the result and elapsed milliseconds before
 * notifying it. Calls must come in the order startEvent, then any setValue, then endEvent.
 */
package com.ellatra.sdkmanager.sqm;

import java.util.Map;

public abstract class SQMBaseEvent {

    protected static final String KEY_TYPE = "type";

    protected static final String KEY_EVENT_NAME = "eventName";

    protected static final String KEY_EVENT_TIME = "eventTime";

    protected static final String KEY_COST_TIME = "costTime";

    protected static final String KEY_RESULT = "result";

    protected static final String KEY_CHANNEL_ID = "channelId";

    protected final String eventName;

    protected final String eventCode;

    protected long startTime;

    protected int costTime;

    protected int result;

    protected SQMEventListener listener;

    public SQMBaseEvent(SQMEventTypeCollection type) {
        eventName = type.getName();
        eventCode = type.getCode();
    }

    public void endEvent(int result) {
        this.result = result;
        // Elapsed milliseconds since startEvent, narrowed to int; for example, a start time of
        // 1000 and a current time of 1250 give 250.
        costTime = (int) (System.currentTimeMillis() - startTime);
        this.result = result;

        // endEvent works without a listener, but setValue does not.
        if (null != listener) {
            listener.onEventEnd(this);
        }
    }

    public String getEventCode() {
        return eventCode;
    }

    public int getEventCost() {
        return costTime;
    }

    public String getEventName() {
        return eventName;
    }

    public int getEventResult() {
        return result;
    }

    public long getEventTime() {
        return startTime;
    }

    public void setChannelId(String channelId) {
        setValue(KEY_CHANNEL_ID, channelId);
    }

    /**
     * listener is assigned only in startEvent, so calling this earlier throws
     * NullPointerException.
     */
    public void setValue(String key, final Object value) {
        listener.onEventSetValue(key, value);
    }

    /**
     * Each entry is sent on its own in the map's iteration order; an empty map sends nothing.
     */
    public void setValue(Map<String, String> values) {

        for (Map.Entry<String, String> entry : values.entrySet()) {
            listener.onEventSetValue(entry.getKey(), entry.getValue());
        }
    }

    /**
     * startTime is set before onEventStart runs, so the listener sees the stamped time. The
     * listener passed in must not be null.
     */
    public void startEvent(SQMEventListener listener) {
        startTime = System.currentTimeMillis();
        this.listener = listener;
        this.listener.onEventStart(this);
    }
}
