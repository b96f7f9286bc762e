package com.food.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.activities.OnCategoriesRecipesActivity;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.activities.RecipesListActivity;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.activities.SponsorListActivity;
import com.food.mobile.activities.StoresActivity;
import com.food.mobile.constants.Constants;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.food.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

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
        BackendStandIn.start();
        // registers this device as FirstRun does on a first start
        PrefUtils.setUUID(context, Utilities.generateUUID());
        ArrayList<String> user = JsonParser.userDetails(Utilities.downloadUrl(NetworkUtilities.userUrl(context)));
        PrefUtils.setUserID(context, user.get(0));
        PrefUtils.setUserToken(context, user.get(1));
    }

    @Test
    public void onSaleListsTheStoresSalesAndEachItemOpensItsRecipes() throws Exception {
        // the store finder's add: StoresListAdapter posts the same request
        Request add = new Request();
        add.setUrl(Constants.ADD_STORE);
        add.setStoreId("301");
        add.setId("404");
        add.setContext(context);
        GenericHttpClient.PostMethod(add);

        home(0);
        ListView list = loaded(OnSalesFragment.class);
        assertTrue(rows(list).contains(" Green Basket Market (4)"));
        Intent lemons = tap(list, "Lemons");
        assertEquals(RecipesListActivity.class.getName(), lemons.getComponent().getClassName());
        assertRecipes(lemons, RecipesListFragment.class, "10001", "Lemon Garlic Chicken", "Baked Salmon with Dill");
        assertRecipes(tap(list, "Broccoli"), RecipesListFragment.class, "10004", "Beef and Broccoli Stir Fry",
                "Cheesy Broccoli Bake");
    }

    @Test
    public void onSaleWithoutStoresOffersTheStoreFinder() throws Exception {
        final RecipesMainActivity home = home(0);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.stores).isShown();
            }
        }));
        home.findViewById(R.id.stores).performClick();
        assertEquals(StoresActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void topPicksOpenTheirRecipesWithThePromoKeyAndSponsorPostsTheirLists() throws Exception {
        RecipesMainActivity home = home(1);
        ListView list = loaded(TopPicksFragment.class);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.material_progress_wheel).getVisibility());

        Intent pasta = tap(list, "Creamy Tomato Pasta");
        assertEquals("10003", pasta.getStringExtra("recipeId"));
        assertEquals("pick-10003", pasta.getStringExtra("promokey"));
        Intent pancakes = tap(list, "Blueberry Pancakes");
        assertEquals("10007", pancakes.getStringExtra("recipeId"));
        // the details screen logs its events with the promotion's key
        RecipeDetailsActivity details = Host.start(pancakes);
        final ListView rows = (ListView) details.findViewById(R.id.recipeDetailsList);
        final View[] more = new View[1];
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; more[0] == null && i < rows.getAdapter().getCount(); i++) {
                    more[0] = rows.getAdapter().getView(i, null, rows).findViewById(R.id.moreReviews);
                }
                return more[0] != null;
            }
        }));
        more[0].performClick();
        assertTrue(lastEvent("clicked:recipe:comments-button").contains("pick-10007"));

        Intent sponsor = tap(list, "Cooking with Hillside Dairy");
        assertEquals(SponsorListActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals("hillside-favorites", sponsor.getStringExtra("key"));
        SponsorListActivity posts = Host.start(sponsor);
        final ListView recipes = (ListView) posts.findViewById(R.id.layout_listview);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(recipes).contains("Stovetop Mac and Cheese");
            }
        }));
        Intent open = tap(recipes, "Greek Yogurt Parfait");
        assertEquals("10010", open.getStringExtra("recipeId"));
        assertEquals("hillside-favorites", open.getStringExtra("promokey"));
    }

    @Test
    public void categoriesOpenTheirRecipes() throws Exception {
        home(2);
        ListView list = loaded(OnCategoriesFragment.class);
        Intent seafood = tap(list, "Seafood");
        assertEquals(OnCategoriesRecipesActivity.class.getName(), seafood.getComponent().getClassName());
        assertRecipes(seafood, OnCategoriesRecipesFragment.class, "10006", "Baked Salmon with Dill", "Shrimp Fried Rice");
        assertRecipes(tap(list, "Breakfast"), OnCategoriesRecipesFragment.class, "10007", "Blueberry Pancakes",
                "Greek Yogurt Parfait");
    }

    private RecipesMainActivity home(int tab) {
        PrefUtils.setInt(context, R.string.pref_last_tab, tab);
        return Host.start(new Intent(context, RecipesMainActivity.class));
    }

    /** The list a fragment keeps in its static mlisListView, once it shows rows. */
    private static ListView loaded(final Class<?> fragment) throws Exception {
        final ListView[] list = new ListView[1];
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                list[0] = (ListView) fragment.getField("mlisListView").get(null);
                return list[0].getAdapter().getCount() > 0 && list[0].getChildCount() > 0;
            }
        }));
        return list[0];
    }

    /** Opens the list that an item opens; its first recipe must open with the given id. */
    private void assertRecipes(Intent intent, Class<?> fragment, String firstId, String... titles) throws Exception {
        Host.start(intent);
        ListView list = loaded(fragment);
        assertEquals(titles.length, list.getAdapter().getCount());
        assertTrue(rows(list).containsAll(Arrays.asList(titles)));
        Intent details = tap(list, titles[0]);
        assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(firstId, details.getStringExtra("recipeId"));
    }

    /** Taps the row that shows the text and returns the screen the tap started. */
    private static Intent tap(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> shown = new ArrayList<String>();
            collect(list.getAdapter().getView(i, null, list), shown);
            if (shown.contains(text)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return Host.nextStarted();
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** The texts of every row of the list. */
    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), shown);
        }
        return shown;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String lastEvent(String name) {
        Cursor c = EventTrackerDB.getInstance(context).getReadableDatabase().rawQuery(
                "select action || ':' || category || ':' || object, data from events order by id desc limit 1", null);
        c.moveToFirst();
        assertEquals(name, c.getString(0));
        String data = c.getString(1);
        c.close();
        return data;
    }
}
