package b.b.c;

import android.app.AlertDialog;
import android.content.Context;

/** Stands in for AppCompat's AppCompatDialog; a framework AlertDialog so that b.b.c.i can be one. */
public class u extends AlertDialog {

    public u(Context context) {
        super(context);
    }
}
