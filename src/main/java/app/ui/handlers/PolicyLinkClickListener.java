/*
 * On click, reads the link_policy string resource and passes it, with the activity, to
 * c.e.b.c.a_2.a. The string is read again on every click.
 */
package app.ui.handlers;

import android.view.View;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.ui.activities.MainActivity;

public class PolicyLinkClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PolicyLinkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        c.e.b.c.a_2.a(activity, activity.getString(R.string.link_policy));
    }
}
