// Stand-in for the ads SDK's client.
package c.e.b.b.h.a;

public class pq {}
