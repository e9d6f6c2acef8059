/*
 * Starts whichever activity the manifest lists for the launcher, as a device would, lets queued
 * main-thread work run, and renders the screen to a PNG. Native graphics mode is set so that
 * drawing produces real pixels.
 */
package sara.com.captchaearnpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a device does and saves what its screen shows to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher entry within this package from the manifest, so no activity class
        // is named here.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        // asSubclass throws if the resolved class is not an Activity; setup takes it through
        // create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();
        // Lets queued work such as database answers run, so any dialogs they open are on screen
        // before the capture.
        shadowOf(Looper.getMainLooper()).idle();
        save(activity, "target/screen.png");
    }

    /** Draws the activity's window, and the dialog on top where one shows, into a PNG. */
    static void save(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if either size is zero, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white base keeps areas the views leave transparent from being saved as transparent
        // pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Only the most recent dialog is drawn, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog over the window: for example, a 1080-wide window and a 900-wide
            // dialog give a shift of (1080 - 900) / 2 = 90.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the path so the run's output shows where the image went.
        System.out.println(file);
    }
}
