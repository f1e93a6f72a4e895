/*
 * Stand-in for the Tapjoy SDK's com.tapjoy.TapjoyConnect, an ad service that can't be had here:
 * it records the connect call.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {

    /** The app id of the last connect call, null before any. */
    public static String connectedAppId;

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        connectedAppId = appId;
        Log.i("TapjoyConnect", "connect " + appId);
    }
}
