// Stand-in for the ads SDK's log.
package c.e.b.b.a.x.b;

import android.util.Log;

public class g1 {
    public static void j(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void g(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void l(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
