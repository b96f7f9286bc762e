/*
 * Lists the sales for the store whose id arrives as the "storeId" argument, loaded by a
 * SalesLoader under id 404404 in the activity's loader manager. The loader is started in onCreate
 * and onResume only when Wi-Fi or mobile data is present; otherwise a dialog is shown whose Close
 * button finishes the activity. It is destroyed in onPause. onLoadFinished swaps in a SalesAdapter
 * when data arrives. Tapping a sale logs an event and, for items with a sale item id, opens a
 * popup that can cancel, add the item to the shopping list, or open related-recipe search.
 * mActivity and mListView are static and shared by all instances.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.activities.SearchRelatedRecipesActivity;
import com.food.mobile.adapter.SalesAdapter;
import com.food.mobile.application.Singleton;
import com.food.mobile.constants.Constants;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.handlers.SalesHandler;
import com.food.mobile.loaders.SalesLoader;
import com.food.mobile.model.Sales;
import com.food.mobile.task.AddItemsFromSalesTask;
import com.food.mobile.utils.SnackbarManager;
import com.food.mobile.utils.Utilities;
import com.nispok.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a list of
 * Sales.
 */
public class SalesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<SalesHandler> {
    /**
     * Obtained in onCreate and used by every tap and popup choice to log click events.
     */
    EventTrackerDB eventTrackerDB;

    public static FragmentActivity mActivity;
    public static ListView mListView;
    private String saleId;
    ArrayList<Sales> sales;
    BaseAdapter mAdapter;
    private View mEmptyView;
    public Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        eventTrackerDB = EventTrackerDB.getInstance(mActivity);

        Bundle fromStoreFragment = getActivity().getIntent().getExtras();

        Bundle arguments = getArguments();
        // The "storeId" argument is kept as saleId and passed to SalesLoader in onCreateLoader.
        saleId = arguments.getString("storeId");
        Singleton.getInstance().getArrayList();

