/*
 * Play-URL event that records request details as key/value pairs. Each setter except setErrDesc
 * passes its argument under one of the KEY_ constants to the inherited setValue, which hands the
 * pair to the listener attached by startEvent. Any setter that uses setValue therefore needs
 * startEvent to have run.
 */
package com.ellatra.sdkmanager.sqm;

import com.bangcle.andJni.JniLib1555051300;

public class GetPlayUrlEvent extends SQMBaseEvent {

    protected static final String KEY_CONTENT_ID = "contentId";

    protected static final String KEY_ERR_DESC = "errDesc";

    protected static final String KEY_IMEI = "imei";

    protected static final String KEY_ID_TYPE = "idType";

    protected static final String KEY_MEDIA_USAGE_CODE = "mediaUsageCode";

    protected static final String KEY_PLAY_URL = "playUrl";

    protected static final String KEY_REQUEST_URL = "requestUrl";

    protected static final String KEY_USER_ID = "userId";

    public GetPlayUrlEvent(SQMEventTypeCollection type) {
        super(type);
    }

    public void setContentId(String contentId) {
        setValue(KEY_CONTENT_ID, contentId);
    }

    /**
     * Unlike its sibling setters, this one does not call setValue in Java; it passes the event and
     * the text to JniLib1555051300.
     */
    public void setErrDesc(String errDesc) {
        JniLib1555051300.cV(this, errDesc, 13);
    }

    public void setIMEI(String imei) {
        setValue(KEY_IMEI, imei);
    }

    public void setIdType(String idType) {
        setValue(KEY_ID_TYPE, idType);
    }

    /**
     * The rate is stored under the mediaUsageCode key, the same spelling as
     * ConstUtils.MEDIA_USAGE_FIELD.
     */
    public void setMediaCodeRate(String mediaCodeRate) {
        setValue(KEY_MEDIA_USAGE_CODE, mediaCodeRate);
    }

    public void setPlayUrl(String playUrl) {
        setValue(KEY_PLAY_URL, playUrl);
    }

    public void setRequestUrl(String requestUrl) {
        setValue(KEY_REQUEST_URL, requestUrl);
    }

    public void setUserId(String userId) {
        setValue(KEY_USER_ID, userId);
    }

}
