package c.d.a;

import android.view.View;

/** Stands in for the tap-target library's TapTarget: what to ring, its texts and colours. */
public class c_2 {

    final View view;
    final CharSequence title;
    final CharSequence description;
    /** Colour resources: outer circle, target circle, title text, description text. */
    public int e, f, g, h;
    /** Colour resource of all text; unused, as g and h give each text's colour. */
    public int i;
    /** Whether the target circle is transparent, showing the view through it. */
    public boolean j;

    c_2(View view, CharSequence title, CharSequence description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }
}
