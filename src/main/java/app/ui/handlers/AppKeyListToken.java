/*
 * Fixes the superclass's type argument to ArrayList<AppKey>. Both constructors ignore their
 * argument, so the type argument is all this class adds.
 */
package app.ui.handlers;

import com.welrozo.flashalerts.ui.activities.ManagerAppsActivity;

import java.util.ArrayList;

import app.model.AppKey;

public class AppKeyListToken extends c.e.d.b0.a_2<ArrayList<AppKey>>{
    public AppKeyListToken(ManagerAppsActivity.LoadAppsTask loadAppsTask) {
    }

    public AppKeyListToken(app.prefs.AppPreferences preferences) {
    }
}
