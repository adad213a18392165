/*
 * Two-button dialog. Send opens a mail composer for the given address with the title as subject,
 * ignores the case where no mail app exists, records "Show_rate" and dismisses. Exit dismisses and
 * finishes the host activity.
 */
package com.flash.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import com.colorscreen.torch.flashalerts.R;

/**
 * Offers to send feedback by mail or to leave. Sending stores "Show_rate" = true in the default
 * shared preferences, so the dialog is not offered again; leaving finishes the activity.
 */
public class FeedbackDialog extends Dialog {

    public final Activity activity;
    public final String email;
    public final String title;

    // The int argument is not used.
    public FeedbackDialog(Activity activity, String email, String title, int unused) {
        super(activity);
        this.activity = activity;
        this.email = email;
        this.title = title;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        findViewById(R.id.btnFeedbackSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to mail apps. The address is
                // appended as given.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FeedbackDialog.this.email));
                intent.putExtra(Intent.EXTRA_SUBJECT, FeedbackDialog.this.title);
                // The exception is swallowed so that, even without a mail app, the flag is still
                // written and the dialog still closes.
                try {
                    FeedbackDialog.this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // This is the default shared preferences file, not "data_app", so readers of this
                // flag must look there.
                PreferenceManager.getDefaultSharedPreferences(FeedbackDialog.this.activity).edit()
                        .putBoolean("Show_rate", true).commit();
                dismiss();
            }
        });
        findViewById(R.id.btnFeedbackExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a finishing activity.
                dismiss();
                FeedbackDialog.this.activity.finish();
            }
        });
    }
}
