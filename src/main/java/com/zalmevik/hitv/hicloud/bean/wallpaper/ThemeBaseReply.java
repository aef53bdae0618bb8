/*
 * Holds a theme service result as an int code plus an error. There are no setters here, and a
 * reply that was never filled reads resultCode 0, the success value.
 */
package com.zalmevik.hitv.hicloud.bean.wallpaper;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

/**
 * A reply of the theme service: a result code, 0 on success, and the error otherwise.
 */
public class ThemeBaseReply implements Serializable {
    private int resultCode;
    private ErrorInfo errorInfo;

    public int getResultCode() {
        return resultCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
