/*
 * On a(), the splash screen goes straight to main. On b(), the received object is stored as the
 * screen's ad and, unless SplashScreen.launched is already set, is given an
 * AppOpenAdFullScreenCallback and passed the screen.
 */
package app.ui.handlers;

import android.util.Log;

import com.welrozo.flashalerts.ui.activities.SplashScreen;

public class AppOpenAdLoadCallback extends c.e.b.b.a.u.a_2.a_3 {

    public final SplashScreen screen;

    public AppOpenAdLoadCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void a(c.e.b.b.a.l l) {
        SplashScreen.openMain(screen);
    }

    @Override
    public void b(Object o) {
        screen.appOpenAd = (c.e.b.b.a.u.a_2) o;
        // launched is set by AppOpenAdFullScreenCallback.c() and cleared by its a(), so while it
        // is true a newly received ad is stored but not shown.
        if (!SplashScreen.launched) {
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenAdFullScreenCallback fullScreenCallback =
                    new AppOpenAdFullScreenCallback(screen);
            screen.appOpenAd.a(fullScreenCallback);
            screen.appOpenAd.b(screen);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
        }

    }
}
