/*
 * Shows the on-sale items loaded by OnSalesLoader in a list, and opens a recipe list for the
 * tapped item. The loader with id Constants.ON_SALES is started in onActivityCreated, restarted on
 * every onResume and destroyed on every onPause. Each return to the screen therefore runs a fresh
 * load through onCreateLoader and onLoadFinished. onLoadFinished either fills the list with an
 * OnSalesAdapter or swaps in an empty-state view whose button leads to StoresActivity. The scroll
 * position is saved in onPause and restored in onResume through the index and top fields.
 */
package com.food.mobile.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.adobe.mobile.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.RecipesListActivity;
import com.food.mobile.activities.StoresActivity;
import com.food.mobile.adapter.OnSalesAdapter;
import com.food.mobile.constants.Constants;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.handlers.OnSalesHandler;
import com.food.mobile.loaders.OnSalesLoader;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.model.OnSalesItem;

public class OnSalesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<OnSalesHandler> {
    /**
     * Static, so it is shared by every instance and holds whichever activity last ran
     * onActivityCreated; the dialog and click handlers read it.
     */
    public static FragmentActivity mActivity;
    private View mEmptyView;
    /**
     * Static like mActivity; onLoadFinished and onLoaderReset set the adapter directly on this
     * list rather than through setListAdapter.
     */
    public static ListView mListView;
    static SharedPreferences pref;
    private static String ONSALEITEM = "onsaleitem";
    private static String SUBHEAD = "subhead";
    BaseAdapter mAdapter;
    EventTrackerDB eventTrackerDB;
    private Button stores;
    /**
     * First visible row saved in onPause; -1 means nothing has been saved yet, so onResume skips
     * the restore.
     */
    private int index = -1;
    /**
     * Pixel offset of that row's top edge from the top of the list, paired with index.
     */
    private int top = 0;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        eventTrackerDB = EventTrackerDB.getInstance(mActivity);
        setListAdapter(mAdapter);
        mListView = getListView();
        mListView.setVerticalScrollBarEnabled(false);
        getActivity().getSupportLoaderManager().initLoader(Constants.ON_SALES, null, this);

    }

    /**
     * Shows a no-internet prompt with one button; pressing it finishes the host activity, and the
     * negative callback does nothing.
     */
    private void showBasicNoTitle() {
        new MaterialDialog.Builder(mActivity)

                .content(R.string.nointernetprompt)
                .positiveText(R.string.close)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        mActivity.finish();
                    }
                })
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.onsales_main, null);
        mEmptyView = view.findViewById(android.R.id.empty);
        // The waiting-for-sync layout is attached inside the empty container, so it is what shows
        // before any data arrives.
        inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup) mEmptyView, true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than initializing discards any previous loader for this id, so data is
        // loaded again each time the fragment resumes.
        getActivity().getSupportLoaderManager().restartLoader(Constants.ON_SALES, null, this);
        if (index != -1){
            // Example: a saved index of 5 and top of -30 put row 5 back with its top 30 pixels
            // above the list's top, as it was when paused.
            getListView().setSelectionFromTop(index, top);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying the loader here pairs with the restart in onResume, so no load delivers
        // results while the fragment is paused.
        getActivity().getSupportLoaderManager().destroyLoader(Constants.ON_SALES);
        // Any failure while reading the list is printed and leaves index and top at their previous
        // values.
        try {
            this.index = getListView().getFirstVisiblePosition();
            View v = getListView().getChildAt(0);
            // With no child rows the offset falls back to 0.
            this.top = (v == null) ? 0 : v.getTop();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        mEmptyView.setVisibility(View.INVISIBLE);

        // The tapped item's name and subhead go to RecipesListActivity under the onsaleitem and
        // subhead keys, the same keys RecipesListFragment reads from its arguments.
        OnSalesItem items = (OnSalesItem) l.getItemAtPosition(position);
        /*Omninture code*/
        Analytics.trackState("Tapped a  " + items.getItemName() + " On Sale Item", OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("Recipes", "OnSale", "OnSaleRecipeList", items.getItemName()).build()));

        Intent intent = new Intent(mActivity, RecipesListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ONSALEITEM, items.getItemName());
        bundle.putString(SUBHEAD, items.getSubHead());
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }


    @Override
    public Loader<OnSalesHandler> onCreateLoader(int id, Bundle args) {

        OnSalesLoader loader = new OnSalesLoader(getActivity());
        // forceLoad starts the load as soon as the loader is built.
        loader.forceLoad();
        return loader;

    }

    @Override
    public void onLoadFinished(Loader<OnSalesHandler> arg0, OnSalesHandler data) {
        mEmptyView.setVisibility(View.INVISIBLE);
        // A null or empty list counts as no sales: the list's current empty view is removed from
        // the parent and replaced by the on-sales empty layout, which the ListView then shows in
        // place of rows.
        if(data.getData() == null || data.getData().isEmpty()){
            ViewGroup parentGroup = ((ViewGroup) mListView.getParent());
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.onsales_empty_view, parentGroup, false);
            parentGroup.removeView(mListView.getEmptyView());
            parentGroup.addView(emptyView);
            mListView.setEmptyView(emptyView);
            stores = (Button) emptyView.findViewById(R.id.stores);
            stores.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is logged to the event database with empty data before
                    // StoresActivity opens.
                    eventTrackerDB.log("clicked:on-sale-page:empty-find-store", EventsData.emptyJsonData());
                    TimerTrackEvents.trackEvents(mActivity);
                    Intent intent = new Intent(mActivity, StoresActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            mListView.setAdapter(new OnSalesAdapter(mActivity, data.getData()));
        }

    }

    @Override
    public void onLoaderReset(Loader<OnSalesHandler> arg0) {
        // Dropping the adapter stops the list from showing data from the loader being reset.
        mListView.setAdapter(null);

    }

}
