// Stand-in for the Audience Network SDK's entry point; it only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialize: stand-in, nothing to do");
    }
}
