// Stand-in for the ads SDK's request builder; d holds test device ids.
package c.e.b.b.h.a;

import java.util.ArrayList;
import java.util.List;

public class at {
    public final List<String> d = new ArrayList<>();
}
