package com.welrozo.flashalerts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;

import com.welrozo.flashalerts.services.NotificationService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The test device's parts: its cameras and the notification access that the user grants. */
final class Device {
    private Device() {
    }

    /** The app's process lives on between tests here: drops the settings singleton bound to the last test's app. */
    static void reset() throws Exception {
        java.lang.reflect.Field instance = app.prefs.AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static CameraManager cameras() {
        return (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
    }

    /** Adds a camera facing CameraCharacteristics.LENS_FACING_*, with or without a flash. */
    static void addCamera(String id, int facing, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameras()).addCamera(id, characteristics);
        try {
            cameras().setTorchMode(id, false); // the shadow keeps no torch state until it is set
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean torch(String id) {
        return shadowOf(cameras()).getTorchMode(id);
    }

    /** Waits up to two seconds for the flash thread to set the torch of camera id to on. */
    static boolean awaitTorch(String id, boolean on) throws InterruptedException {
        for (int i = 0; i < 200 && torch(id) != on; i++) {
            Thread.sleep(10);
        }
        return torch(id) == on;
    }

    static void grantNotificationAccess(boolean granted) {
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app(), NotificationService.class).flattenToString() : "");
    }
}
