/*
 * Exercises the main screen and the splash screen: the first-run guide overlay, the power button
 * with its permission request, the flash-length and repeat bars with the test flash, the ringer
 * and screen-on toggles, quiet hours, language and the guide panel. Tests call start, which keeps
 * the activity in the main field. The click, text and visibility helpers all read that field, so
 * start must come first. click idles the main looper after each click, so posted work has run
 * before the asserts. Stored values are checked in the "data_app" preferences, and tearDown stops
 * any test flash still running.
 */
package com.welrozo.flashalerts;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import app.flash.FlashAlertRunner;
import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.ui.activities.GuideActivity;
import com.welrozo.flashalerts.ui.activities.MainActivity;
import com.welrozo.flashalerts.ui.activities.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The helpers below share these fields. data is the preferences the activity writes, and main
     * is the last activity that start built.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences data;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        data = app.getSharedPreferences("data_app", Context.MODE_PRIVATE);
        data.edit().putBoolean("FristInstall", false).commit();
    }

    /**
     * The test flash runs off the main thread. Setting stopped lets it end, so it does not keep
     * switching the torch during later tests.
     */
    @After
    public void tearDown() {
        if (main != null && main.flashTask != null) {
            main.flashTask.stopped = true;
        }
    }

    /**
     * Assigning main here is what points the helpers at the newest screen.
     */
    private MainActivity start() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The looper is idled after each click, so work the click posted, such as toasts and dialogs,
     * has run before the caller checks.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Every request must ask for the camera and the phone state together, in that order.
     */
    private PermissionsRequest requested() {
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA, READ_PHONE_STATE}, request.requestedPermissions);
        return request;
    }

    /**
     * Each of the two passes must flip the switch and write the flipped value. The read uses the
     * old value as its default, so if nothing is written the check fails.
     */
    private void toggles(int row, int toggle, String key) {
        for (int i = 0; i < 2; i++) {
            boolean was = ((CompoundButton) main.findViewById(toggle)).isChecked();
            click(row);
            assertEquals(!was, ((CompoundButton) main.findViewById(toggle)).isChecked());
            assertEquals(!was, data.getBoolean(key, was));
        }
    }

    /**
     * Sets the picker's time and presses its positive button, as a user would.
     */
    private void setTime(int row, int hour, int minute) {
        click(row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads a private field by reflection, looked up on the given declaring type.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void splashAppliesLanguageAndOpensMainAfterDelay() {
        // Language 1 must give a Portuguese locale. first_run_app set to false keeps the splash on
        // its plain path.
        data.edit().putBoolean("first_run_app", false).putInt("language", 1).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("pt", splash.getResources().getConfiguration().locale.getLanguage());
        // Nothing starts by 2900 ms, but MainActivity starts by 3000 ms, so the splash delay lies
        // in that last 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunDialogLeadsToTapTargetOrExit() throws Exception {
        // With the flag gone, the first-run dialog appears, and its exit button finishes the
        // screen.
        data.edit().remove("FristInstall").commit();
        MainActivity first = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_one_button_btn_exit).performClick();
        assertTrue(first.isFinishing());

        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dlg_one_button_btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The overlay is taken as the decor view's last child, the one added on top after the OK
        // click.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(overlay instanceof c.d.a.d_2);
        // The overlay keeps its texts in private fields.
        assertEquals(main.getString(R.string.guide_first_app),
                field(field(overlay, c.d.a.d_2.class, "target"), c.d.a.c_2.class, "description"));
        // The overlay is drawn once into an offscreen bitmap before it is touched.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        View power = main.findViewById(R.id.ivEnableAll);
        int[] at = new int[2];
        power.getLocationInWindow(at);
        // A release at the centre of the power button must close the overlay, store the first-run
        // flag as false and request permissions.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                at[0] + power.getWidth() / 2f, at[1] + power.getHeight() / 2f, 0));
        assertNull(overlay.getParent());
        assertFalse(data.getBoolean("FristInstall", true));
        PermissionsRequest request = requested();
        shadowOf(app).grantPermissions(CAMERA, READ_PHONE_STATE);
        // 0 is PERMISSION_GRANTED for both permissions, so the alerts switch on.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        assertTrue(data.getBoolean("flash_alert", false));
    }

    @Test
    public void powerButtonTurnsAlertsOnAndOff() {
        // Both permissions are granted up front, so the power button enables alerts with no
        // request.
        shadowOf(app).grantPermissions(CAMERA, READ_PHONE_STATE);
        start();
        click(R.id.ivEnableAll);
        assertTrue(data.getBoolean("flash_alert", false));
        // Enabling shows the five option rows, and disabling hides them again.
        for (int id : new int[] {R.id.lr1, R.id.lr2, R.id.lr3, R.id.lr4, R.id.lr5}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        assertEquals(main.getString(R.string.enabledes), ShadowToast.getTextOfLatestToast());
        click(R.id.ivEnableAll);
        assertFalse(data.getBoolean("flash_alert", true));
        assertEquals(View.GONE, visibility(R.id.lr1));
    }

    @Test
    public void deniedOrPartlyGrantedPermissionsLeaveAlertsOff() {
        start();
        // -1 is PERMISSION_DENIED. Both being denied, and only one of the two being granted, must
        // each leave alerts off with the denied toast.
        for (int[] results : new int[][] {{-1, -1}, {0, -1}}) {
            ShadowToast.reset();
            click(R.id.ivEnableAll);
            PermissionsRequest request = requested();
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            assertFalse(data.getBoolean("flash_alert", true));
            assertEquals(View.GONE, visibility(R.id.lr1));
            assertEquals(main.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void barsStoreLengthsAndRetuneTestFlash() throws Exception {
        Device.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        start();
        // Lengths are (progress + 1) × 50 ms and repeats are progress + 1. So 3 gives 200 ms, 1
        // gives 100 ms and 4 gives 5 times.
        main.onLengthSeekBar.setProgress(3);
        main.offLengthSeekBar.setProgress(1);
        main.timeSeekBar.setProgress(4);
        assertEquals(200, data.getInt("sms_on", 0));
        assertEquals(100, data.getInt("sms_off", 0));
        assertEquals(5, data.getInt("times", 0));
        assertEquals("200 ms", text(R.id.tvOnLength));
        assertEquals("100 ms", text(R.id.tvOffLength));
        assertEquals("5 time(s)", text(R.id.tvTime));

        click(R.id.tvTestOn);
        FlashAlertRunner runner = main.flashTask;
        assertTrue(Device.awaitTorch("0", true));
        // Moving the on bar while the test flash runs retunes that same runner: progress 0 sets
        // its on time to 50 ms.
        main.onLengthSeekBar.setProgress(0);
        assertEquals(50, runner.onDuration);
        // The off button stops the runner, and the torch must then end up off.
        click(R.id.tvTestOff);
        assertTrue(runner.stopped);
        assertTrue(Device.awaitTorch("0", false));

        // Closing the screen stops a test flash that is still running.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // This screen's runner is read right after its click, before the controller destroys the
        // screen.
        screen.get().findViewById(R.id.tvTestOn).performClick();
        runner = screen.get().flashTask;
        assertTrue(Device.awaitTorch("0", true));
        screen.pause().stop().destroy();
        assertTrue(runner.stopped);
        assertTrue(Device.awaitTorch("0", false));
    }

    @Test
    public void ringerModeRowsToggle() {
        start();
        toggles(R.id.rlNomarlMode, R.id.ivNormalMode, "nomal");
        toggles(R.id.rlVibrateMode, R.id.ivVibrateMode, "vibrate");
        toggles(R.id.rlSilentMode, R.id.ivSilentMode, "silent");
    }

    @Test
    public void screenOnRowToggles() {
        start();
        toggles(R.id.rlScreenOn, R.id.swScreenOn, "DisableScreenOn");
    }

    @Test
    public void quietHoursRowsEnableAndStoreTimes() {
        start();
        assertFalse(main.findViewById(R.id.rl_DND_start).isEnabled());
        // Two toggles leave quiet hours off again, so both time rows stay disabled until the third
        // click.
        toggles(R.id.rlDNDSetting, R.id.ivDND_title, "dnd");
        assertFalse(main.findViewById(R.id.rl_DND_stop).isEnabled());
        click(R.id.rlDNDSetting);
        assertTrue(main.findViewById(R.id.rl_DND_start).isEnabled());
        assertTrue(main.findViewById(R.id.rl_DND_stop).isEnabled());
        setTime(R.id.rl_DND_start, 7, 5);
        // Times are stored as hour × 100 + minute, so 7:05 becomes 705 and 23:30 becomes 2330.
        // They are shown zero-padded.
        assertEquals(705, data.getInt("dnd_start", 0));
        assertEquals("07:05", text(R.id.tv_DND_start_time));
        setTime(R.id.rl_DND_stop, 23, 30);
        assertEquals(2330, data.getInt("dnd_stop", 0));
        assertEquals("23:30", text(R.id.tv_DND_stop_time));
    }

    @Test
    public void languageChoiceRestartsMainInPortuguese() {
        start();
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
        // Position 1 in the language list stores language 1 and restarts the main screen.
        click(R.id.rlLanguage);
        ((ListView) ((b.b.c.i) ShadowDialog.getLatestDialog()).e.h).performItemClick(null, 1, 1);
        assertEquals(1, data.getInt("language", 0));
        // Peeking leaves the intent queued, so started can still take it. The restart intent is
        // kept to build the new screen.
        Intent restart = shadowOf(main).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        // The restarted screen must use the Portuguese locale and name the language in Portuguese.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("pt", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Português", ((TextView) again.findViewById(R.id.tvLanguageValue)).getText().toString());
    }

    @Test
    public void guidePanelClosesForGoodAndOpensGuide() {
        // With alerts on, the guide panel lr6 shows and its guide button opens the guide screen.
        data.edit().putBoolean("flash_alert", true).commit();
        start();
        click(R.id.btnGuide);
        assertEquals(GuideActivity.class.getName(), started(main));
        assertEquals(View.VISIBLE, visibility(R.id.lr6));
        // Closing the panel asks for confirmation. The positive button hides the panel and stores
        // "Guide" as false.
        click(R.id.btn_close);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, visibility(R.id.lr6));
        assertFalse(data.getBoolean("Guide", true));
        // A new screen reads the stored flag and keeps the panel hidden.
        start();
        assertEquals(View.GONE, visibility(R.id.lr6));
    }
}
