/*
 * Shows the grocery list as a ListView of department header rows and item rows. The rows come from
 * three places: a ShoppingListLoader result in onLoadFinished, refreshList, and deleteItems. The
 * last two parse the list string kept in PrefUtils and add a "Checked Items" section read from the
 * local DatabaseHandler. Most state is static so the static helpers and the shared touch listener
 * can reach the list, the activity and the databases; onActivityCreated and onCreateView must have
 * run before any of them is called. Swiping a row past a quarter of its width, or releasing it
 * without swiping, calls removeRow, which asks the server to delete the item and slides the
 * remaining rows into place.
 */
package com.food.mobile.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.faizmalkani.floatingactionbutton.FloatingActionButton;
import com.food.mobile.R;
import com.food.mobile.activities.AddItemsToGL;
import com.food.mobile.activities.RecipesMainActivity;
import com.food.mobile.adapter.DepartmentsAdapter;
import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.handlers.ShoppingListHandler;
import com.food.mobile.loaders.ShoppingListLoader;
import com.food.mobile.model.ShoppingListItem;
import com.food.mobile.network.GenerateUrl;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.SnackbarManager;
import com.food.mobile.utils.Utilities;
import com.food.mobile.views.BackgroundContainer;
import com.nispok.snackbar.Snackbar;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Acts as the LoaderCallbacks for its own ShoppingListLoader, so loaded data arrives in
 * onLoadFinished and a reset in onLoaderReset.
 */
public class ShoppingListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ShoppingListHandler> {

    /**
     * Set in onActivityCreated; the static helpers, the async tasks and mTouchListener all use it
     * as their Context, so none of them may run before that call.
     */
    public static Activity mActivity;
    public static EventTrackerDB eventTrackerDB;
    /**
     * The one local store used by addTodb, deleteDb, refreshList and deleteItems for checked
     * items; it is created in onActivityCreated.
     */
    static DatabaseHandler db;
    private static final int MOVE_DURATION = 300;
    /**
     * In milliseconds. It is the full length of a swipe animation, scaled down by the distance
     * already covered, and also the slide time for rows closing the gap after a removal.
     */
    private static final int SWIPE_DURATION = 300;
    public static ListView mListView;
    public static FloatingActionButton mFab;
    /**
     * Kept so a new deleteItems call can cancel the previous task first; cancel(false) lets a
     * running doInBackground finish, but its onPostExecute is then skipped.
     */
    static AsyncTask<Void, Void, String> mDeleteItemsTask;
    /**
     * Given to setListAdapter in onActivityCreated; the rows shown later come from
     * DepartmentsAdapter instances set directly on mListView.
     */
    static BaseAdapter mAdapter;
    /**
     * Shows a band behind a row while it is being swiped; it is hidden again when a swipe or
     * removal animation ends.
     */
    static BackgroundContainer mBackgroundContainer;
    /**
     * Kept so refreshList can cancel a pending rebuild before starting a new one.
     */
    static AsyncTask<Void, Void, Void> mPopulatingTask;

    String mCurFilter;
    static SharedPreferences pref;
    private View mEmptyView;
    private Button addItems;
    private FrameLayout shoppingListmainView;

    /**
     * The flattened rows handed to DepartmentsAdapter: department headers of type "0", list items
     * of type "1" and checked items of type "2". refreshList and deleteItems replace this list.
     */
    static ArrayList<ShoppingListItem> shoppingListItems = new ArrayList<ShoppingListItem>();
    private Button browseRecipes;
    /**
     * True from the move that passes the touch slop until a swipe or removal animation ends; on
     * ACTION_UP it decides between animating the row and removing it at once.
     */
    static boolean mSwiping = false;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL. Because one listener serves every row, a
     * second touch-down on any row is refused while a row is pressed.
     */
    static boolean mItemPressed = false;
    /**
     * Maps an adapter item id to the row's top before a removal; animateRemoval fills it and
     * clears it again in its pre-draw pass.
     */
    static HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();

    static ProgressWheel loadingWheel;

