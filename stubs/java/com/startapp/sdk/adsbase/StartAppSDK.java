// Stand-in for the StartApp SDK (not served by any registry here): it shows no ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing in this stub, unlike the StartApp SDK, whose init sets the SDK up for the given
     * app id.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
