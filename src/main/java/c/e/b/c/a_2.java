/*
 * Static helpers for the app's services: whether a service of this package is running, whether the
 * notification listener has access, forcing that listener to rebind, scheduling a delayed restart
 * broadcast, checking a permission, showing a short toast and opening a URL. The methods share no
 * state, and none needs another to be called first.
 */
package c.e.b.c;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.widget.Toast;

import com.welrozo.flashalerts.services.NotificationService;
import com.welrozo.flashalerts.services.Serviceloop.AlarmRepeatReceiver;

/**
 * The app's service helper.
 */
public class a_2 {

    /** Whether the given service of this app is running. */
    public static boolean z(Class<?> service, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Both the class name and the package must match, so a same-named service from another
            // app does not count.
            if (service.getName().equals(info.service.getClassName())
                    && context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user gave this app notification access. */
    public static boolean e(Context context) {
        // The secure setting lists the enabled listeners as flattened component names. A substring
        // test against this app's flattened name finds it. The setting is null when no listener is
        // enabled, which counts as no access.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null
                && listeners.contains(new ComponentName(context, NotificationService.class).flattenToString());
    }

    /** (Re)binds NotificationService by toggling its component off and on. */
    public static void L(Context context) {
        ComponentName component = new ComponentName(context, NotificationService.class);
        PackageManager pm = context.getPackageManager();
        // Disabling and then re-enabling the component makes the system drop and rebind the
        // listener. DONT_KILL_APP keeps the process alive across both steps.
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // requestRebind exists only from API 24, so older versions rely on the component toggle
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(component);
        }
    }

    /** Schedules AlarmRepeatReceiver with RepeatService=true in 5 seconds, to restart the service. */
    public static void D(Context context) {
        Intent intent = new Intent(context, AlarmRepeatReceiver.class).putExtra("RepeatService", true);
        // The request code and intent are the same on every call, so each call reuses one
        // PendingIntent and replaces the alarm set before it rather than adding another.
        // FLAG_UPDATE_CURRENT refreshes the extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. From API 19, set is inexact, so the broadcast may arrive
        // later than 5 seconds.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent);
    }

    /** Whether the permission is granted. */
    public static boolean h(Context context, String permission) {
        return b.i.c.a_2.a(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void d(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Opens the URL. */
    public static void a(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Only an Activity can start an activity without a new task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
