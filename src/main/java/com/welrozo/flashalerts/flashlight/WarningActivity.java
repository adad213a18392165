/*
 * Blinks two warning images in turn by swapping their colours every 500 ms, while the screen is
 * kept on at full brightness. BlinkThread sleeps and then posts an empty message to blinkHandler,
 * which swaps the colours on the main thread. The volatile flag blinking starts and stops the
 * loop.
 */
package com.welrozo.flashalerts.flashlight;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import b.b.c.l;

import com.colorscreen.torch.flashalerts.R;

public class WarningActivity extends l {

    public boolean lit;

    public int blinkInterval = 500;

    public ImageView onImage, offImage;

   @SuppressLint("HandlerLeak")
   public Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (lit) {
                onImage.setImageResource(R.color.warning);
                offImage.setImageResource(R.color.warningy);
                lit = false;
            } else {
                onImage.setImageResource(R.color.warningy);
                offImage.setImageResource(R.color.warning);
                lit = true;
            }
        }
    };

    public volatile boolean blinking;

   public class BlinkThread extends Thread {
        @Override
        public void run() {
            blinking = true;
            while (blinking) {
                try {
                    // Sleeping before each post means the first swap comes 500 ms after start.
                    // After onDestroy clears blinking, one more post can still arrive. Exceptions,
                    // interruption included, are ignored and the loop goes on.
                    sleep(blinkInterval);
                    blinkHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);

        blinking = true;
        onImage = findViewById(R.id.img_warming_on);
        offImage = findViewById(R.id.img_warming_off);
        new BlinkThread().start();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams layoutPars = getWindow().getAttributes();
        layoutPars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layoutPars);
    }

    /**
     * Ends the blink thread, which would otherwise outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        blinking = false;
    }
}
