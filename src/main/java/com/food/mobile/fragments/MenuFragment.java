/*
 * Shows the recipes of the stored meal plan in a swipe-menu list that is filled by a loader with
 * the id Constants.MENU. onCreateView builds the list, its footer and the delete swipe menu;
 * onActivityCreated wires the delete handler and starts the loader; onLoadFinished either installs
 * a new MenusAdapter or swaps in an empty-state view with a browse button. A swipe delete removes
 * the row from the adapter at once, then a background task rewrites the stored shopping list and
 * database and restarts the loader. The list view, adapter, activity and event database are
 * static, so the static helpers (getRecipesId, sendTapEvents, sendDateEvents, animateRemoval) only
 * work after a fragment has created its view and activity.
 */
package com.food.mobile.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.adobe.mobile.Analytics;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.adapter.MenusAdapter;
import com.food.mobile.constants.Constants;
import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.handlers.MenuHandler;
import com.food.mobile.loaders.Menuloader;
import com.food.mobile.model.Menus;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.food.mobile.views.BackgroundContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the recipes of the menu in a swipeable list; swiping an item offers to delete it.
 */
public class MenuFragment extends ListFragment implements LoaderManager.LoaderCallbacks<MenuHandler> {


    private static final int SWIPE_DURATION = 550;
    /**
     * Length in milliseconds of the slide that moves the remaining rows into place in
     * animateRemoval.
     */
    private static final int MOVE_DURATION = 400;

    /**
     * Adds exactly one swipe item per row, so index 0 in onMenuItemClick is always this delete
     * item; its width comes from dp2px, e.g. 90 dp at density 2.0 is 180 px.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(dp2px(90));
            // set item title
            deleteItem.setTitle("Delete");
            // set item title fontsize
            deleteItem.setTitleSize(18);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);

            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };


    /**
     * Static so the static helpers can reach it; each onCreateView replaces it with the newly
     * inflated list.
     */
    public static SwipeMenuListView mListView;
    /**
     * Assigned only in onLoadFinished when the load returns items, so getRecipesId and
     * animateRemoval need at least one non-empty load before they are called.
     */
    public static MenusAdapter menusAdapter;
    ArrayList<Menus> menus;
    DatabaseHandler db;
    JSONObject data;
    /**
     * Set in onActivityCreated and read by the swipe item creator, the click handlers, the
     * background task and the static event methods.
     */
    public static FragmentActivity mActivity;
    private static SharedPreferences pref;
    /**
     * Kept static so sendTapEvents and sendDateEvents can log without a fragment reference.
     */
    public static EventTrackerDB eventTrackerDB;
    /**
     * Placeholder that holds the waiting-for-sync layout; it is shown from onViewCreated until the
     * first onLoadFinished.
     */
    private View mEmptyView;
    /**
     * Its background is hidden when the first row movement in animateRemoval finishes.
     */
    static BackgroundContainer mBackgroundContainer;
    static boolean mSwiping = false;
    static boolean mItemPressed = false;
    /**
     * Maps adapter item ids to each row's top pixel offset before a removal; the pre-draw pass
     * compares these with the new offsets and then clears the map.
     */
    static HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
    private static BaseAdapter mAdapter;
    /**
     * Button inside the empty-state view that onLoadFinished inflates when the plan has no
     * recipes.
     */
    private Button browseRecipes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        Calendar cal = Calendar.getInstance();
        pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        setListAdapter(mAdapter);
        db = new DatabaseHandler(mActivity);
        eventTrackerDB = EventTrackerDB.getInstance(mActivity);

        data = new JSONObject();

