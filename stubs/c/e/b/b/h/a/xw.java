// Stand-in for the ads SDK's native ad options.
package c.e.b.b.h.a;

public class xw {
    public xw(int a, boolean b, int c, boolean d, int e, yt f, boolean g, int h) {}
}
