// Stand-in for the ads SDK's native loader builder.
package c.e.b.b.h.a;

import android.os.RemoteException;

/**
 * Drops the native listener and options and keeps only the ad listener.
 */
public class ir {
    final mt settings = new mt();

    public void w0(g80 listener) throws RemoteException {}

    public void m1(xw options) throws RemoteException {}

    public void Z2(hp listener) throws RemoteException {
        settings.listener = listener.listener;
    }

    public lt b() throws RemoteException {
        return new lt(settings);
    }
}
