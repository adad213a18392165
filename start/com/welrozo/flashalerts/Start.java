/*
 * Runs the app's first two screens under Robolectric and records what each one shows. start()
 * builds SplashScreen, advances the main looper three seconds so its delayed work runs, then
 * builds MainActivity from the intent the splash started. show() lays each root view out at the
 * configured display size, renders it to a PNG under target/, and passes it to printTexts, which
 * walks the view tree printing non-empty visible texts. The target directory must already exist,
 * since FileOutputStream does not create missing folders.
 */
package com.welrozo.flashalerts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.flashalerts.ui.activities.MainActivity;
import com.welrozo.flashalerts.ui.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start, with Robolectric as the device: launches SplashScreen, lets its
 * 3-second delay pass, follows the intent it starts into MainActivity, and for each screen writes
 * target/NAME.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show("splash", splash.getWindow().getDecorView());
        // idleFor runs only tasks posted with delays up to three seconds; a start scheduled later
        // is not seen, leaving next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashScreen started " + next.getComponent().getClassName());
        // Building from the captured intent hands its extras and component to MainActivity, as a
        // real start would.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show("main", main.getWindow().getDecorView());
        // A dialog has its own window outside the activity's decor view, so it is drawn
        // separately; only the latest one is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("main_dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Width is fixed to the screen and height may shrink to the content; at xhdpi,
        // w360dp-h640dp gives 720 pixels wide and at most 1280 high.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        // Layout must follow measure so draw has bounds; a measured height of zero would make
        // createBitmap throw.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (target/" + name + ".png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
