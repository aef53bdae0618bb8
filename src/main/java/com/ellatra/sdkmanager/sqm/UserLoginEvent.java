/*
 * Login event that adds nothing to SQMBaseEvent beyond passing its type to super.
 */
package com.ellatra.sdkmanager.sqm;

public class UserLoginEvent extends SQMBaseEvent {

    public UserLoginEvent(SQMEventTypeCollection type) {
        super(type);
    }
}
