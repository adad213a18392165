/*
 * Checks the dialogs and buttons on the app's main screen: the battery level picker, the
 * flash-mode choice and its notices, the feedback offer on back, and the buttons that start the
 * light tools. Every test clears the settings object, then marks the app as already installed so
 * that no first-run dialog covers the screen. Stored choices are read back from the same
 * "data_app" preferences the activity writes. Dialogs are found as the latest one shown after a
 * view click.
 */
package com.welrozo.flashalerts;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;
import com.welrozo.flashalerts.flashlight.DiscoActivity;
import com.welrozo.flashalerts.flashlight.PoliceActivity;
import com.welrozo.flashalerts.flashlight.ScreenLightActivity;
import com.welrozo.flashalerts.flashlight.WarningActivity;
import com.welrozo.flashalerts.ui.activities.MainActivity;

import app.flash.FlashAlertRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
    /**
     * The "data_app" preferences are shared with the activity, so tests can assert on what it
     * stores.
     */
    private SharedPreferences data;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        data = Device.app().getSharedPreferences("data_app", 0);
        // Without this flag set to false, starting the main screen shows a first-run dialog first.
        data.edit().putBoolean("FristInstall", false).commit();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns whichever dialog was shown last, which is the one the click opened, if any.
     */
    private static Dialog click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String notice(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    @Test
    public void batteryDialogStoresChosenLevel() {
        MainActivity activity = start();
        Dialog dialog = click(activity, R.id.rlBattery);
        ((SeekBar) dialog.findViewById(R.id.sbBatteryLevel)).setProgress(37);
        dialog.findViewById(R.id.btnBatteryOk).performClick();
        // The chosen level is stored under "battery" and shown on the main screen with a percent
        // sign.
        assertEquals(37, data.getInt("battery", 0));
        assertEquals("37%", text(activity, R.id.tvBatteryPercent));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void flashModeOffersChoiceOnlyWithFrontFlash() {
        Device.addCamera("0", LENS_FACING_BACK, true);
        MainActivity activity = start();
        // With only a back flash, the flash-mode row shows a notice instead of a list.
        assertEquals(activity.getString(R.string.front_flash_detected), notice(click(activity, R.id.rlManagerFlash)));

        Device.addCamera("1", LENS_FACING_FRONT, true);
        // A test flash is started now and its runner kept, so the checks below can see that
        // changing the mode stopped it.
        activity.findViewById(R.id.tvTestOn).performClick();
        FlashAlertRunner testFlash = activity.flashTask;
        Dialog dialog = click(activity, R.id.rlManagerFlash);
        ((ListView) ((b.b.c.i) dialog).e.h).performItemClick(null, 2, 2);
        // Position 2 in the list stores mode 2 and labels the row with the back-flash text.
        assertEquals(2, data.getInt("manager_flash", 0));
        assertEquals(activity.getString(R.string.backflash), text(activity, R.id.tvManagerFlash));
        assertFalse(dialog.isShowing());
        // Changing the mode stops the running test flash.
        assertTrue(testFlash.stopped);
        assertNull(activity.flashTask);
    }

    @Test
    public void flashModeQueryFailureShowsNotice() {
        // A camera without a lens facing makes the query throw.
        shadowOf(Device.cameras()).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A failed camera query gives the same notice as having no front flash.
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.front_flash_detected), notice(click(activity, R.id.rlManagerFlash)));
    }

    @Test
    public void backPressOffersFeedbackOnce() {
        MainActivity activity = start();
        // The first back press shows the feedback dialog instead of leaving.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnFeedbackSend).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals(activity.getString(R.string.Title_email), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sending feedback sets "Show_rate", so the next back press finishes the screen without
        // showing the dialog again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Show_rate", false));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // No new dialog appeared, so the latest is still the one from the first back press.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // Clearing "Show_rate" brings the dialog back on a fresh screen, where the exit button
        // finishes it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("Show_rate", false).commit();
        activity = start();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFeedbackExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lightToolsStartFromMainScreen() {
        Device.addCamera("0", LENS_FACING_BACK, true);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_flashlight).performClick();
        assertTrue(Device.torch("0"));
        activity.findViewById(R.id.btn_flashlight).performClick();
        assertFalse(Device.torch("0"));

        // ids and screens are matched by index: each button must start the screen at the same
        // position.
        int[] ids = {R.id.btn_flash, R.id.btn_warning, R.id.btn_police, R.id.btn_disco, R.id.btn_compass};
        Class<?>[] screens = {ScreenLightActivity.class, WarningActivity.class, PoliceActivity.class,
                DiscoActivity.class, CompassActivity.class};
        for (int n = 0; n < ids.length; n++) {
            activity.findViewById(ids[n]).performClick();
            assertEquals(screens[n].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The reward dialog opens from the ads button and closes from its own close button.
        Dialog reward = click(activity, R.id.btn_ads);
        assertTrue(reward.isShowing());
        reward.findViewById(R.id.btn_close).performClick();
        assertFalse(reward.isShowing());
    }
}
