/*
 * Enumerates the two login identity kinds; each carries a fixed integer code, 1 or 2, returned by
 * getValue.
 */
package com.ellatra.sdkmanager;

public enum UserLoginType {

    LOGIN_TYPE_PHONE_NUMBER(1),
    LOGIN_TYPE_ACCOUNT_NAME(2);

    private final int value;

    private UserLoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
