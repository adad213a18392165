/*
 * Reacts to phone-state broadcasts. A ringing state starts CallService, and any other state marks
 * the shared FlashAlertRunner complete and stops CallService after a check by z.
 */
package com.welrozo.flashalerts.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import b.i.c.a_2;

import app.flash.FlashAlertRunner;
import app.prefs.AppPreferences;

public class CallEvent extends BroadcastReceiver {
	public CallEvent() {}
	@Override
	public void onReceive(Context context, Intent intent) {
		AppPreferences settings = AppPreferences.getInstance(context);
		if (intent.getAction().equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
			String extra = intent.getExtras().getString("state");
			if (extra.equals(TelephonyManager.EXTRA_STATE_RINGING)){
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					// On these versions CallService calls startForeground in its onStartCommand.
					a_2.d(context, new Intent(context, CallService.class));
				} else {
					context.startService(new Intent(context, CallService.class));
				}
			}else {
				FlashAlertRunner flash = FlashAlertRunner.getInstance(context);
				// Any non-ringing state, whether idle or answered, ends the flashing.
				flash.isComplete = true;

				if (c.e.b.c.a_2.z(CallService.class, context)) {
					Log.e("status","Case : 00000 BroadcastReceiver");
					context.stopService(new Intent(context,CallService.class));
				}
			}
		}
	}
}
