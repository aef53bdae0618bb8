// Stand-in for the vendor data-communication library (com.ju.lib, not served by any registry): only the members this app calls, over HttpURLConnection.
package com.ju.lib.datacommunication.network.http.core;

/**
 * An HTTP answer: its status code and its whole body, already read.
 */
public class HiResponse {
    private final int mCode;
    private final Body mBody;

    public HiResponse(int code, String body) {
        mCode = code;
        mBody = new Body(body);
    }

    public int getCode() {
        return mCode;
    }

    public Body getBody() {
        return mBody;
    }

    /**
     * The body text of an answer.
     */
    public static class Body {
        private final String mText;

        Body(String text) {
            mText = text;
        }

        public String string() {
            return mText;
        }
    }
}
