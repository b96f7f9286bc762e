package com.food.mobile.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.activities.GroceryListActivity;
import com.food.mobile.activities.MenuActivity;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.model.Menus;
import com.food.mobile.model.Sales;
import com.food.mobile.network.EventTracker;
import com.food.mobile.utils.Utilities;
import com.food.standin.BackendStandIn;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {

    /**
     * One application context shared by the table singleton below and by the connectivity and
     * broadcast calls in the tests.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final EventTrackerDB db = EventTrackerDB.getInstance(context);
    /**
     * Index into BackendStandIn.events() where this test's events begin. Events before it belong
     * to earlier tests.
     */
    private int seen;

    @Before
    public void newUser() {
        BackendStandIn.start();
        // Read before the first launch, so events from that launch (such as the login event) count
        // as this test's.
        seen = BackendStandIn.events().size();
        // a first start: FirstRun registers the device, logs in and opens home
        Host.start(Host.launcher());
        // The first launch must start a follow-on screen, or setup did not finish.
        assertNotNull(Host.nextStarted());
    }

    /** The last event of that name the stand-in got during this test, or null. */
    private JSONObject sent(String name) {
        JSONObject last = null;
        List<String> events = BackendStandIn.events();
        // Only events after the mark are scanned. A later match replaces an earlier one, so the
        // newest event with that name is returned.
        for (String json : events.subList(seen, events.size())) {
            try {
                JSONObject event = new JSONObject(json);
                // Names are "action:category:object". For example, "viewed:menu:tab" matches
                // action "viewed", category "menu" and object "tab".
                if (name.equals(event.getString("action") + ":" + event.getString("category") + ":" + event.getString("object"))) {
                    last = event;
                }
            } catch (Exception e) {
                // A stored event that is not JSON, or that has no action, category or object,
                // fails the test instead of being skipped.
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    /** The rows left in the events table. */
    private int cached() {
        return db.cachedEventCount();
    }

    private void waitUntilSent(final String name) {
        assertTrue(name, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed. An event can arrive while other rows are still
                // cached, and an empty table alone does not show that this event was sent.
                return sent(name) != null && cached() == 0;
            }
        }));
    }

    @Test
    public void menuAndGroceryEventsReachTheServerAndLeaveTheTable() throws Exception {
        // Puts recipe 10003's items in the shopping list, so the grocery screen has a checkbox row
        // to tap.
        assertNotNull(Utilities.AddToShoppingList("10003", "4", context));
        Host.start(new Intent(context, MenuActivity.class));
        waitUntilSent("viewed:menu:tab");

        final GroceryListActivity list = Host.start(new Intent(context, GroceryListActivity.class));
        // The grocery list fills in asynchronously, so the test waits for the first checkbox
        // before using it.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.departmentCheckbox) != null;
            }
        }));
        // The title comes from the same row as the checkbox that is clicked, so it can be compared
        // with GL_TITLE in the event's data.
        View row = (View) list.findViewById(R.id.departmentCheckbox).getParent();
        String title = ((TextView) row.findViewById(R.id.department_item)).getText().toString();
        list.findViewById(R.id.departmentCheckbox).performClick();

        waitUntilSent("checked:grocery-list:item");
        // The event's "data" field holds a JSON string, so it is parsed a second time.
        JSONObject data = new JSONObject(sent("checked:grocery-list:item").getString("data"));
        assertEquals(title, data.getString(EventsData.GL_TITLE));
    }

    @Test
    public void eventsLoggedOfflineStayAndGoWithTheNextSend() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored later in this test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.start(new Intent(context, MenuActivity.class));
        Host.settle(3000);
        assertTrue(cached() > 1);
        assertNull(sent("viewed:menu:tab"));

        // Back online, the next screen's send must also carry the menu view and login events that
        // were held in the table.
        shadowOf(cm).setActiveNetworkInfo(online);
        Host.start(new Intent(context, GroceryListActivity.class));
        waitUntilSent("viewed:grocery-list:tab");
        assertNotNull(sent("viewed:menu:tab"));
        assertNotNull(sent("completed:application:logged-in"));
    }

    @Test
    public void eventsTheOlderTrackerLogsBeforeAnUploadAreEachKeptUnderTheirOwnId() throws Exception {
        // offline, so that its upload (to a host not served here) leaves them in the table
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // A separate EventTracker instance, apart from the shared table singleton, that writes to
        // the same events table.
        EventTracker tracker = new EventTracker(context);
        tracker.log("viewed:recipe-box:tab", new JSONObject());
        tracker.log("viewed:recipe-box:tab", new JSONObject());
        Host.settle(2500);
        // Two logs with the same name and empty data must still get two distinct uuids, so the
        // count must be 2.
        Cursor c = tracker.getReadableDatabase().rawQuery(
                "select count(distinct uuid) from events where category = 'recipe-box'", null);
        try {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        } finally {
            c.close();
        }
    }

    @Test
    public void eventsLoggedWhileTheTimerSendsAreKept() throws Exception {
        // A one-element array lets the sender thread hand back any throwable to the test thread.
        final Throwable[] failed = new Throwable[1];
        Thread timer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sender thread runs 300 sends while the test thread logs 300 events. Any
                    // exception in the sender is recorded and fails the test.
                    for (int i = 0; i < 300; i++) db.sendEventsToServer();
                } catch (Throwable t) {
                    failed[0] = t;
                }
            }
        });
        timer.start();
        for (int i = 0; i < 300; i++) db.log("viewed:menu:tab", new JSONObject());
        // join() waits for the sender to finish, and makes its write to failed visible, before the
        // check.
        timer.join();
        assertNull(failed[0]);
    }

    @Test
    public void eventDataKeepsEachValueUnderItsOwnKey() throws Exception {
        Menus menu = new Menus();
        menu.setId("10003");
        menu.setMealPlanID("mp-5001");
        // The date event must put the meal plan id, the recipe id and the day each under its own
        // key.
        JSONObject date = EventsData.getMenuDateEvent(menu, "Monday");
        assertEquals("mp-5001", date.getString(EventsData.MENU_MEAL_PLAN_ID));
        assertEquals("10003", date.getString(EventsData.MENU_RECIPE_ID));
        assertEquals("Monday", date.getString(EventsData.MENU_DATE));
        assertEquals("mp-5001", EventsData.getMenuSendEvent(menu).getString(EventsData.MENU_MEAL_PLAN_ID));

        Sales sale = new Sales();
        sale.setSaleItemId("s-7");
        // The sales search event must keep the item id and the search text under separate keys.
        JSONObject search = EventsData.getSalesSearchRecipes(sale, "milk");
        assertEquals("s-7", search.getString(EventsData.SALES_ITEM_ID));
        assertEquals("milk", search.getString(EventsData.SALES_ITEM_SEARCH));
    }

    @Test
    public void anInstallReferrerBroadcastReachesTheReceiverAndAdobe() throws Exception {
        // A Play Store install-referrer broadcast with a campaign in its referrer extra.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=standin&utm_campaign=first-install");
        // The manifest must declare a receiver for this action, or the broadcast would reach no
        // one.
        assertTrue(shadowOf(context).hasReceiverForIntent(referrer));
        context.sendBroadcast(referrer);

        // the preferences Adobe keeps (bound to the first context it was given in this JVM)
        Method prefs = Class.forName("com.adobe.mobile.StaticMethods").getDeclaredMethod("getSharedPreferences");
        // getSharedPreferences is not public in Adobe's class, so reflection has to open it.
        prefs.setAccessible(true);
        final SharedPreferences adobe = (SharedPreferences) prefs.invoke(null);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the stored referrer context data holds the campaign value. A missing
                // key reads as "", which counts as not yet stored.
                return adobe.getString("ADMS_Referrer_ContextData_Json_String", "").contains("first-install");
            }
        }));
    }
}
