/*
 * On click, dismisses the given dialog first and then calls finishAffinity, which finishes this
 * activity and the activities below it in the same task that share its affinity.
 */
package app.ui.handlers;

import android.view.View;

import com.welrozo.flashalerts.ui.activities.MainActivity;

public class ExitClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final b.b.c.i dialog;

    public ExitClickListener(MainActivity activity, b.b.c.i dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
