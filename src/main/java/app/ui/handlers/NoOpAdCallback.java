package app.ui.handlers;

import c.e.b.b.a.r;

import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Its a() override does nothing, and the constructor ignores its argument.
 */
public class NoOpAdCallback extends r.a_2 {
    public NoOpAdCallback(MainActivity m) {
    }

    @Override
    public void a() {}
}
