package com.food.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.food.standin.BackendStandIn;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part for tests and the start command: runs the main looper while the app's background work goes on. */
public final class Host {

    /** The main looper's clock moves on with the real one, so that delayed posts and animations run. */
    private static final Duration TICK = Duration.ofMillis(20);

    private Host() {
    }

    /** Runs the main looper for the given time, so that tasks and loaders deliver their results. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(TICK);
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (at most 15 s); true if it held. */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(TICK);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            sleep(30);
        }
        return false;
    }

    /** Starts the activity an intent names, as the system would, and lets its first loads finish. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        // On a phone the system class loader holds the framework. Under Robolectric it holds the plain
        // android-all jar, so the Resources that appcompat's TintResources makes (legacy constructor, system
        // class loader) cannot inflate framework drawable classes. One framework ProgressBar made first
        // caches their constructors from Robolectric's own class loader.
        new ProgressBar(RuntimeEnvironment.getApplication());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked to start (waiting for it up to 15 s), or null. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The launcher's intent, as the system builds it for this app. */
    public static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * A new user: stores what FirstRun's registration stores on a first start, through the same calls, without
     * starting FirstRun (whose event timer would fire into later tests).
     */
    public static void newUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendStandIn.start();
        PrefUtils.setUUID(context, Utilities.generateUUID());
        String device = Utilities.downloadUrl(NetworkUtilities.userUrl(context));
        PrefUtils.putUserDetails(context, device);
        PrefUtils.setFirstTimeLogin(context, true);
        List<String> user = JsonParser.userDetails(device);
        PrefUtils.setUserID(context, user.get(0));
        PrefUtils.setUserToken(context, user.get(1));
    }

    /** A finger put down at (x, y) on the view, moved to toX in five steps and lifted; then the looper runs on. */
    public static void swipe(View view, float y, float x, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            float at = x + (toX - x) * i / 5 - view.getTranslationX();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, at, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX - view.getTranslationX(), y, 0));
        settle(500);
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a view and its children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Runs the main looper until the screen's loaders are done, then lets their results deliver. */
    public static void loadsDone(final FragmentActivity screen) {
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.getSupportLoaderManager().hasRunningLoaders();
            }
        }));
        settle(300);
    }

    /** How many children of the group hold a view with that id (an empty view added once shows once). */
    public static int shown(ViewGroup group, int id) {
        int shown = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).findViewById(id) != null) shown++;
        }
        return shown;
    }

    /** The texts of every row of the list, each row bound as the list would bind it. */
    public static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /** Runs the main looper until the activity's screen shows the text; true if it did. */
    public static boolean shows(final Activity activity, final String text) {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /** The first list in the view's tree, or null. */
    public static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The data of the newest event in the app's events table, which must be the named one. */
    public static JSONObject lastEvent(String name) throws Exception {
        Cursor c = EventTrackerDB.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "select action || ':' || category || ':' || object, data from events order by id desc limit 1", null);
        try {
            c.moveToFirst();
            if (!name.equals(c.getString(0))) {
                throw new AssertionError("expected event " + name + " but the newest is " + c.getString(0));
            }
            return new JSONObject(c.getString(1));
        } finally {
            c.close();
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window to a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
