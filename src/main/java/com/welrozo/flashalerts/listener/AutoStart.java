/*
 * Posts a status notification whose text follows the "flash_alert" preference and whose tap opens
 * MainActivity above its parent activities. It then registers a CallEvent receiver for phone-state
 * broadcasts and runs a final check against NotificationService. All of this happens in one pass
 * of onReceive. The static preferences field is reassigned on every broadcast before anything
 * reads it.
 */
package com.welrozo.flashalerts.listener;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import b.i.b.f_2;
import b.i.b.k;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.services.NotificationService;
import com.welrozo.flashalerts.ui.activities.MainActivity;

import java.util.ArrayList;

/**
 * Rebuilds the status notification, registers the call-state receiver and starts the notification
 * service. Any exception aborts the remaining steps and is logged, so an early failure also skips
 * the receiver registration.
 */
public class AutoStart extends BroadcastReceiver {
    /**
     * Static, so every instance sees the "data_app" store opened by the latest broadcast;
     * onReceive reassigns it each time.
     */
    public static SharedPreferences preferences;
    /**
     * The same id is handed to noti and names the channel created on Android O and later, so both
     * refer to one channel.
     */
    public String CHANNEL_ID = "fa_ch_1";

    @SuppressLint({"WrongConstant"})
    public void onReceive(Context context, Intent intent) {
        Log.e("status", "reboot");

        try {
            // Opened first because the message text below reads "flash_alert" from it.
            preferences = context.getSharedPreferences("data_app", Context.MODE_MULTI_PROCESS);

            k noti = new k(context, CHANNEL_ID);
            noti.o.icon = R.drawable.ic_flash_noti;
            String description = "Touch for other options.";
            noti.c(description);
            Intent notificationIntent = new Intent(context, MainActivity.class);

            // Back stack: the parent activities of MainActivity, then MainActivity itself
            ArrayList<Intent> stackIntents = new ArrayList<>();
            ComponentName parentName = new ComponentName(context, MainActivity.class);
            // Each newly found parent goes to the front, so the outermost ancestor ends up first.
            try {
                while (true) {
                    Intent parentIntent = f_2.F(context, parentName);
                    if (parentIntent == null) {
                        break;
                    }
                    stackIntents.add(0, parentIntent);
                    parentName = parentIntent.getComponent();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                // The outer handler catches and logs this, so the broadcast ends with nothing
                // posted.
                throw new IllegalArgumentException(e);
            }
            // MainActivity goes last, so it is the activity shown on tap, with any parents found
            // above sitting beneath it in the back stack.
            stackIntents.add(notificationIntent);
            if (stackIntents.isEmpty()) {
                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
            }
            Intent[] intents = stackIntents.toArray(new Intent[stackIntents.size()]);
            // Only the root intent gets task flags. NEW_TASK is needed to launch from a receiver's
            // non-activity context, CLEAR_TASK drops any existing task of the app, and
            // TASK_ON_HOME puts Home behind it. The copy leaves the list's intent unchanged.
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and refreshes its
            // intents on each broadcast. FLAG_IMMUTABLE is required when targeting Android 12 and
            // later.
            noti.g = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
            noti.e(Notification.FLAG_ONGOING_EVENT, false);
            noti.e(Notification.FLAG_AUTO_CANCEL, true);

            String mess;
            // The default is true, so a missing key reports the alerts as enabled.
            if (preferences.getBoolean("flash_alert", true)) {
                mess = context.getResources().getString(R.string.app_name) + " is Enabled";
            }
            else {
                mess = context.getResources().getString(R.string.app_name) + " is Disabled";
            }
            noti.d(mess);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    String CHANNEL_NAME = context.getString(R.string.app_name);
                    String CHANNEL_DESC = context.getString(R.string.app_name);


                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                    channel.setDescription(CHANNEL_DESC);
                    NotificationManager notificationManager =
                            context.getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);

                } catch (Exception e) {
                    // channel creation failures are ignored
                }
                noti.m = CHANNEL_ID;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id 100 is fixed, so a repeat broadcast replaces the earlier status notification
            // instead of adding another.
            notificationManager.notify(100, noti.a());

            // A manifest receiver's own context refuses registerReceiver, so the application
            // context is used; the registration then lasts as long as the process.
            context.getApplicationContext().registerReceiver(new CallEvent(), new IntentFilter("android.intent.action.PHONE_STATE"));

            if (!c.e.b.c.a_2.z(NotificationService.class, context) && c.e.b.c.a_2.e(context)) {
                c.e.b.c.a_2.L(context);
            }

            Log.e("status", "register again");
        } catch (Exception e) {
            Log.e("status", "reboot steps skipped", e);
        }

    }


}
