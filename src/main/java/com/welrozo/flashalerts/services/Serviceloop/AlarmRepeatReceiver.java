/*
 * Handles a broadcast that, when flash alerts are enabled and the intent carries RepeatService
 * true, calls a_2.L if a_2.z returns false for NotificationService and a_2.e returns true. A
 * partial wake lock is held around the check.
 */
package com.welrozo.flashalerts.services.Serviceloop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import c.e.b.c.a_2;
import app.prefs.AppPreferences;

import com.welrozo.flashalerts.services.NotificationService;

public class AlarmRepeatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final AppPreferences preferences = AppPreferences.getInstance(context);

        // Unlike the service, this treats a missing flash_alert key as off, so nothing runs until
        // the setting has been saved as true.
        if(preferences.prefs.getBoolean("flash_alert",false)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
            // Keeps the CPU awake while the extras are read and the checks run; it is released
            // after them.
            wakeLock.acquire();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                boolean reStart = bundle.getBoolean("RepeatService", false);
                if (reStart) {
                    if (!a_2.z(NotificationService.class, context)) {
                        if (a_2.e(context))
                            a_2.L(context);
                    }
                }
            }
            wakeLock.release();
        }
    }
}
