// Stand-in for the ads SDK's native ad; c_2 is the listener called when one loads.
package c.e.b.b.a.a0;

public abstract class b_2 {
    public abstract String c();

    public abstract void a();

    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
