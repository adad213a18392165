/*
 * Fills the screen with a light that fades endlessly back and forth through eight colours, while
 * the window stays on at full brightness. All setup happens once in onCreate.
 */
package com.welrozo.flashalerts.flashlight;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import b.b.c.l;

import com.colorscreen.torch.flashalerts.R;

public class DiscoActivity extends l {

    public ImageView discoLightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disco);

        discoLightView = findViewById(R.id.discoLight);
        // On each frame the property name becomes a call to setBackgroundColor, and the
        // ArgbEvaluator set below blends each colour channel instead of interpolating the raw int.
        ObjectAnimator animator = ObjectAnimator.ofInt(discoLightView, "BackgroundColor",
                0xFF0000FF, 0xFFFF0000, 0xFF444444, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF, 0xFFFFFFFF, 0xFFFFFF00);

        // Eight colours leave seven gaps, so each fade takes 7000 / 7 = 1000 ms, and REVERSE then
        // plays the list backwards.
        animator.setDuration(7000);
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
