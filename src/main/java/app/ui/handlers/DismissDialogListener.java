/*
 * On click, only dismisses the dialog it was built with; the activity argument is not kept.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import com.welrozo.flashalerts.ui.activities.MainActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
