/*
 * Drives the camera flash as a torch and as a strobe, and links to the other light screens. The
 * torch button flips torchEnabled under the activity's lock and switches the torch directly.
 * Touching the seek bar starts a BlinkTask that toggles the torch every blinkDelay ms while
 * torchEnabled holds. turnOnTorch and turnOffTorch use CameraManager torch mode on M and above,
 * and below M an opened Camera with its preview running, recording the outcome in torchOn. Errors
 * from either path reach the user as a toast through showError.
 */
package com.welrozo.flashalerts.flashlight;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import b.b.c.l;

import c.g.a.f_2;

import com.colorscreen.torch.flashalerts.R;
import com.google.android.gms.ads.AdView;
import com.welrozo.flashalerts.FlashApplication;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

public class FlashMainActivity extends l {

    public ImageView torchView;
    public CameraManager cameraManager;

    public IndicatorSeekBar blinkSeekBar;

    /**
     * Whether the torch is lit right now. Only turnOnTorch and turnOffTorch set it after a
     * successful switch, so it flips on every strobe pass.
     */
    public volatile boolean torchOn;
    /**
     * The user's on/off choice from the torch button. A strobe only toggles while it is true, and
     * back press and onDestroy clear it.
     */
    public volatile boolean torchEnabled = false;
    /**
     * Milliseconds between strobe toggles. It is read afresh on every pass, so moving the seek bar
     * changes the rate of a running task. It stays 0 until the seek bar first reports progress.
     */
    public int blinkDelay;


    /**
     * Each task makes up to 1000 passes. Passes made while torchEnabled is false do not sleep, so
     * a task started with the torch off, or left running when the screen goes, finishes almost at
     * once. A toggle holds the activity's lock, so it never lands between the torch button's call
     * and its flip of torchEnabled.
     */
    public class BlinkTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            // At 500 ms per pass the 1000 passes last about 500 s, after which the task ends
            // whatever state the torch is in.
            for (int i = 0; i < 1000; i++) {
                if (torchEnabled) {
                    synchronized (FlashMainActivity.this) {
                        // torchEnabled is checked again under the lock because the button may have
                        // cleared it after the outer check. In that case the else branch turns the
                        // torch off rather than lighting it again.
                        if (!torchOn && torchEnabled) {

                            turnOnTorch(FlashMainActivity.this);
                        } else {
                            turnOffTorch(FlashMainActivity.this);
                        }
                    }

                    try {
                        Thread.sleep(blinkDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Set before setContentView so that the layout is inflated with this theme.
       setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main_flash);
        torchView = findViewById(R.id.torch);
        blinkSeekBar = findViewById(R.id.blink_seekbar);
        blinkSeekBar.setOnSeekChangeListener(new f_2() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Maps progress 0–100 onto 1–1000 ms. For example, progress 50 gives 999 × 0.5 + 1
                // = 500.5, truncated to 500.
                blinkDelay = (int) lerpPercent(seekParams.progress, 1, 1000);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                // A new task starts on every touch, and all of them toggle through the same lock.
                new BlinkTask().execute();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        torchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.torch) {
                    synchronized (FlashMainActivity.this) {
                        // The choice goes by torchEnabled, not torchOn, because a strobe keeps
                        // flipping torchOn. A press while torchEnabled is true always counts as
                        // switching off.
                        if (!torchEnabled) {
                            //action for turning on the torch
                            turnOnTorch(FlashMainActivity.this);
                            torchView.setImageResource(R.drawable.light_turn_on);
                        } else {
                            //action for turning off the torch
                            turnOffTorch(FlashMainActivity.this);
                            torchView.setImageResource(R.drawable.light_turn_off);
                        }

                        // Flipped inside the lock after the switch, so a strobe pass sees either
                        // the old value with the old torch state or the new value with the new
                        // one.
                        torchEnabled = !torchEnabled;
                    }
                }
            }
        });


