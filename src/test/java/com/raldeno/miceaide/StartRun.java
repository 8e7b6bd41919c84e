/*
 * A single test grants READ_PHONE_STATE, sets up StartActivity, then runs rounds that advance the
 * main looper and follow one recorded activity start. It stops after a round in which no start was
 * recorded. The activity left current is drawn from its decor view into a bitmap and written out
 * as a PNG.
 */
package com.raldeno.miceaide;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldeno.miceaide.login.StartActivity;
import com.raldeno.miceaide.server.MiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the app's launcher screen in Robolectric against the backend
 * stand-in, doing the host's part only (the user's permission grant, time passing, the app's own
 * intents followed), prints each screen reached and saves a picture of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + MiceServer.get().root());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity current = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen: " + current.getClass().getSimpleName());
        while (true) {
            // A round lasts three seconds of wall time. Each step moves the looper clock 100 ms
            // and then sleeps 20 ms so other threads can progress. At most about 150 steps fit in
            // a round, so the looper clock moves up to roughly 15 seconds per round.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // Removes one recorded start intent. If a screen started several, the rest stay queued
            // and are taken in later rounds.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Only intents with an explicit component can be followed, since the class name is
            // read from getComponent().
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + current.getClass().getSimpleName());
        }
        View root = current.getWindow().getDecorView();
        // With NATIVE graphics the draw gives real pixels. createBitmap rejects a zero width or
        // height, so the decor view must already be laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of " + current.getClass().getSimpleName() + ": target/start.png");
    }
}