        if (Utilities.isWifiPresent(mActivity) || Utilities.isMobileConnectionPresent(mActivity)) {
            // On first start onCreate creates loader 404404 and the initLoader in onResume reuses
            // it, so only one load runs. After onPause has destroyed it, onResume creates a new
            // one and downloads again.
            getActivity().getSupportLoaderManager().initLoader(404404, null, this);
        } else {
            // With no connection the loader is never started, so the empty view keeps showing the
            // waiting layout behind the dialog.
            showBasicNoTitle();
        }

    }

    /**
     * Method to show nointernet dialog.
     */
    private void showBasicNoTitle() {
        // The dialog sets only a positive button, and that button finishes the hosting activity.
        new MaterialDialog.Builder(mActivity)
                .content(R.string.nointernetprompt)
                .positiveColorRes(R.color.theme_primary)
                .positiveText(R.string.close)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        mActivity.finish();
                    }
                })
                .show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        setListAdapter(mAdapter);
        mListView = getListView();
        setHasOptionsMenu(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utilities.isWifiPresent(mActivity) || Utilities.isMobileConnectionPresent(mActivity)) {
            getActivity().getSupportLoaderManager().initLoader(404404, null, this);
        } else {
            showBasicNoTitle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying on pause drops the loaded data, so the next onResume starts a fresh load.
        getActivity().getSupportLoaderManager().destroyLoader(404404);
    }

    /**
     * Adapter for an array of menu labels. getView inflates listview_row only when no recycled
     * view is given. It tags the row with a ViewHolder so that reused rows skip findViewById.
     */
    private class PopupAdapter extends BaseAdapter {

        private class ViewHolder {
            TextView menuItemView;
        }

        private String[] menuItems;
        LayoutInflater mInflater;

        public PopupAdapter(String[] menuItems, Context context) {
            super();
            this.menuItems = menuItems;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return menuItems[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so item 2 has id 2.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.listview_row, null);

                holder.menuItemView = (TextView) convertView
                        .findViewById(R.id.menu_name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.menuItemView.setText(menuItems[position]);

            return convertView;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

		/* Track action state:item selected from Sales item list page. */
        eventTrackerDB.log("clicked:sale-items:item", EventsData.emptyJsonData());
        TimerTrackEvents.trackEvents(mActivity);
		/* Ends:tracking code */

        final Sales saleItem = (Sales) l.getItemAtPosition(position);
        String[] mPopupWindowItems = {"New Tab", "New Incognito Tab", "Bookmarks",
                "Recent Tabs"};
        PopupAdapter mPopupWindowAdapter = new PopupAdapter(mPopupWindowItems,
                mActivity);

        // The popup appears only for items with a sale item id, which the add-to-list branch
        // sends.
        if (saleItem.getSaleItemId()!=null) {
            PopupMenu popup = new PopupMenu(mActivity, v);

            popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true for every menu item, marking the click as handled even for ids
                    // not listed in the switch.
                    switch (item.getItemId()) {

                        case R.id.cancel:

		            /*Track action state: clicked cancel option*/
                            eventTrackerDB.log("clicked:sale-items:item-cancel", EventsData.getSalesCancel(saleItem));
                            TimerTrackEvents.trackEvents(mActivity);
		            /* Ends:tracking code */

                            break;
                        case R.id.addToShoppingList:

		            /*Track state:clicked on addToShopping option*/
                            Analytics.trackState(Constants.ADDTOGL, null);
                            eventTrackerDB.log("clicked:sale-items:add-to-gl",EventsData.getSalesAddToGL(saleItem));
                            TimerTrackEvents.trackEvents(mActivity);
		            /* Ends:tracking code */

                            if (Utilities.isWifiPresent(mActivity) || Utilities.isMobileConnectionPresent(mActivity)) {
                                // The task runs only with a connection, but the snackbar below
                                // shows either way, for 500 ms.
                                new AddItemsFromSalesTask(mActivity, saleItem.getSaleItemId()).execute();
                            }
                            final Snackbar actionSnack = Snackbar.with(mActivity)
                                    .text("Add to Shopping List").duration(500L);

                            SnackbarManager.getInstance().show(actionSnack);

                            break;
                        case R.id.searchRelatedItems:

		            /*Track Action state:clicked on  searchRelatedItems option*/
                            Analytics.trackState(Constants.SEARCH_RELATED_RECIPES, null);
                            eventTrackerDB.log("clicked:sale-items:search-recipes",EventsData.getSalesSearchRecipes(saleItem, saleItem.getSearch()));
                            TimerTrackEvents.trackEvents(mActivity);
		            /* Ends:tracking code */

                            Intent nextIntent = new Intent(mActivity , SearchRelatedRecipesActivity.class);
                            Bundle bundle = new Bundle();
                            // SearchRelatedRecipesActivity receives the sale's search text under
                            // the key "searchRelatedItems".
                            bundle.putString("searchRelatedItems", saleItem.getSearch());
                            nextIntent.putExtras(bundle);
                            startActivity(nextIntent);

                            break;

                    }

                    return true;
                }
            });

            popup.show();
        }
    }

    /**
     * Converts dp to pixels for the current screen. At density 2.0, 16 dp gives 32 px. At 1.5, 3
     * dp gives 4.5, which rounds to 5. Requires mActivity to be set.
     */
    public int dpToPx(int dp) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sales_main, null);
        mEmptyView = rootView.findViewById(android.R.id.empty);
        // The waiting layout is added inside the empty view, which must therefore be a ViewGroup
        // or the cast throws.
        inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup) mEmptyView, true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so mEmptyView is set. It stays visible until a non-empty result
        // arrives.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<SalesHandler> onCreateLoader(int id, Bundle args) {
        // forceLoad starts the background work at once, using the store id taken from the
        // arguments.
        SalesLoader salesLoader = new SalesLoader(getActivity(), saleId);
        salesLoader.forceLoad();
        return salesLoader;
    }

    @Override
    public void onLoadFinished(Loader<SalesHandler> loader, SalesHandler salesHandler) {

        // A null or empty result leaves the adapter untouched and keeps the waiting layout
        // visible.
        if ((salesHandler.getData() == null) || (salesHandler.getData().isEmpty())) {
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
            mListView.setAdapter(new SalesAdapter(mActivity, salesHandler.getData()));
        }
    }

    @Override
    public void onLoaderReset(Loader<SalesHandler> loader) {
        // Clears the list when the loader is reset, such as when onPause destroys it.
        mListView.setAdapter(null);
    }

}
