/*
 * Robolectric tests of the grocery list screen, run after each test plans recipe 10001 through
 * MenuTest.newUserPlanning. They check items, uncheck them, clear checked items on the server,
 * refill the adapter, swipe rows away, use the toolbar options, and show the empty view when
 * nothing can load. The helpers read the adapter's ShoppingListItem rows in order: a row of type
 * "0" is a header that carries a department, and any other row is an item under the last header.
 * under and stored return Callables for Host.waitFor, because the list and the stored shopping
 * list update asynchronously.
 */
package com.food.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.activities.AddItemsToGL;
import com.food.mobile.activities.GroceryListActivity;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.activities.SortingActivity;
import com.food.mobile.adapter.DepartmentsAdapter;
import com.food.mobile.model.ShoppingListItem;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.food.standin.BackendStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroceryListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void oneRecipePlanned() throws Exception {
        // Each test starts from a new user whose stored shopping list holds recipe 10001's items.
        MenuTest.newUserPlanning(context, "10001");
    }

    @Test
    public void checkedItemsStayCheckedAndClearOnTheServer() throws Exception {
        GroceryListActivity grocery = Host.start(new Intent(context, GroceryListActivity.class));
        ListView list = (ListView) grocery.findViewById(android.R.id.list);
        // Before any check, items sit under their department headers.
        assertEquals("Produce", departmentOf(list, "lemons"));
        assertEquals("Meat", departmentOf(list, "chicken thighs"));

        // Checking an item moves it under the "Checked Items" header. The move happens later, so
        // the test polls for it.
        row(list, "lemons").findViewById(R.id.departmentCheckbox).performClick();
        assertTrue(Host.waitFor(under(list, "lemons", "Checked Items")));
        row(list, "garlic cloves").findViewById(R.id.departmentCheckbox).performClick();
        assertTrue(Host.waitFor(under(list, "garlic cloves", "Checked Items")));

        // leaving and coming back: still checked; unchecking puts an item back
        grocery = Host.start(new Intent(context, GroceryListActivity.class));
        // The list is read again from the new activity, because the earlier ListView belongs to
        // the previous screen.
        list = (ListView) grocery.findViewById(android.R.id.list);
        assertEquals("Checked Items", departmentOf(list, "lemons"));
        // On a checked row, the checkedItems view unchecks it, and the item goes back under its
        // department.
        row(list, "garlic cloves").findViewById(R.id.checkedItems).performClick();
        assertTrue(Host.waitFor(under(list, "garlic cloves", "Produce")));
        // Item ids of recipe 10001 in the stored list. The test expects lemons' id at index 1 and
        // looks for it among the server requests below.
        String lemons = JsonParser.deleteItemsByRecipeId(PrefUtils.getShoppingList(context), "10001").get(1);

        // The header row's clear button opens a confirm dialog. Its positive button removes the
        // checked items.
        row(list, "Checked Items").findViewById(R.id.clearCheckedItems).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Host.waitFor(under(list, "lemons", null)));
        assertTrue(BackendStandIn.requests().toString().contains("/grocery_list_items/" + lemons + "?"));
        assertFalse(PrefUtils.getShoppingList(context).contains("lemons"));
        // Garlic was unchecked before the clear, so it stays in Produce.
        assertEquals("Produce", departmentOf(list, "garlic cloves"));
    }

    @Test
    public void anItemRefilledInAndSelectedIsShownAndAnotherRowStillTapsAway() throws Exception {
        GroceryListActivity grocery = Host.start(new Intent(context, GroceryListActivity.class));
        ListView list = (ListView) grocery.findViewById(android.R.id.list);
        // Basil is a type "1" row, so it counts as an item and not as a header. It is marked
        // selected and has no recipes.
        DepartmentsAdapter adapter = (DepartmentsAdapter) list.getAdapter();
        ShoppingListItem basil = new ShoppingListItem();
        basil.setType("1");
        basil.setTitle("basil");
        basil.setRecipesList("");
        basil.setSelected(true);
        List<ShoppingListItem> items = new ArrayList<>();
        // The adapter's current rows are copied, and basil is inserted at index 1, just below the
        // first header. Then the adapter is refilled with that list.
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        items.add(1, basil);
        adapter.refill(items);
        // A refilled, selected item must show its title.
        assertTrue(Host.texts(row(list, "basil")).contains("basil"));
        View lemons = row(list, "lemons");
        Host.swipe(lemons, lemons.getHeight() / 2f, 100, 100);
        // A swipe on another row must still remove it, even after the refill.
        assertTrue(Host.waitFor(under(list, "lemons", null)));
    }

    @Test
    public void swipingARowRemovesIt() throws Exception {
        GroceryListActivity grocery = Host.start(new Intent(context, GroceryListActivity.class));
        ListView list = (ListView) grocery.findViewById(android.R.id.list);
        View garlic = row(list, "garlic cloves");
        Host.swipe(garlic, garlic.getHeight() / 2f, 100, 300);
        assertTrue(Host.waitFor(under(list, "garlic cloves", null)));
        // The list must be enabled again once the removal is done.
        assertTrue(list.isEnabled());
        // The removal must also reach the stored shopping list. The test waits for that before the
        // next swipe.
        assertTrue(Host.waitFor(stored("garlic cloves", false)));
        View lemons = row(list, "lemons");
        Host.swipe(lemons, lemons.getHeight() / 2f, 100, 100);
        assertTrue(Host.waitFor(stored("lemons", false)));

        // gone on the next visit and on the server; the others stay
        grocery = Host.start(new Intent(context, GroceryListActivity.class));
        list = (ListView) grocery.findViewById(android.R.id.list);
        // On the next visit, both swiped items are gone and chicken thighs stays.
        assertNull(departmentOf(list, "garlic cloves"));
        assertNull(departmentOf(list, "lemons"));
        assertEquals("Meat", departmentOf(list, "chicken thighs"));
        String server = Utilities.downloadUrl(NetworkUtilities.shoppingListUrl(context));
        assertFalse(server.contains("garlic cloves") || server.contains("lemons"));
        assertTrue(server.contains("chicken thighs"));
    }

    @Test
    public void optionsSortAddAndEmail() throws Exception {
        GroceryListActivity grocery = Host.start(new Intent(context, GroceryListActivity.class));
        // The options live on the toolbar's menu, and each one is fired by its id.
        Menu menu = ((Toolbar) grocery.findViewById(R.id.toolbar_actionbar)).getMenu();
        assertNotNull(menu.findItem(R.id.email));
        // Sort starts SortingActivity. That screen is also started to check that it shows "Sort".
        menu.performIdentifierAction(R.id.sort, 0);
        Intent sort = Host.nextStarted();
        assertEquals(SortingActivity.class.getName(), sort.getComponent().getClassName());
        assertTrue(Host.texts(Host.start(sort)).contains("Sort"));
        menu.performIdentifierAction(R.id.add, 0);
        assertEquals(AddItemsToGL.class.getName(), Host.nextStarted().getComponent().getClassName());
        menu.performIdentifierAction(R.id.email, 0);
        // The email option only shows a toast.
        assertEquals("Yet to implement", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoListToLoadTheEmptyViewOffersQuickAddAndRecipes() throws Exception {
        // nothing cached, and the download fails
        PrefUtils.putShoppingList(context, null);
        BackendStandIn.start().stop();
        GroceryListActivity grocery;
        try {
            grocery = Host.start(new Intent(context, GroceryListActivity.class));
            // leaving and coming back loads again, and still one empty view shows
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(grocery);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(grocery);
            Host.settle(1000);
        } finally {
            BackendStandIn.start();
        }
        ListView list = (ListView) grocery.findViewById(android.R.id.list);
        // Exactly one browseRecipes view may show, so a reload must not add a second empty view.
        assertEquals(1, Host.shown((ViewGroup) list.getParent(), R.id.browseRecipes));
        grocery.findViewById(R.id.AddItems).performClick();
        assertEquals(AddItemsToGL.class.getName(), Host.nextStarted().getComponent().getClassName());
        grocery.findViewById(R.id.browseRecipes).performClick();
        assertEquals(RecipesMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // Browse recipes opens the home screen and finishes this one.
        assertTrue(grocery.isFinishing());
    }

    /** Whether the item is listed under that header (null: not listed). */
    private static Callable<Boolean> under(final ListView list, final String title, final String header) {
        // A null header means the item must not be listed at all. Objects.equals handles that
        // case.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Objects.equals(header, departmentOf(list, title));
            }
        };
    }

    /** Whether the stored shopping list holds this item. */
    private Callable<Boolean> stored(final String title, final boolean held) {
        // This is a substring test on the stored list's text. For example, stored("lemons", false)
        // is true once no stored text contains "lemons".
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefUtils.getShoppingList(context).contains(title) == held;
            }
        };
    }

    /** The header above the item with this title (a department, or "Checked Items"), or null when it is not listed. */
    public static String departmentOf(ListView list, String title) {
        String department = null;
        // A header row sets the current department, and the first item with a matching title
        // returns it. A title that is not found, or that comes before any header, gives null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ShoppingListItem item = (ShoppingListItem) list.getAdapter().getItem(i);
            if ("0".equals(item.getType())) department = item.getDepartment();
            else if (title.equals(item.getTitle())) return department;
        }
        return null;
    }

    /** The row that shows this title or header, scrolled into view. */
    static View row(ListView list, String text) {
        // Matches either an item title or a header's department, so it also finds header rows such
        // as "Checked Items".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ShoppingListItem item = (ShoppingListItem) list.getAdapter().getItem(i);
            if (text.equals(item.getTitle()) || text.equals(item.getDepartment())) {
                // setSelection scrolls the row into view, and idling the main looper lets the list
                // lay it out. The child index is the position minus the first visible position.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(text + " is not on screen");
    }
}
