/*
 * Empty event type with no fields, so only its class tells it apart.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus.event;

public class SignOnInfoEvent {

}
