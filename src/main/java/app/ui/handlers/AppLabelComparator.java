/*
 * Orders ResolveInfo entries alphabetically, ignoring case, by the label each entry loads through
 * the PackageManager given at construction.
 */
package app.ui.handlers;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welrozo.flashalerts.ui.activities.ManagerAppsActivity;

import java.util.Comparator;

public class AppLabelComparator implements Comparator {

    public final PackageManager packageManager;

    public AppLabelComparator(ManagerAppsActivity.LoadAppsTask loadAppsTask, PackageManager pm) {
        this.packageManager = pm;
    }

    /**
     * Both labels are reloaded on every comparison, so sorting n entries calls loadLabel on the
     * order of 2·n·log n times. Arguments that are not ResolveInfo throw ClassCastException.
     */
    public int compare(Object a, Object b) {
        ResolveInfo aInfo = (ResolveInfo) a;
        ResolveInfo bInfo = (ResolveInfo) b;
        return aInfo.loadLabel(packageManager).toString()
                .compareToIgnoreCase(bInfo.loadLabel(packageManager).toString());
    }
}
