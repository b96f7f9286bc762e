package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.Host;
import com.food.mobile.utils.PrefUtils;
import com.food.standin.BackendStandIn;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        BackendStandIn.start();
    }

    @Test
    public void firstRunRegistersTheDeviceStoresItsUserAndOpensHome() throws Exception {
        // The launcher intent must resolve to FirstRun, or this assignment fails with a cast
        // error.
        FirstRun first = Host.start(Host.launcher());

        assertEquals(RecipesMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The registration request's path holds the stored UUID followed by a query, so the "?"
        // pins the UUID as the whole last path segment.
        assertTrue(BackendStandIn.requests().toString().contains("/mobile/devices/" + PrefUtils.getUUID(context) + "?"));
        JSONObject device = new JSONObject(PrefUtils.getUserDetails(context));
        // The stored user id and token must be the ones in the stored device reply.
        assertEquals(device.getString("user_id"), PrefUtils.getUserId(context));
        assertEquals(device.getString("token"), PrefUtils.getUserToken(context));
        assertTrue(PrefUtils.isUserFirstTime(context));
    }

    @Test
    public void offlineFirstRunAsksForAConnectionAndCloseEndsIt() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both WiFi and mobile info cleared, the app finds no connection at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        FirstRun first = Host.start(Host.launcher());

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view's first child holds the message text.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Internet connection is required for the first time",
                ((TextView) content.getChildAt(0)).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(first.isFinishing());
        // Nothing was registered: there is no user id and the first-time flag stays false.
        assertNull(PrefUtils.getUserId(context));
        assertFalse(PrefUtils.isUserFirstTime(context));
    }

    @Test
    public void returningUserGoesStraightHomeAndRefreshesOnlyAfterTenMinutes() {
        // A login flag already set makes this start a returning one, so no registration is
        // expected.
        PrefUtils.setFirstTimeLogin(context, true);
        // Five minutes is inside the ten-minute window, so this start refreshes nothing.
        long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60 * 1000;
        PrefUtils.setPrefRefreshTime(context, fiveMinutesAgo);
        // Requests are counted first, so only those this start makes are checked for a
        // registration.
        int before = BackendStandIn.requests().size();
        FirstRun first = Host.start(Host.launcher());

        assertEquals(RecipesMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
        List<String> requests = BackendStandIn.requests();
        assertFalse(requests.subList(before, requests.size()).toString().contains("/mobile/devices/"));
        assertNull(PrefUtils.getTopPicks(context));
        assertEquals(fiveMinutesAgo, PrefUtils.getPrefRefreshTime(context));

        // Eleven minutes is past the window, so the next start fetches top picks and the shopping
        // list and stamps the refresh time, which must then be under a minute old.
        PrefUtils.setPrefRefreshTime(context, System.currentTimeMillis() - 11 * 60 * 1000);
        Host.start(Host.launcher());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefUtils.getTopPicks(context) != null && PrefUtils.getShoppingList(context) != null;
            }
        }));
        assertTrue(System.currentTimeMillis() - PrefUtils.getPrefRefreshTime(context) < 60 * 1000);
    }

    @Test
    public void recipeLinksOpenTheirOwnRecipeOnAFirstRunAndLater() {
        // a first run registers the device, then opens the linked recipe
        assertEquals("Lemon Garlic Chicken", openLink("https://www.mealplanner.example/recipes/10001"));
        // Waits for the first link's registration to store a token before opening the second link,
        // whose requests need it.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefUtils.isUserFirstTime(context) && PrefUtils.getUserToken(context) != null;
            }
        }));
        assertEquals("Chicken Tortilla Soup", openLink("http://recipes.example/internalrecipes/20002"));
        // the device's registration and the recipe requests keep the user's token out of the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each log message is used as the failure text, so a leaked token shows which line
            // carried it.
            assertFalse(item.msg, item.msg.contains(PrefUtils.getUserToken(context)));
        }
    }

    /** Opens a link as the system would (through the manifest's filters) and returns the title its details show. */
    private String openLink(String link) {
        // resolveActivity picks the activity the manifest's filters choose; setting its class
        // makes the intent explicit, as Host.start reads its component.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setClassName(context, context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Host.start(view);
        Intent next = Host.nextStarted();
        // Skips any other activity started on the way; if no details screen is ever started, next
        // ends null and the test fails below.
        while (next != null && !next.getComponent().getClassName().equals(RecipeDetailsActivity.class.getName())) {
            next = Host.nextStarted();
        }
        String title = next.getStringExtra("recipeTitle");
        // The title comes from the intent's recipeTitle extra, and the details screen must show it
        // within 15 seconds.
        assertTrue(Host.shows(Host.start(next), title));
        return title;
    }
}
