/*
 * Robolectric tests of the home screen's three tabs (0 On Sale, 1 Top Picks, 2 Categories). home()
 * picks a tab by storing the last-tab preference before RecipesMainActivity starts. Each tab's
 * fragment keeps its ListView in a static mListView. loaded() reads that field by reflection until
 * rows are laid out. tap() finds a row by its rendered text, clicks it, and returns the intent it
 * started. assertRecipes opens such an intent and checks the recipe list it shows. The tests also
 * cover the empty On Sale tab, promotion keys on opened recipes, the list being let go on destroy,
 * and fetches that fail.
 */
package com.food.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.activities.OnCategoriesRecipesActivity;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.activities.RecipesListActivity;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.activities.SponsorListActivity;
import com.food.mobile.activities.StoresActivity;
import com.food.mobile.constants.Constants;
import com.food.mobile.events.EventsData;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.utils.PrefUtils;
import com.food.standin.BackendStandIn;

import java.util.Arrays;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newUser() throws Exception {
        // Each test starts as a newly registered user with no stores.
        Host.newUser();
    }

    @Test
    public void onSaleListsTheStoresSalesAndEachItemOpensItsRecipes() throws Exception {
        // the store finder's add: StoresListAdapter posts the same request
        Request add = new Request();
        add.setUrl(Constants.ADD_STORE);
        add.setStoreId("301");
        add.setId("404");
        add.setContext(context);
        // With store 301 added, the On Sale tab has a store's sales to list.
        GenericHttpClient.PostMethod(add);

        home(0);
        ListView list = loaded(OnSalesFragment.class);
        // A store header as the row shows it: a leading space, the store name, and its count in
        // parentheses.
        assertTrue(Host.rows(list).contains(" Green Basket Market (4)"));
        Intent lemons = tap(list, "Lemons");
        assertEquals(RecipesListActivity.class.getName(), lemons.getComponent().getClassName());
        // Each sale item opens a recipe list. The first title in that list must open the recipe
        // with the given id.
        assertRecipes(lemons, RecipesListFragment.class, "10001", "Lemon Garlic Chicken", "Baked Salmon with Dill");
        assertRecipes(tap(list, "Broccoli"), RecipesListFragment.class, "10004", "Beef and Broccoli Stir Fry",
                "Cheesy Broccoli Bake");
    }

    @Test
    public void onSaleWithoutStoresOffersTheStoreFinder() throws Exception {
        // No store was added in this test, so the tab shows the store finder button instead of
        // sales.
        final RecipesMainActivity home = home(0);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.stores).isShown();
            }
        }));
        // leaving the screen and coming back reloads, and still one empty view shows
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // Waits for the reload that resume starts, so the count below sees the final views.
        Host.loadsDone(home);
        // Exactly one stores view may show after the reload.
        assertEquals(1, Host.shown((ViewGroup) OnSalesFragment.mListView.getParent(), R.id.stores));
        home.findViewById(R.id.stores).performClick();
        assertEquals(StoresActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void topPicksOpenTheirRecipesWithThePromoKeyAndSponsorPostsTheirLists() throws Exception {
        RecipesMainActivity home = home(1);
        ListView list = loaded(TopPicksFragment.class);
        // When the picks have loaded, the progress wheel must be hidden.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.material_progress_wheel).getVisibility());

        Intent pasta = tap(list, "Creamy Tomato Pasta");
        // A top pick opens its recipe with a promo key of "pick-" followed by the recipe id.
        assertEquals("10003", pasta.getStringExtra("recipeId"));
        assertEquals("pick-10003", pasta.getStringExtra("promokey"));
        Intent pancakes = tap(list, "Blueberry Pancakes");
        assertEquals("10007", pancakes.getStringExtra("recipeId"));
        // the details screen logs its events with the promotion's key
        RecipeDetailsActivity details = Host.start(pancakes);
        final ListView rows = (ListView) details.findViewById(R.id.recipeDetailsList);
        // A one-element array lets the polling callable hand back the view it found.
        final View[] more = new View[1];
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each adapter row is rendered with getView and searched for the moreReviews view,
                // so the row does not need to be on screen. Polling stops at the first match.
                for (int i = 0; more[0] == null && i < rows.getAdapter().getCount(); i++) {
                    more[0] = rows.getAdapter().getView(i, null, rows).findViewById(R.id.moreReviews);
                }
                return more[0] != null;
            }
        }));
        more[0].performClick();
        // The comments-button event must carry the key the details screen was opened with,
        // "pick-10007".
        assertEquals("pick-10007", Host.lastEvent("clicked:recipe:comments-button").getString(EventsData.PROMO_ID));

        Intent sponsor = tap(list, "Cooking with Hillside Dairy");
        assertEquals(SponsorListActivity.class.getName(), sponsor.getComponent().getClassName());
        // A sponsor pick opens that sponsor's list by its key.
        assertEquals("hillside-favorites", sponsor.getStringExtra("key"));
        SponsorListActivity posts = Host.start(sponsor);
        final ListView recipes = (ListView) posts.findViewById(R.id.layout_listview);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Host.rows(recipes).contains("Stovetop Mac and Cheese");
            }
        }));
        Intent open = tap(recipes, "Greek Yogurt Parfait");
        assertEquals("10010", open.getStringExtra("recipeId"));
        // A recipe opened from a sponsor list carries the sponsor's key as its promo key.
        assertEquals("hillside-favorites", open.getStringExtra("promokey"));
    }

    @Test
    public void categoriesOpenTheirRecipes() throws Exception {
        RecipesMainActivity home = home(2);
        ListView list = loaded(OnCategoriesFragment.class);
        Intent seafood = tap(list, "Seafood");
        assertEquals(OnCategoriesRecipesActivity.class.getName(), seafood.getComponent().getClassName());
        assertRecipes(seafood, OnCategoriesRecipesFragment.class, "10006", "Baked Salmon with Dill", "Shrimp Fried Rice");
        assertRecipes(tap(list, "Breakfast"), OnCategoriesRecipesFragment.class, "10007", "Blueberry Pancakes",
                "Greek Yogurt Parfait");
        // a destroyed screen's list is let go, and with it the screen
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        // Destroying the screen must clear the fragment's static list.
        assertNull(OnCategoriesFragment.mListView);
    }

    @Test
    public void recipeListsWhoseRecipesCannotBeFetchedListNone() throws Exception {
        BackendStandIn.start().stop();
        try {
            Host.loadsDone(Host.start(new Intent(context, OnCategoriesRecipesActivity.class).putExtra("ondishname", "Seafood")));
            Host.loadsDone(Host.start(new Intent(context, RecipesListActivity.class).putExtra("onsaleitem", "Lemons")));
        } finally {
            BackendStandIn.start();
        }
        // Both lists must be empty after a failed fetch.
        assertEquals(0, OnCategoriesRecipesFragment.mListView.getAdapter().getCount());
        assertEquals(0, RecipesListFragment.mListView.getAdapter().getCount());
    }

    private RecipesMainActivity home(int tab) {
        // The stored last-tab value chooses which tab the home screen opens on.
        PrefUtils.setInt(context, R.string.pref_last_tab, tab);
        return Host.start(new Intent(context, RecipesMainActivity.class));
    }

    /** The list a fragment keeps in its static mListView, once it shows rows. */
    private static ListView loaded(final Class<?> fragment) throws Exception {
        final ListView[] list = new ListView[1];
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The static field is read again on each poll. Two checks are needed: the adapter
                // has rows, and the list has laid out children.
                list[0] = (ListView) fragment.getField("mListView").get(null);
                return list[0].getAdapter().getCount() > 0 && list[0].getChildCount() > 0;
            }
        }));
        return list[0];
    }

    /** Opens the list that an item opens; its first recipe must open with the given id. */
    private void assertRecipes(Intent intent, Class<?> fragment, String firstId, String... titles) throws Exception {
        Host.start(intent);
        ListView list = loaded(fragment);
        // The list must hold exactly the given titles, no more and no fewer.
        assertEquals(titles.length, list.getAdapter().getCount());
        assertTrue(Host.rows(list).containsAll(Arrays.asList(titles)));
        Intent details = tap(list, titles[0]);
        assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(firstId, details.getStringExtra("recipeId"));
    }

    /** Taps the row that shows the text and returns the screen the tap started. */
    private static Intent tap(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rendered with getView to read their text, so rows off screen are found too.
            // The click passes a null view, the position and the adapter's item id.
            if (Host.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return Host.nextStarted();
            }
        }
        throw new AssertionError(text + " not in " + Host.rows(list));
    }
}
