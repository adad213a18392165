/*
 * Applies the chosen app language, may call a_2.L for NotificationService, then after 3 seconds
 * builds and sends an ad request with an AppOpenAdLoadCallback unless appOpenAd is already set.
 * The language comes from the stored index, except on the first run, when the device language is
 * used and, for vi or pt, stored. onDestroy removes the delayed runnable. openMain starts
 * MainActivity, asks FlashApplication.adManager to show an ad and finishes the splash.
 */
package com.welrozo.flashalerts.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import c.e.b.b.a.u.a_2;
import c.e.b.b.a.x.b.g1;
import c.e.b.b.h.a.ak;
import c.e.b.b.h.a.at;
import c.e.b.b.h.a.bt;
import c.e.b.b.h.a.c50;
import c.e.b.b.h.a.hq;
import c.e.b.b.h.a.mr;
import c.e.b.b.h.a.pp;
import c.e.b.b.h.a.pq;
import c.e.b.b.h.a.qp;
import c.e.b.b.h.a.rq;
import c.e.b.b.h.a.wp;
import app.ui.handlers.AppOpenAdLoadCallback;
import app.prefs.AppPreferences;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.FlashApplication;
import com.welrozo.flashalerts.services.NotificationService;

import java.util.Locale;

public class SplashScreen extends Activity {

    public static boolean launched = false;

    public Handler  handler;
    public Runnable delayedStart;
    public a_2.a_3 adCallback;
    public a_2 appOpenAd = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 maps to en, 1 to pt, and any other value to vi.
        int language = AppPreferences.getInstance(this).getLanguageIndex();
        String lang;
        if (language == 0) {
            lang = "en";
        } else if (language == 1) {
            lang = "pt";
        } else {
            lang = "vi";
        }
        AppPreferences mPrefs = AppPreferences.getInstance(this);
        // The flag is cleared at once, so the block below runs only on a launch that finds no
        // saved flag.
        boolean isFirstTime = mPrefs.prefs.getBoolean("first_run_app", true);
        if (isFirstTime) {
            mPrefs.editor.putBoolean("first_run_app", false);
            mPrefs.editor.commit();
        }
        if (isFirstTime) {
            // The device language replaces the stored choice for this launch, with pt storing
            // index 1 and vi storing 2. A device set to fr uses fr resources now, but the stored
            // index stays as it was, so later launches map it through the rules above.
            lang = Locale.getDefault().getLanguage();
            if (lang.equalsIgnoreCase("vi"))
                AppPreferences.getInstance(this).setLanguage(2);
            if (lang.equalsIgnoreCase("pt"))
                AppPreferences.getInstance(this).setLanguage(1);
        }

        Locale locale = new Locale(lang);
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Done before setContentView so the layout is inflated with strings for the chosen locale.
        resources.updateConfiguration(configuration, dm);

        setContentView(R.layout.activity_splashscreen);
        // a_2.L is called when a_2.z returns false for NotificationService and a_2.e returns true,
        // the same check the receivers run.
        if (!c.e.b.c.a_2.z(NotificationService.class, this)) {
            if (c.e.b.c.a_2.e(this))
                c.e.b.c.a_2.L(this);
        }

        // Delay the execution of delayedStart for 3 seconds
        (handler = new Handler()).postDelayed(delayedStart = new Runnable()
        {
            @Override
            public void run()
            {
                // No request is made when appOpenAd is already set.
                if (appOpenAd == null) {
                    adCallback = new AppOpenAdLoadCallback(SplashScreen.this);

                    String adUnitId = getResources().getString(R.string.openads);
                    at requestBuilder = new at();
                    requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
                    bt adRequest = new bt(requestBuilder);
                    c.e.b.a.g.a_2.i(SplashScreen.this, "Context cannot be null.");
                    c.e.b.a.g.a_2.i(adUnitId, "adUnitId cannot be null.");
                    c50 adapterCreator = new c50();
                    pp requestConverter = pp.a;
                    try {
                        qp sizeConfig = qp.m();
                        pq clientBuilder = rq.a.c;
                        SplashScreen splashScreen = SplashScreen.this;
                        mr adLoader = new hq(clientBuilder, splashScreen, sizeConfig, adUnitId, adapterCreator).d(splashScreen, false);
                        // With a null loader nothing further is called; a RemoteException from
                        // these calls is logged and otherwise ignored.
                        if (adLoader != null) {
                            adLoader.T2(new wp(1));
                            adLoader.y3(new ak(adCallback, adUnitId));
                            adLoader.e2(requestConverter.a(splashScreen, adRequest));
                        }
                    } catch (RemoteException e) {
                        g1.l("#007 Could not call remote method.", e);
                    }
                }
            }
        }, 3000);

    }

    /**
     * Static and given the splash instance; the main screen is started before the ad is shown, and
     * the splash finishes last.
     */
    public static void openMain(SplashScreen activity) {
        activity
                .startActivity(
                        new Intent(activity, MainActivity.class)
                );
        FlashApplication.adManager.showAd(activity);
        activity.finish();
    }

    /**
     * A splash screen left before its 3 seconds are up requests no ad and opens no main screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(delayedStart);
    }
}
