/*
 * Shows the installed versionName inside the about_version string; if the lookup fails, the
 * layout's own text stays.
 */
package com.welrozo.flashalerts.flashlight;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.colorscreen.torch.flashalerts.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionText = findViewById(R.id.tv_version);
        try {
            // Flags 0 ask only for basic package info, which includes versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
