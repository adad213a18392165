// Stand-in for the ads SDK's native loader settings; holds the ad listener, if any.
package c.e.b.b.h.a;

import c.e.b.b.a.c_2;

public class mt {
    c_2 listener;
}
