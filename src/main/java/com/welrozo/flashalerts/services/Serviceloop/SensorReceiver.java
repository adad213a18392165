/*
 * On any broadcast it receives, calls a_2.L when a_2.z returns false for NotificationService and
 * a_2.e returns true; the intent's action and extras are not read.
 */
package com.welrozo.flashalerts.services.Serviceloop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.e.b.c.a_2;

import com.welrozo.flashalerts.services.NotificationService;

public class SensorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!a_2.z(NotificationService.class, context)) {
            if (a_2.e(context))
                a_2.L(context);
        }
    }

}
