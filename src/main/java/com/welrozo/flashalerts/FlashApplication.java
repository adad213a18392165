package com.welrozo.flashalerts;

import android.app.Activity;
import android.app.Application;
import android.os.RemoteException;

import c.e.b.b.a.x.b.g1;
import c.e.b.b.h.a.at;
import c.e.b.b.h.a.bt;

/**
 * The application. It holds the native ad loader that MainActivity builds and the full-screen ad
 * shown after user actions, if one was loaded.
 */
public class FlashApplication extends Application {
    public static FlashApplication instance, adManager;
    public c.e.b.b.a.e_2 adLoader;
    public c.e.b.b.a.y.a_2 fullScreenAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        adManager = this;
    }

    /**
     * Shows the full-screen ad over the given activity when one is loaded.
     */
    public void showAd(Activity activity) {
        if (fullScreenAd != null) {
            fullScreenAd.d(activity);
        }
    }

    /**
     * Called after each settings change.
     */
    public void onUserAction(Activity activity) {
        showAd(activity);
    }

    /**
     * Loads a native ad through adLoader, which MainActivity sets first.
     */
    public void loadNativeAd() {
        at testRequest = new at();
        testRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        bt request = new bt(testRequest);
        try {
            adLoader.c_4.K1(adLoader.a.a(adLoader.b, request));
        } catch (RemoteException e) {
            g1.g("Failed to load ad.", e);
        }
    }
}
