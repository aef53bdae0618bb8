/*
 * Empty event type: it holds no data, so only its class carries meaning.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus.event;

public class StartBuyEvent {

}
