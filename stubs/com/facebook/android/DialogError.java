/*
 * Stand-in for the Facebook SDK's com.facebook.android.DialogError: a dialog that failed.
 */
package com.facebook.android;

public class DialogError extends Throwable {

    /**
     * The SDK's constructor also takes an error code and a failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}
