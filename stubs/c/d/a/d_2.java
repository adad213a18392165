package c.d.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the tap-target library's TapTargetView: an overlay that dims the screen, rings
 * the target view with the outer circle, shows the title and description, and calls the
 * listener when the target is tapped.
 */
public class d_2 extends View {

    /** Read by callers; holds nothing. */
    public static int c;

    private final c_2 target;
    private final l listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cx, cy, radius;

    public d_2(Context context, ViewGroup decor, ViewGroup content, c_2 target, l listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        int[] own = new int[2];
        target.view.getLocationInWindow(at);
        getLocationInWindow(own);
        cx = at[0] - own[0] + target.view.getWidth() / 2f;
        cy = at[1] - own[1] + target.view.getHeight() / 2f;
        radius = Math.max(target.view.getWidth(), target.view.getHeight()) / 2f + 16 * dp;

        int width = (int) (getWidth() - 64 * dp);
        StaticLayout title = text(target.title, target.g, 22 * dp, width);
        StaticLayout description = text(target.description, target.h, 16 * dp, width);
        float textHeight = title.getHeight() + 8 * dp + description.getHeight();
        // The text goes below the target in the upper half of the screen, else above it.
        float top = cy < getHeight() / 2f ? cy + radius + 24 * dp : cy - radius - 24 * dp - textHeight;
        float left = 32 * dp;

        canvas.saveLayer(null, null);
        canvas.drawColor(0x99000000);
        float dx = Math.max(Math.abs(left - cx), Math.abs(left + width - cx));
        float dy = Math.max(Math.abs(top - cy), Math.abs(top + textHeight - cy));
        paint.setColor(getResources().getColor(target.e));
        canvas.drawCircle(cx, cy, (float) Math.hypot(dx, dy) + 16 * dp, paint);
        if (target.j) {
            canvas.drawCircle(cx, cy, radius, clear);
        } else {
            paint.setColor(getResources().getColor(target.f));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        canvas.restore();

        canvas.translate(left, top);
        title.draw(canvas);
        canvas.translate(0, title.getHeight() + 8 * dp);
        description.draw(canvas);
    }

    private StaticLayout text(CharSequence text, int colorId, float size, int width) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(colorId));
        textPaint.setTextSize(size);
        return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    /** Takes every touch; a tap inside the target circle calls the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - cx, event.getY() - cy) <= radius) {
            listener.a(this);
        }
        return true;
    }

    /** Dismisses the overlay; tapped tells whether the target was tapped. */
    public void b(boolean tapped) {
        ((ViewGroup) getParent()).removeView(this);
    }

    /** The listener. */
    public abstract static class l {
        /** Called when the target is tapped. */
        public abstract void a(d_2 view);
    }
}
