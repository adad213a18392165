/*
 * Pairs an app's label with its package name. Keys sort by label, ignoring case, but equality
 * looks only at the package, so two keys with different labels and the same package are equal.
 */
package app.model;

public class AppKey implements Comparable {
    public String label;
    public String packageName;

    public AppKey(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    @Override
    public int compareTo(Object o) {
        AppKey other = (AppKey) o;
        return this.label.compareToIgnoreCase(other.label);
    }

    @Override
    public boolean equals(Object o) {
        AppKey other = (AppKey) o;
        return packageName.equals(other.packageName);
    }
}
