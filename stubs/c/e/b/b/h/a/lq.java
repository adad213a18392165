// Stand-in for the ads SDK's native loader builder.
package c.e.b.b.h.a;

import android.content.Context;

public class lq {
    public lq(pq client, Context context, String adUnitId, c50 adapters) {}

    public ir d(Context context, boolean b) {
        return new ir();
    }
}
