/*
 * Stand-in for the Tapjoy SDK's com.tapjoy.TapjoyConnect, an ad service that can't be had here:
 * it logs the connect call.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {

    /**
     * Unlike the SDK, nothing reaches Tapjoy and the secret key goes unused.
     */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        Log.i("TapjoyConnect", "connect " + appId);
    }
}
