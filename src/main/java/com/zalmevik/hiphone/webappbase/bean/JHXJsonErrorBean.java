/*
 * Base bean with public message, error and success strings, usable with Java serialization.
 */
package com.zalmevik.hiphone.webappbase.bean;

import java.io.Serializable;

public class JHXJsonErrorBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String message;

    public String error;

    public String success;

}
