/*
 * When the overlay calls a(), it passes true to the overlay's b() and asks the activity for
 * permissions. It then stores "FristInstall" as false through MainActivity.prefsManager and
 * commits the change.
 */
package app.ui.handlers;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import app.prefs.AppPreferences;

public class FirstLaunchShowcaseListener extends c.d.a.d_2.l {

    public final MainActivity activity;

    public FirstLaunchShowcaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.d_2 tapTargetOverlay) {
        tapTargetOverlay.b(true);
        activity.requestPermissionsAndEnable();
        AppPreferences prefs = MainActivity.prefsManager;
        prefs.editor.putBoolean("FristInstall", false);
        prefs.editor.commit();
    }

}
