// Stand-in for the ads SDK's native ad loader; every request ends in no fill.
package c.e.b.b.h.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import c.e.b.b.a.c_2;
import c.e.b.b.a.l;

public class lt {
    final mt settings;

    public lt(mt settings) {
        this.settings = settings;
    }

    public void K1(bt request) throws RemoteException {
        c_2 listener = settings.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.c(new l(3, "No fill.")));
        }
    }
}