        try {
            data.put("foo", "test");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Handles taps on the swipe menu; the row is read from the list before it is removed, so
        // mItem still refers to the tapped recipe.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {

                    case 0:
                        Menus mItem = (Menus) mListView.getItemAtPosition(position);
                        ArrayList<String> deleteDepartmentsIdList = JsonParser.deleteItemsByRecipeId(PrefUtils.getShoppingList(mActivity), mItem.getId());

                        System.out.println("position in the menufragment "+position);
                        // Finds the department ids that belong to this recipe in the stored
                        // shopping list and deletes each one's checked items from the local
                        // database.
                        ArrayList<String> departmentIds = JsonParser.deleteItemsByRecipeId(PrefUtils.getShoppingList(mActivity), mItem.getId());
                        for (String id : departmentIds) {
                            System.out.println("Select Department Id for a recipe " + id);
                            db.deleteCheckedItems(id);
                        }
                        // The row is removed from the adapter right away, so the list updates
                        // without waiting for the network task.
                        menusAdapter.removeItem(position);
                        menusAdapter.notifyDataSetChanged();
                        // The background task, which rewrites the stored shopping list, only
                        // starts when Wi-Fi or mobile data is present.
                        if (Utilities.isWifiPresent(mActivity) || Utilities.isMobileConnectionPresent(mActivity))
                            new MyAsyncTask(mActivity).execute(mItem.getId());

                        break;

                }
                // Returning false lets the list close the open swipe menu after the tap.
                return false;
            }
        });

        // initLoader reuses a loader that already has this id; otherwise onCreateLoader builds
        // one.
        getActivity().getSupportLoaderManager().initLoader(Constants.MENU, null, this);
        setHasOptionsMenu(true);

    }
    /**
     * Joins every adapter item id with a trailing comma: ids "12" and "34" give "12,34,", and an
     * empty adapter gives "".
     */
    public static String getRecipesId() {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < menusAdapter.getCount(); i++) {
            s.append(menusAdapter.getItem(i).getId());
            s.append(",");
        }
        return s.toString();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        final Menus mItem = (Menus)l.getItemAtPosition(position);

    }

    /**
     * Any exception while reading the stored list is swallowed, so the loader restart below still
     * runs.
     */
    public void onRestartLoader(){
        try {
            menus = JsonParser.getMenuItems(PrefUtils.getShoppingList(mActivity), mActivity);
            for(Menus items:menus){
                System.out.println("Menus on restartloader "+items.getId());
            }
        }catch (Exception e){

        }
        // restartLoader throws away the old loader and builds a new one through onCreateLoader,
        // which leads back to onLoadFinished with the current stored data.
        getActivity().getSupportLoaderManager().restartLoader(Constants.MENU, null, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menus_layout, null);
        mBackgroundContainer = (BackgroundContainer) view.findViewById(R.id.listViewBackground);

        mListView = (SwipeMenuListView) view.findViewById(R.id.swipeListView);
        View footerView = inflater.inflate(R.layout.menu_footview, null);
        // Passing false makes the footer unselectable, so taps on it never reach
        // onItemClickListener.
        mListView.addFooterView(footerView, null, false);
        mListView.setMenuCreator(creator);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setVerticalScrollBarEnabled(false);

        // Closing decelerates and opening bounces.
        mListView.setCloseInterpolator(new DecelerateInterpolator());
        mListView.setOpenInterpolator(new BounceInterpolator());

        mEmptyView = view.findViewById(android.R.id.empty);
        // Attaches the waiting-for-sync layout as a child of the empty placeholder.
        inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup) mEmptyView, true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Stays visible until onLoadFinished hides it.
        mEmptyView.setVisibility(View.VISIBLE);
    }


    /**
     * Logs the tap to the event database and the analytics state, then opens the recipe details
     * screen with the recipe's id, title and image URL as extras.
     */
    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Menus mItem = (Menus)parent.getItemAtPosition(position);

            eventTrackerDB.log("clicked:meal-plan:recipe", EventsData.getMenuSendEvent(mItem));
            TimerTrackEvents.trackEvents(mActivity);
            Analytics.trackState("Tapped " + mItem.getTitle() + " in Menu", OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("Menu", "Menu", "Recipe", mItem.getTitle()).build()));
            Intent intent = new Intent(mActivity, RecipeDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("recipeId", mItem.getId());
            bundle.putString("recipeTitle", mItem.getTitle());
            bundle.putString("recipeImage", mItem.getImageUrl());
            intent.putExtras(bundle);
            startActivity(intent);
            // Called right after startActivity so that the custom enter and exit animations
            // replace the default transition.
            getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        }
    };

    @Override
    public Loader<MenuHandler> onCreateLoader(int i, Bundle bundle) {
        Menuloader menuLoader = new Menuloader(getActivity());
        // forceLoad starts a load as soon as the loader is created, so each creation (first init,
        // recreation after onPause, or restartLoader) fetches fresh data.
        menuLoader.forceLoad();
        return menuLoader;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause destroys the loader, so on a return to the screen this creates and runs a new
        // one.
        getActivity().getSupportLoaderManager().initLoader(Constants.MENU, null, this);
    }

    private int dp2px(int dp) {
        // Scales by screen density and truncates, e.g. 90 dp at density 3.0 is 270 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Static, so callers outside this fragment can log without a reference to it; it relies on the
     * static fields set in onActivityCreated.
     */
    public static void sendTapEvents(Menus mItem) {
        // Logs a tap on the cook date of a menu recipe
        eventTrackerDB.log("clicked:meal-plan:recipe-cook-date", EventsData.getMenuSendEvent(mItem));
        TimerTrackEvents.trackEvents(mActivity);
    }

    public static void sendDateEvents(Menus mItem, String chosenDate) {
        // Logs the date chosen in the date picker for a menu recipe
        eventTrackerDB.log("clicked:date-picker:done", EventsData.getMenuDateEvent(mItem, chosenDate));
        TimerTrackEvents.trackEvents(mActivity);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Destroying the loader here makes the next onResume build a new one and reload the list.
        getActivity().getSupportLoaderManager().destroyLoader(Constants.MENU);
    }

    @Override
    public void onLoadFinished(Loader<MenuHandler> menuHandlerLoader, MenuHandler menuHandler) {
        // Hides the waiting placeholder whatever the result.
        mEmptyView.setVisibility(View.INVISIBLE);
        System.out.println("Size of list inside menu fragment " + menuHandler.getData().size());


        // When the load returns no items, the empty-state layout replaces the list's current empty
        // view.
        if (menuHandler.getData().equals(null) || menuHandler.getData().isEmpty()) {


            ViewGroup mRoot = (ViewGroup) mListView.getParent();
            // Inflated against the list's parent only for its layout params; it is added by hand
            // below.
            View tView = getActivity().getLayoutInflater().inflate(R.layout.menu_empty_view, mRoot, false);
            // Removing the previous empty view first leaves only one empty view in the parent
            // after repeated empty loads.
            mRoot.removeView(mListView.getEmptyView());
            mRoot.addView(tView);
            mListView.setEmptyView(tView);

            browseRecipes = (Button) tView.findViewById(R.id.browseRecipes);
            browseRecipes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intentRecipes = new Intent(mActivity, RecipesMainActivity.class);
                    Bundle b = new Bundle();
                    b.putString("from", "ShoppingListFragmnet!");
                    intentRecipes.putExtras(b);
                    startActivity(intentRecipes);
                    // Ends this activity after opening the recipe browser.
                    mActivity.finish();
                }
            });


        } else {
            // Each non-empty load builds a new adapter and replaces the static menusAdapter that
            // the static helpers read.
            menusAdapter = new MenusAdapter(mActivity, menuHandler.getData());
            mListView.setAdapter(menusAdapter);
        }

    }

    @Override
    public void onLoaderReset(Loader<MenuHandler> menuHandlerLoader) {

    }

    /**
     * Carries out the part of a deletion that touches the stored shopping list and recipe
     * database, off the main thread, then reloads the list.
     */
    private class MyAsyncTask extends AsyncTask<String, Integer, String> {

        String result;
        DatabaseHandler db;
        private ProgressDialog dialog;

        public MyAsyncTask(FragmentActivity mActivity) {
            dialog = new ProgressDialog(mActivity);
            db = new DatabaseHandler(mActivity);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... recipeId) {
            // Read the department ids from the stored list before it is replaced below.
            ArrayList<String> departmentIds = JsonParser.deleteItemsByRecipeId(PrefUtils.getShoppingList(mActivity), recipeId[0]);
            for (String id : departmentIds) {
                db.deleteCheckedItems(id);
            }
            // The returned string is the shopping list without this recipe; it is stored below so
            // the next load no longer includes the recipe.
            result = Utilities.deleteFromRecipes(recipeId[0], mActivity);
            db.deleteRecipeId(recipeId[0]);
            PrefUtils.putShoppingList(mActivity, result);

            System.out.println("After Menu Result" + result);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * isAdded guards the reload, since onRestartLoader calls getActivity and the fragment may
         * be detached by the time the task ends.
         */
        @Override
        protected void onPostExecute(String result) {
            // The list is reloaded from the stored meal plan, so the empty view shows once none is left.
            if (isAdded()) onRestartLoader();
        }
    }

    /**
     * Returns the on-screen row for a visible position, or else a new unattached view built by the
     * adapter. Example: with first visible position 5 and 4 children, positions 5 to 8 are
     * visible, index 7 maps to child 2, and index 10 gets a new view.
     */
    public static View getListView(int index) {
        View v = null;
        int firstListItemPosition = mListView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + mListView.getChildCount() - 1;

        if (index < firstListItemPosition || index > lastListItemPosition) {
            v = mListView.getAdapter().getView(index, null, mListView);
        } else {
            final int childIndex = index - firstListItemPosition;
            v = mListView.getChildAt(childIndex);
        }
        return v;
    }

    public static void removalFromlistview(final int index) {

        // Looks up the row's view and passes it to animateRemoval, which removes the item and
        // slides the remaining rows into place.
        animateRemoval(mListView, getListView(index));
    }

    /**
     * Removes viewToRemove's item from the adapter and animates all other views
     * in the ListView container into their final positions. The approach here is
     * to figure out where everything is now, then allow layout to run, then
     * figure out where everything is after layout, and then to run animations
     * between all of those start/end positions.
     */
    public static void animateRemoval(final ListView listview, View viewToRemove) {

        // Captured before the removal so that each child index maps to its adapter position in the
        // old layout.
        final int firstVisiblePosition = listview.getFirstVisiblePosition();

        //Get all the child view and find the item postion and put the top margin of the item into the mItemIdTopMap
        for (int i = 0; i < listview.getChildCount(); ++i) {
            View child = listview.getChildAt(i);
            if (child != viewToRemove) {
                int position = firstVisiblePosition + i;
                System.out.println("Position " + position);
                long itemId = menusAdapter.getItemId(position);
                // Keyed by item id rather than position, because positions shift once the item is
                // removed.
                mItemIdTopMap.put(itemId, child.getTop());
            }
        }
        // Delete the item from the adapter
        int position = mListView.getPositionForView(viewToRemove);

        // Removing the item triggers a new layout before the next frame is drawn.
        menusAdapter.removeItem(position);

        final ViewTreeObserver observer = listview.getViewTreeObserver();
        // A pre-draw listener runs after the new layout but before drawing, so each row's new top
        // is known and it can be shifted back to its old spot with no visible jump.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreDraw() {
                // Unregisters itself so the animation setup runs only for this one frame.
                observer.removeOnPreDrawListener(this);
                boolean firstAnimation = true;
                int firstVisiblePosition = listview.getFirstVisiblePosition();
                for (int i = 0; i < listview.getChildCount(); ++i) {
                    final View child = listview.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    System.out.println("position inside the animateremoval " + position);
                    long itemId = menusAdapter.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(itemId);
                    int top = child.getTop();
                    if (startTop != null) {
                        if (startTop != top) {
                            // Example: a row that was at 300 and is now at 150 gets translationY
                            // 150, then animates to 0, so it appears to slide up from where it
                            // was.
                            int delta = startTop - top;
                            child.setTranslationY(delta);

                            child.animate().setDuration(MOVE_DURATION).translationY(0);
                            // The end action is attached only to the first animated row; it hides
                            // the background, clears mSwiping and re-enables the list.
                            if (firstAnimation) {
                                child.animate().withEndAction(new Runnable() {
                                    public void run() {
                                        mBackgroundContainer.hideBackground();
                                        mSwiping = false;
                                        mListView.setEnabled(true);
                                    }
                                });
                                firstAnimation = false;
                            }
                        }
                    } else {
                        // Animate new views along with the others. The catch is
                        // that they did not
                        // exist in the start state, so we must calculate their
                        // starting position based on
                        // neighboring views.
                        int childHeight = child.getHeight() + listview.getDividerHeight();
                        // Rows that only appeared after the removal have no saved top; past the
                        // first child they start one row height plus the divider lower. Example:
                        // height 100, divider 2, top 500 gives a start of 602 and a delta of 102.
                        // The first child starts that far higher instead.
                        startTop = top + (i > 0 ? childHeight : -childHeight);
                        int delta = startTop - top;
                        child.setTranslationY(delta);

                        child.animate().setDuration(MOVE_DURATION).translationY(0);
                        if (firstAnimation) {
                            child.animate().withEndAction(new Runnable() {
                                public void run() {
                                    mBackgroundContainer.hideBackground();
                                    mSwiping = false;
                                    mListView.setEnabled(true);
                                }
                            });
                            firstAnimation = false;
                        }
                    }
                }
                // Cleared so that tops saved for this removal cannot match rows in a later one.
                mItemIdTopMap.clear();
                // Returning true lets this frame draw, with each row's starting offset already
                // applied.
                return true;
            }
        });
    }

}
