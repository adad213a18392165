// Stand-in for the ads SDK's ad listener.
package c.e.b.b.a;

public abstract class c_2 {
    public void c(l error) {}
}
