package com.welrozo.flashalerts.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.colorscreen.torch.flashalerts.R;

/**
 * Shown over the notification-access settings: tells the user to allow this app's access. A tap
 * anywhere closes it.
 */
public class GuideActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
