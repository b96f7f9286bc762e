/*
 * Drives the store screens: StoresActivity lists nearby stores or those for a zip code, with an
 * Add toggle on each row, UserStoresActivity lists the user's stores, and StoreDetailsActivity
 * lists a store's sales by department. Each test starts from Host.newUser(). rows() waits for a
 * screen's loaders and maps each list item type to its shown text, and toggle() taps a row's
 * toggle and waits for PrefUtils.getUserDetails() to change. BackendStandIn.requests() is read
 * from a saved count to check which requests a step sent, and tests that stop the server start it
 * again in finally.
 */
package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.adapter.StoresListAdapter;
import com.food.mobile.application.Singleton;
import com.food.mobile.model.Sales;
import com.food.mobile.model.SearchItems;
import com.food.mobile.model.Stores;
import com.food.mobile.model.UserStores;
import com.food.mobile.utils.PrefUtils;
import com.food.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by myStores() to the last My Stores screen opened, so a test can tap its rows after
     * reading them.
     */
    private UserStoresActivity myStores;

    @Before
    public void newUser() throws Exception {
        Host.newUser();
    }

    @Test
    public void nearbyStoresListForTheDeviceLocation() {
        // GPS is enabled with a last known fix while the network provider has none, so the
        // coordinates in the request can only come from GPS.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.7599);
        here.setLongitude(-122.4200);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // the network provider is on but has no fix yet
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        List<String> rows = rows(Host.start(new Intent(context, StoresActivity.class)));
        // The first row is a label and the stores follow it.
        assertEquals(List.of("Stores Near You", "Mission Street Grocers", "Valencia Farm Market"), rows.subList(0, 3));
        // The request must carry the fix's coordinates, with the longitude written in its shortest
        // decimal form.
        assertTrue(last("/mobile/stores.json?").contains("lat=37.7599&lng=-122.42&"));

        // a later visit sizes the list by the stores kept from this one, at the device's density
        StoresActivity again = Host.start(new Intent(context, StoresActivity.class));
        // The second visit must list the same rows and lay out its container with a height above
        // zero.
        assertEquals(rows, rows(again));
        assertTrue(again.findViewById(R.id.storesMainContainer).getHeight() > 0);
    }

    @Test
    public void whileTheServerIsDownStoresTappedKeepTheirStateAndTheUserDetails() {
        StoresActivity stores = Host.start(new Intent(context, StoresActivity.class));
        zip(stores, "10001");
        // The row 2 store is added while the server is up, so the user details hold it before the
        // outage.
        toggle(stores, 2, "POST www.mealplanner.example/mobile/lists.json");
        String details = PrefUtils.getUserDetails(context);
        BackendStandIn.start().stop();
        try {
            // With the server down, row 1 must end unchecked and row 2 stay checked once each
            // task's dialog closes, and the user details must be unchanged afterwards.
            assertTrue(tapped(stores, 1, false));
            assertTrue(tapped(stores, 2, true));
        } finally {
            // the restarted stand-in knows no stores of anyone
            BackendStandIn.start();
            // Singleton.getInstance() is shared by every test in the run, so the entry under the
            // added store's id is removed here.
            Singleton.getInstance().remove("302");
        }
        assertEquals(details, PrefUtils.getUserDetails(context));
    }

    @Test
    public void aStoreFarDownALongListCanBeAdded() {
        StoresActivity stores = Host.start(new Intent(context, StoresActivity.class));
        ArrayList<Stores> many = new ArrayList<>();
        // i runs from 0 to 100 inclusive, giving 101 rows, so index 100 is the last one.
        for (int i = 0; i <= 100; i++) {
            Stores store = new Stores();
            store.setType("1");
            store.setStoreID("301");
            store.setStoreName("Green Basket Market");
            store.setStoreColor("#2E7D32");
            store.setStoreLetter("G");
            many.add(store);
        }
        ListView list = list(stores);
        list.setAdapter(new StoresListAdapter(stores, many, "NearBystoresList"));
        // Scrolling to row 100 and letting the list settle lays that row out as a child.
        list.setSelection(100);
        Host.settle(100);
        // getChildAt counts from the first visible row, so the last row's child index is 100 minus
        // that position; with row 92 first visible it is 8.
        int last = 100 - list.getFirstVisiblePosition();
        toggle(stores, last, "POST www.mealplanner.example/mobile/lists.json");
        assertTrue(((ToggleButton) list.getChildAt(last).findViewById(R.id.tgl_status)).isChecked());
        // All 101 rows share one store id, so that single entry is removed from Singleton after
        // the add.
        Singleton.getInstance().remove("301");
    }

    @Test
    public void zipCodesListTheirOwnStores() {
        StoresActivity stores = Host.start(new Intent(context, StoresActivity.class));
        assertEquals(List.of("Stores Near 10001", "Green Basket Market", "Corner Fresh Foods", "Chelsea Pantry Market"),
                zip(stores, "10001"));
        assertEquals(List.of("Stores Near 94110", "Mission Street Grocers", "Valencia Farm Market"), zip(stores, "94110"));
        // A zip code with no stores lists only its label row.
        assertEquals(List.of("Stores Near 99999"), zip(stores, "99999"));

        // The done button sits in the action bar's custom view, and tapping it must finish the
        // screen.
        stores.getSupportActionBar().getCustomView().findViewById(R.id.done_stores).performClick();
        assertTrue(stores.isFinishing());
    }

    @Test
    public void withTheDownloadFailingNeitherListShowsStores() {
        BackendStandIn.start().stop();
        try {
            StoresActivity stores = Host.start(new Intent(context, StoresActivity.class));
            // loadedRows() waits only for an adapter, not for rows, so it can report 0 where
            // rows() would keep waiting.
            assertEquals(0, loadedRows(stores));
            searchZip(stores, "10001");
            assertEquals(0, loadedRows(stores));
            // nor the store's sales
            assertEquals(0, loadedRows(Host.start(new Intent(context, StoreDetailsActivity.class).putExtra("storeId", "301"))));
        } finally {
            BackendStandIn.start();
        }
    }

    @Test
    public void aStoreAddedShowsInMyStoresAndRemovedLeavesIt() {
        StoresActivity stores = Host.start(new Intent(context, StoresActivity.class));
        zip(stores, "10001");
        toggle(stores, 2, "POST www.mealplanner.example/mobile/lists.json");
        // My Stores lists the added store followed by a last Manage Stores row.
        assertEquals(List.of("Corner Fresh Foods", "Manage Stores"), myStores());

        // My Stores: a store opens its sales, the last row and the add action the store picker.
        ListView mine = list(myStores);
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        // Row 0 opens that store's sales with the store's id in the storeId extra.
        assertEquals("302", Host.nextStarted().getStringExtra("storeId"));
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        assertEquals(StoresActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        shadowOf(myStores).clickMenuItem(R.id.store_add);
        assertEquals(StoresActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // The picker shows the saved store as added; removing it leaves My Stores.
        stores = Host.start(new Intent(context, StoresActivity.class));
        zip(stores, "10001");
        // A new picker for the same zip code shows row 2 already checked, from the saved stores.
        View added = list(stores).getChildAt(2).findViewById(R.id.tgl_status);
        assertTrue(((ToggleButton) added).isChecked());
        // Unchecking sends a DELETE and leaves only the Manage Stores row.
        toggle(stores, 2, "DELETE www.mealplanner.example/mobile/lists/L");
        assertEquals(List.of("Manage Stores"), myStores());
    }

    @Test
    public void aStoresSalesListByDepartmentAndItsPopupAddsOrSearches() {
        Intent details = new Intent(context, StoreDetailsActivity.class).putExtra("storeId", "301");
        StoreDetailsActivity store = Host.start(details);
        List<String> rows = rows(store);
        assertTrue(rows.toString(), rows.containsAll(List.of("Meat", "Chicken Thighs", "Produce", "Lemons", "Dairy")));
        // Each department header comes before its sales.
        assertTrue(rows.indexOf("Meat") < rows.indexOf("Chicken Thighs"));

        pick(store, rows.indexOf("Chicken Thighs"), "Add to Shopping List");
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shopping list pref being set marks the end of the add.
                return PrefUtils.getShoppingList(context) != null;
            }
        }));
        assertTrue(Host.shows(Host.start(new Intent(context, GroceryListActivity.class)), "Chicken Thighs"));

        pick(store, rows.indexOf("Lemons"), "Search Related Recipes");
        Intent related = Host.nextStarted();
        // The related search is started with the item name in lower case, and its screen lists the
        // recipes for it.
        assertEquals("lemons", related.getStringExtra("searchRelatedItems"));
        assertEquals(List.of("Lemon Garlic Chicken", "Baked Salmon with Dill"), rows(Host.start(related)));
    }

    /** Types the zip code, taps Search, and returns the rows listed. */
    private List<String> zip(StoresActivity stores, String zip) {
        searchZip(stores, zip);
        return rows(stores);
    }

    private static void searchZip(StoresActivity stores, String zip) {
        EditText field = (EditText) stores.findViewById(R.id.searchEdittext);
        // Focus is given both to the view and to the shadow's current focus before the Search
        // button is checked as visible and tapped.
        field.requestFocus();
        shadowOf(stores).setCurrentFocus(field);
        field.setText(zip);
        View search = stores.findViewById(R.id.searchByZip);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
    }

    /** Taps the row's Add toggle, waits for the user details it saves, and checks the request it sent. */
    private void toggle(Activity screen, int row, String request) {
        int sent = BackendStandIn.requests().size();
        final String before = PrefUtils.getUserDetails(context);
        // Rows are reached by child index, so the row must be laid out on screen.
        list(screen).getChildAt(row).findViewById(R.id.tgl_status).performClick();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a null starting value into "null", so the comparison works
                // when no details were saved yet; the wait ends on the first change.
                return !String.valueOf(before).equals(PrefUtils.getUserDetails(context));
            }
        }));
        List<String> requests = BackendStandIn.requests();
        // The expected request may be any one sent since the tap.
        assertTrue(requests.subList(sent, requests.size()).toString().contains(request));
    }

    /** Taps the row's Add toggle; true once its task has ended with the toggle in the given state. */
    private boolean tapped(Activity screen, int row, final boolean checked) {
        final ToggleButton toggle = (ToggleButton) list(screen).getChildAt(row).findViewById(R.id.tgl_status);
        toggle.performClick();
        // The latest dialog right after the click is taken as the task's progress dialog.
        final Dialog progress = ShadowDialog.getLatestDialog();
        return Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result is what Host.waitFor returns for this condition, which needs both the
                // dialog closed and the toggle in the wanted state.
                return !progress.isShowing() && toggle.isChecked() == checked;
            }
        });
    }

    private List<String> myStores() {
        myStores = Host.start(new Intent(context, UserStoresActivity.class));
        return rows(myStores);
    }

    /** Taps the row, then the named entry of the popup it opens. */
    private void pick(StoreDetailsActivity store, int row, String entry) {
        ListView list = list(store);
        // The window manager's shadow lists every view added as a window, so a popup appears as
        // one more entry.
        final ShadowWindowManagerImpl windows = Shadow.extract(store.getSystemService(Context.WINDOW_SERVICE));
        final int shown = windows.getViews().size();
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return windows.getViews().size() > shown;
            }
        }));
        // The newest window is the popup, and Host.listIn finds its list.
        ListView popup = Host.listIn(windows.getViews().get(windows.getViews().size() - 1));
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            // Entries are compared by toString(), and every entry with that text is clicked, not
            // only the first.
            if (popup.getAdapter().getItem(i).toString().equals(entry)) {
                popup.performItemClick(popup.getChildAt(i), i, i);
            }
        }
    }

    /** What the rows of the screen's list show, once it has loaded. */
    private List<String> rows(final Activity screen) {
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs idle loaders and at least one row, so an empty list never passes
                // and rows() suits only screens expected to list something.
                return !((FragmentActivity) screen).getSupportLoaderManager().hasRunningLoaders()
                        && list(screen).getAdapter().getCount() > 0;
            }
        }));
        // 300 ms more lets the adapter take the loaded items before they are read.
        Host.settle(300);
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list(screen).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Stores) {
                Stores s = (Stores) item;
                // Stores of type "0" are label rows showing their label; other stores show their
                // name.
                rows.add("0".equals(s.getType()) ? s.getStoresLabel() : s.getStoreName());
            } else if (item instanceof UserStores) {
                UserStores s = (UserStores) item;
                // UserStores items with a section are section rows and show that section.
                rows.add(s.getSection() != null ? s.getSection() : s.getStoreName());
            } else if (item instanceof Sales) {
                Sales s = (Sales) item;
                // Sales of type "1" are department headers; the others show the sale's name.
                rows.add("1".equals(s.getType()) ? s.getDepartment_name() : s.getSale_name());
            } else if (item instanceof SearchItems) {
                rows.add(((SearchItems) item).getTitle());
            }
        }
        return rows;
    }

    /** How many rows the screen's list has once its loads are done. */
    private static int loadedRows(final FragmentActivity screen) {
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.getSupportLoaderManager().hasRunningLoaders() && list(screen).getAdapter() != null;
            }
        }));
        Host.settle(300);
        return list(screen).getAdapter().getCount();
    }

    private static ListView list(Activity screen) {
        // Every screen checked here keeps its list under android.R.id.list.
        return (ListView) screen.findViewById(android.R.id.list);
    }

    /** The newest request that holds the text, or null. */
    private static String last(String text) {
        List<String> requests = BackendStandIn.requests();
        // Scans from the newest request so the latest match is returned, and null when none
        // matches.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).contains(text)) {
                return requests.get(i);
            }
        }
        return null;
    }
}
