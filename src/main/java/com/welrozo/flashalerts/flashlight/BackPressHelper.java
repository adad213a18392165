package com.welrozo.flashalerts.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.welrozo.flashalerts.FlashApplication;

/**
 * Called by FlashMainActivity.onBackPressed before finish(): switches off the torch that the
 * screen may have left on, on the same first camera that FlashMainActivity lights.
 */
public final class BackPressHelper {

    public static void handle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        CameraManager cameraManager = (CameraManager) FlashApplication.instance.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
        } catch (Exception e) {
            // No camera, or it is in use: there is no torch of ours to switch off.
        }
    }
}
