package b.b.c;

import android.app.Activity;
import android.widget.Toolbar;

/** Stands in for AppCompat's AppCompatActivity (and its delegate), handing on to the framework Activity. */
public class l extends Activity {

    /** The delegate; here the activity itself. */
    public l z() {
        return this;
    }

    /** Sets the toolbar as the action bar; the window must have no action bar of its own. */
    public void y(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
