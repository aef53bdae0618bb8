package com.zalmevik.hs_demo_control;

/**
 * Callbacks from the native HPP transport (Interface_transport_64k).
 */
public interface Hs_Protocol_Interface {
    /** A message from the TV: "COMMAND$payload", with its type. */
    void notify_recv_svrinfo(String msg, int type);

    /** The channel to the TV at ip broke; ret is the channel index. */
    void notify_recv_exception(String ip, int ret);
}
