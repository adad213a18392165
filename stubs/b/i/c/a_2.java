package b.i.c;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

/** Stands in for AndroidX core's ContextCompat. */
public class a_2 {

    /** The permission's check result for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Starts the service as a foreground service from O on. */
    public static void d(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
