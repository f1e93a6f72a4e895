/*
 * Stand-in for the Facebook SDK's com.facebook.android.Facebook, a sign-in and sharing service
 * that can't be had here: authorize completes at once, the feed dialog completes and hands back
 * the parameters it was given, and both log what they received.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        Log.i("Facebook", "authorize " + appId + " " + Arrays.toString(permissions));
        listener.onComplete(new Bundle());
    }

    /**
     * Empty here; in the SDK this call completes sign-in.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void dialog(Activity activity, String action, Bundle parameters, DialogListener listener) {
        Log.i("Facebook", "dialog " + action + " " + parameters);
        listener.onComplete(new Bundle(parameters));
    }
}
