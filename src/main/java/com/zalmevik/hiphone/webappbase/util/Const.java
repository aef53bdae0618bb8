/*
 * Holds build-wide constants: the set of server environments and, in NETWORK_TYPE, the one chosen
 * for this build.
 */
package com.zalmevik.hiphone.webappbase.util;

/**
 * Constants shared by the web-app base.
 */
public class Const {

    /**
     * The server environment the web pages are loaded from: the official servers, the system
     * integration test servers or the unit test servers.
     */
    public enum NetworkTypeEnum {
        OFFICIAL,
        SIT,
        UT
    }

    /**
     * The environment this build talks to.
     */
    public static final NetworkTypeEnum NETWORK_TYPE = NetworkTypeEnum.OFFICIAL;
}
