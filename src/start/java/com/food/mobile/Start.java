package com.food.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app under Robolectric as a phone starts it. Robolectric creates the
 * manifest's Application, then this opens the launcher activity from a MAIN/LAUNCHER intent and follows each
 * activity the app starts, with the backend stand-in running. Each screen is written to target/screens/ as a
 * PNG, and its activity's name and texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        com.food.standin.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Host.start(intent);
            Host.settle(2000);
            String name = activity.getClass().getSimpleName();
            System.out.println("== " + activity.getClass().getName());
            for (String text : Host.texts(activity)) {
                System.out.println("   " + text);
            }
            Host.screenshot(activity, new File("target/screens/" + screen + "-" + name + ".png"));
            intent = Host.nextStarted();
        }
    }
}
