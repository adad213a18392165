/*
 * Accepts broadcasts and does nothing with them; onReceive has an empty body.
 */
package com.welrozo.flashalerts.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkRepeatReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
