// Stand-in for the ads SDK's mediation adapter creator.
package c.e.b.b.h.a;

public class c50 {}
