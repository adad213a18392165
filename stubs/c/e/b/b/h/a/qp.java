// Stand-in for the ads SDK's ad size.
package c.e.b.b.h.a;

public class qp {
    public static qp m() {
        return new qp();
    }
}
