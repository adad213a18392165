// Stand-in for the ads SDK's wrapper of an app-open load callback.
package c.e.b.b.h.a;

import c.e.b.b.a.u.a_2;

public class ak {
    final a_2.a_3 callback;

    public ak(a_2.a_3 callback, String adUnitId) {
        this.callback = callback;
    }
}
