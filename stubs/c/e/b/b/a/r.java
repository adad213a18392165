// Stand-in for the ads SDK's video controller; a_2 is its callbacks.
package c.e.b.b.a;

public class r {
    public static abstract class a_2 {
        public void a() {}
    }
}
