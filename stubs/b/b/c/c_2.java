/*
 * Toggles the drawer from the toolbar's navigation button; f() sets a fixed framework menu icon,
 * unlike AppCompat, which draws an animated arrow.
 */
package b.b.c;

import android.app.Activity;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

/** Stands in for AppCompat's ActionBarDrawerToggle: the toolbar's navigation button opens and closes the drawer. */
public class c_2 implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDesc;
    private final int closeDesc;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDesc, int closeDesc) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDesc = openDesc;
        this.closeDesc = closeDesc;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen()) {
                drawerLayout.closeDrawer();
            } else {
                drawerLayout.openDrawer();
            }
        });
    }

    /** Syncs the navigation button with the drawer's state. */
    public void f() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen() ? closeDesc : openDesc);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        f();
    }

    @Override
    public void onDrawerClosed(View drawer) {
        f();
    }
}
