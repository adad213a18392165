package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Stands in for the ColorSeekBar widget: a SeekBar (0 to 100) whose position picks a hue along a spectrum. */
public class ColorSeekBar extends SeekBar {

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The track shows the spectrum that the positions pick from.
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}));
    }

    public void setOnColorChangeListener(final a_2 listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to 100 onto hue 0 to 360 at full saturation, so 50 gives hue 180
                // (cyan), and the alpha position is always passed as 255.
                int color = Color.HSVToColor(new float[] {progress * 3.6f, 1f, 1f});
                listener.onColorChangeListener(progress, 255, color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public interface a_2 {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
