/*
 * Drives the main settings screen of a flash-alert app. At creation it loads stored preferences
 * into switches, seek bars and labels, and it writes each user change straight back to one of two
 * stores: the "data_app" SharedPreferences held in the static prefs field, or the AppPreferences
 * singleton. onCreate binds views, attaches click and seek-bar listeners and then calls initState,
 * so the view fields are set before initState or any handler touches them. Turning alerts on may
 * wait for runtime permissions, whose answer arrives in onRequestPermissionsResult, and
 * notification-access toggles come back through onActivityResult. A FlashAlertRunner kept in
 * flashTask runs flashes on its own thread and is stopped by setting its stopped field; the screen
 * also drives a torch button, opens tool screens and builds native and banner ad loaders.
 */
package com.welrozo.flashalerts.ui.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import b.b.c.i;
import b.b.c.l;

import c.e.b.b.a.s;
import c.e.b.b.a.x.b.g1;
import c.e.b.b.h.a.at;
import c.e.b.b.h.a.bt;
import c.e.b.b.h.a.c50;
import c.e.b.b.h.a.g80;
import c.e.b.b.h.a.hp;
import c.e.b.b.h.a.ir;
import c.e.b.b.h.a.lq;
import c.e.b.b.h.a.lt;
import c.e.b.b.h.a.mt;
import c.e.b.b.h.a.pp;
import c.e.b.b.h.a.pq;
import c.e.b.b.h.a.rq;
import c.e.b.b.h.a.xw;
import c.e.b.b.h.a.yt;
import app.flash.FlashAlertRunner;
import com.flash.app.ui.dialogs.BatteryDialog;
import app.ui.handlers.DismissDialogListener;
import app.ui.handlers.ExitClickListener;
import app.ui.handlers.GuideDismissListener;
import app.ui.handlers.HideGuideCancelListener;
import app.ui.handlers.LanguageCancelListener;
import app.ui.handlers.LanguageSelectListener;
import app.ui.handlers.NativeAdListener;
import app.ui.handlers.NoOpAdLoadListener;
import app.ui.handlers.NoOpDialogListener;
import app.ui.handlers.PolicyLinkClickListener;
import app.ui.handlers.TutorialClickListener;
import app.prefs.AppPreferences;
import com.flash.app.util.FeedbackDialog;

import com.colorscreen.torch.flashalerts.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.navigation.NavigationView;
import com.welrozo.flashalerts.FlashApplication;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;
import com.welrozo.flashalerts.flashlight.DiscoActivity;
import com.welrozo.flashalerts.flashlight.PoliceActivity;
import com.welrozo.flashalerts.flashlight.ScreenLightActivity;
import com.welrozo.flashalerts.flashlight.WarningActivity;
import com.welrozo.flashalerts.listener.CallEvent;
import com.welrozo.flashalerts.services.NotificationService;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that a single onClick, switching on view id, serves every
 * settings row that bindClickListeners registers with this activity.
 */
public class MainActivity extends l implements View.OnClickListener {
    /**
     * Static, so one "data_app" store is shared; initState assigns it, and the getters and toggle
     * handlers all read from it, so they depend on initState having run first.
     */
    public static SharedPreferences prefs;
    public static c.e.b.b.a.a0.b_2 shownNativeAd;
    /**
     * AppPreferences singleton cached by initState; the DND times, DND flag and language index are
     * read through this field, while other calls fetch the singleton again with getInstance.
     */
    public static AppPreferences prefsManager;
    /**
     * Request codes that route answers back: 200 and 201 return from the notification listener
     * settings screen to onActivityResult, and 10 returns the camera and phone-state grants to
     * onRequestPermissionsResult.
     */
    private final int RC_APP_TURN_ON = 200;
    private final int RC_SMS_TURN_ON = 201;
    private final int PM_REQUEST_CODE = 10;
    /**
     * Cached copies of the stored on length and off length in milliseconds, and of the repeat
     * count; both the getters and seekBarListener assign them, so they hold whichever value was
     * last read or written.
     */
    public int smsOnLength;
    public int smsOffLength;
    public int repeatCount;
    public int batteryLevel;
    /**
     * Mirrors of stored flags, refreshed each time the matching key is read; the toggle handlers
     * decide from the stored value, not from these fields.
     */
    public boolean flashAlertOn;
    public boolean normalMode;
    public boolean vibrateMode;
    public boolean silentMode;
    public boolean callEnabled;
    /**
     * Whether the torch button has lit the flash; turning on flips it only if the camera calls
     * succeed, while turning off flips it even when an exception was swallowed.
     */
    public boolean torchOn = false;
    /**
     * One editor over the "data_app" store, created in initState; every write through it is
     * followed by commit, which saves synchronously before returning.
     */
    public SharedPreferences.Editor prefsEditor;
    public c.e.b.b.a.e_2 adLoader;
    public ImageView flashEffectView;
    public Button enableButton;
    public View dndLayout;
    public LinearLayout dndStartLayout, dndStopLayout;
    public TextView dndStartLabel, dndStartTimeText, dndStopLabel, dndStopTimeText;
    public SwitchCompat screenOnSwitch, callSwitch, smsSwitch, normalModeSwitch, vibrateModeSwitch, silentModeSwitch, appSettingSwitch, dndSwitch;
    public SeekBar onLengthSeekBar;
    public SeekBar offLengthSeekBar;
    public SeekBar timeSeekBar;
    public TextView batteryPercentText;
    public TextView languageText, offLengthText, flashModeText;
    public TextView testOnText, testOffText, onLengthText, timeText;
    /**
     * Incremented each time the Off test label stops the flash.
     */
    public int testCount = 0;
    public String guideTextValue = "";
    /**
     * Permissions asked for by the latest requestPermissionsAndEnable call;
     * onRequestPermissionsResult compares its size with the number granted, so it has to describe
     * the same request.
     */
    public ArrayList<String> pendingPermissions;
    /**
     * Shared by the three seek bars. Progress is zero-based, so each mapping adds one, keeping the
     * smallest length at 50 ms and the smallest repeat count at 1.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Exceptions anywhere in the switch are ignored, so a failing step silently skips the
            // steps after it.
            try {
                switch (seekBar.getId()) {
                    case R.id.sbOnLength:
                        if (flashTask != null) {
                            // Progress maps to milliseconds in steps of 50: progress 0 gives 50 ms
                            // and progress 2 gives 150 ms, the stored default. A running flash
                            // picks up the new length at once through its field.
                            flashTask.onDuration = (progress + 1) * 50;
                        }
                        smsOnLength = (progress + 1) * 50;
                        onLengthText.setText(smsOnLength + " ms");
                        // Committed on every change, including each step of a drag, so the stored
                        // value follows the thumb.
                        prefsEditor.putInt("sms_on", smsOnLength);
                        prefsEditor.commit();
                        break;
                    case R.id.sbOffLength:
                        if (flashTask != null) {
                            flashTask.offDuration = (progress + 1) * 50;
                        }
                        smsOffLength = (progress + 1) * 50;
                        offLengthText.setText(smsOffLength + " ms");
                        prefsEditor.putInt("sms_off", smsOffLength);
                        prefsEditor.commit();
                        break;
                    case R.id.sbTime:
                        // Progress 9 gives 10 repeats, which is the default that initState reads
                        // from "times".
                        repeatCount = progress + 1;
                        timeText.setText(repeatCount + " time(s)");
                        prefsEditor.putInt("times", repeatCount);
                        prefsEditor.commit();
                        break;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Set in onCreate and given to the drawer toggle as its listener target.
     */
    public DrawerLayout drawerLayout;
    /**
     * Hue, saturation and value triple reused on each animation frame; onCreate sets saturation
     * and value to 1, and only the hue slot changes after that.
     */
    public float[] hsvColor;
    public int currentColor;
    public LinearLayout flashButtonLayout;
    public LinearLayout warningLayout;
    public LinearLayout policeLayout;
    public LinearLayout discoLayout;
    public LinearLayout compassLayout;
    public ImageView flashlightImage;
    public ImageView adsImage;
    /**
     * Legacy camera opened by the torch button below API 23; it stays open while the torch is lit
     * and is released when the torch is turned off or in onDestroy.
     */
    public Camera camera;
    /**
     * Obtained lazily the first time the torch is turned on from API 23, then reused.
     */
    public CameraManager cameraManager;
    /**
     * Current flash run. Stopping it means setting stopped and dropping the reference, which is
     * done before a new flash mode is picked, on back, on the Off label and in onDestroy.
     */
    public FlashAlertRunner flashTask;
    /**
     * Call receiver registered on the application context by initState and unregistered in
     * onDestroy.
     */
    public BroadcastReceiver callEvent;

