package app.ui.handlers;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Puts a loaded native ad into the container: it replaces MainActivity.shownNativeAd, destroying
 * the previous ad, and shows the ad's headline.
 */
public class NativeAdListener implements c.e.b.b.a.a0.b_2.c_2 {

    public final MainActivity activity;
    public final FrameLayout container;

    public NativeAdListener(Context context, MainActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void a(c.e.b.b.a.a0.b_2 nativeAd) {
        if (MainActivity.shownNativeAd != null) {
            MainActivity.shownNativeAd.a();
        }
        MainActivity.shownNativeAd = nativeAd;
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.c());
        container.removeAllViews();
        container.addView(headline);
    }
}
