/*
 * Moves the splash screen on when its overrides run. a() drops the stored ad, clears launched and
 * opens main; b() opens main whatever the error; c() sets launched, which AppOpenAdLoadCallback
 * checks before showing an ad.
 */
package app.ui.handlers;

import com.welrozo.flashalerts.ui.activities.SplashScreen;

public class AppOpenAdFullScreenCallback extends c.e.b.b.a.k {

    public final SplashScreen screen;

    public AppOpenAdFullScreenCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void a() {

        screen.appOpenAd = null;
        SplashScreen.launched = false;
        SplashScreen.openMain(screen);

    }

    @Override
    public final void b(c.e.b.b.a.a_2 adError) {

        SplashScreen.openMain(screen);

    }

    @Override
    public final void c() {
        SplashScreen.launched = true;

    }

}
