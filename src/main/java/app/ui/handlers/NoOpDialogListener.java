package app.ui.handlers;

import android.content.DialogInterface;

import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Dialog click handler that takes no action for any button index; the activity passed in is not
 * kept.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int idx) {
        // Do nothing.
    }
}
