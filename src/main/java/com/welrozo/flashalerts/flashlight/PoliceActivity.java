/*
 * Flashes the screen between two colours like a patrol light, keeping the window on at full
 * brightness for as long as the activity is open.
 */
package com.welrozo.flashalerts.flashlight;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import b.b.c.l;

import com.colorscreen.torch.flashalerts.R;

public class PoliceActivity extends l {

    public ImageView policeLightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police);

        policeLightView = findViewById(R.id.policeLight);

        // ArgbEvaluator blends the channels, and REVERSE with INFINITE swings the colour back and
        // forth. It takes 120 ms each way, so one full cycle is 240 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(policeLightView, "BackgroundColor", 0xFFFF0000, 0xFF0000FF);

        animator.setDuration(120);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams layoutPars = getWindow().getAttributes();
        layoutPars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layoutPars);
    }
}
