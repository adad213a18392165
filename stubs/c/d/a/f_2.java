package c.d.a;

import android.view.View;

/** Stands in for the tap-target library's ViewTapTarget: a target on a view. */
public class f_2 extends c_2 {

    public f_2(View view, String title, String description) {
        super(view, title, description);
    }
}
