/*
 * Answers a permission request at once from the package manager's current grants, without asking
 * the user.
 */
package b.i.b;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Stands in for AndroidX core's ActivityCompat permission-result runnable (below Android M). */
public class a_2 implements Runnable {

    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    public a_2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** Reports each permission's grant state to the activity. */
    @Override
    public void run() {
        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int[] grantResults = new int[permissions.length];
        for (int n = 0; n < permissions.length; n++) {
            grantResults[n] = packageManager.checkPermission(permissions[n], packageName);
        }
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
