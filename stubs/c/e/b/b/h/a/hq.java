// Stand-in for the ads SDK's app-open loader builder.
package c.e.b.b.h.a;

import android.content.Context;

public class hq {
    public hq(pq client, Context context, qp size, String adUnitId, c50 adapters) {}

    public mr d(Context context, boolean b) {
        return new mr();
    }
}
