package c.g.a;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

/** Stands in for IndicatorSeekBar's OnSeekChangeListener. */
public interface f_2 {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
