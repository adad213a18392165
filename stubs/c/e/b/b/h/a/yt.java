// Stand-in for the ads SDK's video options wrapper.
package c.e.b.b.h.a;

import c.e.b.b.a.s;

public class yt {
    public yt(s options) {}
}
