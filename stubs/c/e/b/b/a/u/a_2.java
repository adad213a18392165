// Stand-in for the ads SDK's app-open ad and, in a_3, its load callback.
package c.e.b.b.a.u;

import android.app.Activity;

import c.e.b.b.a.k;
import c.e.b.b.a.l;

public abstract class a_2 {
    public abstract void a(k callback);

    public abstract void b(Activity activity);

    public static abstract class a_3 {
        public void a(l error) {}

        public void b(Object ad) {}
    }
}
