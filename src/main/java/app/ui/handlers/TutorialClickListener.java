package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Dismisses the given dialog and then highlights the ivEnableAll view. The highlight is a
 * c.d.a.d_2 overlay built from a c.d.a.f_2 target and a FirstLaunchShowcaseListener, and it is
 * added on top of the window's decor view.
 */
public final class TutorialClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final b.b.c.i dialog;

    public TutorialClickListener(MainActivity mainActivity, b.b.c.i dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        View enableAll = activity.findViewById(R.id.ivEnableAll);
        c.d.a.c_2 tapTarget = new c.d.a.f_2(enableAll, activity.getString(R.string.click_to_start),
                activity.guideTextValue);
        tapTarget.g = android.R.color.white;
        tapTarget.e = R.color.outerCircleColor;
        tapTarget.f = android.R.color.black;
        tapTarget.j = true;
        tapTarget.h = android.R.color.white;
        tapTarget.i = android.R.color.white;
        // When the overlay calls the listener's a(), the listener requests permissions on this
        // activity and records "FristInstall" as false.
        FirstLaunchShowcaseListener listener = new FirstLaunchShowcaseListener(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay fills the decor view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup content = decorView.findViewById(android.R.id.content);
        c.d.a.d_2 tapTargetOverlay = new c.d.a.d_2(activity, decorView, content, tapTarget,
                listener);
        // Adding the overlay to the decor view, and adding it last, makes it draw above every
        // other child of the window, including the content view it was given.
        decorView.addView(tapTargetOverlay, layoutParams);
    }
}
