// Stand-in for the ads SDK's built ad request; nothing is fetched.
package c.e.b.b.h.a;

public class bt {
    public bt(at builder) {}
}
