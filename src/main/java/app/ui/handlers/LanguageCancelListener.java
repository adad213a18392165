package app.ui.handlers;

import android.content.DialogInterface;

import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Dialog click handler with no action; the constructor keeps nothing from its activity argument.
 */
public class LanguageCancelListener implements DialogInterface.OnClickListener {
    public LanguageCancelListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
