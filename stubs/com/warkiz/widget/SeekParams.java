package com.warkiz.widget;

/** Stands in for IndicatorSeekBar's SeekParams: the bar's state passed to the listener. */
public class SeekParams {
    public int progress;
}
