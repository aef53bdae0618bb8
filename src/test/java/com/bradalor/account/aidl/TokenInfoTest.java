/*
 * Runs the TokenInfo constructor, seven getters and seven setters inside setUp, which JUnit runs
 * before each of the sixteen test methods. The test methods have empty bodies and no test asserts
 * a value. Each one passes exactly when setUp finishes without throwing, so a failure in any setUp
 * call fails all sixteen.
 */
package com.bradalor.account.aidl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * TokenInfo Tester.
 */
public class TokenInfoTest {

    @Before
    public void setUp() throws Exception {
        // The return values are discarded, so these calls only check that no getter throws on a
        // freshly built object, including getReplayInfo and getTokenTime, which are not among the
        // constructor arguments.
        TokenInfo tokenInfo = new TokenInfo("token", "userName", "customerId", "subscriberId", "errcode");
        tokenInfo.getCustomerId();
        tokenInfo.getErrcode();
        tokenInfo.getReplayInfo();
        tokenInfo.getSubscriberId();
        tokenInfo.getToken();
        tokenInfo.getTokenTime();
        tokenInfo.getUserName();

        // The setters get empty strings, a null ReplayInfo and a zero token time, so every test
        // fails if any setter rejects these edge values.
        tokenInfo.setCustomerId("");
        tokenInfo.setErrcode("");
        tokenInfo.setReplayInfo(null);
        tokenInfo.setSubscriberId("");
        tokenInfo.setToken("");
        tokenInfo.setTokenTime(0);
        tokenInfo.setUserName("");
    }

    /**
     * Nothing needs releasing, because the TokenInfo exists only as a local variable in setUp.
     */
    @After
    public void tearDown() throws Exception {
    }

    /**
     * Method: describeContents()
     */
    @Test
    public void describeContents() throws Exception {
    }

    /**
     * Method: writeToParcel(Parcel dest, int flags)
     */
    @Test
    public void writeToParcel() throws Exception {
    }

    /**
     * Method: getToken()
     */
    @Test
    public void getToken() throws Exception {
    }

    /**
     * Method: setToken(String token)
     */
    @Test
    public void setToken() throws Exception {
    }

    /**
     * Method: getUserName()
     */
    @Test
    public void getUserName() throws Exception {
    }

    /**
     * Method: setUserName(String userName)
     */
    @Test
    public void setUserName() throws Exception {
    }

    /**
     * Method: getTokenTime()
     */
    @Test
    public void getTokenTime() throws Exception {
    }

    /**
     * Method: setTokenTime(long tokenTime)
     */
    @Test
    public void setTokenTime() throws Exception {
    }

    /**
     * Method: getReplayInfo()
     */
    @Test
    public void getReplayInfo() throws Exception {
    }

    /**
     * Method: setReplayInfo(ReplayInfo replayInfo)
     */
    @Test
    public void setReplayInfo() throws Exception {
    }

    /**
     * Method: getSubscriberId()
     */
    @Test
    public void getSubscriberId() throws Exception {
    }

    /**
     * Method: setSubscriberId(String subscriberId)
     */
    @Test
    public void setSubscriberId() throws Exception {
    }

    /**
     * Method: getCustomerId()
     */
    @Test
    public void getCustomerId() throws Exception {
    }

    /**
     * Method: setCustomerId(String customerId)
     */
    @Test
    public void setCustomerId() throws Exception {
    }

    /**
     * Method: getErrcode()
     */
    @Test
    public void getErrcode() throws Exception {
    }

    /**
     * Method: setErrcode(String errcode)
     */
    @Test
    public void setErrcode() throws Exception {
    }


}
