// Stand-in for the ads SDK's video options; a_2.a is "start muted".
package c.e.b.b.a;

public class s {
    public s(s.a_2 builder) {}

    public static final class a_2 {
        public boolean a;
    }
}
