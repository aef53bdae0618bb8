/*
 * Lists the four event types, each pairing an eight-digit code string with a display name. The
 * constructor takes the code first and the name second.
 */
package com.ellatra.sdkmanager.sqm;

public enum SQMEventTypeCollection {

    AuthenticationEvent("10000000", "AuthenticationEvent"),
    GetPlayUrlEvent("11000000", "GetPlayUrlEvent"),
    UserLoginEvent("12000000", "UserLoginEvent"),
    UserLogoutEvent("12100000", "UserLogoutEvent");

    private final String name;

    private final String code;

    SQMEventTypeCollection(String code, String name) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
