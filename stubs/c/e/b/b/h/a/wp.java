// Stand-in for the ads SDK's app-open orientation setting.
package c.e.b.b.h.a;

public class wp {
    public wp(int orientation) {}
}
