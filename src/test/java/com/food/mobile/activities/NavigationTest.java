/*
 * Robolectric tests of navigation: the toolbar opens the side drawer, which logs an event, marks
 * the current screen's entry and starts the chosen screen while finishing the current one; the
 * home screen's pager opens on the stored tab and stores each tab the user moves to. Gestures are
 * sent through Host.swipe, and events are read back from the app's events table with
 * Host.lastEvent.
 */
package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.food.mobile.Host;
import com.food.mobile.R;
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
        // Clicks every ImageButton in the toolbar; the navigation button is one of them and opens
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides as it is drawn: draw frames while the clock moves on.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Twenty frames of 50 ms move the main looper's clock on a full second, enough for the
        // slide to end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            menu.getWindow().getDecorView().draw(new Canvas(frame));
        }

        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Opening the drawer must be the newest event, logged with the home navigation type.
        JSONObject opened = Host.lastEvent("opened:toc:window");
        assertEquals(EventsData.NAVIGATION_TYPE_HOME, opened.getString(EventsData.NAVIGATION_TYPE));

        // Menu marks its own entry (2), every other entry opens its screen, and the drawer screens replace it
        ListView entries = (ListView) menu.findViewById(R.id.navdrawer_list);
        assertEquals(2, entries.getCheckedItemPosition());
        // Entry 2 is Menu's own and starts nothing, so it has no screen here; every other entry, 0
        // to 6, must start the class at its index.
        Class<?>[] screens = {RecipesMainActivity.class, RecipeBoxActivity.class, null,
                GroceryListActivity.class, SearchRecipesActivity.class, UserStoresActivity.class, SignupActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                // A null view with position and id i is enough for the list's item click handler.
                entries.performItemClick(null, i, i);
                assertEquals(screens[i].getName(), Host.nextStarted().getComponent().getClassName());
            }
        }
        // Choosing another screen finishes Menu instead of stacking it.
        assertTrue(menu.isFinishing());

        // Search marks its own entry (4)
        SearchRecipesActivity search = Host.start(new Intent(context, SearchRecipesActivity.class));
        assertEquals(4, ((ListView) search.findViewById(R.id.navdrawer_list)).getCheckedItemPosition());
    }

    @Test
    public void homeOpensOnTheStoredTabAndKeepsTheLastOneChosen() throws Exception {
        // Stores tab 1 as the last one, so home must open there rather than on its first page.
        PrefUtils.setInt(context, R.string.pref_last_tab, 1);
        RecipesMainActivity home = Host.start(new Intent(context, RecipesMainActivity.class));
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Top Picks", pager.getAdapter().getPageTitle(1));

        // a tap on the next tab's title in the strip, then a swipe back and a swipe on
        View strip = pager.getChildAt(0);
        // Down and up at the same x is a tap; 5 pixels from the strip's right edge it hits the
        // next tab's title, which logs a tab selection with the category tab's name.
        Host.swipe(strip, strip.getHeight() / 2f, strip.getWidth() - 5, strip.getWidth() - 5);
        assertEquals(EventsData.TAB_CATEGORY, Host.lastEvent("selected:discovery:tab").getString(EventsData.TAB_NAME));
        // A left-to-right swipe moves one page back, from the tapped tab 2 to tab 1.
        Host.swipe(pager, pager.getHeight() / 2f, 20, pager.getWidth() - 20);
        assertEquals(1, pager.getCurrentItem());
        // A right-to-left swipe moves on to tab 2, which must now be stored; the default of 1
        // would show that nothing was stored.
        Host.swipe(pager, pager.getHeight() / 2f, pager.getWidth() - 20, 20);
        assertEquals(2, PrefUtils.getInt(context, R.string.pref_last_tab, 1));

        home.finish();
        // A new home screen must open on the stored tab 2.
        RecipesMainActivity again = Host.start(new Intent(context, RecipesMainActivity.class));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }
}
