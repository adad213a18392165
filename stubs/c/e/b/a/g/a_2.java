// Stand-in for the play-services null check.
package c.e.b.a.g;

public class a_2 {
    public static Object i(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
