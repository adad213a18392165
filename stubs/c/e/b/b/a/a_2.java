// Stand-in for the ads SDK's ad error (code, message).
package c.e.b.b.a;

public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        a = code;
        b = message;
    }
}
