/*
 * Robolectric tests of the menu screen, where planned recipes are listed. They check the cook date
 * picker, removing a plan along with its shopping items and local rows, keeping dates across a
 * database upgrade, and refilling MenusAdapter. newUserPlanning sets up a new user with recipes
 * planned. MenuTest uses it for two recipes, and GroceryListTest uses it for one. pickDate, row
 * and deleteRow drive the list's row views directly, and Host.settle gives each tap time to
 * finish.
 */
package com.food.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.activities.MenuActivity;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.adapter.MenusAdapter;
import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.model.Menus;
import com.food.mobile.model.ShoppingListItem;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A new device, registered as FirstRun does, with the given recipes planned as RecipeDetails' AddToGLTask does. */
    public static void newUserPlanning(Context context, String... recipeIds) throws Exception {
        // For each id, the stored shopping list is overwritten with what AddToShoppingList returns
        // for that id.
        Host.newUser();
        for (String id : recipeIds) {
            PrefUtils.putShoppingList(context, Utilities.AddToShoppingList(id, "4", context));
        }
    }

    @Before
    public void twoRecipesPlanned() throws Exception {
        // Each test starts with recipes 10001 and 10002 planned.
        newUserPlanning(context, "10001", "10002");
    }

    @Test
    public void plannedRecipesGetACookDateAndLeaveOneByOne() throws Exception {
        MenuActivity menu = Host.start(new Intent(context, MenuActivity.class));
        final ListView list = (ListView) menu.findViewById(R.id.swipeListView);
        assertTrue(Host.texts(menu).contains("Lemon Garlic Chicken"));
        assertTrue(Host.texts(menu).contains("Chicken Tortilla Soup"));

        // a cook date for the first recipe shows on its row only
        pickDate(list, 0, AlertDialog.BUTTON_POSITIVE);
        // The first row shows its date, while the second row's date stays hidden.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.date).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.date).getVisibility());

        // one ingredient of the soup was checked in the grocery list
        String broth = JsonParser.deleteItemsByRecipeId(PrefUtils.getShoppingList(context), "10002").get(0);
        // The first item id of recipe 10002 is stored in the local table with its flag set to "t".
        ShoppingListItem checked = new ShoppingListItem();
        checked.setItem_id(broth);
        checked.setSofdelete("t");
        new DatabaseHandler(context).addShoppingItem(checked);

        // Deleting the soup's row must remove its text and its ingredients from the stored list.
        deleteRow(list, 1);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PrefUtils.getShoppingList(context).contains("Chicken Tortilla Soup");
            }
        }));
        // The soup's broth is gone, and chicken thighs from 10001 stays. The local row added for
        // the broth must be gone too.
        assertFalse(PrefUtils.getShoppingList(context).contains("chicken broth"));
        assertTrue(PrefUtils.getShoppingList(context).contains("chicken thighs"));
        assertEquals(0, new DatabaseHandler(context).getSectionCount(broth));
        // reloaded from the new meal plan: the other recipe keeps its date until it is cleared
        Host.settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(Host.texts(menu).contains("Chicken Tortilla Soup"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.date).getVisibility());
        // The date picker's neutral button clears the date.
        pickDate(list, 0, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.date).getVisibility());

        // Tapping the remaining row opens its recipe details with recipe id 10001.
        list.performItemClick(row(list, 0), 0, 0);
        Intent details = Host.nextStarted();
        assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("10001", details.getStringExtra("recipeId"));

        // Deleting the last planned recipe must bring up the list's empty view.
        deleteRow(list, 0);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getEmptyView() != null && list.getEmptyView().isShown();
            }
        }));
        // leaving the empty menu and coming back still shows one empty view
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(menu);
        host.callActivityOnResume(menu);
        Host.settle(1000);
        // After the pause and resume, only one browseRecipes view may show.
        assertEquals(1, Host.shown((ViewGroup) list.getParent(), R.id.browseRecipes));
        list.getEmptyView().findViewById(R.id.browseRecipes).performClick();
        assertEquals(RecipesMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAppUpdateOpensTheDatabaseAndKeepsTheCookDates() {
        Menus planned = new Menus();
        planned.setId("10001");
        // The cook date "14" is written with the recipe's row. The assertion after the upgrade
        // reads it back.
        planned.setDate("14");
        DatabaseHandler db = new DatabaseHandler(context);
        db.checkRecipeIdExists(planned);
        // Runs the version 1 to 2 upgrade on the open database. The date stored before it must
        // survive.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals("14", db.getRecipesById("10001").get(0).getDate());
    }

    @Test
    public void aMenuListRefilledWithItsOwnUpdatedListKeepsItsRecipes() {
        MenuActivity menu = Host.start(new Intent(context, MenuActivity.class));
        ArrayList<Menus> planned = new ArrayList<>();
        // Copies the rows the live menu adapter holds.
        for (int i = 0; i < MenuFragment.menusAdapter.getCount(); i++) planned.add(MenuFragment.menusAdapter.getItem(i));
        // The new adapter is given the same list object that is then changed and passed to refill.
        // Refilling with its own list must keep the remaining recipe rather than empty it.
        MenusAdapter adapter = new MenusAdapter(menu, planned);
        planned.remove(1);
        adapter.refill(planned);
        assertEquals(1, adapter.getCount());
        assertEquals("Lemon Garlic Chicken", adapter.getItem(0).getTitle());
    }

    /** Taps the row's cook date, then a button of the date picker. */
    private static void pickDate(ListView list, int position, int button) {
        // The row's ivIcon opens the date picker. After a settle, the given button of the newest
        // dialog is tapped.
        row(list, position).findViewById(R.id.ivIcon).performClick();
        Host.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.settle(100);
    }

    private static View row(ListView list, int position) {
        // Child views are indexed from the first visible position, so this only works for rows on
        // screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the Delete of the row's swipe menu. */
    private static void deleteRow(ListView list, int position) {
        // Child 1 of the row is its swipe menu, and that menu's first child is Delete. The settle
        // lets the deletion finish.
        ViewGroup row = (ViewGroup) row(list, position);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        Host.settle(200);
    }
}
