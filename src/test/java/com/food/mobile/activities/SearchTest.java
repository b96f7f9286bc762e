/*
 * Drives recipe search in SearchRecipesActivity, both through the fridge form, which takes up to
 * three ingredients, and through the title box in the action bar's SearchView. setUp() starts
 * BackendStandIn and a fresh screen before each test. fridgeSearch() and the box submit a search,
 * and results() waits for a recipe search request after a saved request count and for the loaders
 * to finish. It then reads the titles from the list held in the static SearchFragment.mListView,
 * and open() taps result rows and checks the details intent each one starts.
 */
package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.fragments.SearchFragment;
import com.food.mobile.fragments.WhatsInFridgeFragment;
import com.food.mobile.model.SearchItems;
import com.food.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SearchRecipesActivity search;

    @Before
    public void setUp() {
        BackendStandIn.start();
        search = Host.start(new Intent(context, SearchRecipesActivity.class));
    }

    @Test
    public void fridgeSearchListsOnlyRecipesWithEveryIngredient() {
        assertEquals(List.of("Lemon Garlic Chicken", "Chicken Tortilla Soup"), fridgeSearch("chicken"));

        // The results replace the form: a second search starts on a new search screen.
        search = Host.start(new Intent(context, SearchRecipesActivity.class));
        assertEquals(List.of("Lemon Garlic Chicken"), fridgeSearch("chicken", "lemon"));

        search = Host.start(new Intent(context, SearchRecipesActivity.class));
        // A term no recipe holds gives an empty list and the no-results message.
        assertEquals(List.of(), fridgeSearch("zzqx"));
        assertTrue(Host.texts(search).contains("No recipes found"));
    }

    @Test
    public void searchBoxFindsByTitleAndClearingBringsBackTheFridgeForm() {
        SearchView box = (SearchView) search.findViewById(R.id.menu_search);
        int sent = BackendStandIn.requests().size();
        // Passing true submits the query, and only the recipe whose title matches may be listed.
        box.setQuery("salmon", true);
        assertEquals(List.of("Baked Salmon with Dill"), results(sent));

        // Passing false clears the box without submitting; emptying it alone must swap the fridge
        // form back into the container.
        box.setQuery("", false);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container)
                        instanceof WhatsInFridgeFragment;
            }
        }));
    }

    @Test
    public void aSearchThatCannotReachTheServerFindsNoRecipes() {
        SearchView box = (SearchView) search.findViewById(R.id.menu_search);
        // start() returns the running instance, which is stopped so the search request fails; the
        // finally block starts it again for the tests that follow.
        BackendStandIn.start().stop();
        try {
            box.setQuery("salmon", true);
            assertTrue(Host.shows(search, "No recipes found"));
        } finally {
            BackendStandIn.start();
        }
    }

    @Test
    public void tappingTwoResultsOpensEachOnesDetails() {
        assertEquals(2, fridgeSearch("soup").size());
        // The results list is read from the fragment's static field rather than from the screen's
        // views.
        ListView list = SearchFragment.mListView;
        int sent = BackendStandIn.requests().size();
        String first = open(list, 0);
        String second = open(list, 1);
        assertNotEquals(first, second);
        List<String> requests = BackendStandIn.requests();
        // Only requests sent by the two taps are checked, and one of them must fetch a single
        // recipe's details.
        assertTrue(requests.subList(sent, requests.size()).toString().contains("/mobile/fdc/recipes/20002?"));
    }

    @Test
    public void aResultTappedThenLeftOpensNothing() {
        fridgeSearch("soup");
        ListView list = SearchFragment.mListView;
        final int sent = BackendStandIn.requests().size();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The fragment is removed right after the tap, while its request is still under way.
        search.getSupportFragmentManager().beginTransaction()
                .remove(search.getSupportFragmentManager().findFragmentByTag("searchTag")).commit();
        search.getSupportFragmentManager().executePendingTransactions();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendStandIn.requests().size() > sent;
            }
        }));
        // Once the request has gone out, a further 500 ms lets any late reply run, and still no
        // details screen may have been started.
        Host.settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the row and returns the recipe id of the details screen it opens. */
    private String open(ListView list, int row) {
        // getChildAt counts from the first visible row, so these positions match only while the
        // list is scrolled to its top.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent details = Host.nextStarted();
        assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The title extra must match the tapped row's item, which ties the started screen to that
        // row.
        assertEquals(((SearchItems) list.getItemAtPosition(row)).getTitle(), details.getStringExtra("recipeTitle"));
        return details.getStringExtra("recipeId");
    }

    /** Types the ingredients into the fridge form's fields and taps its button. */
    private List<String> fridgeSearch(String... ingredients) {
        // Only three fields exist, so a fourth ingredient would index past the array and throw.
        int[] fields = {R.id.item1, R.id.item2, R.id.item3};
        for (int i = 0; i < ingredients.length; i++) {
            ((EditText) search.findViewById(fields[i])).setText(ingredients[i]);
        }
        int sent = BackendStandIn.requests().size();
        search.findViewById(R.id.search_in_fridge).performClick();
        return results(sent);
    }

    /** The titles listed for the first search sent after the given number of requests. */
    private List<String> results(final int sent) {
        final List<String> titles = new ArrayList<>();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> requests = BackendStandIn.requests();
                // The request shows this search was sent and idle loaders show its answer was
                // delivered; both are needed before reading the list.
                return requests.subList(sent, requests.size()).toString().contains("/mobile/fdc/recipes?q=")
                        && !search.getSupportLoaderManager().hasRunningLoaders();
            }
        }));
        // 300 ms more lets the list adapter take the delivered results.
        Host.settle(300);
        ListView list = SearchFragment.mListView;
        // A null adapter, as when nothing has been listed yet, yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((SearchItems) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
