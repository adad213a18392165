package app.flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Flashes the camera light on the cameras of the stored flash mode: on for onDuration ms, off for
 * offDuration ms, for times cycles (0: until stopped). Setting stopped or isComplete ends it.
 */
public class FlashAlertRunner implements Runnable {
    private static FlashAlertRunner last;
    public volatile int onDuration;
    public volatile int offDuration;
    public volatile int times;
    public volatile boolean stopped;
    public volatile boolean isComplete;
    private final Context context;

    private FlashAlertRunner(Context context, int on, int off, int times) {
        this.context = context.getApplicationContext();
        this.onDuration = on;
        this.offDuration = off;
        this.times = times;
    }

    /** The last argument is unused. */
    public static FlashAlertRunner create(Context context, int on, int off, int times, boolean unused) {
        return last = new FlashAlertRunner(context, on, off, times);
    }

    /** The runner that the last create made, or an idle one if there is none yet. */
    public static FlashAlertRunner getInstance(Context context) {
        return last != null ? last : new FlashAlertRunner(context, 0, 0, 0);
    }

    @Override
    public void run() {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        List<String> ids = new ArrayList<>();
        try {
            int mode = AppPreferences.getInstance(context).getFlashMode();
            int facing = mode == 1 ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer lensFacing = c.get(CameraCharacteristics.LENS_FACING);
                if (Boolean.TRUE.equals(c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))
                        && (mode == 0 || lensFacing != null && lensFacing == facing)) {
                    ids.add(id);
                }
            }
            for (int n = 0; !ids.isEmpty() && (times == 0 || n < times) && !stopped && !isComplete; n++) {
                setTorch(manager, ids, true);
                Thread.sleep(onDuration);
                setTorch(manager, ids, false);
                Thread.sleep(offDuration);
            }
        } catch (Exception e) {
            // No camera, camera in use or interrupted: the run ends.
        } finally {
            try {
                setTorch(manager, ids, false);
            } catch (Exception ignored) {
            }
        }
    }

    private static void setTorch(CameraManager manager, List<String> ids, boolean on) throws CameraAccessException {
        for (String id : ids) {
            manager.setTorchMode(id, on);
        }
    }
}
