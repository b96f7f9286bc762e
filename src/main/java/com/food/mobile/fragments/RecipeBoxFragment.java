/*
 * Shows the user's saved recipes in a swipeable list, either all of them or one folder, and lets
 * the user open, delete or page through them. On create, a support Loader with id 1987 runs
 * AsynChro, which downloads and parses a page of recipes; deliverResult and onLoadFinished then
 * put a RecipeboxAdapter on the list, or show an empty-state view if nothing came back. Picking a
 * folder in RecipeBoxDialogFragment calls back into onRecipeBoxClick, scrolling to the end starts
 * FakeNetLoader for the next page, and the Delete swipe item removes a row locally and sends an
 * HTTP DELETE through DeleteFromFolders. Many fields are static (list view, adapter, activity,
 * recipeBoxItems), so the static helpers and nested tasks act on whichever instance set them last.
 * onPause destroys the loader and onResume starts it again, so each resume reloads.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.RecipeBoxActivity;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.adapter.ListConfiguration;
import com.food.mobile.adapter.RecipeboxAdapter;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.handlers.RecipeBoxHandler;
import com.food.mobile.model.Folders;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.model.RecipeBox;
import com.food.mobile.model.Section;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.food.mobile.views.BackgroundContainer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class RecipeBoxFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<RecipeBoxHandler>, RecipeBoxDialogFragment.OnRecipeBoxSelection {
    /**
     * Container with id android.R.id.empty that holds the waiting-for-sync layout; it is made
     * visible while data loads and hidden once a load or FakeNetLoader finishes.
     */
    private View mEmptyView;
    /**
     * Static so the static nested loader and tasks can reach preferences, inflate views and start
     * activities; assigned in both onCreate and onActivityCreated.
     */
    public static FragmentActivity mActivity;
    /**
     * Page number sent with the all-recipes URL by AsynChro and onRecipeBoxClick; onResume and
     * onPause both reset it to 1.
     */
    static int page = 1;
    private Button folderSelection;
    private TextView folderName;
    /**
     * Static so getListView, animateRemoval and AsynChro.deliverResult can reach the list without
     * an instance.
     */
    public static SwipeMenuListView lv;
    public static ListView mListView;
    private AsyncTask<Void, Void, ArrayList<RecipeBox>> recipesFromFolder;
    /**
     * Written from background threads by both AsynChro and FakeNetLoader, and read by
     * deliverResult to build the adapter.
     */
    public static ArrayList<RecipeBox> recipeBoxItems;
    /**
     * Set in onActivityCreated; the row click handler logs recipe-open events to it.
     */
    public static EventTrackerDB eventTrackerDB;
    public Toolbar mToolbar;
    private static final int ITEM_PER_REQUEST = 50;
    /**
     * Length in milliseconds of the slide that animateRemoval gives each row that shifts.
     */
    private static final int MOVE_DURATION = 400;
    private static final int SWIPE_DURATION = 550;
    /**
     * Replaced on every load and also published as RecipeBoxActivity.adapter; addNewData,
     * refilldata and animateRemoval all assume a load has already set it.
     */
    static RecipeboxAdapter mAdapter;
    private ListConfiguration configuration;
    private boolean isLoading;
    private Bundle dataBundle;
    int mult = 1;
    /**
     * "all" when the fragment has no arguments, otherwise the "folder" argument, which AsynChro
     * treats as a folder id.
     */
    private String folderType = null;
    /**
     * Null selects the "All My Recipes" analytics label when a row is tapped; otherwise the folder
     * label is used.
     */
    private String foldername = null;
    String mCurFilter;
    ActionBar.LayoutParams lp;
    View spinnerContainer;
    static RecipeboxAdapter adp;
    private static Button browseRecipes;
    List<Section> sections = new ArrayList<Section>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the static activity reference, which nested classes use to get the tracker
        // database and preferences.
        mActivity = getActivity();
        eventTrackerDB = EventTrackerDB.getInstance(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recipebox_main, null);
        mEmptyView = view.findViewById(android.R.id.empty);
        // Inflates the waiting layout into the empty container, so the user sees it until the
        // first load finishes.
        inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup) mEmptyView, true);

        // Static because the end action of animateRemoval hides this background after rows finish
        // sliding.
        mBackgroundContainer = (BackgroundContainer) view.findViewById(R.id.listViewBackground);
        lv = (SwipeMenuListView) view.findViewById(R.id.listView);
        folderName = (TextView) view.findViewById(R.id.folderName);
        folderSelection = (Button) view.findViewById(R.id.folderSelection);
        // Default label; onRecipeBoxClick replaces it with the chosen folder's title.
        folderName.setText("All Recipes");

        // The creator adds a single Delete item, which is why the menu listener below handles only
        // index 0.
        lv.setMenuCreator(creator);
        lv.setVerticalScrollBarEnabled(false);
        lv.setCloseInterpolator(new DecelerateInterpolator());
        lv.setOpenInterpolator(new BounceInterpolator());

        // A tap sends an analytics state, logs an open event with the recipe id, then opens
        // RecipeDetailsActivity with the id, title, image URL and card id as extras.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                RecipeBox item = (RecipeBox) parent.getItemAtPosition(position);
                if (foldername == null) {
                    Analytics.trackState("Tapped" + item.getTitle() + "from All My Recipes", OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("RecipeBox", "AllSavedRecipes",
                            "Recipe", item.getTitle()).build()));
                } else {
                    Analytics.trackState("Tapped " + item.getTitle() + "from Healthy Folder", OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("RecipeBox", "Folder",
                            "Recipe", item.getTitle()).build()));
                }

                eventTrackerDB.log("open:recipe-box:recipe", EventsData.getRecipeBoxJsonObject(item.getRecipeId()));
                TimerTrackEvents.trackEvents(mActivity);
                System.out.println("Card Id................" + item.getCardId());
                Intent intent = new Intent(mActivity,
                        RecipeDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("recipeId", item.getRecipeId());
                bundle.putString("recipeTitle", item.getTitle());
                bundle.putString("recipeImage", item.getImageUrl());
                bundle.putString("cardId", item.getCardId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // The dialog reports the chosen folder back through onRecipeBoxClick, because showDialog
        // sets this fragment as its target.
        folderSelection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();

            }
        });


        // Requests the next page through FakeNetLoader once the user scrolls to the end of the
        // list.
        lv.setOnScrollListener(new EndlessScrollListener());
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The item is read before removal, because after mAdapter.remove the same
                        // position points at the next row.
                        final RecipeBox recipeBoxItem = (RecipeBox) lv.getItemAtPosition(position);
                        if (mAdapter == null) {
                            System.out.println("Adapter is null................................................... ");
                        } else {
                            System.out.println("Adapter is not null................................................... ");
                            System.out.println("recpe cardc item   " + recipeBoxItem.getCardId());

                            // The row leaves the list at once; the server delete is sent only when
                            // Wi-Fi or mobile data is present, so a delete made offline changes
                            // only the adapter.
                            mAdapter.remove(position);
                            mAdapter.notifyDataSetChanged();

                            if (Utilities.isWifiPresent(mActivity)
                                    || Utilities.isMobileConnectionPresent(mActivity)) {

                                new DeleteFromFolders().execute(new String[]{recipeBoxItem.getCardId()});
                            }
                        }
                        break;
                }
                return false;
            }


        });


        return view;
    }

    static BackgroundContainer mBackgroundContainer;
    static boolean mSwiping = false;
    static boolean mItemPressed = false;
    static HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();


    /**
     * Returns the row for an adapter position: the live child when it is on screen, otherwise a
     * new unattached view from the adapter. Example: with first visible 10 and 5 children, the
     * last is 14, so position 12 gives child index 2 and position 20 calls getView with no
     * convertView.
     */
    public static View getListView(int position) {
        int firstListItemPosition = lv.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + lv.getChildCount() - 1;
        View childAt = null;
        if (position < firstListItemPosition || position > lastListItemPosition) {
            childAt = lv.getAdapter().getView(position, null, lv);
        } else {
            int childIndex = position - firstListItemPosition;
            childAt = lv.getChildAt(childIndex);
        }
        return childAt;
    }


    /**
     * Finds the row view for the position and passes it to animateRemoval, which both removes the
     * item and animates the rows that remain.
     */
    public static void removalFromlistview(int position) {

        animateRemoval(lv, getListView(position));
    }

    // Remembers the top of each visible row, removes the item, then slides the remaining rows into place.
    public static void animateRemoval(final ListView listview, View viewToRemove) {
        // The first pass runs before the data changes, storing each remaining row's top under its
        // item id so the rows can be matched again after relayout; this relies on item ids staying
        // the same across the removal.
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        for (int i = 0; i < listview.getChildCount(); ++i) {
            View child = listview.getChildAt(i);
            if (child != viewToRemove) {
                int position = firstVisiblePosition + i;
                long itemId = mAdapter.getItemId(position);
                mItemIdTopMap.put(itemId, child.getTop());
            }
        }

        // The position is taken from the view itself, so the removal matches the row that was
        // passed in.
        int position = lv.getPositionForView(viewToRemove);
        mAdapter.removeItem(position);

        // A pre-draw listener runs after the list has laid out the shorter data but before it
        // draws, so new tops are known and rows can still be drawn at their old places.
        final ViewTreeObserver observer = listview.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Removed first so the animation setup runs for only one frame.
                observer.removeOnPreDrawListener(this);
                boolean firstAnimation = true;
                int firstVisiblePosition = listview.getFirstVisiblePosition();
                for (int i = 0; i < listview.getChildCount(); ++i) {
                    final View child = listview.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    long itemId = mAdapter.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(itemId);
                    int top = child.getTop();
                    // For a row that was visible before, the offset is its old top minus its new
                    // top. Example: old top 300, new top 200 gives delta 100, so it is drawn at
                    // 300 and slides up to 200 over 400 ms.
                    if (startTop != null) {
                        if (startTop != top) {
                            int delta = startTop - top;
                            child.setTranslationY(delta);
                            child.animate().setDuration(MOVE_DURATION).translationY(0);


                            // Only the first animated row gets the end action, so hiding the
                            // background, clearing mSwiping and enabling the list happen once per
                            // removal.
                            if (firstAnimation) {
                                child.animate().withEndAction(new Runnable() {
                                    public void run() {
                                        mBackgroundContainer.hideBackground();
                                        mSwiping = false;
                                        lv.setEnabled(true);
                                    }
                                });
                                firstAnimation = false;
                            }
                        }
                    } else {
                        // A row with no saved top has just scrolled into view, so it starts one
                        // row height plus divider away: above the list for the first child, below
                        // otherwise. Example: height 120 and divider 2 give a start offset of 122.
                        int childHeight = child.getHeight() + listview.getDividerHeight();
                        childHeight = (i <= 0) ? -childHeight : childHeight;
                        int delta = (top + childHeight) - top;
                        child.setTranslationY(delta);
                        child.animate().setDuration(MOVE_DURATION).translationY(0);
                        if (firstAnimation) {
                            child.animate().withEndAction(new Runnable() {
                                public void run() {
                                    mBackgroundContainer.hideBackground();
                                    mSwiping = false;
                                    lv.setEnabled(true);
                                }
                            });
                            firstAnimation = false;
                        }
                    }
                }
                // Cleared so that tops recorded for this removal are not reused by the next one.
                mItemIdTopMap.clear();
                // Returning true lets the frame draw with the translations set above.
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        dataBundle = getArguments();


        // With no arguments the whole recipe box loads; with arguments, the "folder" and
        // "folderName" values are copied only when present.
        if (dataBundle == null)
            folderType = "all";
        else {
            if (getArguments().getString("folder") != null) {

                folderType = getArguments().getString("folder");
            }
            if(getArguments().getString("folderName")!=null){
                foldername=getArguments().getString("folderName");
            }
        }


        System.out.println("folder type in oncreate method "+folderType);
        System.out.println("folder name inside the recipebox fragment "+foldername);
        // With no connection a dialog offers only Close, which finishes the activity; otherwise
        // loader 1987 starts. onResume and onPause use the same id.
        if (!Utilities.isWifiPresent(mActivity)
                && !Utilities.isMobileConnectionPresent(mActivity)) {

            showBasicNoTitle();

        } else {
            // initLoader on the activity's LoaderManager reuses a loader that already has this id,
            // so the call in onResume does not start a second one.
            getActivity().getSupportLoaderManager().initLoader(1987, null, this);
        }
    }

    private void showBasicNoTitle() {
        // The only button is positive, and pressing it finishes the host activity.
        new MaterialDialog.Builder(mActivity)
                .content(R.string.nointernetprompt)
                .positiveText(R.string.close)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mActivity.finish();

                    }
                })
                .show();
    }

    /**
     * Builds the single red Delete swipe item, 90 dp wide, shown behind each row.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            SwipeMenuItem openItem = new SwipeMenuItem(
                    mActivity);
            openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
            openItem.setWidth(dp2px(90));

            openItem.setTitle("Delete");
            openItem.setTitleSize(18);
            openItem.setTitleColor(Color.WHITE);

            menu.addMenuItem(openItem);
        }
    };

    private void showDialog() {
        // Request code 1 and the target fragment let the dialog call onRecipeBoxClick on this
        // fragment.
        RecipeBoxDialogFragment addRecipeBox = new RecipeBoxDialogFragment();
        addRecipeBox.setTargetFragment(this, 1);
        addRecipeBox.show(getFragmentManager(), "recipe_box_dialog");

    }


    public RecipeBoxFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page goes back to 1 and the loader is started again; because onPause destroyed it,
        // this creates a fresh AsynChro and reloads.
        page = 1;
        if (Utilities.isWifiPresent(mActivity)
                || Utilities.isMobileConnectionPresent(mActivity)) {
            getActivity().getSupportLoaderManager().initLoader(1987, null, this);
        }

    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // Shows the waiting view until onLoadFinished hides it.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        page = 1;
        // Destroying the loader drops its result, so the next onResume downloads again from page
        // 1.
        getActivity().getSupportLoaderManager().destroyLoader(1987);

    }


    @Override
    public Loader<RecipeBoxHandler> onCreateLoader(int id, Bundle args) {
        // forceLoad starts the background load at once, since AsynChro does not override
        // onStartLoading to trigger it.
        AsynChro loader = new AsynChro(getActivity(), folderType);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(
            android.support.v4.content.Loader<RecipeBoxHandler> loader,
            RecipeBoxHandler data) {
        mEmptyView.setVisibility(View.INVISIBLE);
        // Called from inside AsynChro.deliverResult's super call, so when the list is non-empty
        // the adapter that deliverResult builds afterwards from recipeBoxItems replaces this one.
        mAdapter = new RecipeboxAdapter(mActivity, data.getData());
        RecipeBoxActivity.adapter = mAdapter;
        lv.setAdapter(mAdapter);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<RecipeBoxHandler> loader) {

    }

    @Override
    public void onRecipeBoxClick(final Folders recipebox) {
        String URL;
        // A folder id of "all" loads the all-recipes URL for the current page; any other id loads
        // that folder's recipes.
        if (recipebox.getId().equals("all")) {
            // The label is set through runOnUiThread so the update happens on the main thread
            // whichever thread delivers the callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    folderName.setText(recipebox.getTitle());
                }
            });
            URL = NetworkUtilities.getAllRecipeFolders(String.valueOf(page), mActivity);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    folderName.setText(recipebox.getTitle());
                }
            });
            URL = NetworkUtilities.getRecipesFromFolderID(recipebox.getId(), mActivity);
        }
        final String apiUrl = URL;
        // Downloads and parses the chosen folder off the main thread, then hands the list to
        // addNewData on the main thread.
        recipesFromFolder = new AsyncTask<Void, Void, ArrayList<RecipeBox>>() {
            HttpURLConnection urlConnection;
            JsonParser parser = new JsonParser();
            ArrayList<RecipeBox> recipeFromFolders = new ArrayList<RecipeBox>();
            String data;

            @Override
            protected ArrayList<RecipeBox> doInBackground(Void... params) {
                try {
                    data = Utilities.downloadUrl(apiUrl);
                    recipeFromFolders = parser
                            .getRecipeBox(data);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the download or parse throws, the empty list created with the field is
                // returned, so onPostExecute never receives null.
                return recipeFromFolders;
            }

            @Override
            protected void onPostExecute(ArrayList<RecipeBox> result) {

                // The results replace the current adapter's list (add clears it first).
                addNewData(result);
            }
        };
        // The three null arguments are not read by doInBackground.
        recipesFromFolder.execute(new Void[]{null, null, null});

    }

    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for the current screen and truncates the
        // result; for example, 90 dp at density 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    private List<String> createItems(int mult) {
        // Returns the strings "Item 0" to "Item 49", one for each of ITEM_PER_REQUEST.
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < ITEM_PER_REQUEST; i++) {
            result.add("Item " + i);
        }

        return result;
    }


    public static void addNewData(List<RecipeBox> data) {
        // Static so async tasks can append results; it works on whichever adapter the last load
        // installed, and the notify call redraws the list.
        mAdapter.add(data);
        mAdapter.notifyDataSetChanged();
    }

    public static void refilldata(List<RecipeBox> data) {
        // Same as addNewData, but calls the adapter's refill rather than add.
        mAdapter.refill(data);
        mAdapter.notifyDataSetChanged();
    }

    public static void clearItems(int position) {
        // Works on the adp adapter rather than mAdapter.
        adp.clearItem(position);
        adp.notifyDataSetChanged();
    }


    /**
     * Downloads the page given in params[0] and refills the list with it, showing the waiting view
     * while it runs. On failure it returns whatever recipeBoxItems already held.
     */
    private class FakeNetLoader extends AsyncTask<String, Void, List<RecipeBox>> {
        JsonParser parser = new JsonParser();
        HttpURLConnection urlConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the waiting view while the next page downloads.
            mEmptyView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<RecipeBox> doInBackground(String... params) {
            try {
                // The page number comes from EndlessScrollListener as currentPage + 1.
                String page = params[0];
                // The query carries the page number plus the user id and token read from
                // PrefUtils.
                String APIURL = "https://www.kitchen-cards.example/mobile/fdc/recipe_cards.json?page="
                        + page
                        + "&user_id="
                        + PrefUtils.getUserId(mActivity)
                        + "&token="
                        + PrefUtils.getUserToken(mActivity)
                        + "&tracking%5Bfid%5D=%3CFID%3E&tracking%5Bversion%5D=%3CVERSION%3E&tracking%5Bosname%5D=android&tracking%5Bplatform_version%5D=%3CANDROID_VERSION%3E&tracking%5Bbrand%5D=fdc&_sl=1&_ssp=1";

                String data = Utilities.downloadUrl(APIURL);

                // Writes the shared static list, so an exception thrown here leaves whatever the
                // last load stored there, and that value is returned.
                recipeBoxItems = parser.getRecipeBoxList(data);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return recipeBoxItems;
        }

        @Override
        protected void onPostExecute(List<RecipeBox> result) {
            super.onPostExecute(result);
            // Hides the waiting view and passes the page to refilldata.
            mEmptyView.setVisibility(View.INVISIBLE);
            refilldata(result);
        }

    }

    public static class AsynChro extends AsyncTaskLoader<RecipeBoxHandler> {

        /**
         * Created once in the constructor, so every load of this loader returns the same handler
         * object.
         */
        RecipeBoxHandler mRecipeBoxHandler;
        String data;
        Context ctx;
        String folderType;

        public AsynChro(Context context, String folderType) {
            super(context);
            ctx = context;
            mRecipeBoxHandler = new RecipeBoxHandler();
            this.folderType = folderType;

        }

        @Override
        public RecipeBoxHandler loadInBackground() {
            JsonParser parser = new JsonParser();

            String API_URL;
            // Uses the same rule as onRecipeBoxClick: "all" selects the paged all-recipes URL,
            // with the outer static page, and any other value is used as a folder id.
            if (folderType.equals("all")) {
                API_URL = NetworkUtilities.getAllRecipeFolders(String.valueOf(page), mActivity);
            } else {
                API_URL = NetworkUtilities.getRecipesFromFolderID(folderType, mActivity);
            }

            try {
                data = Utilities.downloadUrl(API_URL);
                // recipeBoxItems is static and shared with FakeNetLoader. If the download or parse
                // throws, the handler is returned without setData having been called in this load.
                recipeBoxItems = parser.getRecipeBoxList(data);
                mRecipeBoxHandler.setData(recipeBoxItems);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return mRecipeBoxHandler;
        }

        /**
         * This builds its own adapter from the static recipeBoxItems before onLoadFinished builds
         * another one from the handler data. An empty or null list adds the empty-state view
         * instead.
         */
        @Override
        public void deliverResult(RecipeBoxHandler data) {

            super.deliverResult(data);
            // A non-empty result gets an adapter and is shown; a null or empty result swaps in the
            // empty-state layout.
            if (data.getData() != null && !data.getData().isEmpty()) {
                mAdapter = new RecipeboxAdapter(mActivity, recipeBoxItems);
                RecipeBoxActivity.adapter = mAdapter;
                lv.setAdapter(mAdapter);

            } else {
                // The empty layout is inflated into the list's parent, takes the place of the
                // current empty view and is registered as the list's new empty view.
                ViewGroup parentGroup = (ViewGroup) lv.getParent();
                View empty = mActivity.getLayoutInflater().inflate(R.layout.recipebox_empty_view, parentGroup, false);
                parentGroup.removeView(lv.getEmptyView());
                parentGroup.addView(empty);
                lv.setEmptyView(empty);
                TextView recipeboxLabel = (TextView) empty.findViewById(R.id.recipeBoxEmpty);
                // Minutes since login are the elapsed milliseconds divided by 60000. Example: a
                // login 10 minutes ago gives 600000 / 60000 = 10, which is under 15, so
                // recipe_box_label is used; after 15 minutes or more, recipebox_empty_top is used.
                if (((new Date().getTime() - PrefUtils.getPrefLoginTime(mActivity)) / 60000) < 15) {
                    recipeboxLabel.setText(R.string.recipe_box_label);
                } else {
                    recipeboxLabel.setText(R.string.recipebox_empty_top);
                }

                browseRecipes = (Button) empty.findViewById(R.id.browseRecipes);
                browseRecipes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Browse opens RecipesMainActivity with a "from" extra and finishes this
                        // activity.
                        Intent intent = new Intent(mActivity, RecipesMainActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("from", "ShoppingListFragmnet!");
                        intent.putExtras(extras);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                });
            }

        }
    }


    /**
     * Infinite-scroll trigger: it waits until the item count grows after a request, counts that as
     * a page, and then asks for the next page once the end of the list comes within
     * visibleThreshold rows.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * A value of 0 means the next page is requested only when the last item is on screen.
         */
        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * Starts true so that the first rise in item count, from the initial load, is counted as
         * page 1 rather than triggering a request.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                // A higher total means the requested page has arrived. Example: the total goes
                // from 0 to 20, so loading becomes false, previousTotal becomes 20 and currentPage
                // becomes 1.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example: total 20, visible 8, first visible 12 gives 12 <= 12, so page 2 is
            // requested.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                new FakeNetLoader().execute(String.valueOf(currentPage + 1));

                // Blocks further requests until totalItemCount rises above previousTotal again.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }


    /**
     * Deletes the card whose id is passed in params[0] from the server; the result is not reported
     * back to the list.
     */
    public static class DeleteFromFolders extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {

            // The card id goes into the path, and the query adds the user id, token, device UUID
            // and Android API level.
            String URL = "https://www.kitchen-cards.example/mobile/fdc/recipe_cards/" + params[0] + ".json?user_id="
                    + PrefUtils.getUserId(mActivity)
                    + "&token="
                    + PrefUtils.getUserToken(mActivity)
                    + "&tracking[fid]="
                    + PrefUtils.getUUID(mActivity)
                    + "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]=" + String.valueOf(Utilities.getAPIVerison()) + "&tracking[brand]=fdc&_sl=1&_ssp=1&supports_glo=1&_smp=1";

            try {

                // The request goes through the Apache HttpClient, with the app's user agent from
                // Utilities.
                HttpClient httpClient = new DefaultHttpClient();
                HttpDelete httpDelete = new HttpDelete(URL);

                httpDelete.setHeader("User-Agent", Utilities.getUserAgent());

                HttpResponse httpResponse = httpClient.execute(httpDelete);
                HttpEntity entity = httpResponse.getEntity();


                // The response body is read and the text discarded; only the status line is
                // logged.
                EntityUtils.toString(entity);

                System.out.println("Response after delete the recipe from all folders " + String.valueOf(httpResponse.getStatusLine()));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mAdapter.isEmpty()) {

            }
        }
    }


}
