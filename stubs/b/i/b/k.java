package b.i.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/** Stands in for AndroidX core's NotificationCompat.Builder, handing on to Notification.Builder. */
public class k {

    private static final int MAX_LENGTH = 5 * 1024;

    private final Context context;
    private CharSequence title;
    private CharSequence text;
    /** Holds the icon, ticker text and flags. */
    public final Notification o = new Notification();
    /** Content intent. */
    public PendingIntent g;
    /** Channel id. */
    public String m;

    public k(Context context, String channelId) {
        this.context = context;
        this.m = channelId;
    }

    /** Content text. */
    public k c(CharSequence text) {
        this.text = b(text);
        return this;
    }

    /** Content title. */
    public k d(CharSequence title) {
        this.title = b(title);
        return this;
    }

    /** The text, cut to 5120 characters. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    /** Sets or clears a Notification flag. */
    public k e(int flag, boolean on) {
        if (on) {
            o.flags |= flag;
        } else {
            o.flags &= ~flag;
        }
        return this;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(o.icon)
                .setTicker(o.tickerText)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(g);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(m);
        }
        Notification notification = builder.build();
        notification.flags |= o.flags;
        return notification;
    }
}
