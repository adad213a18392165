/*
 * Holds one installed app's label, icon, package name and selection flag for the list adapter.
 * Instances sort by label, ignoring case, and can be reduced to an AppKey that carries only the
 * label and the package.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * This model helps to store app information.
 */
public class AppInfo implements Comparable {

    public String label;
    public Drawable icon;
    public String packageName;
    /**
     * Starts false; the adapter draws a checked box when true and an empty box otherwise.
     */
    public boolean selected = false;

    @Override
    public int compareTo(Object o) {
        AppInfo other = (AppInfo) o;
        return this.label.compareToIgnoreCase(other.label);
    }

    @Override
    public boolean equals(Object o) {
        AppInfo other = (AppInfo) o;
        return packageName.equals(other.packageName) && label.equals(other.label);
    }

    public AppKey toAppKey(){
        return new AppKey(label, packageName);
    }
}
