// Stand-in for the ads SDK's interstitial ad.
package c.e.b.b.a.y;

import android.app.Activity;

public abstract class a_2 {
    public abstract void d(Activity activity);
}
