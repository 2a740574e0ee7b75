/*
 * Follows one hop of the start: the launcher activity is set up and given five seconds of
 * main-looper time, and if it started another activity, that one is built from the recorded
 * intent, since Robolectric records started activities without launching them. The final screen's
 * decor is then walked for visible text and drawn into a bitmap.
 */
package com.welnozo.sharepassport;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of the start (README "Start the app"): Robolectric builds the manifest's
 * Application, launches the MAIN/LAUNCHER activity, starts the screen it routes to, prints that
 * screen's texts and writes target/start-screen.png. Its name matches no test pattern, so
 * `mvn test` runs it only when -Dtest names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Explicit intent of the MAIN/LAUNCHER activity, or null when the manifest declares none,
        // which launch would then fail on.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        // Lets tasks posted with delays of up to five seconds run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The host starts what the launcher asked for.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only one redirect is followed; null means the launcher started nothing and is itself the
        // screen.
        if (next != null) {
            screen = launch(next);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(decor);
        // createBitmap rejects a zero width or height, so the decor must have been laid out by
        // this point.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels rather than the legacy no-op canvas.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist, as it does under
        // Maven.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class named by the intent's component is loaded so buildActivity creates that exact
        // activity with the intent attached.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A TextView is printed only when it is shown, has some part on screen and is not empty;
        // any ViewGroup is searched depth first in child order.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
