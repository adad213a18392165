package app.ui.handlers;

import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Overrides c() with an empty body and keeps nothing from its constructor argument.
 */
public class NoOpAdLoadListener extends c.e.b.b.a.c_2 {
    public NoOpAdLoadListener(MainActivity m) {
    }

    @Override
    public void c(c.e.b.b.a.l l){}
}
