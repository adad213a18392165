/*
 * Dialog button handler that hides the lr6 view, stores "Guide" as false and commits it, then
 * dismisses the dialog.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.ui.activities.MainActivity;

import app.prefs.AppPreferences;

/**
 * Listener for guide confirmation button. Disables the guide and saves state.
 */
public class GuideDismissListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public GuideDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int idx) {
        View guideView = activity.findViewById(R.id.lr6);
        guideView.setVisibility(View.GONE);
        // Gets preferences through AppPreferences.getInstance, while the other listeners here use
        // the static MainActivity.prefsManager.
        AppPreferences prefs = AppPreferences.getInstance(activity);
        prefs.editor.putBoolean("Guide", false);
        prefs.editor.commit();
        dialog.dismiss();
    }
}
