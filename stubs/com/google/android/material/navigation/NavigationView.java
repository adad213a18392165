package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stands in for Material's NavigationView: a plain container for the drawer's views. */
public class NavigationView extends LinearLayout {

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps on the open drawer do not reach the content below it.
        setClickable(true);
    }

    /** Has no menu, so the listener is never called and is not kept. */
    public void setNavigationItemSelectedListener(a_2 listener) {
    }

    /** The item-selected listener; callers implement nothing. */
    public interface a_2 {
    }
}
