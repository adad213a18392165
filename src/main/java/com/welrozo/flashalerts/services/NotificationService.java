/*
 * Listens to posted notifications and starts a flash run on a background thread when the sender is
 * the default SMS app or one of the saved selected apps. onBind registers a screen-off receiver
 * and loads the selected list into the static selectedApps, which ManagerAppsActivity also edits
 * while serviceRunning is true. onNotificationPosted picks the SMS or app branch and checks the
 * screen-on setting. triggerFlash then applies the ringer-mode, do-not-disturb window, flash_alert
 * and battery checks before starting a FlashAlertRunner. Only one runner is kept in flashRunner;
 * starting a new one or turning the screen off sets the old one's stopped flag and drops it.
 */
package com.welrozo.flashalerts.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import c.e.b.c.a_2;
import c.e.d.i;
import app.flash.FlashAlertRunner;
import app.model.AppKey;
import app.ui.handlers.AppKeyListToken;
import app.prefs.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class NotificationService extends NotificationListenerService {
    /**
     * Static so every caller reads the same instance; it is set in onBind, so triggerFlash depends
     * on onBind having run first.
     */
    public static AppPreferences preferences;
    public AudioManager audioManager;
    /**
     * True from onBind or onRebind until onUnbind or onDestroy; ManagerAppsActivity edits
     * selectedApps only while this is true.
     */
    public static boolean serviceRunning = false;
    /**
     * Package keys whose notifications flash. ManagerAppsActivity adds and removes entries in
     * place, so a running service sees changes without reloading. It stays null if onBind fails
     * before loading it, and the app branch checks for that.
     */
    public static ArrayList<AppKey> selectedApps;

    /**
     * Ends a flash in progress when the screen turns off; clearing flashRunner also leaves
     * triggerFlash no old runner to stop next time.
     */
    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("flashflash","Notification tat flash ");
                if (flashRunner != null) {
                    flashRunner.stopped = true;
                    flashRunner = null;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        try {
            serviceRunning = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // Registered here and again in onRebind, and unregistered in onDestroy.
            registerReceiver(screenOffReceiver, filter);
            preferences = AppPreferences.getInstance(this);
            Type type = new AppKeyListToken(preferences).type;
            String savedList = preferences.prefs.getString("apps_list2", null);
            // A missing list gives an empty one; any exception in this block is swallowed, so
            // selectedApps keeps whatever value it had before.
            if(savedList != null) {
                selectedApps = new i().b(savedList, type);
            }else{
                selectedApps = new ArrayList<>();
            }
        } catch (Exception e) {

        }
        return super.onBind(intent);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onNotificationPosted(StatusBarNotification sbn) {
        try{
            // getDefaultSmsPackage can return null, and equalsIgnoreCase(null) is false, so every
            // notification then goes to the app branch; an SMS-app notification with SMS alerts
            // off also falls through to it.
            String defApp = Telephony.Sms.getDefaultSmsPackage(this);
            if (sbn.getPackageName().equalsIgnoreCase(defApp) && AppPreferences.getInstance(this).isSmsAlertEnabled()) {
                // Flashes unless the screen-on setting is enabled and the screen is on, so with
                // the setting off it flashes whatever the screen state.
                if(!AppPreferences.getInstance(this).isScreenOnDisabled() ||
                       !((PowerManager)getSystemService(Context.POWER_SERVICE)).isScreenOn())
                    triggerFlash();
            } else if (AppPreferences.getInstance(this).isAppAlertEnabled()) {
                if( !AppPreferences.getInstance(this).isScreenOnDisabled() ||
                        !((PowerManager)getSystemService(Context.POWER_SERVICE)).isScreenOn()){
                    // Each entry whose package matches case-insensitively calls triggerFlash; any
                    // exception, including one from triggerFlash, is swallowed by the catch below.
                    if(selectedApps != null && selectedApps.size() != 0) {
                        for (AppKey selectedApp : selectedApps) {
                            if (sbn.getPackageName().equalsIgnoreCase(selectedApp.packageName)) {
                                triggerFlash();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }


    }

    @Override
    public void onRebind(Intent intent) {
        serviceRunning = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
        super.onRebind(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        serviceRunning = false;
        super.onDestroy();
        try {
            unregisterReceiver(screenOffReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (a_2.e(this))
            a_2.D(this);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (a_2.e(this))
            a_2.D(this);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        serviceRunning = false;
        return super.onUnbind(intent);
    }

    public FlashAlertRunner flashRunner;

    /**
     * Gates and starts one flash run; it reads the static preferences, so onBind must have set it
     * first.
     */
    public void triggerFlash() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getRingerMode();
        // A missing key defaults to true and allows flashing in that mode; a ringer mode outside
        // the three cases skips every check and stays allowed.
        boolean ringerAllowed = true;

        // Cases fall through: silent mode also needs the vibrate and normal settings, vibrate also needs normal.
        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
                if (!preferences.prefs.getBoolean("silent", true)) {
                    ringerAllowed = false;
                    break;
                }
            case AudioManager.RINGER_MODE_VIBRATE:
                if (!preferences.prefs.getBoolean("vibrate", true)) {
                    ringerAllowed = false;
                    break;
                }
            case AudioManager.RINGER_MODE_NORMAL:
                if (!preferences.prefs.getBoolean("nomal", true)) {
                    ringerAllowed = false;
                    break;
                }
        }
        AppPreferences appPref = AppPreferences.getInstance(NotificationService.this);
        final Calendar c = Calendar.getInstance();
        // Times are encoded as hour * 100 + minute; a range may wrap past midnight.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // currentTime holds the full HHMM value, so 22:30 becomes 2230. For a window of 2200 to
        // 600, dndEnd becomes 3000; at 01:15 the value 115 is below 2200 and becomes 2515, which is
        // inside the window.
        int currentTime = c.get(Calendar.MINUTE) + (hour * 100);
        // dndStart and dndStop use the same HHMM form. For a window of 800 to 1700 nothing wraps,
        // and 07:00 (700) becomes 3100, which lies outside.
        int dndStart = appPref.getDndStart();
        int dndEnd = appPref.getDndStop();
        if (dndEnd < dndStart)
            dndEnd = dndEnd + 2400;
        if (currentTime < dndStart)
            currentTime = currentTime + 2400;
        boolean inRange = currentTime >= dndStart && currentTime < dndEnd;
        // Outside the window, or with the window disabled, the other checks run; inside an enabled
        // window the method returns with no flash and no log.
        if(!inRange || !appPref.isDndEnabled()){
            if (ringerAllowed && preferences.prefs.getBoolean("flash_alert", true)) {
                // 50 is used when the battery broadcast can't be read, so an unreadable battery
                // still passes any threshold below 50.
                int batteryLevel = 50;

                try {
                    // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns
                    // the last broadcast without subscribing.
                    Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    if (level != -1 && scale != -1) {
                        // For level 45 and scale 100 this yields 45; the cast truncates, so 0.999
                        // gives 99.
                        float batteryPct = level / (float) scale;
                        batteryLevel = (int) (batteryPct * 100);
                    }
                } catch (Exception e0) {

                }
                // The level must be strictly above the saved threshold: with a threshold of 20, a
                // level of exactly 20 gives no flash. The default 0 lets any reading above 0 pass.
                if (batteryLevel > preferences.prefs.getInt("battery", 0)) {
                    // The old runner gets its stopped flag and is dropped before the new one
                    // starts.
                    if (null != flashRunner) {
                        flashRunner.stopped = true;
                        flashRunner = null;
                    }
                    // The values under sms_on, sms_off and times, with defaults 150, 100 and 10,
                    // are passed through unchanged.
                    flashRunner = FlashAlertRunner.create(
                            NotificationService.this,
                            preferences.prefs.getInt("sms_on", 150),
                            preferences.prefs.getInt("sms_off", 100),
                            preferences.prefs.getInt("times", 10),
                            false
                    );
                    new Thread(flashRunner).start();
                    // Returning skips the log below, which is reached only when the ringer check,
                    // flash_alert or the battery threshold blocked the flash.
                    return;
                }
            }
            Log.e("TEST", "not have noty");
        }

    }
}
