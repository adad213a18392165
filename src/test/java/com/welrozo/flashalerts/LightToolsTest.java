/*
 * Drives the flashlight app's light screens under Robolectric: the screen light, the police, disco
 * and warning lights, the compass, the torch with its strobe, and the links between these screens.
 * Each test starts its activities through a full setup, then works their views, sensors, camera
 * shadow or main looper directly, and checks torch state through the shared Device helper. Work
 * that runs off the main thread is waited for, either by polling or by queuing a marker task
 * behind it. That work is the strobe's tasks on AsyncTask's serial executor and the warning
 * screen's blink thread. Device.reset runs before every test, so no screen reads a settings object
 * left over from an earlier test.
 */
package com.welrozo.flashalerts;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.flashlight.*;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LightToolsTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package. MODE_ALLOWED lets the screen
     * light write the system brightness. MODE_ERRORED makes it open the system settings screen and
     * ask for that permission.
     */
    private static void setCanWrite(boolean can) {
        Context app = Device.app();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), can ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** A press and release at x, as a short drag on a seek bar. */
    private static void drag(View bar, float x) {
        // Both events use the same x, so the bar jumps to that spot and the release ends the
        // touch. x = 0 gives the lowest progress and x = the bar's width gives the highest.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Waits up to five seconds for the blink tasks queued so far to end. */
    private static boolean drained() throws InterruptedException {
        // SERIAL_EXECUTOR runs one task at a time, in the order they were queued. The countdown
        // therefore runs only after every blink task queued before it has ended. A false result
        // means they were still running after five seconds.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        return done.await(5, TimeUnit.SECONDS);
    }

    /** Lights the torch and starts a strobe of 20 ms, whose 1000 passes would take 20 s. */
    private static void strobe(FlashMainActivity a) {
        // The release of the drag at 0 is what starts blinking, at a 1 ms delay, as the torch test
        // below shows. setProgress(2) then raises the delay to 20 ms, which keeps the strobe alive
        // long enough for the checks that follow.
        a.torchView.performClick();
        drag(a.blinkSeekBar, 0);
        a.blinkSeekBar.setProgress(2);
    }

    private static int colour(Object drawable) {
        return ((ColorDrawable) drawable).getColor();
    }

    private static void assertFullBright(Activity a) {
        assertTrue(shadowOf(a.getWindow()).getFlag(FLAG_KEEP_SCREEN_ON));
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void screenLightSetsColourAndBrightness() {
        // The brightness starts at a middle value of 128, so both drags below have to change it.
        setCanWrite(true);
        Settings.System.putInt(Device.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        ScreenLightActivity a = start(ScreenLightActivity.class);
        // Write access is already granted, so the screen does not ask for the settings screen.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Colour progress 50 gives pure cyan.
        a.colorSeekBar.setProgress(50);
        assertEquals(Color.CYAN, colour(a.mainLayout.getBackground()));
        // The low end of the brightness bar is 20, not 0. The window brightness is the stored
        // value over 255, so 20 gives about 0.078 and 255 gives 1.
        drag(a.brightnessSeekBar, 0);
        assertEquals(20, Settings.System.getInt(a.resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(20 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6);
        drag(a.brightnessSeekBar, a.brightnessSeekBar.getWidth());
        assertEquals(255, Settings.System.getInt(a.resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 1e-6);

        // Without write access, opening the screen asks for the manage-write-settings screen for a
        // result.
        setCanWrite(false);
        a = start(ScreenLightActivity.class);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        setCanWrite(true);
        // Access is granted again before the cancelled result arrives. The bar then reads 255, the
        // same as the system brightness that the earlier drag stored.
        shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(255, a.brightnessSeekBar.getProgress());
    }

    @Test
    public void policeDiscoAndWarningLightUp() throws Exception {
        // Frames then run only as the clock moves, so the animations don't play out within setup's idle.
        ShadowChoreographer.setPaused(true);
        // Both screens must keep the screen on at full brightness, and their first child's
        // background colour must change once a few frames have run.
        for (Class<? extends Activity> c : List.of(PoliceActivity.class, DiscoActivity.class)) {
            Activity a = start(c);
            assertFullBright(a);
            View light = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            int first = colour(light.getBackground());
            // With the choreographer paused, each 20 ms idle lets frames run for that much clock
            // time, so three idles cover 60 ms of animation.
            for (int frame = 0; frame < 3; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertNotEquals(c.getName(), first, colour(light.getBackground()));
        }
        ActivityController<WarningActivity> warning = Robolectric.buildActivity(WarningActivity.class).setup();
        WarningActivity w = warning.get();
        assertFullBright(w);
        // The blink thread sets lit on its own schedule. Each pass of this loop gives it up to 10
        // ms of real time and runs 10 ms of main-looper work, for up to 200 passes.
        for (int i = 0; i < 200 && !w.lit; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(w.lit);
        assertEquals(w.getColor(R.color.warningy), colour(w.onImage.getDrawable()));
        assertEquals(w.getColor(R.color.warning), colour(w.offImage.getDrawable()));
        // Closing the screen ends its blink thread.
        warning.pause().stop().destroy();
        // Blink threads are found among all live threads by their type. Each one gets up to two
        // seconds to end after the screen is destroyed.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WarningActivity.BlinkThread) {
                t.join(2000);
                assertFalse(t.isAlive());
            }
        }
    }

    @Test
    public void compassFollowsHeading() {
        SensorManager sm = (SensorManager) Device.app().getSystemService(Context.SENSOR_SERVICE);
        // Each sensor is registered before the activity starts, so the compass can find both when
        // it registers its listeners.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sm).addSensor(acc);
        shadowOf(sm).addSensor(mag);
        CompassActivity a = start(CompassActivity.class);
        // North along -x on a flat device: the top points east.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[] {-30, 0, -40}).build());
        // A magnetic reading alone leaves the heading at 0°. It moves only once an accelerometer
        // reading has arrived too.
        assertEquals("0\u00b0", a.headingText.getText().toString());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {0, 0, 9.81f}).build());
        assertEquals("90\u00b0", a.headingText.getText().toString());
        // The dial turns the opposite way to the heading: a heading of 90° gives a rotation of
        // -90.
        assertEquals(-90f, a.dialView.getRotation(), 0);
    }

    @Test
    public void flashlightTorchStrobeAndBack() throws Exception {
        Device.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        FlashMainActivity a = start(FlashMainActivity.class);
        // With one back camera that has a flash, a click on the torch image lights camera "0" and
        // swaps in the on drawable.
        a.torchView.performClick();
        assertTrue(Device.torch("0"));
        assertEquals(R.drawable.light_turn_on, shadowOf(a.torchView.getDrawable()).getCreatedFromResId());
        // The bar maps progress to a blink delay in ms: 2 gives 20, 0 gives 1 and 100 gives 1000.
        a.blinkSeekBar.setProgress(2);
        assertEquals(20, a.blinkDelay);
        drag(a.blinkSeekBar, 0);
        assertEquals(1, a.blinkDelay);
        // The torch must go off and then back on, which proves the strobe is switching it, not
        // just leaving it lit.
        assertTrue(Device.awaitTorch("0", false) && Device.awaitTorch("0", true));
        a.torchView.performClick();
        assertEquals(R.drawable.light_turn_off, shadowOf(a.torchView.getDrawable()).getCreatedFromResId());
        // A second torch click stops blinking, so the queued blink tasks must end within the wait.
        assertTrue(drained());
        a.blinkSeekBar.setProgress(100);
        assertEquals(1000, a.blinkDelay);
        // A percent above 100 still gives 1000, the top of the range.
        assertEquals(1000f, a.lerpPercent(130, 1, 1000), 0);

        // Leaving the screen, by back or otherwise, ends the strobe, and back leaves the torch off.
        strobe(a);
        assertTrue(Device.awaitTorch("0", false) && Device.awaitTorch("0", true));
        // A back press must end the strobe, leave the torch off and finish the screen.
        a.onBackPressed();
        assertTrue(drained());
        assertFalse(Device.torch("0"));
        assertTrue(a.isFinishing());
        // A second screen is built through a controller so it can be paused, stopped and destroyed
        // while strobing. The queue must then drain.
        ActivityController<FlashMainActivity> left = Robolectric.buildActivity(FlashMainActivity.class).setup();
        strobe(left.get());
        left.pause().stop().destroy();
        assertTrue(drained());

        // With no camera, the strobe's failed torch calls are shown on the screen's thread.
        shadowOf(Device.cameras()).removeCamera("0");
        // Camera "0" is gone, so the new screen strobes with no camera to switch.
        strobe(a = start(FlashMainActivity.class));
        ShadowToast.reset();
        // Moving the bar to 0 changes the running strobe. The serial queue is drained and the main
        // looper idled so that the toast posted from the strobe shows up.
        a.blinkSeekBar.setProgress(0);
        assertTrue(drained());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error: Index 0 out of bounds for length 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashlightLinksOpenTheTools() {
        FlashMainActivity a = start(FlashMainActivity.class);
        a.police(null);
        a.disco(null);
        a.light(null);
        a.warning(null);
        a.compass(null);
        a.about(null);
        // getNextStartedActivity hands intents back newest first, so these classes are listed in
        // the reverse order of the calls above.
        for (Class<?> c : List.of(AboutActivity.class, CompassActivity.class, WarningActivity.class,
                ScreenLightActivity.class, DiscoActivity.class, PoliceActivity.class)) {
            assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        AboutActivity about = start(AboutActivity.class);
        // The about screen shows the app name and its version line.
        assertEquals("Flash Alerts", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
