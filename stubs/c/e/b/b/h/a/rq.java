// Stand-in for the ads SDK's singleton holding its client.
package c.e.b.b.h.a;

public class rq {
    public static final rq a = new rq();
    public final pq c = new pq();
}
