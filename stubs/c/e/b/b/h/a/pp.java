// Stand-in for the ads SDK's request converter; it hands the request back.
package c.e.b.b.h.a;

import android.content.Context;

public class pp {
    public static final pp a = new pp();

    public bt a(Context context, bt request) {
        return request;
    }
}
