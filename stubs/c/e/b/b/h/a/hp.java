// Stand-in for the ads SDK's ad-listener wrapper.
package c.e.b.b.h.a;

import c.e.b.b.a.c_2;

public class hp {
    final c_2 listener;

    public hp(c_2 listener) {
        this.listener = listener;
    }
}
