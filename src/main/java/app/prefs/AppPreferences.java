package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in the "data_app" preferences, the file that MainActivity and
 * ManagerAppsActivity also use directly. Quiet-hours times are stored as HHMM.
 */
public class AppPreferences {
    private static AppPreferences instance;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("data_app", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /** Index into R.array.arrLanguage: 0 en, 1 pt, 2 vi. */
    public int getLanguageIndex() {
        return prefs.getInt("language", 0);
    }

    public void setLanguage(int index) {
        editor.putInt("language", index).commit();
    }

    /** 0 every flash, 1 the front one, 2 the back one. */
    public int getFlashMode() {
        return prefs.getInt("manager_flash", 0);
    }

    public int getDndStart() {
        return prefs.getInt("dnd_start", 2200);
    }

    public int getDndStop() {
        return prefs.getInt("dnd_stop", 600);
    }

    public boolean isDndEnabled() {
        return prefs.getBoolean("dnd", false);
    }

    /** True when alerts are to flash only while the screen is off. */
    public boolean isScreenOnDisabled() {
        return prefs.getBoolean("DisableScreenOn", false);
    }

    public boolean isSmsAlertEnabled() {
        return prefs.getBoolean("sms_alert", false);
    }

    public void setSmsAlertEnabled(boolean enabled) {
        editor.putBoolean("sms_alert", enabled).commit();
    }

    public boolean isAppAlertEnabled() {
        return prefs.getBoolean("app_alert", false);
    }

    public void setAppAlertEnabled(boolean enabled) {
        editor.putBoolean("app_alert", enabled).commit();
    }
}
