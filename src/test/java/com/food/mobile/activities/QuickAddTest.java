package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.fragments.GroceryListTest;
import com.food.standin.BackendStandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickAddTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newUser() throws Exception {
        // Stores a user id and token as a first run would, so the screen's posts carry a user.
        Host.newUser();
    }

    @Test
    public void typedAndSuggestedItemsGoToTheGroceryList() throws Exception {
        final AddItemsToGL quickAdd = Host.start(new Intent(context, AddItemsToGL.class));
        // Counted first, so the later check covers only the posts this screen makes.
        int posted = posts();
        // a Done with nothing typed posts nothing, and the real Done below still posts once
        quickAdd.findViewById(R.id.done).performClick();

        ViewGroup rows = (ViewGroup) quickAdd.findViewById(R.id.container_lyt_one);
        type(rows, 0, "milk");
        type(rows, 1, "eggs");
        // Filling the two rows adds a third, empty one.
        assertEquals(3, rows.getChildCount());
        // Suggestions are found by a tag equal to their name; tapping one fills the next empty
        // row.
        quickAdd.findViewById(R.id.main_container).findViewWithTag("Mango").performClick();
        // 200 ms of main-looper time lets the fill reach the third row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Mango", ((EditText) rows.getChildAt(2).findViewById(R.id.label_test11_x)).getText().toString());

        quickAdd.findViewById(R.id.done).performClick();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quickAdd.isFinishing();
            }
        }));
        // Exactly one post for all three items, so the Done pressed with nothing typed posted
        // nothing.
        assertEquals(posted + 1, posts());

        GroceryListActivity grocery = Host.start(new Intent(context, GroceryListActivity.class));
        ListView list = (ListView) grocery.findViewById(android.R.id.list);
        // Items the list has no department for are grouped under Other.
        assertEquals("Other", GroceryListTest.departmentOf(list, "milk"));
        assertEquals("Other", GroceryListTest.departmentOf(list, "eggs"));
        assertEquals("Other", GroceryListTest.departmentOf(list, "Mango"));
    }

    @Test
    public void openingTheSuggestionsAfterTheFirstLayoutShortensTheRows() {
        AddItemsToGL quickAdd = Host.start(new Intent(context, AddItemsToGL.class));
        View scroll = quickAdd.findViewById(R.id.container_scroll_view);
        // Before the suggestions open, the scroll view takes its parent's whole height.
        assertEquals(((View) scroll.getParent()).getHeight(), scroll.getHeight());
        quickAdd.findViewById(R.id.recently_added).performClick();
        type((ViewGroup) quickAdd.findViewById(R.id.container_lyt_one), 0, "milk");
        Host.settle(300);
        // After the suggestions open and a row is typed, the relayout leaves the scroll view
        // shorter than its parent.
        assertTrue(scroll.getHeight() < ((View) scroll.getParent()).getHeight());
    }

    private static void type(ViewGroup rows, int row, String text) {
        EditText field = (EditText) rows.getChildAt(row).findViewById(R.id.label_test11_x);
        field.requestFocus();
        field.setText(text);
        // Robolectric's Activity reports focus only as the test sets it
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
    }

    private static int posts() {
        int n = 0;
        for (String request : BackendStandIn.requests()) {
            if (request.startsWith("POST") && request.contains("/grocery_list_items")) n++;
        }
        return n;
    }
}
