package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stands in for AppCompat's AlertController: the icon and custom view of a b.b.c.i dialog. */
public class AlertController {

    private final AlertDialog dialog;
    /** Custom view, shown when the dialog is created. */
    public View h;
    /** Layout resource of the custom view; 0 when h is used. */
    public int i;
    /** Whether custom spacing around the view was given. */
    public boolean n;

    public AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Sets the icon. */
    public void f(int iconId) {
        dialog.setIcon(iconId);
    }

    /** Stands in for AlertController.AlertParams: what the builder collects. */
    public static class b_2 {
        public final Context a;
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        /** Positive button text and listener. */
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        /** Negative button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        /** List items, their listener, the checked item and whether the list is single-choice. */
        public CharSequence[] l;
        public DialogInterface.OnClickListener n;
        public boolean p;
        public int q;

        public b_2(Context context) {
            a = context;
        }
    }
}
