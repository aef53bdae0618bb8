/*
 * Logout event that adds nothing to SQMBaseEvent beyond passing its type to super.
 */
package com.ellatra.sdkmanager.sqm;

public class UserLogoutEvent extends SQMBaseEvent {

    public UserLogoutEvent(SQMEventTypeCollection type) {
        super(type);
    }
}
