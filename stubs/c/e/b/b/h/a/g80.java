// Stand-in for the ads SDK's native-ad listener wrapper.
package c.e.b.b.h.a;

import c.e.b.b.a.a0.b_2;

public class g80 {
    public g80(b_2.c_2 listener) {}
}