    /**
     * set the loader and create this view
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored statically so code running after this call, outside the fragment instance, can
        // use the activity.
        mActivity = getActivity();

        eventTrackerDB = EventTrackerDB.getInstance(mActivity);

        db = new DatabaseHandler(getActivity());
        pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventTrackerDB = EventTrackerDB.getInstance(mActivity);
        setListAdapter(mAdapter);
        mListView = getListView();
        // With the divider removed, rows sit directly against each other.
        mListView.setDivider(null);
        // Creates the loader or reconnects to an existing one; results arrive in onLoadFinished.
        // onResume uses the same id, and onPause destroys it.
        getActivity().getSupportLoaderManager().initLoader(9654123, null, this);
        setHasOptionsMenu(true);
    }

    /**
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return custom view with floating action button to add items to grocery list. listens on click of that fab and launches
     * activity AddItemsToGL
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.department_layout_main, null);
        // The FAB and the background container are stored in static fields, so the loader callback
        // and the swipe code can reach them without this view.
        mFab = (FloatingActionButton) view.findViewById(R.id.fabbutton);
        mBackgroundContainer = (BackgroundContainer) view.findViewById(R.id.listViewBackground);
        shoppingListmainView = (FrameLayout) view.findViewById(R.id.shoppingListMainView);
        // These params centre the loading wheel inside a RelativeLayout parent; the wheel is
        // configured and set spinning here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        loadingWheel = new ProgressWheel(getActivity());
        loadingWheel.setBarColor(getActivity().getResources().getColor(R.color.theme_primary));
        loadingWheel.setLayoutParams(params);
        // 0.8f * 1.25f gives a spin speed of 1.0.
        loadingWheel.setSpinSpeed(0.8f * 1.25f);
        loadingWheel.setBarWidth(10);
        loadingWheel.spin();

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTrackerDB.log("clicked:quick-add:button", EventsData.emptyJsonData());
                TimerTrackEvents.trackEvents(mActivity);
                // Without either Wi-Fi or mobile data, the FAB shows the no-internet dialog
                // instead of opening AddItemsToGL.
                if (!Utilities.isWifiPresent(getActivity()) && !Utilities.isMobileConnectionPresent(getActivity()))
                    showBasicNoTitle();
                else {
                    Intent intent = new Intent(mActivity, AddItemsToGL.class);
                    startActivity(intent);
                }

            }
        });
        return view;
    }

    /**
     * Scroll position saved in onPause: the first visible row, which stays -1 until the first
     * pause, and its top offset in pixels. onResume restores it.
     */
    private int index = -1, top = 0;

