/*
 * Robolectric tests of the recipe box, covering saving recipes from the details screen, filing
 * them into folders, switching folders on the box screen, deleting recipes and folders, the empty
 * box and the multi-selection folder dialog. A test sets up state in one of two ways: by driving
 * the UI through helpers such as saveFromDetails, openFolders, pickFolder, longPress and
 * swipeAndDelete, or by posting straight to the backend with save and folder. Screens load
 * asynchronously, so each check passes a Callable to Host.waitFor and asserts that it returns
 * true. Folder rows are found by title with position, which reads Folders items from a list's
 * adapter.
 */
package com.food.mobile.fragments;

import static com.food.mobile.activities.RecipeDetailsTest.find;
import static com.food.mobile.activities.RecipeDetailsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialogBackground;
import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.activities.RecipeBoxActivity;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.adapter.RecipeboxAdapter;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.constants.Constants;
import com.food.mobile.model.Folders;
import com.food.mobile.model.RecipeBox;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.Utilities;
import com.food.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecipeBoxTest {

    /**
     * The Robolectric application context, used for intents, adapters and the Requests that save
     * and folder post.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newUser() throws Exception {
        Host.newUser();
    }

    @Test
    public void recipesSavedFromDetailsShowInTheBoxAndANewFolderHoldsOnlyItsOwn() throws Exception {
        ListView picker = saveFromDetails("10003", "Creamy Tomato Pasta");
        picker.performItemClick(null, picker.getCount() - 1, 0); // "+ Create a Folder"
        // The create-folder dialog is the newest dialog shown, and the new folder's title goes
        // into its custom view field with id password.
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.getCustomView().findViewById(R.id.password)).setText("Weeknight");
        // The positive tap dismisses this dialog, so waitForPicker waits for a showing picker
        // again; a checked Weeknight row then shows the first recipe was filed into the new
        // folder.
        create.getActionButton(DialogAction.POSITIVE).performClick();
        final Folders filed = row(waitForPicker(), "Weeknight");
        assertTrue(filed.isChecked());
        // The second recipe is saved but not filed, so it must appear under all recipes and
        // disappear once Weeknight is picked.
        saveFromDetails("10004", "Beef and Broccoli Stir Fry");

        RecipeBoxActivity box = Host.start(new Intent(context, RecipeBoxActivity.class));
        assertTrue(Host.shows(box, "Creamy Tomato Pasta"));
        assertTrue(Host.shows(box, "Beef and Broccoli Stir Fry"));
        pickFolder(box, "Weeknight");
        // Folder contents arrive after the pick, so the test waits for the unfiled recipe to
        // vanish before reading the list.
        assertTrue(Host.waitFor(gone(box, "Beef and Broccoli Stir Fry")));
        assertTrue(Host.texts(box).contains("Creamy Tomato Pasta"));
    }

    @Test
    public void twoBoxListsEachShowTheirOwnRecipes() {
        RecipeBox soup = new RecipeBox();
        soup.setTitle("Vegetable Lentil Soup");
        RecipeBox salmon = new RecipeBox();
        salmon.setTitle("Baked Salmon with Dill");
        // List.of gives an immutable list; wrapping it in an ArrayList gives each adapter its own
        // mutable list, though both lists share the soup item.
        RecipeboxAdapter all = new RecipeboxAdapter(context, new ArrayList<>(List.of(soup, salmon)));
        RecipeboxAdapter soups = new RecipeboxAdapter(context, new ArrayList<>(List.of(soup)));
        assertEquals(2, all.getCount());
        assertEquals(salmon, all.getItem(1));
        assertEquals(1, soups.getCount());
    }

    @Test
    public void boxScreenFoldersAndDeletingChangeBothLists() throws Exception {
        // The returned card id is used to file the soup into Soups and later to match the delete
        // request in the request log.
        String soup = save("10005");
        save("10006");
        folder("Soups", soup);
        RecipeBoxActivity box = Host.start(new Intent(context, RecipeBoxActivity.class));
        assertTrue(Host.shows(box, "Vegetable Lentil Soup"));
        assertTrue(Host.shows(box, "Baked Salmon with Dill"));

        final ListView added = openFolders(box);
        ((View) added.getParent()).findViewById(R.id.addfolder).performClick();
        Dialog add = dialog(box, "fragment_edit_name");
        ((EditText) add.findViewById(R.id.addFolderTitle)).setText("Brunch");
        add.findViewById(R.id.addFolderCreate).performClick();
        // position returns -1 while the new folder is not yet listed; the test expects it past the
        // first row.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return position(added, "Brunch") > 0;
            }
        }));
        // Brunch holds no recipes, so picking it must empty the box list.
        added.performItemClick(null, position(added, "Brunch"), 0);
        assertTrue(Host.waitFor(gone(box, "Vegetable Lentil Soup")));
        pickFolder(box, "Soups");
        assertTrue(Host.shows(box, "Vegetable Lentil Soup"));
        assertFalse(Host.texts(box).contains("Baked Salmon with Dill"));
        // Row 0 is the soup, the only recipe left in Soups.
        swipeAndDelete(box, 0);
        assertTrue(Host.waitFor(gone(box, "Vegetable Lentil Soup")));
        // The deletion counts as sent once a request naming the soup's card file appears in the
        // request log.
        assertTrue(Host.waitFor(requested("recipe_cards/" + soup + ".json")));
        // The soup must also be missing from all recipes, so deleting inside a folder removes it
        // from the whole box.
        pickFolder(box, "All Recipes");
        assertTrue(Host.shows(box, "Baked Salmon with Dill"));
        assertFalse(Host.texts(box).contains("Vegetable Lentil Soup"));

        ListView folders = openFolders(box);
        int brunch = position(folders, "Brunch");
        longPress(folders, brunch);
        // the long press only asks; the folder list stays open
        assertTrue(dialog(box, "recipe_box_dialog").isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        final ListView shown = folders;
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The folder list that stayed open behind the confirmation must lose Brunch and
                // keep Soups.
                return position(shown, "Brunch") < 0;
            }
        }));
        assertTrue(position(shown, "Soups") > 0);
        ((DialogFragment) box.getSupportFragmentManager().findFragmentByTag("recipe_box_dialog")).dismiss();
        // Reopening after the dismiss loads the folders afresh, and Brunch must still be absent.
        assertTrue(position(openFolders(box), "Brunch") < 0);
    }

    @Test
    public void detailsOfASavedRecipeOfferRemoveAndUncheckingItsFolderTakesItOut() throws Exception {
        final String card = save("10007");
        folder("Sweet", card);
        save("10008");
        final RecipeDetailsActivity details = open("10007", "Blueberry Pancakes");
        final ListView list = (ListView) details.findViewById(R.id.recipeDetailsList);
        // The label and the manageFolders menu item both depend on the recipe's saved state
        // loading, so the test waits for both.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "- Recipe Box".equals(((TextView) find(list, R.id.addToRb)).getText().toString())
                        && ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.manageFolders) != null;
            }
        }));
        details.onOptionsItemSelected(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.manageFolders));
        ListView picker = waitForPicker();
        // getView builds a fresh row for Sweet from the adapter instead of using an on-screen
        // child, and clicking its folderCheck unchecks that folder.
        View sweet = picker.getAdapter().getView(position(picker, "Sweet"), null, picker);
        sweet.findViewById(R.id.folderCheck).performClick();
        assertTrue(Host.waitFor(requested("recipe_cards/" + card + ".json")));

        RecipeBoxActivity box = Host.start(new Intent(context, RecipeBoxActivity.class));
        assertTrue(Host.shows(box, "Black Bean Tacos"));
        // Unchecking the recipe's only folder takes it out of all recipes too, not just out of
        // Sweet.
        assertFalse(Host.texts(box).contains("Blueberry Pancakes"));
        pickFolder(box, "Sweet");
        assertTrue(Host.waitFor(gone(box, "Black Bean Tacos")));
        assertFalse(Host.texts(box).contains("Blueberry Pancakes"));
    }

    @Test
    public void aRecipeCountsAsSavedOnlyUnderItsOwnId() throws Exception {
        save("10010");
        String saved = Utilities.downloadUrl(NetworkUtilities.onGetRecipesIdUrl(context));
        assertTrue(JsonParser.checkRecipeExitsInFolder(saved, "10010"));
        // "1001" is a prefix of the saved id "10010", so a match on part of an id would wrongly
        // count as saved.
        assertFalse(JsonParser.checkRecipeExitsInFolder(saved, "1001"));
    }

    @Test
    public void anEmptyBoxShowsOneEmptyViewAfterReloadsAndOffersRecipes() throws Exception {
        final RecipeBoxActivity box = Host.start(new Intent(context, RecipeBoxActivity.class));
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return box.findViewById(R.id.browseRecipes).isShown();
            }
        }));
        // Pausing and resuming makes the box load again; the check below needs exactly one
        // browseRecipes view among the list's siblings after that reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(box);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(box);
        Host.loadsDone(box);
        ViewGroup parent = (ViewGroup) box.findViewById(R.id.listView).getParent();
        assertEquals(1, Host.shown(parent, R.id.browseRecipes));
        box.findViewById(R.id.browseRecipes).performClick();
        // Tapping browseRecipes must start RecipesMainActivity.
        assertEquals(RecipesMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theMultiSelectionDialogListsTheFoldersAndItsButtonCloses() throws Exception {
        folder("Soups", save("10005"));
        RecipeBoxActivity box = Host.start(new Intent(context, RecipeBoxActivity.class));
        RecipesMultiSelectionDialogFragment pick = new RecipesMultiSelectionDialogFragment();
        Bundle args = new Bundle();
        // The dialog is opened for 10006, a recipe that is not filed in any folder, while Soups
        // exists from 10005.
        args.putString("recipeId", "10006");
        pick.setArguments(args);
        pick.show(box.getSupportFragmentManager(), "pick");
        Dialog shown = dialog(box, "pick");
        final ListView list = Host.listIn(shown.getWindow().getDecorView());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return position(list, "Soups") > 0;
            }
        }));
        shown.findViewById(R.id.check).performClick();
        // Waits 300 ms so the dismiss has finished before the check.
        Host.settle(300);
        assertFalse(shown.isShowing());
    }

    /** Opens a recipe's details and taps "+ Recipe Box"; returns the folder picker's list. */
    private ListView saveFromDetails(String id, String title) {
        RecipeDetailsActivity details = open(id, title);
        ListView list = (ListView) details.findViewById(R.id.recipeDetailsList);
        TextView add = (TextView) find(list, R.id.addToRb);
        // "+ Recipe Box" marks an unsaved recipe; a saved one shows "- Recipe Box".
        assertEquals("+ Recipe Box", add.getText().toString());
        add.performClick();
        return waitForPicker();
    }

    private ListView waitForPicker() {
        // A one-element array lets the anonymous Callable hand the found list back, because
        // captured locals must be final.
        final ListView[] picker = new ListView[1];
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only a showing MaterialDialogBackground counts; the create-folder dialog is a
                // plain MaterialDialog, so it gives null and polling goes on.
                picker[0] = d instanceof MaterialDialogBackground && d.isShowing()
                        ? ((MaterialDialogBackground) d).getListView() : null;
                return picker[0] != null;
            }
        }));
        return picker[0];
    }

    private ListView openFolders(RecipeBoxActivity box) {
        box.findViewById(R.id.folderSelection).performClick();
        final ListView list = Host.listIn(dialog(box, "recipe_box_dialog").getWindow().getDecorView());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than one row means the folders have loaded into the list, beyond any first
                // row the list starts with.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        }));
        return list;
    }

    /** The dialog of the dialog fragment under that tag, once it shows. */
    private static Dialog dialog(final RecipeBoxActivity box, final String tag) {
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Checks the fragment's own dialog under that tag, not ShadowDialog's latest
                // dialog, so the test can reach a fragment's dialog while another dialog is on
                // top.
                return ((DialogFragment) box.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().isShowing();
            }
        }));
        return ((DialogFragment) box.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Picks a folder; its recipes replace the list once fetched, which callers wait for. */
    private void pickFolder(RecipeBoxActivity box, String title) {
        ListView folders = openFolders(box);
        // No wait here; callers wait for the list they expect.
        folders.performItemClick(null, position(folders, title), 0);
    }

    private static Callable<Boolean> requested(final String part) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A plain substring test on the request log's text, so part can be any piece of a
                // URL.
                return BackendStandIn.requests().toString().contains(part);
            }
        };
    }

    private static Folders row(ListView list, String title) {
        return (Folders) list.getAdapter().getItem(position(list, title));
    }

    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Casts every item to Folders and compares titles exactly, including case; a list
            // holding other types would throw ClassCastException.
            if (title.equals(((Folders) list.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Holds a finger on the row past the long-press time, then lifts it. */
    private static void longPress(ListView list, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; a row off screen gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch lands at x = 10, halfway down the row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Holding past the long-press timeout, plus 300 ms of slack, lets the long click fire
        // before the finger lifts.
        Host.settle(ViewConfiguration.getLongPressTimeout() + 300);
        // The up event reuses t as its down time, so it belongs to the same gesture as the down
        // event.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        Host.settle(300);
    }

    /** Swipes a row of the box to the left and taps its Delete item. */
    private static void swipeAndDelete(Activity box, int position) {
        ListView list = (ListView) box.findViewById(R.id.listView);
        // Uses position directly as a child index, so it assumes the list is scrolled to the top.
        View row = list.getChildAt(position);
        // Drags 200 px to the left from 10 px inside the right edge; for a 480 px wide list the
        // finger goes from x = 470 to x = 270.
        Host.swipe(list, row.getTop() + row.getHeight() / 2f, list.getWidth() - 10, list.getWidth() - 210);
        clickText(row, "Delete");
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Depth-first, the first TextView with exactly this text is clicked; if its click
            // returns false, the search goes on through later views.
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Callable<Boolean> gone(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Becomes true once the text no longer appears in Host.texts for the activity.
                return !Host.texts(activity).contains(text);
            }
        };
    }

    /** Saves a recipe in the box as the details screen does; returns the card id. */
    private String save(String recipeId) {
        Request request = new Request();
        request.setUrl(Constants.ADD_TO_ALL_FOLDERS);
        request.setRecipeID(recipeId);
        // The backend call the details screen makes to save a recipe, identified by request id
        // "1002"; the card id is read from its response.
        request.setId("1002");
        request.setContext(context);
        return JsonParser.getCardId(GenericHttpClient.PostMethod(request));
    }

    /** Creates a folder as the details screen does, filing the card into it when one is given. */
    private void folder(String title, String cardId) {
        Request request = new Request();
        request.setUrl(Constants.RECIPEBOX_URL);
        request.setTitle(title);
        request.setCardId(cardId);
        // The folder-creation call, identified by request id "606", which also files cardId into
        // the new folder.
        request.setId("606");
        request.setContext(context);
        GenericHttpClient.PostMethod(request);
    }
}
