/*
 * Picks the battery threshold on a 0 to 100 seek bar, starting from the stored "battery" value.
 * The percent label follows the thumb while it moves. Only the OK button saves: it commits the
 * value, copies it into the activity's batteryLevel field and label, then dismisses. Closing the
 * dialog any other way keeps the old value.
 */
package com.flash.app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Picks the battery level (0 to 100 %) at or under which no alert flashes. OK stores it as
 * "battery" in "data_app" and shows it in the activity's battery text.
 */
public class BatteryDialog extends Dialog {

    public final MainActivity activity;

    public BatteryDialog(MainActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_battery);
        final SharedPreferences prefs = activity.getSharedPreferences("data_app", Context.MODE_PRIVATE);
        final SeekBar levelSeekBar = findViewById(R.id.sbBatteryLevel);
        final TextView levelText = findViewById(R.id.tvBatteryLevel);
        // Progress is limited to 0..100; setProgress clamps a stored value outside that range.
        levelSeekBar.setMax(100);
        levelSeekBar.setProgress(prefs.getInt("battery", 0));
        // The label reads back the seek bar's progress rather than the stored int, so it matches
        // the clamped position.
        levelText.setText(levelSeekBar.getProgress() + "%");
        levelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                levelText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btnBatteryOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int level = levelSeekBar.getProgress();
                // commit writes synchronously, so the value is on disk before the activity fields
                // change.
                prefs.edit().putInt("battery", level).commit();
                // The activity's field and text are set directly, so the main screen shows the new
                // level without rereading preferences.
                BatteryDialog.this.activity.batteryLevel = level;
                BatteryDialog.this.activity.batteryPercentText.setText(level + "%");
                dismiss();
            }
        });
    }
}
