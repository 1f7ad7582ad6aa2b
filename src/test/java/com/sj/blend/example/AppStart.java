/*
 * Runs the app's start chain as Android would and saves a picture of the last screen. It first
 * grants the splash's permissions, then resolves the package's launcher intent. It builds each
 * activity in turn and lets it run until it starts another activity or finishes, following at most
 * five of these steps. It then draws the last activity's window into a bitmap and writes it to
 * target/screen.png. The StandInServer is started once before the test and stopped once after it.
 */
package com.sj.blend.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sj.blend.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the Application, then the launcher activity and the activities it
 * starts, the way Android does, with the stand-in server up. Prints the activity it reached and
 * leaves a picture of the screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Static, because the JUnit class hooks that start and stop it are static.
     */
    private static StandInServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // the person allowed the splash's permissions on an earlier start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // This is the launcher activity's intent for this package. If it is null, the loop below
        // never runs.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // At most five activities. The loop ends early when the last activity starts nothing,
        // because the next intent is then null.
        for (int i = 0; next != null && i < 5; i++) {
            // The class comes from the intent's component name. asSubclass throws if that class is
            // not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume, so its startup work
            // has begun before the wait.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            activity = controller.get();
            System.out.println("activity reached: " + type.getName());
            // Each round advances the main looper by 100 ms and also sleeps 100 ms of real time,
            // so work on other threads can finish. The limit is 50 rounds, about 5 seconds of
            // each. peek only looks, so the intent stays queued for the get below.
            for (int t = 0; t < 50 && shadowOf(activity).peekNextStartedActivity() == null && !activity.isFinishing(); t++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            // get removes the intent it returns. A null result ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        // Math.max(1, ...) is needed because createBitmap rejects a width or height of zero, which
        // a window that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The stream fails if target/ does not
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
