/*
 * Runs while a call rings: onCreate registers a screen-off receiver and a CallStateListener, and
 * on Android O and later onStartCommand posts a foreground notification. When the listener sees
 * the phone ring, it checks the ringer-mode preference, a do-not-disturb window, the master and
 * call switches and a battery floor. If all pass, it starts a FlashAlertRunner on a new thread and
 * keeps it in flashRunnable. Answering the call marks the shared runner complete, turning the
 * screen off marks flashRunnable complete, and onDestroy removes both registrations. The settings,
 * audioManager, context and batteryLevel fields are filled by myPhoneStateListener during onCreate
 * and read by the listener.
 */
package com.welrozo.flashalerts.listener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import b.i.b.k;

import app.flash.FlashAlertRunner;
import app.prefs.AppPreferences;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.ui.activities.MainActivity;

import java.util.Calendar;

public class CallService extends Service {
    /**
     * Set to this service in myPhoneStateListener; the listener passes it to FlashAlertRunner.
     */
    public Context context;
    public CallService() {
        // This receiver is created but never stored or registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                settings = AppPreferences.getInstance(context);
                if (intent.getAction().equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
                    String extra = intent.getExtras().getString("state");
                    if (extra.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            b.i.c.a_2.d(context, new Intent(context, CallService.class));
                        } else {
                            context.startService(new Intent(context, CallService.class));
                        }
                    } else {
                        FlashAlertRunner flash = FlashAlertRunner.getInstance(context);
                        flash.isComplete = true;

                        if (c.e.b.c.a_2.z(CallService.class, context)) {
                            Log.e("status", "Case : 00000 BroadcastReceiver");
                            context.stopService(new Intent(context, CallService.class));
                        }
                    }
                }
            }
        };
    }

    public AudioManager audioManager;
    /**
     * Holds the runner started on the latest ring; a new ring or screen-off marks it complete
     * before it is replaced or cleared.
     */
    public FlashAlertRunner flashRunnable;
    public CallStateListener stateListener;
    public AppPreferences settings;
    /**
     * Battery percentage read once in onCreate, with 50 used when it can't be read; it is compared
     * against the "battery" preference before flashing.
     */
    public int batteryLevel;

    @Override
    public IBinder onBind(Intent arg0) {

        // The service is started, not bound; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below Android O nothing is posted and the service simply runs in the background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(this, MainActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);



            // The channel id is the app_name string, matching the channel created below.
            k builder = new k(this, getResources().getString(R.string.app_name));

            builder.o.icon = R.drawable.ic_flash_noti;
            builder.d(getResources().getString(R.string.app_name));
            builder.c("is Enabled");
            builder.o.tickerText = k.b("TICKER");
            builder.g = pendingIntent;
            Notification notification = builder.a();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.app_name), getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

                // Configure the notification channel.
                notificationChannel.setDescription("is Enabled");
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Id 1; this call makes the service foreground on Android O and later, and the channel
            // above has to exist before it.
            startForeground(1, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("status","onCreateService()");
        Log.e("status","onStartCommand()");
        // Registered at runtime because ACTION_SCREEN_OFF is not delivered to manifest receivers.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
        myPhoneStateListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(screenOffReceiver);
            // A stopped service no longer hears calls; the next ring starts a new one.
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(stateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles call-state changes from TelephonyManager. Every exception is swallowed, so a null
     * field ends the handling silently.
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        boolean canFlash = false;
                        // Each ringer mode enables flashing through its own key, all defaulting to
                        // true. An unknown mode leaves canFlash false.
                        switch (audioManager.getRingerMode()) {
                            case AudioManager.RINGER_MODE_NORMAL:
                                canFlash = settings.prefs.getBoolean("nomal", true);
                                break;
                            case AudioManager.RINGER_MODE_SILENT:
                                canFlash = settings.prefs.getBoolean("silent", true);
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                canFlash = settings.prefs.getBoolean("vibrate", true);
                                break;
                            default:
                                break;
                        }

                        // check DND Mode
                        Calendar calendar = Calendar.getInstance();
                        // Encodes the time as hours times 100 plus minutes, so 14:05 becomes 1405,
                        // and compares it against the DND bounds.
                        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
                        int dndStart = settings.getDndStart();
                        int dndEnd = settings.getDndStop();
                        // add 24hrs to end time if less than start time
                        if (dndEnd < dndStart) {
                            // Handles a window that crosses midnight: start 2200 and end 600
                            // becomes end 3000.
                            dndEnd += 2400;
                        }
                        if (currentTime < dndStart) {
                            // Times before the start are shifted a day ahead. At 01:30, 130
                            // becomes 2530, which lies in 2200..3000, so the call is skipped. At
                            // 12:00, 3600 is outside the window, so flashing goes on.
                            currentTime += 2400;
                        }
                        // Returning here leaves flashRunnable untouched, so nothing new starts
                        // during the window.
                        if (currentTime >= dndStart && currentTime < dndEnd && settings.isDndEnabled()) {
                            return;
                        }

                        // The master switch, the call switch and the ringer-mode result must all
                        // be true.
                        if (settings.prefs.getBoolean("flash_alert", true) && settings.prefs.getBoolean("call", true) && canFlash) {

                            // With "battery" at 15, a level of 15 or less skips flashing; the
                            // default of 0 skips only at 0.
                            if(batteryLevel<=settings.prefs.getInt("battery", 0)){
                                return;
                            }
                            Log.e("status", "CALL_STATE_RINGING Case : 111111");
                            // Marks the previous runner complete before replacing it, so one
                            // ring's runner does not outlive the next.
                            if (flashRunnable != null) {
                                flashRunnable.isComplete = true;
                                flashRunnable = null;
                            }
                            // Timing values come from "sms_on" and "sms_off" (defaults 150 and
                            // 100); running on its own thread keeps the callback from blocking.
                            flashRunnable = FlashAlertRunner.create(context, settings.prefs.getInt("sms_on", 150), settings.prefs.getInt("sms_off", 100), 0, canFlash);
                            new Thread(flashRunnable).start();
                            Log.e("status", "Case : 111111");
                        }
                        break;
                    // No action is taken when the phone goes idle.
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    // Answering a call ends the shared runner's flashing.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.e("status", "Case : 22222 ");
                        // Uses the shared instance from getInstance rather than flashRunnable.
                        if(!FlashAlertRunner.getInstance(context).isComplete){
                            FlashAlertRunner.getInstance(context).isComplete=true;
                        }
                        break;
                    default:
                        Log.e("status", "Case : default " + state);
                        break;
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Runs during onCreate and fills settings, context, audioManager and batteryLevel before it
     * starts listening, so the listener finds them set. A failure before listen leaves the service
     * without a call listener.
     */
    private void myPhoneStateListener() {

        stateListener = new CallStateListener();
        try {

            settings = AppPreferences.getInstance(this);
            this.context=this;
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            int level = 50;
            try {
                // Passing a null receiver returns the sticky battery intent without registering
                // anything.
                Intent batteryStatus = this.context.getApplicationContext().registerReceiver(null, filter);
                level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level == -1 || scale == -1) {
                    level = 50;
                } else {
                    // Scales the reading to a percentage: a level of 120 on a scale of 200 gives
                    // 60.
                    level = (int) (((float) level / scale) * 100.0f);
                }
            } catch (Exception e) {
                // Any failure, such as a null sticky intent, falls back to 50.
                level = 50;
            }
            batteryLevel = level;
            Log.e("status","myPhoneStateListener()");
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Screen-off ends the current ring's flashing and drops the reference.
     */
    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("flashflash", "Callservice tat flash ");
                if (flashRunnable != null) {
                    flashRunnable.isComplete = true;
                    flashRunnable = null;
                }
            }
        }
    };

}
