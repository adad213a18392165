// Stand-in for the ads SDK's app-open loader; every request ends in no fill.
package c.e.b.b.h.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import c.e.b.b.a.l;

public class mr {
    ak loadCallback;

    public void T2(wp orientation) throws RemoteException {}

    public void y3(ak callback) throws RemoteException {
        loadCallback = callback;
    }

    public void e2(bt request) throws RemoteException {
        if (loadCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> loadCallback.callback.a(new l(3, "No fill.")));
        }
    }
}
