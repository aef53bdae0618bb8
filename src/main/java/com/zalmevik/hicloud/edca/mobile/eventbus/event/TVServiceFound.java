/*
 * Empty marker class with no fields or methods; only its type carries meaning.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus.event;

public class TVServiceFound {

}