    public void onResume() {
        super.onResume();
        // Re-creates the loader that onPause destroyed, so returning to the tab loads the list
        // again.
        getActivity().getSupportLoaderManager().initLoader(9654123, null, this);
        if (mListView.getAdapter() != null) {

        }
        // With index still -1, the first resume does not scroll. Example: if onPause saw row 12
        // with its top at -40, the list is put back with row 12 starting 40 pixels above the
        // list's top edge.
        if (index != -1) {
            getListView().setSelectionFromTop(index, top);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sort, Add and Email, handled by the host's onOptionsItemSelected.
        inflater.inflate(R.menu.grocery_list, menu);
    }

    /**
     * this basic dialog, pops up when adding new items to grocery list if user has no internet access
     */
    private void showBasicNoTitle() {
        // Both callbacks are empty, so pressing the button runs no code of this fragment.
        new MaterialDialog.Builder(mActivity)
                .content(R.string.nointernetprompt)
                .positiveText(R.string.close)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                    }
                }).show();
    }

    /**
     * @param id loader id
     * @return ShoppingList loader
     */
    public Loader<ShoppingListHandler> onCreateLoader(int id, Bundle args) {

        // forceLoad starts loading at once. Because initLoader reuses an existing loader with the
        // same id, this method only runs when no such loader exists, for example after onPause has
        // destroyed it.
        ShoppingListLoader loader = new ShoppingListLoader(getActivity());
        loader.forceLoad();
        return loader;
    }

    /**
     * shows the empty view when there are no items, otherwise fills the list
     */
    @Override
    public void onLoadFinished(Loader<ShoppingListHandler> loader, ShoppingListHandler data) {

        // For empty data, grocerylist_empty_view is inserted into the list's parent and set as the
        // list's empty view, and its two buttons get handlers. Otherwise the FAB is shown and a
        // new DepartmentsAdapter is built from the loaded items.
        if (data.getData().equals(null) || data.getData().isEmpty() || data.getData().size() == 0) {
            System.out.println("Shoppinglist after cancel  if condition");

            System.out.println("arg 1 data " + data.getData());
            ViewGroup parentGroup = (ViewGroup) mListView.getParent();

            View v = getActivity().getLayoutInflater().inflate(R.layout.grocerylist_empty_view, parentGroup, false);
            // Any previous empty view is removed before the new one is added, so repeated empty
            // results do not stack copies in the parent.
            parentGroup.removeView(mListView.getEmptyView());
            parentGroup.addView(v);
            mListView.setEmptyView(v);

            addItems = (Button) v.findViewById(R.id.AddItems);
            addItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same connectivity check as the FAB, but the result is reported with a toast
                    // instead of a dialog.
                    if (!Utilities.isWifiPresent(mActivity) && !Utilities.isMobileConnectionPresent(mActivity)) {
                        Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        final Intent i = new Intent(mActivity, AddItemsToGL.class);
                        Bundle mBundle = new Bundle();
                        // The "from" extra is stored exactly as written, so any receiver that
                        // compares it must use the same string.
                        mBundle.putString("from", "ShoppingListFragmnet!");
                        i.putExtras(mBundle);
                        startActivity(i);
                    }

                }
            });
            browseRecipes = (Button) v.findViewById(R.id.browseRecipes);
            browseRecipes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Intent i = new Intent(mActivity, RecipesMainActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("from", "ShoppingListFragmnet!");
                    i.putExtras(mBundle);
                    startActivity(i);
                    // The host activity is finished after RecipesMainActivity starts, so Back does
                    // not return to this screen.
                    mActivity.finish();
                }
            });

        } else {
            System.out.println("Shoppinglist after cancel  else condition    " + data.getData().size());

            mFab.setVisibility(View.VISIBLE);
            // The shared mTouchListener is passed to the adapter along with the rows, so removal
            // by swipe or tap needs this adapter type in the list.
            mListView.setAdapter(new DepartmentsAdapter(mActivity, data.getData(),
                    mTouchListener));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // in shopping list tab, keep loader active only when user is on that tab
        getActivity().getSupportLoaderManager().destroyLoader(9654123);
        try {
            // Saves the first visible row and its top offset for onResume. Any failure here is
            // printed and leaves the saved values unchanged from that point on.
            index = getListView().getFirstVisiblePosition();

            View v = getListView().getChildAt(0);

            // With no visible child, as in an empty list, the saved top is 0.
            top = (v == null) ? 0 : (v.getTop());
        } catch (Throwable t) {
            t.printStackTrace();
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View CurrentView = getView();
    }

    /**
     * tracks user checks checked items in shopping list
     *
     * @param element item
     */
    static public void addCheckedItemEvent(ShoppingListItem element) {
        try {
            // Logs the item's JSON under a checked event, then passes the activity to
            // TimerTrackEvents. Any exception, including one from fields that onActivityCreated
            // has not yet set, is swallowed, so callers see no error.
            eventTrackerDB.log("checked:grocery-list:item", EventsData.getShoppingListJson(element));
            TimerTrackEvents.trackEvents(mActivity);
        } catch (Exception e) {
        }
    }

    /**
     * track if user unchecks items
     *
     * @param currentElement unchecks item
     */
    static public void addUncheckedItemEvent(ShoppingListItem currentElement) {
        try {
            // Counterpart of addCheckedItemEvent for unchecking, with the same swallowing of
            // errors.
            eventTrackerDB.log("unchecked:grocery-list:item", EventsData.getShoppingListJson(currentElement));
            TimerTrackEvents.trackEvents(mActivity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoaderReset(Loader<ShoppingListHandler> loader) {
        // Drops the adapter, so the list keeps no rows from the reset loader.
        mListView.setAdapter(null);
    }

    public static void addTodb(ShoppingListItem shoppingItem) {
        // Works through the shared db, so onActivityCreated must have run first; deleteDb below
        // has the same need.
        db.addShoppingItem(shoppingItem);
    }

    public static void deleteDb(ShoppingListItem shoppingItem) {
        db.deleteShoppingItem(shoppingItem);
    }

    /**
     * Rebuilds shoppingListItems from the stored list string and the locally checked items, then
     * installs a new adapter. A pending earlier refresh is cancelled first. The background step
     * only waits; parsing, database reads and view changes all run in onPostExecute on the UI
     * thread.
     */
    public static void refreshList() {

        if (mPopulatingTask != null) {
            mPopulatingTask.cancel(false);
        }

        mPopulatingTask = new AsyncTask<Void, Void, Void>() {
            HttpURLConnection urlConnection;
            private ProgressDialog dialog;
            String data;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A half-second wait before the rebuild; an interrupt only ends the wait
                    // early.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void unused) {
                // The same string is parsed again below for department ids and for the sale items
                // of checked rows.
                data = PrefUtils.getShoppingList(mActivity);
                System.out.println("data in post exectue in shoppinglist fragment " + data);
                try {
                    ArrayList<ShoppingListItem> al = new ArrayList<ShoppingListItem>();
                    LinkedHashMap<String, ArrayList<ShoppingListItem>> productsMap = JsonParser.getShoppingListItems(
                            data, mActivity);
                    // A null map leaves al empty, so shoppingListItems becomes an empty list.
                    if (productsMap != null) {
                        // Each department with items adds one type "0" header, which carries the
                        // map key as its department name, followed by a fresh type "1" copy of
                        // each item. Example: {Dairy:[milk, eggs], Bakery:[bread]} gives the rows
                        // Dairy, milk, eggs, Bakery, bread in map order. An empty list adds
                        // neither a header nor rows.
                        for (Map.Entry<String, ArrayList<ShoppingListItem>> entry : productsMap.entrySet()) {
                            // An exception while copying one department is caught for that entry
                            // only. Rows already added to al stay, and the loop moves on to the
                            // next department.
                            try {
                                if (entry.getValue() != null) {
                                    if (!entry.getValue().isEmpty()) {
                                        ShoppingListItem shoppingListItem;
                                        // add the department Name
                                        shoppingListItem = new ShoppingListItem();
                                        shoppingListItem.setType("0");
                                        shoppingListItem.setDepartment(entry.getKey());
                                        al.add(shoppingListItem);
                                    }

                                    // add the all the record
                                    for (ShoppingListItem a : entry.getValue()) {
                                        ShoppingListItem shoppingListItem;
                                        shoppingListItem = new ShoppingListItem();
                                        shoppingListItem.setType("1");
                                        shoppingListItem.setTitle(a.getTitle());
                                        shoppingListItem.setItem_id(a.getItem_id());
                                        shoppingListItem.setQuantity(a.getQuantity());
                                        shoppingListItem.setSponsorName(a.getSponsorName());
                                        shoppingListItem.setSponsorHeader(a.getSponsorHeader());
                                        shoppingListItem.setSponsorTitle(a.getSponsorTitle());
                                        shoppingListItem.setSponsorSubtitle(a.getSponsorSubtitle());
                                        shoppingListItem.setSponsorDescription(a.getSponsorDescription());
                                        shoppingListItem.setSponsoredProductImage(a.getSponsoredProductImage());
                                        shoppingListItem.setRecipesList(a.getRecipesList());
                                        shoppingListItem.setGrocerySaleitems(a.getGrocerySaleitems());
                                        shoppingListItem.setPromoCode(a.getPromoCode());
                                        al.add(shoppingListItem);
                                    }
                                    for (ShoppingListItem a : entry.getValue()) {
                                        System.out.println("a.getItem_id() " + a.getItem_id());

                                        // The count is read through a new DatabaseHandler for each
                                        // item and is only printed.
                                        int count = new DatabaseHandler(mActivity).getSectionCount(a.getItem_id());
                                        System.out.println("count " + count);
                                    }
                                }


                            } catch (Exception e) {

                            }

                        }
                    }
                    // On JSONException shoppingListItems keeps its previous contents, and the checked
                    // section below is appended to those.
                    shoppingListItems = al;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Department item ids are taken from the stored string; each id that the
                // checked-items table knows becomes a row in the Checked Items section.
                List<String> departmentIds = JsonParser.getDepartmentItemsId(PrefUtils.getShoppingList(mActivity));


                ArrayList<ShoppingListItem> dbTestShoppingList = new ArrayList<ShoppingListItem>();
                for (String id : departmentIds) {
                    System.out.println("Item id " + id);
                    // A null result means the id is not checked, and it is skipped; a match is
                    // fetched a second time for the add.
                    if (db.getCheckedItem(id) != null)
                        dbTestShoppingList.add(db.getCheckedItem(id));

                }
                System.out.println("dbTestShoppingList.size( ) before " + dbTestShoppingList.size( ));
                // if checked items size is more than zero
                if (dbTestShoppingList.size() > 0) {

                    ShoppingListItem shoppingListItem = new ShoppingListItem();
                    shoppingListItem.setType("0");
                    shoppingListItem.setDepartment("Checked Items");
                    shoppingListItems.add(shoppingListItem);

                    for (ShoppingListItem items : dbTestShoppingList) {
                        ShoppingListItem item = new ShoppingListItem();
                        item.setId(items.getId());
                        item.setType("2");
                        item.setTitle(items.getTitle());
                        item.setDepartment_id(items.getDepartment_id());
                        item.setQuantity(items.getQuantity());
                        item.setRecipesList(items.getRecipesList());
                        item.setQuantity(items.getQuantity());
                        item.setPromoCode(items.getPromoCode());

                        try {
                            // Sale items for a checked row are looked up in the same stored string
                            // by the row's id. A parse failure leaves them unset but still adds
                            // the row.
                            item.setGrocerySaleitems(JsonParser.getSalesByDepartmentId(data, items.getId(), mActivity));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        shoppingListItems.add(item);

                    }

                }


                // Both branches install a fresh adapter over the rebuilt list. When an adapter was
                // already set, the first visible position is read before the swap and restored
                // after it, so a refresh does not jump to the top. Example: row 7 at the top stays
                // at the top.
                if (mListView.getAdapter() == null) {

                    DepartmentsAdapter departmentsAdapter = new DepartmentsAdapter(mActivity, shoppingListItems,
                            mTouchListener);
                    mListView.setAdapter(departmentsAdapter);
                } else {
                    int index = mListView.getFirstVisiblePosition();

                    DepartmentsAdapter departmentsAdapter = new DepartmentsAdapter(mActivity, shoppingListItems,
                            mTouchListener);
                    mListView.setAdapter(departmentsAdapter);
                    mListView.setSelection(index);
                }

            }
        };
        // Runs on the thread pool, so it does not queue behind other AsyncTasks on the default
        // serial executor.
        mPopulatingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public static void deleteItems() {
        // A null id means every checked item is deleted.
        deleteItems(null);
    }

    /**
     * Deletes the item with this id on the server, or every checked item when it is null, and keeps
     * the server's answer as the shopping list.
     */
    public static void deleteItems(final String itemId) {

        // Same cancel-then-replace rule as in refreshList: only the latest deleteItems call
        // reaches onPostExecute.
        if (mDeleteItemsTask != null) {
            mDeleteItemsTask.cancel(false);
        }

        mDeleteItemsTask = new AsyncTask<Void, Void, String>() {

            List<String> departmentIds = new ArrayList<String>();
            String response = null;
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The comma list is built from every checked item's id even when itemId is
                    // given, but it is only sent when itemId is null. Example: checked ids 4 and 9
                    // give "4,9" once the trailing comma is cut.
                    ArrayList<ShoppingListItem> contacts = db.getCheckedItems();

                    StringBuffer stringBuffer = new StringBuffer();

                    for (ShoppingListItem s : contacts) {
                        stringBuffer.append(s.getId());
                        stringBuffer.append(",");
                    }

                    String[] stringArray = departmentIds.toArray(new String[departmentIds.size()]);
                    Arrays.toString(stringArray).replace("[", "").replace("]", "");
                    // With a null itemId and no checked items, the buffer is empty and
                    // substring(0, -1) throws. The outer catch then returns a null response, and
                    // onPostExecute still runs its clear-all path.
                    String id = itemId != null ? itemId : stringBuffer.substring(0, stringBuffer.length() - 1);


                    System.out.println("URL" + GenerateUrl.getDeleteDepartmentIdsUrl(mActivity, id));

                    try {

                        HttpClient httpClient = new DefaultHttpClient();

                        // One HTTP DELETE goes to the URL that GenerateUrl builds from the single
                        // id or the id list, and the response body becomes the task result.
                        HttpDelete httpDelete = new HttpDelete(GenerateUrl.getDeleteDepartmentIdsUrl(mActivity,
                                id));

                        HttpResponse httpResponse = httpClient.execute(httpDelete);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        response = EntityUtils.toString(httpEntity);
                        System.out.println(response);

                    } catch (Exception e) {
                        e.printStackTrace();

                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError while sending or reading is printed and a garbage
                        // collection is requested; the response then stays null.
                        e.printStackTrace();
                        System.gc();
                    }
                } catch (Exception e) {

                }

                return response;
            }

            @Override
            protected void onPostExecute(final String result) {
                // Clearing empties the local checked rows whatever the server answered.
                if (itemId == null) {
                    db.deleteTableRows();

                    // This snackbar appears only on the clear-all path, whatever the server
                    // answered.
                    SnackbarManager.getInstance().show(
                            Snackbar.with(mActivity).text("Clearing items...").duration(500));
                }
                if (result != null) {
                    // A null result, from a failed request or a thrown error, keeps the previously
                    // stored list, which is then rebuilt below unchanged.
                    PrefUtils.putShoppingList(mActivity, result);
                }
                String previousData = PrefUtils.getShoppingList(mActivity);
                try {
                    ArrayList<ShoppingListItem> al = new ArrayList<ShoppingListItem>();
                    LinkedHashMap<String, ArrayList<ShoppingListItem>> productsMap = JsonParser.getShoppingListItems(
                            previousData, mActivity);
                    // A null map is replaced by an empty one, so shoppingListItems ends up empty.
                    // A JSONException instead leaves the old rows in place, and the checked
                    // section is appended to them.
                    if (productsMap == null) productsMap = new LinkedHashMap<String, ArrayList<ShoppingListItem>>();

                    for (Map.Entry<String, ArrayList<ShoppingListItem>> entry : productsMap.entrySet()) {
                        try {
                            if (entry.getValue() != null) {
                                if (!entry.getValue().isEmpty()) {
                                    ShoppingListItem shoppingListItem;
                                    // add the department Name
                                    shoppingListItem = new ShoppingListItem();
                                    shoppingListItem.setType("0");
                                    shoppingListItem.setDepartment(entry.getKey());
                                    al.add(shoppingListItem);
                                }

                                // add the all the record
                                for (ShoppingListItem a : entry.getValue()) {
                                    ShoppingListItem shoppingListItem;
                                    shoppingListItem = new ShoppingListItem();
                                    // The same fields as the rebuild in refreshList.
                                    shoppingListItem.setType("1");
                                    shoppingListItem.setTitle(a.getTitle());
                                    shoppingListItem.setItem_id(a.getItem_id());
                                    shoppingListItem.setQuantity(a.getQuantity());
                                    shoppingListItem.setSponsorName(a.getSponsorName());
                                    shoppingListItem.setSponsorHeader(a.getSponsorHeader());
                                    shoppingListItem.setSponsorTitle(a.getSponsorTitle());
                                    shoppingListItem.setSponsorSubtitle(a.getSponsorSubtitle());
                                    shoppingListItem.setSponsorDescription(a.getSponsorDescription());
                                    shoppingListItem.setSponsoredProductImage(a.getSponsoredProductImage());
                                    shoppingListItem.setRecipesList(a.getRecipesList());
                                    shoppingListItem.setGrocerySaleitems(a.getGrocerySaleitems());
                                    shoppingListItem.setPromoCode(a.getPromoCode());
                                    al.add(shoppingListItem);
                                }

                                for (ShoppingListItem a : entry.getValue()) {
                                    System.out.println("a.getItem_id() " + a.getItem_id());

                                    int count = new DatabaseHandler(mActivity).getSectionCount(a.getItem_id());
                                    System.out.println("count .............. " + count);
                                }
                            }


                        } catch (Exception e) {

                        }

                    }
                    // The rebuilt rows replace the shared list; the checked section below is
                    // appended to this new list.
                    shoppingListItems = al;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same checked-items section as in refreshList, built here from the list string
                // stored after the server's answer.
                List<String> departmentId = JsonParser.getDepartmentItemsId(PrefUtils.getShoppingList(mActivity));


                ArrayList<ShoppingListItem> dbTestShoppingList = new ArrayList<ShoppingListItem>();
                for (String id : departmentId) {
                    System.out.println("Item id " + id);
                    if (db.getCheckedItem(id) != null)
                        dbTestShoppingList.add(db.getCheckedItem(id));

                }
                System.out.println("dbTestShoppingList.size( ) before " + dbTestShoppingList.size( ));
                // if checked items size is more than zero
                if (dbTestShoppingList.size() > 0) {

                    ShoppingListItem shoppingListItem = new ShoppingListItem();
                    shoppingListItem.setType("0");
                    shoppingListItem.setDepartment("Checked Items");
                    shoppingListItems.add(shoppingListItem);

                    for (ShoppingListItem items : dbTestShoppingList) {
                        ShoppingListItem item = new ShoppingListItem();
                        item.setId(items.getId());
                        item.setType("2");
                        item.setTitle(items.getTitle());
                        item.setDepartment_id(items.getDepartment_id());
                        item.setQuantity(items.getQuantity());
                        item.setRecipesList(items.getRecipesList());
                        item.setQuantity(items.getQuantity());
                        item.setPromoCode(items.getPromoCode());

                        try {
                            // Sale items are taken from previousData, which at this point holds
                            // the server's answer if there was one.
                            item.setGrocerySaleitems(JsonParser.getSalesByDepartmentId(previousData, items.getId(), mActivity));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        shoppingListItems.add(item);

                    }

                }


                // Same adapter swap as in refreshList, keeping the first visible position when an
                // adapter already existed.
                if (mListView.getAdapter() == null) {

                    DepartmentsAdapter departmentsAdapter = new DepartmentsAdapter(mActivity, shoppingListItems,
                            mTouchListener);
                    mListView.setAdapter(departmentsAdapter);
                } else {
                    System.out.println("After clearing the Items ths size is " + shoppingListItems.size());
                    int index = mListView.getFirstVisiblePosition();

                    DepartmentsAdapter departmentsAdapter = new DepartmentsAdapter(mActivity, shoppingListItems,
                            mTouchListener);
                    mListView.setAdapter(departmentsAdapter);
                    mListView.setSelection(index);
                }

            }
        };
        // Executed on the thread pool, like refreshList.
        mDeleteItemsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Removes the row whose view is currently a child of the list, and its item on the server; a
     * view that is not a visible child does nothing.
     */
    private static void removeRow(ListView listview, View viewToRemove) {

        int firstVisiblePosition = listview.getFirstVisiblePosition();
        for (int i = 0; i < listview.getChildCount(); ++i) {
            View child = listview.getChildAt(i);
            if (child == viewToRemove) {
                // The adapter position is the first visible position plus the child index.
                // Example: with row 10 first visible, the third child is position 12.
                int position = firstVisiblePosition + i;
                String itemId = Integer.toString(position);
                String itemValue = listview.getItemAtPosition(position).toString();
                // The server delete is started before the animation. The animation removes the row
                // from the adapter at once, without waiting for the server.
                deleteItems(((ShoppingListItem) listview.getItemAtPosition(position)).getItem_id());
                animateRemoval(mListView, child);
            }
        }
    }

    /**
     * A position on screen returns the live child view. An off-screen position gets a new view
     * from the adapter, which is not attached to the list. Example: with position 5 first visible
     * and 4 children, positions 5 to 8 are on screen; position 7 gives child 2, and position 9
     * gives a new view.
     */
    public static View getListView(int position) {
        final int firstListItemPosition = mListView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + mListView.getChildCount() - 1;

        if (position
                < firstListItemPosition || position > lastListItemPosition) {
            return mListView.getAdapter().getView(position, null, mListView);
        } else {
            final int childIndex = position - firstListItemPosition;

            return mListView.getChildAt(childIndex);
        }
    }

    public static void removalFromlistview(int index) {

        // Any failure, such as a missing adapter or a position the adapter cannot build, is
        // swallowed, and the row stays in place.
        try {
            View view = getListView(index);
            animateRemoval(mListView, view);
        } catch (Exception e) {

        }
    }

    /**
     * Records the top of each other visible row by adapter id, removes the removed view's position
     * from the DepartmentsAdapter, and on the next pre-draw slides every row from its old top to
     * its new one over SWIPE_DURATION.
     */
    public static void animateRemoval(final ListView listview, View viewToRemove) {

        int firstVisiblePosition = listview.getFirstVisiblePosition();
        for (int i = 0; i < listview.getChildCount(); ++i) {
            View child = listview.getChildAt(i);
            if (child != viewToRemove) {
                int position = firstVisiblePosition + i;
                // Rows are matched across the removal by the adapter's getItemId, so the slide
                // only lines up when those ids follow the items rather than their positions.
                long itemId = mListView.getAdapter().getItemId(position);
                mItemIdTopMap.put(itemId, child.getTop());
            }
        }
        // Delete the item from adapter
        int position = 0;

        // With a null viewToRemove, position stays 0, and the adapter item at position 0 is
        // removed.
        if (viewToRemove != null)
            try {
                position = mListView.getPositionForView(viewToRemove);

            } catch (Exception e) {
                Log.d("ShoppingListlist removaL", e.getLocalizedMessage().toString());
            }


        ((DepartmentsAdapter) mListView.getAdapter()).removeItem(position);
        final ViewTreeObserver observer = listview.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs for a single frame.
                observer.removeOnPreDrawListener(this);
                boolean firstAnimation = true;
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                for (int i = 0; i < mListView.getChildCount(); ++i) {
                    final View child = mListView.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    long itemId = mListView.getAdapter().getItemId(position);
                    // startTop is null for rows that were not on screen before the removal, such
                    // as a row newly scrolled into view.
                    Integer startTop = mItemIdTopMap.get(itemId);
                    int top = child.getTop();
                    if (startTop != null) {
                        // startTop is unboxed here, so the comparison is by value.
                        if (startTop != top) {
                            // Example: a row that was at 300 px and now lies at 200 px gets
                            // translationY 100 and slides up to its new place.
                            int delta = startTop - top;
                            child.setTranslationY(delta);
                            child.animate().setDuration(SWIPE_DURATION).translationY(0);
                            // Only the first animated row gets the end action that hides the
                            // background, clears mSwiping and re-enables the list, so that cleanup
                            // runs once per removal.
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
                        // Animate new views along with the others. The catch is that they did not
                        // exist in the start state, so we must calculate where they were before
                        // this move.
                        int childHeight = child.getHeight() + listview.getDividerHeight();
                        // Example: with child height 120, no divider and a new top of 600, a child
                        // after the first starts at 720 and slides up 120 px; the first child
                        // would start at 480 instead.
                        startTop = top + (i > 0 ? childHeight : -childHeight);
                        int delta = startTop - top;
                        child.setTranslationY(delta);
                        child.animate().setDuration(SWIPE_DURATION).translationY(0);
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
                // Cleared so the next removal starts with only its own recorded tops.
                mItemIdTopMap.clear();
                // Returning true lets this frame draw with the translations just set.
                return true;
            }
        });
    }


    /**
     * A single listener shared by every row. Its fields and the static flags therefore hold the
     * state of one gesture at a time, which is why a second touch-down is refused while
     * mItemPressed is set.
     */
    public static View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        /**
         * X coordinate of the down event.
         */
        float mDownX;
        private int mSwipeSlop = -1;

        public boolean onTouch(final View v, MotionEvent event) {
            // The touch slop is read once, on the first event, using mActivity's
            // ViewConfiguration.
            if (mSwipeSlop < 0) {
                mSwipeSlop = ViewConfiguration.get(mActivity).
                        getScaledTouchSlop();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (mItemPressed) {
                        // Multi-item swipes not handled
                        return false;
                    }
                    mItemPressed = true;
                    mDownX = event.getX();
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // Cancel puts the row back, fully opaque and at rest, and ends the press.
                    v.setAlpha(1);
                    v.setTranslationX(0);
                    mItemPressed = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (mSwiping) {
                        // Adding translationX turns event x, which is relative to the moved row,
                        // into a position relative to the row's resting place.
                        float x = event.getX() + v.getTranslationX();
                        float deltaX = x - mDownX;
                        float deltaXAbs = Math.abs(deltaX);
                        float fractionCovered;
                        float endX;
                        float endAlpha;
                        final boolean remove;
                        // Example with width 800: the threshold is 200, by integer division.
                        // deltaX -300 removes the row, with fractionCovered 0.375, endX -800 and a
                        // 187 ms animation. deltaX 100 returns it, with fractionCovered 0.875 and
                        // a 37 ms animation.
                        if (deltaXAbs > v.getWidth() / 4) {
                            // Greater than a quarter of the width - animate it out
                            fractionCovered = deltaXAbs / v.getWidth();
                            endX = deltaX < 0 ? -v.getWidth() : v.getWidth();
                            endAlpha = 0;
                            remove = true;
                        } else {
                            // Not far enough - animate it back
                            fractionCovered = 1 - (deltaXAbs / v.getWidth());
                            endX = 0;
                            endAlpha = 1;
                            remove = false;
                        }
                        // Animate position and alpha of swiped item
                        long duration = (int) ((1 - fractionCovered) * SWIPE_DURATION);
                        // The list is disabled while the row animates and re-enabled in the end
                        // action.
                        mListView.setEnabled(false);

                        v.animate()
                                .setDuration(duration)
                                .alpha(endAlpha)
                                .translationX(endX)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Restore animated values
                                        v.setAlpha(1);
                                        v.setTranslationX(0);
                                        // A swiped-out row is removed first; both paths then
                                        // hide the background and re-enable the list.
                                        if (remove) {
                                            removeRow(mListView, v);
                                        }
                                        mBackgroundContainer.hideBackground();
                                        mSwiping = false;
                                        mListView.setEnabled(true);
                                    }
                                });
                    } else {
                        // A release that never passed the slop counts as a tap and removes the row
                        // straight away, without a swipe animation.
                        removeRow(mListView, v);

                    }

                    // Cleared at once, before any animation ends, so the next touch-down is
                    // accepted.
                    mItemPressed = false;
                    break;

                }
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getX() + v.getTranslationX();
                    float deltaX = x - mDownX;
                    float deltaXAbs = Math.abs(deltaX);

                    if (!mSwiping) {
                        // The swipe begins only once horizontal travel passes the touch slop. The
                        // list is then told not to intercept, so it does not scroll during this
                        // gesture, and the background band is shown behind the row.
                        if (deltaXAbs > mSwipeSlop) {
                            mSwiping = true;
                            mListView.requestDisallowInterceptTouchEvent(true);
                            mBackgroundContainer.showBackground(v.getTop(), v.getHeight());
                        }
                    }
                    if (mSwiping) {
                        // The row follows the finger and fades as it goes: after half its width of
                        // travel, alpha is 0.5.
                        v.setTranslationX((x - mDownX));
                        v.setAlpha(1 - deltaXAbs / v.getWidth());
                    }
                    break;
                }
                default:
                    // Other actions are not consumed.
                    return false;


            }
            // Down, up, cancel and move are consumed, so the row keeps receiving the rest of the
            // gesture.
            return true;
        }
    };

}
