package com.ai.braingame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start of the game. There is no device here, so Robolectric is the Android host: this opens
 * the app through the manifest's launcher intent, as a home screen does, and goes on into the level
 * that the splash opens, printing what the player sees. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity level = launch().get();
        System.out.println("The launcher started SplashActivity, which opened " + level.getLocalClassName());
        show(level);
        idle(5000);
        show(level);
    }

    /** Starts SplashActivity from the launcher intent and opens what it starts 2.5 s later. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        idle(2500);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the activity that an intent names, as Android does. */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
    }

    /** Lets the main looper's clock run. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ImageView[] cells(Activity level) {
        return ReflectionHelpers.getField(level, "imageViews");
    }

    static String text(Activity level) {
        return ReflectionHelpers.<TextView>getField(level, "textView").getText().toString();
    }

    /** The drawable that a cell shows. */
    static int shown(ImageView cell) {
        return shadowOf(cell.getDrawable()).getCreatedFromResId();
    }

    private static void show(Activity level) {
        StringBuilder board = new StringBuilder();
        for (ImageView cell : cells(level)) {
            board.append(' ').append(level.getResources().getResourceEntryName(shown(cell)));
        }
        System.out.println("  \"" + text(level) + "\", cells:" + board);
    }
}