    /**
     * From API 23, CAMERA and READ_PHONE_STATE are each checked and any that fail go into one
     * request, and enabling waits for onRequestPermissionsResult. If none are missing, or below
     * API 23 where permissions are granted at install, alerts turn on at once. updateFlashLayout
     * runs last in every case, so the rows follow the stored flag, which is still off while a
     * request is pending.
     */
    public final void requestPermissionsAndEnable() {
        pendingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!c.e.b.c.a_2.h(this, Manifest.permission.CAMERA)) {
                pendingPermissions.add(Manifest.permission.CAMERA);
            }
            if (!c.e.b.c.a_2.h(this, Manifest.permission.READ_PHONE_STATE)) {
                pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!pendingPermissions.isEmpty()) {
                // The request is asynchronous: the flag is not set here, so the settings rows stay
                // hidden until the answer arrives.
                requestPermissions(pendingPermissions.toArray(new String[0]), PM_REQUEST_CODE);
            } else if (enableButton != null) {
                // The same enable steps as initState's on branch: the power icon, the stored flag
                // and the blinking effect view, followed by a message and the user-action report.
                enableButton.setBackgroundResource(R.drawable.power_off);
                setFlashAlertEnabled(true);
                flashEffectView.setVisibility(View.VISIBLE);
                flashEffectView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
                c.e.b.c.a_2.d(this, getString(R.string.enabledes));
                FlashApplication.instance.onUserAction(this);
            }
        } else {
            enableButton.setBackgroundResource(R.drawable.power_off);
            setFlashAlertEnabled(true);
            flashEffectView.setVisibility(View.VISIBLE);
            flashEffectView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
            c.e.b.c.a_2.d(this, getString(R.string.enabledes));
            FlashApplication.instance.onUserAction(this);
        }
        updateFlashLayout();
    }

    /**
     * Loads stored state into the views that bindViews found, without null checks, so it has to
     * run after bindViews. It also creates prefs and prefsEditor, which every toggle handler and
     * getter relies on, and registers the call receiver.
     */
    public void initState() {
        callEvent = new CallEvent();

        // Registered on the application context, and unregistered in onDestroy, so that a
        // recreated screen doesn't add a second one.
        getApplicationContext().registerReceiver(callEvent, new IntentFilter("android.intent.action.PHONE_STATE"));
        prefsManager = AppPreferences.getInstance(this);
        prefs = getSharedPreferences("data_app", Context.MODE_PRIVATE);
        // Created before the seek bars are positioned further down, because setProgress can fire
        // seekBarListener, which writes through this editor.
        prefsEditor = prefs.edit();
        guideTextValue = getString(R.string.guide_first_app);
        // The first-run key is read with default true, so the permission dialog appears on each
        // creation until that key holds false; this method does not write it.
        if (prefsManager.prefs.getBoolean("FristInstall", true)) {
            try {
                final i dialog = new i.a_2(this).create();
                View v = View.inflate(this, R.layout.dialog_one_button, null);
                // Sets the dialog icon and its custom content view.
                dialog.e.f(R.drawable.logo);
                AlertController alertController = dialog.e;
                alertController.h = v;
                alertController.i = 0;
                alertController.n = false;

                // The title feature is removed so only the inflated layout's own title shows;
                // requestFeature must come before the window gets its content, which happens when
                // the dialog is shown.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                }

                final TextView tvTitle = v.findViewById(R.id.title);
                final TextView tvMess = v.findViewById(R.id.message);

                tvTitle.setText(getString(R.string.app_permission));
                tvMess.setText(getString(R.string.perm_rationale));
                Button btnOk = v.findViewById(R.id.dlg_one_button_btn_ok);
                btnOk.setOnClickListener(new TutorialClickListener(this, dialog));
                Button btnCancel = v.findViewById(R.id.dlg_one_button_btn_exit);
                btnCancel.setOnClickListener(new ExitClickListener(this, dialog));
                TextView tvPolicy = v.findViewById(R.id.tvPolicy);
                tvPolicy.setOnClickListener(new PolicyLinkClickListener(this));

                // Outside touches do not close the dialog, so the user answers through its
                // buttons; this setting does not change how the back key behaves.
                dialog.setCanceledOnTouchOutside(false);

                // show is wrapped separately so that a failure there is logged with a stack trace,
                // while the outer catch logs only a tag and message.
                try {
                    dialog.show();
                } catch (Exception exxe) {
                    Log.e("Flashalert", "loi roi1");
                    exxe.printStackTrace();
                }
            } catch (Exception eee) {
                Log.e("Flashalert", "loi roi2");
            }
        }
        // The stored flag decides the power icon and the effect view; setFlashAlertEnabled writes
        // the same value back, so the flag and flashAlertOn agree afterwards.
        if (isFlashAlertEnabled()) {
            enableButton.setBackgroundResource(R.drawable.power_off);
            setFlashAlertEnabled(true);
            flashEffectView.setVisibility(View.VISIBLE);
            flashEffectView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
        } else {
            enableButton.setBackgroundResource(R.drawable.power_on);
            setFlashAlertEnabled(false);
            flashEffectView.setVisibility(View.GONE);
        }
        updateFlashLayout();
        // GuideDismissListener stores "Guide" = false when the user hides the guide panel.
        if (!prefs.getBoolean("Guide", true)) {
            findViewById(R.id.lr6).setVisibility(View.GONE);
        }
        String[] listLanguage = getResources().getStringArray(R.array.arrLanguage);
        // The stored index picks the label out of arrLanguage, so the index has to stay inside
        // that array's bounds.
        languageText.setText(listLanguage[prefsManager.getLanguageIndex()]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setSplitTrack exists only from API 21, hence the guard; turning it off draws the
            // track under the thumb without a gap.
            onLengthSeekBar.setSplitTrack(false);
            offLengthSeekBar.setSplitTrack(false);
            timeSeekBar.setSplitTrack(false);
        }
        // Both getters also refresh smsOnLength and smsOffLength as a side effect.
        int smsOn = getSmsOnLength();
        int smsOff = getSmsOffLength();
        // The default of 10 repeats lines up with seek bar progress 9.
        repeatCount = prefs.getInt("times", 10);
        // Inverse of the listener's mapping: 150 ms becomes progress 150 / 50 - 1 = 2, and a
        // stored 175 also lands on 2 because of integer division. When the progress changes,
        // seekBarListener fires and commits the mapped value back.
        onLengthSeekBar.setProgress(smsOn / 50 - 1);
        offLengthSeekBar.setProgress(smsOff / 50 - 1);
        timeSeekBar.setProgress(repeatCount - 1);
        onLengthText.setText(smsOn + " ms");
        offLengthText.setText(smsOff + " ms");
        timeText.setText(repeatCount + " time(s)");
        // Shows the stored "battery" value with a percent sign, or 0% when the key is unset.
        int battery = getBatteryLevel();
        batteryPercentText.setText(battery + "%");
        callEnabled = prefs.getBoolean("call", true);
        callSwitch.setChecked(callEnabled);
        // The same check as isNotificationAccessGranted; only when it fails and c.e.b.c.a_2.e also
        // returns true is c.e.b.c.a_2.L called.
        if (!c.e.b.c.a_2.z(NotificationService.class, this)) {
            if (c.e.b.c.a_2.e(this)) {
                c.e.b.c.a_2.L(this);
            }
        }
        smsSwitch.setChecked(AppPreferences.getInstance(this).isSmsAlertEnabled());
        appSettingSwitch.setChecked(AppPreferences.getInstance(this).isAppAlertEnabled());
        normalMode = prefs.getBoolean("nomal", true);
        normalModeSwitch.setChecked(normalMode);
        vibrateMode = prefs.getBoolean("vibrate", true);
        vibrateModeSwitch.setChecked(vibrateMode);
        silentMode = prefs.getBoolean("silent", true);
        silentModeSwitch.setChecked(silentMode);
        // Checked mirrors isScreenOnDisabled, and a click on the row writes the "DisableScreenOn"
        // key through the same singleton.
        screenOnSwitch.setChecked(AppPreferences.getInstance(this).isScreenOnDisabled());
        // DND times are stored as hour * 100 + minute: 2230 splits into hour 22 and minute 30 and
        // displays as 22:30, and 705 displays as 07:05.
        int startTime = prefsManager.getDndStart();
        int startHour = startTime / 100;
        int startMin = startTime % 100;
        dndStartTimeText.setText(String.format("%02d", startHour) + ":" + String.format("%02d", startMin));
        int endTime = prefsManager.getDndStop();
        int endHour = endTime / 100;
        int endMin = endTime % 100;
        dndStopTimeText.setText(String.format("%02d", endHour) + ":" + String.format("%02d", endMin));
        dndSwitch.setChecked(prefsManager.isDndEnabled());
        // Greys or enables the time rows to match the stored DND flag.
        updateDndViews(prefsManager.isDndEnabled());

        // Mode 0 shows the all-flash text, 1 the front-flash text, and any other value, such as 2,
        // the back-flash text; the mode dialog's listener uses the same mapping.
        int flashMode = AppPreferences.getInstance(this).getFlashMode();
        if (flashMode == 0) {
            flashModeText.setText(getString(R.string.all_flash));
        } else if (flashMode == 1) {
            flashModeText.setText(getString(R.string.frontflash));
        } else {
            flashModeText.setText(getString(R.string.backflash));
        }
    }

    /**
     * Shows the listFlash items with the stored mode index and a listener set on the builder's
     * parameters. Choosing an item stops any running flash, updates the label, stores the index
     * under "manager_flash" and closes the dialog.
     */
    public void showFlashModeDialog() {
        i.a_2 builder = new i.a_2(this);
        builder.a.d = builder.a.a.getText(R.string.flashmangaer);
        String[] items = getResources().getStringArray(R.array.listFlash);
        int checkedChoiceIndex = AppPreferences.getInstance(this).getFlashMode();
        DialogInterface.OnClickListener modeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int choiceIndex) {
                if (flashTask != null) {
                    flashTask.stopped = true;
                    flashTask = null;
                }
                // The same mapping as initState: index 0 shows the all-flash text, 1 the
                // front-flash text, and 2 the back-flash text.
                flashModeText.setText(getString(choiceIndex == 0 ? R.string.all_flash : choiceIndex == 1 ? R.string.frontflash : R.string.backflash));
                AppPreferences preferences = AppPreferences.getInstance(MainActivity.this);
                // Stored through the singleton's own editor and committed before the dialog is
                // dismissed.
                preferences.editor.putInt("manager_flash", choiceIndex);
                preferences.editor.commit();
                dialog.dismiss();
            }
        };
        AlertController.b_2 params = builder.a;
        params.l = items;
        params.n = modeListener;
        params.q = checkedChoiceIndex;
        params.p = true;
        // The listener passed with the cancel text does nothing.
        builder.a(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Called when no front camera with a flash is found, or when the camera lookup throws; the
     * message comes from front_flash_detected, and the close button's listener is empty.
     */
    public void showFrontFlashNotice() {
        i.a_2 builder = new i.a_2(this);
        builder.setTitle(getString(R.string.notice));
        String message = getString(R.string.front_flash_detected);
        builder.a.f = message;
        builder.a(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Stops any running flash first. When a network is connected and the default preferences do
     * not hold a true "Show_rate", FeedbackDialog is shown instead of finishing, so in that branch
     * leaving the screen is handled by the dialog.
     */
    @Override
    public void onBackPressed() {
        if (flashTask != null) {
            flashTask.stopped = true;
            flashTask = null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;
            // All four checks have to pass; a missing ConnectivityManager or no active network
            // counts as offline, and the screen finishes.
            boolean isNetworkConnected = cm != null && (activeNetworkInfo = cm.getActiveNetworkInfo()) != null
                    && activeNetworkInfo.isConnected() && activeNetworkInfo.isConnectedOrConnecting()
                    && activeNetworkInfo.isAvailable();
            if (isNetworkConnected && !PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("Show_rate", false)) {

                Dialog dialog = new FeedbackDialog(this, getString(R.string.email_feedback), getString(R.string.Title_email), 1);
                // The dialog's window gets the DialogTheme style's enter and exit animations
                // before it is shown.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();
            } else {
                finish();
            }

        } catch (Exception ex) {
            // Any failure, for example a dialog with no window, is printed and falls back to
            // finishing the activity.
            ex.printStackTrace();
            finish();
        }
    }

    /**
     * Handles every view registered in bindClickListeners. Toggle rows read the stored value, flip
     * it, update the switch and commit, then report through
     * FlashApplication.instance.onUserAction; rows that send the user to notification listener
     * settings return early without that report.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        TimePickerDialog.OnTimeSetListener onTimeSetListener;
        switch (view.getId()) {
            case R.id.rlSMSOnOff:
                // SMS alerts are switched on only with notification access. Without it, the
                // settings screen is opened for a result with GuideActivity started on top, and
                // onActivityResult settles the switch once the user returns.
                if (AppPreferences.getInstance(this).isSmsAlertEnabled()) {
                    smsSwitch.setChecked(false);
                    AppPreferences.getInstance(this).setSmsAlertEnabled(false);
                } else {
                    if (isNotificationAccessGranted()) {
                        smsSwitch.setChecked(true);
                        AppPreferences.getInstance(this).setSmsAlertEnabled(true);
                    } else {
                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), RC_SMS_TURN_ON);
                        startActivity(new Intent(this, GuideActivity.class));
                        return;
                    }
                }
                FlashApplication.instance.onUserAction(this);
                break;
            case R.id.rlBattery:
                // Opens BatteryDialog with a day-night dialog theme; the dismiss listener attached
                // after show does nothing.
                Dialog dialog_battery = new BatteryDialog(MainActivity.this, R.style.Theme_AppCompat_DayNight_Dialog);
                dialog_battery.show();
                dialog_battery.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                break;
            case R.id.rlManagerFlash:
                // Below API 23 no mode choice is offered, and a notice with a no-op OK listener
                // appears instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    i.a_2 noticeBuilder = new i.a_2(this);
                    noticeBuilder.setTitle(getString(R.string.notice));
                    String message = getString(R.string.not_support_flash);
                    noticeBuilder.a.f = message;
                    noticeBuilder.a(getString(R.string.ok), new NoOpDialogListener(this));
                    noticeBuilder.create().show();
                } else {
                    boolean frontAvailable = false;
                    // The camera2 service is used to look for a front lens with a flash before the
                    // mode list is offered.
                    CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            for (String id : manager.getCameraIdList()) {
                                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                                // Only the first front-facing camera is checked for a flash.
                                int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                                if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                                    Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                                    if (available != null && available.booleanValue()) {
                                        frontAvailable = true;
                                    }
                                    break;
                                }
                            }
                        }

                        // The mode dialog needs a front flash; without one, or when listing or
                        // reading the cameras throws, the notice is shown instead.
                        if (frontAvailable) {
                            showFlashModeDialog();
                        } else {
                            showFrontFlashNotice();
                        }

                    } catch (Exception e) {
                        showFrontFlashNotice();

                        e.printStackTrace();
                    }
                }
                break;
            case R.id.rlAppSetting:
                // Disabling only clears the flag and the switch; enabling with access also opens
                // ManagerAppsActivity with a custom transition.
                if (AppPreferences.getInstance(this).isAppAlertEnabled()) {
                    AppPreferences.getInstance(this).setAppAlertEnabled(false);
                    appSettingSwitch.setChecked(false);
                } else {
                    if (isNotificationAccessGranted()) {
                        AppPreferences.getInstance(this).setAppAlertEnabled(true);
                        appSettingSwitch.setChecked(true);
                        startActivity(new Intent(this, ManagerAppsActivity.class));
                        overridePendingTransition(R.anim.in, R.anim.main_activity_out);
                    } else {
                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), RC_APP_TURN_ON);
                        startActivity(new Intent(this, GuideActivity.class));
                        return;
                    }
                }
                FlashApplication.instance.onUserAction(this);
                break;
            case R.id.rlCallOnOff:
                // The stored value, default true, decides the flip, and callEnabled is overwritten
                // from it before the change.
                callEnabled = prefs.getBoolean("call", true);
                if (callEnabled) {
                    callSwitch.setChecked(false);
                    callEnabled = false;
                    prefsEditor.putBoolean("call", false);
                } else {
                    callSwitch.setChecked(true);
                    callEnabled = true;
                    prefsEditor.putBoolean("call", true);
                }
                prefsEditor.commit();
                FlashApplication.instance.onUserAction(this);
                break;
            case R.id.rlNomarlMode:
                // The same read, flip and commit pattern as the call row, under the key "nomal" as
                // spelled; changing the key would make every user's stored choice fall back to the
                // default true.
                normalMode = prefs.getBoolean("nomal", true);
                if (normalMode) {
                    normalModeSwitch.setChecked(false);
                    normalMode = false;
                    prefsEditor.putBoolean("nomal", false);
                } else {
                    normalModeSwitch.setChecked(true);
                    normalMode = true;
                    prefsEditor.putBoolean("nomal", true);
                }
                prefsEditor.commit();
                FlashApplication.instance.onUserAction(this);
                break;
            case R.id.rlVibrateMode:
                // The same pattern again, under the "vibrate" key with default true.
                vibrateMode = prefs.getBoolean("vibrate", true);
                if (vibrateMode) {
                    vibrateModeSwitch.setChecked(false);
                    vibrateMode = false;
                    prefsEditor.putBoolean("vibrate", false);
                } else {
                    vibrateModeSwitch.setChecked(true);
                    vibrateMode = true;
                    prefsEditor.putBoolean("vibrate", true);
                }
                prefsEditor.commit();
                FlashApplication.instance.onUserAction(this);
                break;
            case R.id.rlSilentMode:
                // The same pattern again, under the "silent" key with default true.
                silentMode = prefs.getBoolean("silent", true);
                if (silentMode) {
                    silentModeSwitch.setChecked(false);
                    silentMode = false;
                    prefsEditor.putBoolean("silent", false);
                } else {
                    silentModeSwitch.setChecked(true);
                    silentMode = true;
                    prefsEditor.putBoolean("silent", true);
                }
                prefsEditor.commit();
                FlashApplication.instance.onUserAction(this);
                break;
            case R.id.rl_DND_start:
                // Opens a 24-hour picker at the stored start time, so 2230 opens it at 22:30;
                // picking 7:05 stores 7 * 100 + 5 = 705 and shows 07:05.
                int startTime = AppPreferences.getInstance(this).getDndStart();
                onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        AppPreferences preferences = AppPreferences.getInstance(MainActivity.this);
                        preferences.editor.putInt("dnd_start", (hourOfDay * 100) + minute);
                        preferences.editor.commit();
                        String hour = String.format("%02d", hourOfDay);
                        String minutes = String.format("%02d", minute);
                        dndStartTimeText.setText(hour + ":" + minutes);
                    }
                };
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, onTimeSetListener, startTime / 100, startTime % 100, true);//Time format 24 hour
                timePickerDialog.setTitle(getString(R.string.start_time));
                timePickerDialog.show();
                break;
            case R.id.rl_DND_stop:
                // The same as the start picker but for "dnd_stop", and it uses the cached
                // prefsManager rather than a fresh getInstance call.
                int endTime = prefsManager.getDndStop();
                onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        prefsManager.editor.putInt("dnd_stop", (hourOfDay * 100) + minute);
                        prefsManager.editor.commit();
                        String hour = String.format("%02d", hourOfDay);
                        String minutes = String.format("%02d", minute);
                        dndStopTimeText.setText(hour + ":" + minutes);
                    }
                };
                TimePickerDialog timePickerDialog2 = new TimePickerDialog(this, onTimeSetListener, endTime / 100, endTime % 100, true);//Time format 24 hour
                timePickerDialog2.setTitle(getString(R.string.end_time));
                timePickerDialog2.show();
                break;
            case R.id.rlDNDSetting:
                // Flips the "dnd" flag and commits, then updateDndViews reads the flag back to
                // enable or grey the time rows.
                if (prefsManager.isDndEnabled()) {
                    dndSwitch.setChecked(false);
                    prefsManager.editor.putBoolean("dnd", false);
                } else {
                    dndSwitch.setChecked(true);
                    prefsManager.editor.putBoolean("dnd", true);
                }
                prefsManager.editor.commit();
                FlashApplication.instance.onUserAction(this);
                updateDndViews(prefsManager.isDndEnabled());
                break;
            case R.id.rlScreenOn:
                // Flips "DisableScreenOn" through the singleton's editor; the switch shows the new
                // value before the commit.
                if (AppPreferences.getInstance(this).isScreenOnDisabled()) {
                    screenOnSwitch.setChecked(false);
                    AppPreferences.getInstance(this).editor.putBoolean("DisableScreenOn", false);
                } else {
                    screenOnSwitch.setChecked(true);
                    AppPreferences.getInstance(this).editor.putBoolean("DisableScreenOn", true);
                }
                AppPreferences.getInstance(this).editor.commit();
                FlashApplication.instance.onUserAction(this);
                break;
            case R.id.rlLanguage:
                // The list and the stored index both refer to arrLanguage, the array initState
                // uses for the label; LanguageSelectListener receives the array along with the
                // chosen index.
                final String arrayLanguage[] = getResources().getStringArray(R.array.arrLanguage);
                i.a_2 languageBuilder = new i.a_2(MainActivity.this);
                languageBuilder.a.d = languageBuilder.a.a.getText(R.string.language_setting);
                int languageIndex = prefsManager.getLanguageIndex();
                DialogInterface.OnClickListener languageListener = new LanguageSelectListener(this, arrayLanguage);
                AlertController.b_2 languageParams = languageBuilder.a;
                languageParams.l = arrayLanguage;
                languageParams.n = languageListener;
                languageParams.q = languageIndex;
                languageParams.p = true;
                languageBuilder.a(getString(android.R.string.cancel), new LanguageCancelListener(this));
                languageBuilder.create().show();
                break;
            case R.id.btnGuide:
                startActivity(new Intent(this, GuideActivity.class));
                break;
            case R.id.btn_close:
                // A confirmation dialog for hiding the guide panel, with GuideDismissListener
                // attached to the OK text and HideGuideCancelListener to the cancel text.
                i.a_2 hideGuideBuilder = new i.a_2(MainActivity.this);
                hideGuideBuilder.setTitle(getString(R.string.hide_guide));
                String message = getString(R.string.hide_guide_des);
                hideGuideBuilder.a.f = message;
                String positiveButtonText = getString(android.R.string.ok);
                DialogInterface.OnClickListener onClickListener = new GuideDismissListener(this);
                AlertController.b_2 hideGuideParams = hideGuideBuilder.a;
                hideGuideParams.g = positiveButtonText;
                hideGuideParams.h = onClickListener;
                hideGuideBuilder.a(getString(android.R.string.cancel), new HideGuideCancelListener(this));
                hideGuideBuilder.create().show();
                break;
            case R.id.ivEnableAll:
                // When alerts are off, the enable flow may have to wait for permissions. Turning
                // them off needs no permission, so it happens at once and updateFlashLayout hides
                // the rows.
                if (!isFlashAlertEnabled()) {
                    requestPermissionsAndEnable();
                } else {
                    enableButton.setBackgroundResource(R.drawable.power_on);
                    setFlashAlertEnabled(false);
                    flashEffectView.setVisibility(View.GONE);
                    c.e.b.c.a_2.d(this, getString(R.string.disabledes));
                    updateFlashLayout();
                    FlashApplication.instance.onUserAction(this);
                }
                break;
            case R.id.tvTestOn:
                try {
                    // The On and Off labels swap their enabled state and colours, so only the
                    // opposite action can be tapped next.
                    testOffText.setEnabled(true);
                    testOffText.setTextColor(getResources().getColor(R.color.gray));
                    testOnText.setEnabled(false);
                    testOnText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // Starts a run with the stored on and off lengths, passing 0 and false; the
                    // run started after permissions are granted passes 3 instead of 0.
                    flashTask = FlashAlertRunner.create(this, getSmsOnLength(), getSmsOffLength(), 0, false);
                    // Runs on a new thread and is stopped by setting its stopped field, as the Off
                    // label does.
                    new Thread(flashTask).start();
                    FlashApplication.instance.onUserAction(this);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
                break;
            case R.id.tvTestOff:
                try {
                    testOffText.setEnabled(false);
                    testOffText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    testOnText.setEnabled(true);
                    testOnText.setTextColor(getResources().getColor(R.color.text_gray));
                    // Stops and drops the current run, if any, before counting the stop.
                    if (flashTask != null) {
                        flashTask.stopped = true;
                        flashTask = null;
                    }
                    testCount++;
                    FlashApplication.instance.onUserAction(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        z().y(toolbar);

        try {
            bindViews();
            bindClickListeners();
            initState();
            // Logs the default SMS package when the system reports one.
            if (Telephony.Sms.getDefaultSmsPackage(this) != null) {
                Log.e("flashflash ", Telephony.Sms.getDefaultSmsPackage(this));
            }

            drawerLayout = findViewById(R.id.drawer_layout);

            b.b.c.c_2 toggle = new b.b.c.c_2(this, drawerLayout, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // The toggle is added to the drawer's listeners before toggle.f() is called on it.
            drawerLayout.addDrawerListener(toggle);
            toggle.f();

            flashButtonLayout = findViewById(R.id.btn_flash);
            hsvColor = new float[3];
            hsvColor[1] = 1.0f; // Saturation (1.0 = fully saturated)
            hsvColor[2] = 1.0f; // Value (1.0 = bright)

            // Each 2000 ms cycle sweeps the hue from 0 to 360: at fraction 0.25 the hue is 90, and
            // the button background is set to that colour.
            ValueAnimator colorAnim = ValueAnimator.ofFloat(0, 1);
            colorAnim.setDuration(2000); // Độ dài mỗi chu kỳ màu

            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    hsvColor[0] = 360 * animation.getAnimatedFraction(); // Hue (0 = đỏ, 360 = đỏ)
                    currentColor = Color.HSVToColor(hsvColor);
                    flashButtonLayout.setBackgroundColor(currentColor); // Đổi màu nền
                }
            });

            // No cancel call for this animator exists in this class, so the loop keeps updating
            // flashButtonLayout.
            colorAnim.setRepeatCount(ValueAnimator.INFINITE); // Vô hạn
            colorAnim.start();

            NavigationView navigationView = findViewById(R.id.nav_view);
            // The navigation item listener is an empty anonymous implementation.
            navigationView.setNavigationItemSelectedListener(new NavigationView.a_2() {});
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Placed outside the try block, so the banner request is made even when the setup above
        // throws.
        c.e.b.b.a.j mAdView = findViewById(R.id.adView);
        c.e.b.b.a.f_2.a_2 builder_banner = new c.e.b.b.a.f_2.a_2();
        c.e.b.b.a.f_2 adRequest_banner = new c.e.b.b.a.f_2(builder_banner);
        mAdView.a(adRequest_banner);

        // Opens ScreenLightActivity and reports the action.
        flashButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ScreenLightActivity.class);
                MainActivity.this.startActivity(intent);
                FlashApplication.instance.onUserAction(MainActivity.this);
            }
        });

        warningLayout = findViewById(R.id.btn_warning);

        policeLayout = findViewById(R.id.btn_police);

        discoLayout = findViewById(R.id.btn_disco);

        compassLayout = findViewById(R.id.btn_compass);

        flashlightImage = findViewById(R.id.btn_flashlight);

        adsImage = findViewById(R.id.btn_ads);
        // Calls d on the application's fullScreenAd when one is held, then shows dialog_reward;
        // the dialog cannot be cancelled by back or outside touch, so its close button's
        // DismissDialogListener is what closes it.
        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.e.b.b.a.y.a_2 fullScreenAd = FlashApplication.instance.fullScreenAd;
                if (fullScreenAd != null) {
                    fullScreenAd.d(MainActivity.this);
                }

                Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.dialog_reward);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView btnClose = dialog.findViewById(R.id.btn_close);
                btnClose.setOnClickListener(new DismissDialogListener(MainActivity.this, dialog));
                dialog.show();
            }
        });
        // One listener for the four tool tiles; the tapped view's id picks the activity to start.
        View.OnClickListener toolClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;

                switch (view.getId()) {
                    case R.id.btn_police:
                        intent = new Intent(MainActivity.this, PoliceActivity.class);
                        break;
                    case R.id.btn_disco:
                        intent = new Intent(MainActivity.this, DiscoActivity.class);
                        break;
                    case R.id.btn_warning:
                        intent = new Intent(MainActivity.this, WarningActivity.class);
                        break;
                    case R.id.btn_compass:
                        intent = new Intent(MainActivity.this, CompassActivity.class);
                }

                MainActivity.this.startActivity(intent);
                FlashApplication.instance.onUserAction(MainActivity.this);
            }
        };

        warningLayout.setOnClickListener(toolClickListener);

        policeLayout.setOnClickListener(toolClickListener);

        discoLayout.setOnClickListener(toolClickListener);

        compassLayout.setOnClickListener(toolClickListener);

        flashlightImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // Off branch: from API 23 torch mode is cleared on the first camera id; below
                // that, the legacy camera opened by the on branch is stopped and released, and the
                // field is cleared.
                if (torchOn) {
                    // Tắt đèn flash
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String cameraId = cameraManager.getCameraIdList()[0];
                            cameraManager.setTorchMode(cameraId, false);
                        } else {
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                            }
                        }
                    } catch (Exception ex) {
                    }

                    flashlightImage.setImageResource(R.drawable.flash_off);
                } else {
                    // Bật đèn flash
                    try {
                        // On branch: from API 23 torch mode is set on the first listed camera.
                        // Below that the legacy camera is opened, set to torch flash mode and
                        // previewed, and it is kept in camera until turned off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (cameraManager == null) {
                                cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                            }
                            String cameraId = cameraManager.getCameraIdList()[0];
                            cameraManager.setTorchMode(cameraId, true);
                        } else {
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                                camera = Camera.open();
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                                camera.startPreview();
                            }
                        }
                    } catch (Exception ex) {
                        // Camera busy or no flash: the torch stays off, and so do the icon and
                        // torchOn.
                        return;
                    }

                    flashlightImage.setImageResource(R.drawable.flash_on);
                }

                torchOn = !torchOn; // Đảo ngược trạng thái bật/tắt đèn flash
            }
        });

        // Builds the app-wide native ad loader with the application as context, stores it in
        // FlashApplication.adLoader and asks the application to load; loadNativeAdsOne repeats the
        // steps for the second container.
        FrameLayout nativeAdContainer = findViewById(R.id.nativeAdLayout);
        FlashApplication application = FlashApplication.instance;
        AudienceNetworkAds.initialize(this);
        String nativeAdUnitId = getResources().getString(R.string.native_admob);
        c.e.b.a.g.a_2.i(application, "context cannot be null");
        pq appAdClient = rq.a.c;
        c50 appAdapterCreator = new c50();
        ir appNativeAd = (ir) new lq(appAdClient, application, nativeAdUnitId, appAdapterCreator).d(application, false);
        NativeAdListener appAdListener = new NativeAdListener(application, this, nativeAdContainer);
        try {
            // Each setup call may throw RemoteException; each failure is logged and the following
            // step still runs.
            appNativeAd.w0(new g80(appAdListener));
        } catch (RemoteException e) {
            g1.j("Failed to add google native ad listener", e);
        }
        s.a_2 appVideoOptionsBuilder = new s.a_2();
        appVideoOptionsBuilder.a = true;
        s appVideoOptions = new s(appVideoOptionsBuilder);
        try {
            appNativeAd.m1(new xw(4, false, -1, false, 1, new yt(appVideoOptions), false, 0));
        } catch (RemoteException e) {
            g1.j("Failed to specify native ad options", e);
        }
        NoOpAdLoadListener appLoadListener = new NoOpAdLoadListener(this);
        try {
            appNativeAd.Z2(new hp(appLoadListener));
        } catch (RemoteException e) {
            g1.j("Failed to set AdListener.", e);
        }
        c.e.b.b.a.e_2 appAdLoader;
        try {
            // If building throws, a loader made from a new mt is used instead, so
            // application.adLoader is assigned either way.
            appAdLoader = new c.e.b.b.a.e_2(application, appNativeAd.b(), pp.a);
        } catch (RemoteException e) {
            g1.g("Failed to build AdLoader.", e);
            mt fallbackBuilder = new mt();
            appAdLoader = new c.e.b.b.a.e_2(application, new lt(fallbackBuilder), pp.a);
        }
        application.adLoader = appAdLoader;
        application.loadNativeAd();

        FrameLayout nativeAdContainer1 = findViewById(R.id.nativeAdLayout1);
        loadNativeAdsOne(nativeAdContainer1);
    }

    /**
     * Delegates to c.e.b.c.a_2.z with NotificationService; it is checked before SMS or app alerts
     * are enabled and again when the settings screen returns.
     */
    public boolean isNotificationAccessGranted() {
        return c.e.b.c.a_2.z(NotificationService.class, this);
    }

    /**
     * Reads "battery", default 0, and caches the value in batteryLevel.
     */
    public int getBatteryLevel() {
        return batteryLevel = prefs.getInt("battery", 0);
    }

    /**
     * Default 150 ms, which maps to seek bar progress 2; the result is also cached in
     * smsOffLength.
     */
    public int getSmsOffLength() {
        return smsOffLength = prefs.getInt("sms_off", 150);
    }

    /**
     * Default 150 ms as well; the result is also cached in smsOnLength.
     */
    public int getSmsOnLength() {
        return smsOnLength = prefs.getInt("sms_on", 150);
    }

    /**
     * Only looks views up; it has to run before bindClickListeners and initState, which use these
     * fields without null checks.
     */
    public void bindViews() {
        flashEffectView = findViewById(R.id.ic_flash_effect2);
        enableButton = findViewById(R.id.ivEnableAll);
        dndLayout = findViewById(R.id.rlDNDSetting);
        dndStartLayout = findViewById(R.id.rl_DND_start);
        dndStopLayout = findViewById(R.id.rl_DND_stop);
        dndStartLabel = findViewById(R.id.tv_DND_start);
        dndStartTimeText = findViewById(R.id.tv_DND_start_time);
        dndStopLabel = findViewById(R.id.tv_DND_stop);
        dndStopTimeText = findViewById(R.id.tv_DND_stop_time);
        screenOnSwitch = findViewById(R.id.swScreenOn);
        callSwitch = findViewById(R.id.ivCallOnOff);
        smsSwitch = findViewById(R.id.ivSMSOnOff);
        normalModeSwitch = findViewById(R.id.ivNormalMode);
        vibrateModeSwitch = findViewById(R.id.ivVibrateMode);
        silentModeSwitch = findViewById(R.id.ivSilentMode);
        appSettingSwitch = findViewById(R.id.ivAppSetting);
        dndSwitch = findViewById(R.id.ivDND_title);
        batteryPercentText = findViewById(R.id.tvBatteryPercent);
        languageText = findViewById(R.id.tvLanguageValue);
        onLengthSeekBar = findViewById(R.id.sbOnLength);
        offLengthSeekBar = findViewById(R.id.sbOffLength);
        timeSeekBar = findViewById(R.id.sbTime);
        testOnText = findViewById(R.id.tvTestOn);
        testOffText = findViewById(R.id.tvTestOff);
        onLengthText = findViewById(R.id.tvOnLength);
        offLengthText = findViewById(R.id.tvOffLength);
        timeText = findViewById(R.id.tvTime);
        flashModeText = findViewById(R.id.tvManagerFlash);
    }

    /**
     * Routes each settings row to onClick. The three DND rows get the same listener twice, once by
     * id and once through the bound fields, which replaces rather than adds.
     */
    public void bindClickListeners() {
        findViewById(R.id.rlCallOnOff).setOnClickListener(this);
        findViewById(R.id.rlSMSOnOff).setOnClickListener(this);
        findViewById(R.id.rlAppSetting).setOnClickListener(this);
        findViewById(R.id.rlBattery).setOnClickListener(this);
        findViewById(R.id.rlLanguage).setOnClickListener(this);
        findViewById(R.id.rlDNDSetting).setOnClickListener(this);
        findViewById(R.id.rl_DND_start).setOnClickListener(this);
        findViewById(R.id.rl_DND_stop).setOnClickListener(this);
        findViewById(R.id.rlManagerFlash).setOnClickListener(this);
        findViewById(R.id.rlScreenOn).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btnGuide).setOnClickListener(this);
        enableButton.setOnClickListener(this);
        dndLayout.setOnClickListener(this);
        dndStartLayout.setOnClickListener(this);
        dndStopLayout.setOnClickListener(this);
        findViewById(R.id.rlNomarlMode).setOnClickListener(this);
        findViewById(R.id.rlVibrateMode).setOnClickListener(this);
        findViewById(R.id.rlSilentMode).setOnClickListener(this);
        testOnText.setOnClickListener(this);
        testOffText.setOnClickListener(this);
        // The seek bars get their listener here, before initState positions them, so that
        // positioning passes through seekBarListener.
        onLengthSeekBar.setOnSeekBarChangeListener(seekBarListener);
        offLengthSeekBar.setOnSeekBarChangeListener(seekBarListener);
        timeSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Reads "flash_alert" with default false, so a fresh install starts with alerts off; it also
     * refreshes flashAlertOn and logs the value.
     */
    public boolean isFlashAlertEnabled() {
        flashAlertOn = prefs.getBoolean("flash_alert", false);
        Log.d("TEST", "on off: " + flashAlertOn);
        return flashAlertOn;
    }

    /**
     * lr6 is hidden along with the others when alerts are off but is not shown again when they are
     * on; initState sets its visibility from the "Guide" key.
     */
    public void updateFlashLayout() {
        if (isFlashAlertEnabled()) {
            findViewById(R.id.lr1).setVisibility(View.VISIBLE);
            findViewById(R.id.lr2).setVisibility(View.VISIBLE);
            findViewById(R.id.lr3).setVisibility(View.VISIBLE);
            findViewById(R.id.lr4).setVisibility(View.VISIBLE);
            findViewById(R.id.lr5).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lr1).setVisibility(View.GONE);
            findViewById(R.id.lr2).setVisibility(View.GONE);
            findViewById(R.id.lr3).setVisibility(View.GONE);
            findViewById(R.id.lr4).setVisibility(View.GONE);
            findViewById(R.id.lr5).setVisibility(View.GONE);
            findViewById(R.id.lr6).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the locale on this activity's resources and restarts MainActivity so the new screen
     * inflates with it; the code here does not store the choice.
     */
    public void changeLanguage(String localeCode) {
        Locale locale = new Locale(localeCode);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Stores the flag and mirrors it in flashAlertOn; exceptions are ignored, in which case the
     * stored value stays as it was.
     */
    public void setFlashAlertEnabled(boolean b) {
        try {
            flashAlertOn = b;
            Log.d("TEST", "set on off: " + b);
            prefsEditor.putBoolean("flash_alert", b);
            prefsEditor.commit();
        } catch (Exception ex) {
        }

    }

    /**
     * Enables the two time rows only while DND is on and greys their labels when it is off; the
     * time texts stay grey in both states.
     */
    public final void updateDndViews(boolean dndEnabled) {
        findViewById(R.id.rl_DND_start).setEnabled(dndEnabled);
        findViewById(R.id.rl_DND_stop).setEnabled(dndEnabled);
        if (dndEnabled) {
            dndStartLabel.setTextColor(getResources().getColor(R.color.textBlack));
            dndStopLabel.setTextColor(getResources().getColor(R.color.textBlack));
        } else {
            dndStartLabel.setTextColor(getResources().getColor(R.color.text_gray));
            dndStopLabel.setTextColor(getResources().getColor(R.color.text_gray));
        }
        dndStartTimeText.setTextColor(getResources().getColor(R.color.text_gray));
        dndStopTimeText.setTextColor(getResources().getColor(R.color.text_gray));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Notification access is checked again here because the settings screen can return
        // without granting it.
        if (requestCode == RC_APP_TURN_ON) {
            // Granted access turns the app-alert flag and switch on; denial shows a toast and
            // stores false, so the switch matches the stored flag after the return.
            if (isNotificationAccessGranted()) {
                AppPreferences.getInstance(this).setAppAlertEnabled(true);
                appSettingSwitch.setChecked(true);
            } else {
                Toast.makeText(this, getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
                AppPreferences.getInstance(this).setAppAlertEnabled(false);
                appSettingSwitch.setChecked(false);
            }
        }
        // The same handling for the SMS request code.
        if (requestCode == RC_SMS_TURN_ON) {
            if (isNotificationAccessGranted()) {
                smsSwitch.setChecked(true);
                AppPreferences.getInstance(this).setSmsAlertEnabled(true);
            } else {
                Toast.makeText(this, getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
                smsSwitch.setChecked(false);
                AppPreferences.getInstance(this).setSmsAlertEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Stops the test flash, releases the legacy camera of the torch and unregisters the call
     * receiver that initState registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flashTask != null) {
            flashTask.stopped = true;
            flashTask = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // callEvent is set at the start of initState, so it is non-null here whenever initState
        // ran.
        if (callEvent != null) {
            getApplicationContext().unregisterReceiver(callEvent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PM_REQUEST_CODE) {
            int index = 0;
            int grantedCount = 0;
            // Exceptions during the count or the view updates are ignored.
            try {
                for (; index < permissions.length; index++) {
                    // An entry counts only when it is CAMERA or READ_PHONE_STATE and was granted.
                    // Requesting both and getting only the camera gives 1 against 2, so alerts
                    // stay off; an interrupted request returns empty arrays, giving 0.
                    if (permissions[index].equals(Manifest.permission.CAMERA)
                            ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                            : permissions[index].equals(Manifest.permission.READ_PHONE_STATE)
                                    && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        grantedCount++;
                    }
                }
                if (grantedCount != pendingPermissions.size()) {
                    if (enableButton != null) {
                        enableButton.setBackgroundResource(R.drawable.power_on);
                        setFlashAlertEnabled(false);
                        flashEffectView.setVisibility(View.GONE);
                        updateFlashLayout();
                    }
                    Toast.makeText(this, getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
                } else {
                    if (enableButton != null) {
                        enableButton.setBackgroundResource(R.drawable.power_off);
                        setFlashAlertEnabled(true);
                        flashEffectView.setVisibility(View.VISIBLE);
                        flashEffectView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
                        updateFlashLayout();
                        // Passes 3 where the test run passes 0, and runs on its own thread like
                        // the test run.
                        flashTask = FlashAlertRunner.create(this, getSmsOnLength(), getSmsOffLength(), 3, false);
                        new Thread(flashTask).start();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The same loader setup as onCreate's, but with the activity as context and the result kept in
     * adLoader. The load is started here directly, using a request built from an at whose d list
     * gets one fixed string.
     */
    private void loadNativeAdsOne(FrameLayout container) {
        AudienceNetworkAds.initialize(MainActivity.this);
        String nativeAdUnitId = MainActivity.this.getResources().getString(
                R.string.native_admob);
        c.e.b.a.g.a_2.i(MainActivity.this, "context cannot be null");
        pq adClient = rq.a.c;
        c50 adapterCreator = new c50();
        ir nativeAd = (ir) new lq(adClient, MainActivity.this, nativeAdUnitId, adapterCreator).d(MainActivity.this, false);
        NativeAdListener adListener = new NativeAdListener(MainActivity.this, MainActivity.this, container);
        try {
            nativeAd.w0(new g80(adListener));
        } catch (RemoteException e) {
            g1.j("Failed to add google native ad listener", e);
        }

        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        s adOptions = new s(videoOptionsBuilder);

        try {
            nativeAd.m1(new xw(4, false, -1, false,
                    1,
                    new yt(adOptions), false,
                    0));
        } catch (RemoteException e) {
            g1.j("Failed to specify native ad options", e);
        }
        NoOpAdLoadListener loadListener = new NoOpAdLoadListener(MainActivity.this);
        try {
            nativeAd.Z2(new hp(loadListener));
        } catch (RemoteException e) {
            g1.j("Failed to set AdListener.", e);
        }
        // If building throws, a loader from a new mt is used, so adLoader is set before the load
        // call below.
        try {
            adLoader = new c.e.b.b.a.e_2(MainActivity.this, nativeAd.b(), pp.a);
        } catch (RemoteException e) {
            g1.g("Failed to build AdLoader.", e);
            mt fallbackBuilder = new mt();
            lt fallbackLoader = new lt(fallbackBuilder);
            adLoader = new c.e.b.b.a.e_2(MainActivity.this, fallbackLoader, pp.a);
        }
        at testRequest = new at();
        testRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        bt request = new bt(testRequest);
        try {
            adLoader.c_4.K1(adLoader.a.a(adLoader.b, request));
        } catch (RemoteException e) {
            g1.g("Failed to load ad.", e);
        }
    }
}
