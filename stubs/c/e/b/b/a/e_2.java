// Stand-in for the ads SDK's ad loader.
package c.e.b.b.a;

import android.content.Context;

import c.e.b.b.h.a.lt;
import c.e.b.b.h.a.pp;

public class e_2 {
    public final pp a;
    public final Context b;
    public final lt c_4;

    public e_2(Context b, lt c_4, pp a) {
        this.a = a;
        this.b = b;
        this.c_4 = c_4;
    }
}
