package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.utils.PrefUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawerOpensFromTheToolbarAndReplacesTheScreenWithTheChosenOne() throws Exception {
        MenuActivity menu = Host.start(new Intent(context, MenuActivity.class));
        Toolbar toolbar = menu.getActionBarToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides as it is drawn: draw frames while the clock moves on.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            menu.getWindow().getDecorView().draw(new Canvas(frame));
        }

        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        JSONObject opened = lastEvent("opened:toc:window");
        assertEquals(EventsData.NAVIGATION_TYPE_HOME, opened.getString(EventsData.NAVIGATION_TYPE));

        ListView entries = (ListView) menu.findViewById(R.id.navdrawer_list);
        assertEquals(2, entries.getCheckedItemPosition());
        entries.performItemClick(entries.getChildAt(3), 3, 3);

        Intent next = Host.nextStarted();
        assertEquals(GroceryListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());

        // Search marks its own entry (4) and every other entry opens its screen
        SearchRecipesActivity search = Host.start(new Intent(context, SearchRecipesActivity.class));
        entries = (ListView) search.findViewById(R.id.navdrawer_list);
        assertEquals(4, entries.getCheckedItemPosition());
        Class<?>[] screens = {RecipesMainActivity.class, RecipeBoxActivity.class, MenuActivity.class,
                GroceryListActivity.class, null, UserStoresActivity.class, SignupActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                entries.performItemClick(null, i, i);
                assertEquals(screens[i].getName(), Host.nextStarted().getComponent().getClassName());
            }
        }
    }

    @Test
    public void homeOpensOnTheStoredTabAndKeepsTheLastOneChosen() throws Exception {
        PrefUtils.setInt(context, R.string.pref_last_tab, 1);
        RecipesMainActivity home = Host.start(new Intent(context, RecipesMainActivity.class));
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Top Picks", pager.getAdapter().getPageTitle(1));

        // a tap on the next tab's title in the strip, then a swipe back and a swipe on
        View strip = pager.getChildAt(0);
        touch(strip, strip.getWidth() - 5, strip.getWidth() - 5);
        assertEquals(EventsData.TAB_CATEGORY, lastEvent("selected:discovery:tab").getString(EventsData.TAB_NAME));
        touch(pager, 20, pager.getWidth() - 20);
        assertEquals(1, pager.getCurrentItem());
        touch(pager, pager.getWidth() - 20, 20);
        assertEquals(2, PrefUtils.getInt(context, R.string.pref_last_tab, 1));

        home.finish();
        RecipesMainActivity again = Host.start(new Intent(context, RecipesMainActivity.class));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }

    /** A finger put down at x, moved to toX and lifted, halfway down the view. */
    private static void touch(View view, float x, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
        Host.settle(500);
    }

    /** The data of the newest event, which must be the named one. */
    private JSONObject lastEvent(String name) throws Exception {
        Cursor c = EventTrackerDB.getInstance(context).getReadableDatabase().rawQuery(
                "select action, category, object, data from events order by id desc limit 1", null);
        c.moveToFirst();
        assertEquals(name, c.getString(0) + ":" + c.getString(1) + ":" + c.getString(2));
        JSONObject data = new JSONObject(c.getString(3));
        c.close();
        return data;
    }
}
