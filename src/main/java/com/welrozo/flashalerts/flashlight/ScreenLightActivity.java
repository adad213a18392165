/*
 * Turns the screen into a lamp whose colour follows one seek bar and whose brightness follows a
 * second. The window starts at full brightness. The brightness bar is wired only once the app may
 * write system settings: at once in onCreate, or later from onActivityResult or
 * onRequestPermissionsResult, all of which lead to setupBrightnessControl. Releasing the bar
 * writes the value both to the system setting and to this window.
 */
package com.welrozo.flashalerts.flashlight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import b.b.c.l;

import c.e.b.b.a.f_2;

import com.colorscreen.torch.flashalerts.R;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

public class ScreenLightActivity extends l {

    public LinearLayout mainLayout;
    public SeekBar brightnessSeekBar;
    /**
     * Last brightness on the system's 0–255 scale. The seek bar listener clamps it to at least 20
     * before it is written.
     */
    public int brightness;
    public ContentResolver resolver;
    public Window window;

    public ColorSeekBar colorSeekBar;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_light);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams layoutPars = getWindow().getAttributes();
        layoutPars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layoutPars);

        colorSeekBar = findViewById(R.id.color_seek_bar);
        mainLayout = findViewById(R.id.rl_main);
        // Every colour change repaints the whole layout background.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.a_2() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                mainLayout.setBackgroundColor(color);
            }
        });
        brightnessSeekBar = findViewById(R.id.ChangeBright);
        // On M and above, write access is the special grant reported by Settings.System.canWrite.
        // Below M it is an ordinary permission check.
        boolean settingsCanWrite = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                Settings.System.canWrite(this) : b.i.c.a_2.a(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;

        // If have then you can directly move further
        if (settingsCanWrite) {
            setupBrightnessControl();

            // If do not have then open the Manage Write Settings
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system page for this package's write-settings grant. The result returns to
            // onActivityResult under request code 100.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent, 100);

            // Older versions request the permission at runtime
        } else {
            String[] permissions = {Manifest.permission.WRITE_SETTINGS};
            for (int index = 0; index < permissions.length; index++) {
                if (TextUtils.isEmpty(permissions[index])) {
                    throw new IllegalArgumentException("Permission request for permissions "
                            + Arrays.toString(permissions) + " must not contain null or empty values");
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 100);
            } else {
                // deliver the permission result on the main thread
                new Handler(Looper.getMainLooper()).post(new b.i.b.a_2(permissions, this, 100));
            }
        }

        AdView adView = findViewById(R.id.adView);
        f_2.a_2 adRequestBuilder = new f_2.a_2();
        adView.a(new f_2(adRequestBuilder));
    }

    /**
     * Loads the current system brightness into the seek bar and installs a listener that tracks
     * the clamped value while dragging and applies it on release. Each call replaces the previous
     * listener.
     */
    public final void setupBrightnessControl() {
        resolver = getContentResolver();
        window = getWindow();

        // 255 matches the range of Settings.System.SCREEN_BRIGHTNESS, so progress maps one-to-one
        // onto the stored value.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setKeyProgressIncrement(1);

        try {
            // If the setting is missing, brightness keeps its previous value, 0 on the first call,
            // and the bar starts there.
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        brightnessSeekBar.setProgress(brightness);

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keep the brightness at 20 or above
                if (progress <= 20) {
                    brightness = 20;
                } else {
                    brightness = progress;
                }
            }

            @Override

            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only on release, so dragging writes no settings. The window value is the
                // fraction of 255, for example 128 / 255 ≈ 0.50, and it replaces the
                // full-brightness override set in onCreate.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                layoutpars.screenBrightness = brightness / (float) 255;
                window.setAttributes(layoutpars);
            }

        });

    }

    /**
     * Closes this screen the same way the back key does.
     */
    public void light(View v) {
        onBackPressed();
    }

    /**
     * Only the M-and-above branch of onCreate starts this request, and canWrite exists only from M
     * onwards.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Whether access was granted is read back from Settings rather than from resultCode.
            // If it was refused, the brightness bar stays without a listener.
            if (Settings.System.canWrite(this)) {
                Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
                setupBrightnessControl();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Wires the bar only for request 100 when the first result is a grant. An empty result
        // array does nothing.
        if ((requestCode == 100) && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setupBrightnessControl();
        }
    }

}