        AdView adView = findViewById(R.id.adView);
        // Builds a default ad request and hands it to the banner in the layout.
        c.e.b.b.a.f_2.a_2 adRequestBuilder = new c.e.b.b.a.f_2.a_2();
        adView.a(new c.e.b.b.a.f_2(adRequestBuilder));
    }
    /**
     * Used only below M: it holds the camera opened by turnOnTorch until turnOffTorch releases it
     * and clears the field.
     */
    public Camera camera;

    /**
     * Switches the flash off and clears torchOn. On M and above it relies on cameraManager, which
     * only turnOnTorch assigns. If that field is still null, the NullPointerException is caught
     * and shown by showError, like any camera failure.
     */
    public static void turnOffTorch(FlashMainActivity flashMainActivity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Uses the first id the system lists, the same one turnOnTorch lit.
                String cameraId = flashMainActivity.cameraManager.getCameraIdList()[0];
                flashMainActivity.cameraManager.setTorchMode(cameraId, false);
                flashMainActivity.torchOn = false;
            } else {

                if (flashMainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    //release the camera
                    flashMainActivity.camera.stopPreview();
                    flashMainActivity.camera.release();
                    flashMainActivity.camera = null;
                    flashMainActivity.torchOn = false;
                }
            }

        } catch (Exception e) {
            flashMainActivity.showError(e);
        }
    }

    /**
     * Lights the flash and sets torchOn, fetching the CameraManager on first use on M and above.
     * Below M it opens the camera, puts the flash in torch mode and starts a preview, which the
     * old API needs before the flash lights.
     */
    public static void turnOnTorch(FlashMainActivity flashMainActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (flashMainActivity.cameraManager == null)
                flashMainActivity.cameraManager = (CameraManager) flashMainActivity.getSystemService(Context.CAMERA_SERVICE);

            try {
                String cameraId = flashMainActivity.cameraManager.getCameraIdList()[0];
                flashMainActivity.cameraManager.setTorchMode(cameraId, true);
                flashMainActivity.torchOn = true;
            } catch (Exception e) {
                flashMainActivity.showError(e);
            }
        } else {
            try {
                if (flashMainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    //open the camera and switch its flash to torch mode
                    flashMainActivity.camera = Camera.open();
                    Camera.Parameters parameters = flashMainActivity.camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    flashMainActivity.camera.setParameters(parameters);
                    flashMainActivity.camera.startPreview();
                    flashMainActivity.torchOn = true;
                }
            } catch (Exception e) {
                flashMainActivity.showError(e);
            }
        }
    }

    public final float lerpPercent(int percent, float a, float b) {
        // Clamps outside 0–100 and interpolates inside: (150, 1, 1000) returns 1000, (-5, 1, 1000)
        // returns 1, and (25, 1, 1000) returns 250.75.
        return percent > 100 ? b : (percent < 0 ? a : (b - a) * (percent / 100.0F) + a);
    }


    public final void showError(final Exception e) {
        // A null message shows as "Error: null". BlinkTask calls this on its own thread, and a
        // toast needs the screen's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FlashMainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each handler below opens one screen and then calls the shared adManager's showAd with this
     * activity.
     */
    public void police(View v) {
        startActivity(new Intent(this, PoliceActivity.class));
        FlashApplication.adManager.showAd(this);
    }

    public void disco(View v) {
        startActivity(new Intent(this, DiscoActivity.class));
        FlashApplication.adManager.showAd(this);
    }

    public void light(View v) {
        startActivity(new Intent(this, ScreenLightActivity.class));
        FlashApplication.adManager.showAd(this);
    }

    public void warning(View v) {
        startActivity(new Intent(this, WarningActivity.class));
        FlashApplication.adManager.showAd(this);
    }

    public void compass(View v) {
        startActivity(new Intent(this, CompassActivity.class));
        FlashApplication.adManager.showAd(this);
    }

    public void about(View v) {
        startActivity(new Intent(this, AboutActivity.class));
        FlashApplication.adManager.showAd(this);
    }

    @Override
    public void onBackPressed() {
        // Ends the strobe first, so that it can't light the torch again after BackPressHelper.
        synchronized (this) {
            torchEnabled = false;
        }
        BackPressHelper.handle();
        finish();
    }

    /**
     * Ends the toggling of any blink task that is still running, and below M releases the camera
     * that the torch holds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            torchEnabled = false;
            // On M and above camera stays null, so the torch is not switched off here.
            if (camera != null) {
                turnOffTorch(this);
            }
        }
    }
}
