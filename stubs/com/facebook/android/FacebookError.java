/*
 * Stand-in for the Facebook SDK's com.facebook.android.FacebookError: an error the service sent.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
