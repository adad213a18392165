// Stand-in for the ads SDK's banner view; it loads nothing and stays empty.
package c.e.b.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class j extends FrameLayout {
    public j(Context context) {
        super(context);
    }

    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(f_2 request) {}
}
