/*
 * Drives the recipe details screen under Robolectric, starting each test from the user state
 * Host.newUser() sets up and reading sent requests through BackendStandIn.requests(). Most tests
 * open a screen with open(), which starts RecipeDetailsActivity with the extras the recipe lists
 * send and waits for its list to fill. They then read row texts with rows() and reach row widgets
 * with find(). Servings changes go through servings(), which drives the MaterialDialog picker and
 * waits for the new count. Meal-plan changes are polled with planHolds() over the shopping list
 * kept in PrefUtils, and two tests use RecipeDetailsAdapter1 and RecipesDBHelper directly without
 * opening the screen.
 */
package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.adapter.RecipeDetailsAdapter1;
import com.food.mobile.databases.RecipesDBHelper;
import com.food.mobile.model.Recipe;
import com.food.mobile.model.Recipes;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsTest {

    /**
     * The application context shared by PrefUtils, the cache and every screen started here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newUser() throws Exception {
        // Runs before each test, so every test begins from the user state Host.newUser() sets up.
        Host.newUser();
    }

    @Test
    public void twoRecipesEachShowTheirOwnDetails() throws Exception {
        RecipeDetailsActivity first = open("10001", "Lemon Garlic Chicken");
        List<String> shown = rows(first);
        assertTrue(Host.texts(first).contains("Lemon Garlic Chicken"));
        assertTrue(Host.texts(first).contains("By Ann Baker"));
        assertTrue(shown.contains("lb chicken thighs"));
        assertTrue(shown.contains("Heat the oven to 400F."));

        // Opening a second recipe must change neither what the first screen lists nor which
        // activity its adapter inflates rows into.
        RecipeDetailsActivity second = open("10002", "Chicken Tortilla Soup");
        shown = rows(second);
        assertTrue(Host.texts(second).contains("Chicken Tortilla Soup"));
        assertTrue(Host.texts(second).contains("By Ben Ortiz"));
        assertFalse(shown.contains("lb chicken thighs"));
        assertFalse(shown.contains("Heat the oven to 400F."));
        // the first screen's rows are still made in the first screen
        ListView firstList = (ListView) first.findViewById(R.id.recipeDetailsList);
        // find() builds a new row through the first list's adapter, so the row's context shows
        // that adapter still holds the first activity after the second screen opened.
        assertSame(first, find(firstList, R.id.noServings).getContext());
    }

    @Test
    public void aRecipeLinkOnANewDeviceRegistersItThenShowsThatRecipe() throws Exception {
        RecipeDetailsActivity details = open("10001", "Lemon Garlic Chicken");
        // Login is marked done while the token is cleared, and the check below expects a device
        // request carrying the UUID that PrefUtils holds.
        PrefUtils.setFirstTimeLogin(context, false);
        PrefUtils.setUserToken(context, null);
        // onNewIntent is called on the already open screen, so the recipe to show can only come
        // from the link and not from the extras open() set.
        details.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mealplanner.example/recipes/10002")));
        assertTrue(Host.shows(details, "Chicken Tortilla Soup"));
        // The "?" right after the UUID requires the device path to end there, followed by a query
        // string.
        assertTrue(BackendStandIn.requests().toString().contains("/mobile/devices/" + PrefUtils.getUUID(context) + "?"));
    }

    @Test
    public void changingServingsChangesTheQuantities() throws Exception {
        final RecipeDetailsActivity details = open("10001", "Lemon Garlic Chicken");
        // At 4 servings the chicken shows 2; picking 8 doubles it to 4, so quantities scale by new
        // servings over old servings.
        assertTrue(rows(details).contains("4 SERVINGS"));
        assertEquals("2", quantityOf(rows(details), "lb chicken thighs"));
        servings(details, 8);
        assertEquals("4", quantityOf(rows(details), "lb chicken thighs"));
    }

    @Test
    public void theRecipeCacheReadsOnAfterAWriteAndALookup() {
        RecipesDBHelper cache = new RecipesDBHelper(context).createDatabase().open();
        Recipes recipe = new Recipes();
        recipe.setId("10001");
        recipe.setData("{}");
        cache.insertRecipe(recipe);
        // The cursor is read with getString(0) without moving it first, so the test expects
        // getAllRecipes() to return it already on the inserted row, with the id in column 0.
        Cursor rows = cache.getAllRecipes();
        assertEquals("10001", rows.getString(0));
        rows.close();
        // A lookup by id between the two reads must not stop a new getAllRecipes() cursor from
        // reading the same row.
        assertEquals(1, cache.getRecipes("10001").size());
        rows = cache.getAllRecipes();
        assertEquals("10001", rows.getString(0));
        rows.close();
        cache.close();
    }

    @Test
    public void quantitiesThatAreNotOneOfTheKnownFractionsShowAsTheyCome() throws Exception {
        RecipeDetailsActivity details = open("10003", "Creamy Tomato Pasta");
        servings(details, 9);
        // At 9 servings basil shows 0.56 and at 1 serving 0.06; both are decimals with two places,
        // and the nine-fold ratio holds only to that rounding, since 0.06 × 9 = 0.54.
        assertEquals("0.56", quantityOf(rows(details), "cup fresh basil"));
        servings(details, 1);
        assertEquals("0.06", quantityOf(rows(details), "cup fresh basil"));
    }

    @Test
    public void theRecipeHeaderRowShowsTheReviewCountAndTheAverageStars() {
        Recipe header = new Recipe();
        // Type "1" marks this item as the header row, which holds the review count and the rating
        // bar.
        header.setType("1");
        header.setAverageRating("4.5");
        header.setReviewCount("4");
        FragmentActivity screen = Robolectric.setupActivity(FragmentActivity.class);
        // getView with null convertView and parent inflates a new row from the adapter alone, with
        // no screen layout involved.
        View row = new RecipeDetailsAdapter1(screen, new ArrayList<>(List.of(header))).getView(0, null, null);
        assertEquals("4 Reviews", ((TextView) row.findViewById(R.id.review)).getText().toString());
        // A delta of 0 requires the bar to hold exactly the given average.
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.oneRating)).getRating(), 0);
    }

    /** Picks the number of servings in the details' servings chooser, and waits for the list to show it. */
    private static void servings(final RecipeDetailsActivity details, final int servings) {
        ListView list = (ListView) details.findViewById(R.id.recipeDetailsList);
        // Tapping the servings text opens the picker, which is then taken as the latest dialog
        // Robolectric recorded.
        find(list, R.id.noServings).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView choices = Host.listIn(picker.getWindow().getDecorView());
        // Choices start at one serving in position 0, so n servings is checked at position n - 1;
        // picking 8 checks position 7.
        choices.setItemChecked(servings - 1, true);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        // The servings text changes only once the list is rebuilt, so waiting on it keeps later
        // reads from seeing the old quantities.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(details).contains(servings + " SERVINGS");
            }
        }));
    }

    /** The quantity shown before an ingredient's unit and name. */
    private static String quantityOf(List<String> rows, String ingredient) {
        // The quantity is the row just before the ingredient's name; if the name is not listed,
        // indexOf gives -1 and get(-2) throws, failing the test.
        return rows.get(rows.indexOf(ingredient) - 1);
    }

    @Test
    public void reviewsLinkListsThatRecipesReviews() throws Exception {
        RecipeDetailsActivity details = open("10002", "Chicken Tortilla Soup");
        TextView reviews = (TextView) details.findViewById(R.id.reviews);
        assertEquals("4 Reviews", reviews.getText().toString());
        reviews.performClick();
        // Host.nextStarted() gives the intent the click started, and Host.start then runs it as a
        // screen so its list can be checked.
        Intent next = Host.nextStarted();
        assertEquals(ReviewsListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Host.start(next);
        assertTrue(Host.shows(list, "A family favorite."));
        assertTrue(Host.texts(list).contains("kim"));
        assertFalse(Host.texts(list).contains("sam"));
    }

    @Test
    public void addingToTheMealPlanFillsMenuAndGroceryListAndRemovingEmptiesThem() throws Exception {
        RecipeDetailsActivity details = open("10001", "Lemon Garlic Chicken");
        ListView list = (ListView) details.findViewById(R.id.recipeDetailsList);
        // The toggle comes from a new row built by the adapter, not the row on screen, so its
        // label reflects the adapter's current state.
        TextView add = (TextView) find(list, R.id.addToGroceryList);
        assertEquals("+ Grocery List", add.getText().toString());
        // Requests are counted before the click so that only those sent by it are checked, and
        // exactly one meal POST must appear among them.
        int sent = BackendStandIn.requests().size();
        add.performClick();
        // The plan is polled until the saved shopping list holds the recipe, since the request
        // completes after the click returns.
        assertTrue(Host.waitFor(planHolds("10001", true)));
        List<String> requests = BackendStandIn.requests();
        assertEquals(1, Collections.frequency(requests.subList(sent, requests.size()),
                "POST www.mealplanner.example/mobile/meal_plans/current/meals"));
        assertTrue(Host.shows(Host.start(new Intent(context, MenuActivity.class)), "Lemon Garlic Chicken"));
        assertTrue(Host.shows(Host.start(new Intent(context, GroceryListActivity.class)), "chicken thighs"));

        // The finder is called again after adding, so the label comes from a row built after the
        // plan changed.
        TextView remove = (TextView) find(list, R.id.addToGroceryList);
        assertEquals("- Grocery List", remove.getText().toString());
        remove.performClick();
        assertTrue(Host.waitFor(planHolds("10001", false)));
        // each screen, once it shows its empty view, shows neither
        for (Class<?> screen : new Class<?>[] {MenuActivity.class, GroceryListActivity.class}) {
            final Activity empty = Host.start(new Intent(context, screen));
            // Waiting for the empty view keeps the absence checks below from passing on a list
            // that has not loaded yet.
            assertTrue(Host.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return empty.findViewById(R.id.browseRecipes).isShown();
                }
            }));
            assertFalse(Host.texts(empty).contains("Lemon Garlic Chicken"));
            assertFalse(Host.texts(empty).contains("chicken thighs"));
        }
    }

    private Callable<Boolean> planHolds(final String recipeId, final boolean planned) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // True once the presence of the recipe in the saved shopping list matches the
                // wanted state, so one helper serves both adding and removing.
                return planned == JsonParser.recipesExists(PrefUtils.getShoppingList(context), recipeId, context);
            }
        };
    }

    /** Opens a recipe's details as the recipe lists do (no card id), once its rows are shown. */
    public static RecipeDetailsActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailsActivity.class);
        intent.putExtra("recipeId", id);
        intent.putExtra("recipeTitle", title);
        intent.putExtra("recipeImage", "https://www.mealplanner.example/static/img/recipe-" + id + ".png");
        final RecipeDetailsActivity activity = Host.start(intent);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than five rows means details beyond the first rows have arrived; the screen
                // is returned only then.
                return rows(activity).size() > 5;
            }
        }));
        return activity;
    }

    /** The texts of every row of the details list. */
    private static List<String> rows(Activity activity) {
        return Host.rows((ListView) activity.findViewById(R.id.recipeDetailsList));
    }

    /**
     * Returns the first view with the given id found in any row, built fresh through the adapter
     * with the list as parent, or null when no row holds it; the view is not the one on screen, so
     * clicks reach the listeners the adapter sets on the new row.
     */
    public static View find(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(id) != null) {
                return row.findViewById(id);
            }
        }
        return null;
    }
}
