/*
 * Lists reviews for the item whose "fdcid" argument arrives in onCreateView. fdcid, the activity
 * and the list view are kept in static fields so that the static nested loader can reach them.
 * Loader id 123 lives in the activity's loader manager: it starts in onActivityCreated, is
 * destroyed in onPause and is restarted in onResume. The loader downloads and parses the reviews
 * in the background, then sets the list's adapter when it delivers. Because the fields are static,
 * a second instance overwrites the first one's fdcid, activity and list view.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.food.mobile.R;
import com.food.mobile.adapter.ReviewsAdapter;
import com.food.mobile.loaders.ReviewsLoader;
import com.food.mobile.model.Reviews;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a list of
 * Reviews
 */
public class ReviewsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ReviewsLoader> {
    /**
     * Static so that ReviewstaskLoader can read it. onCreateView must set it before the loader
     * runs.
     */
    static String fdcid;
    ReviewsAdapter mAdapter;
    public static FragmentActivity mActivity;
    public static ListView mListView;
    private View mEmptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        setListAdapter(mAdapter);
        mListView = getListView();
        mListView.setVerticalScrollBarEnabled(false);
        // Registered with the activity's manager rather than the fragment's, so the id 123 is
        // shared with anything else in the activity that uses it. onCreateLoader ignores the id
        // and args.
        getActivity().getSupportLoaderManager().initLoader(123, null, this);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying here and restarting in onResume means each return to the foreground downloads
        // the reviews again.
        getActivity().getSupportLoaderManager().destroyLoader(123);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getSupportLoaderManager().restartLoader(123, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        fdcid = arguments.getString("fdcid");
        // With a null root, the layout params on the inflated root are not applied.
        View rootView = inflater.inflate(R.layout.reviews_list_main, null);
        mEmptyView = rootView.findViewById(android.R.id.empty);
        // The waiting layout is added inside the empty view, which must therefore be a ViewGroup
        // or the cast throws.
        inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup) mEmptyView, true);
        return rootView;
    }

    @Override
    public Loader<ReviewsLoader> onCreateLoader(int id, Bundle args) {
        ReviewstaskLoader loader = new ReviewstaskLoader(getActivity());
        // forceLoad starts the background download at once instead of waiting for startLoading.
        loader.forceLoad();
        return loader;
    }

    /**
     * Static, so it holds no fragment reference and instead reads the outer static fdcid,
     * mActivity and mListView.
     */
    public static class ReviewstaskLoader extends AsyncTaskLoader<ReviewsLoader> {

        Context ctx;

        ReviewsLoader mDataHandler;
        String data, storedData = null;
        ArrayList<Reviews> reviewsList = new ArrayList<Reviews>();

        public ReviewstaskLoader(Context context) {
            super(context);
            this.ctx = context;
            mDataHandler = new ReviewsLoader();
        }

        @Override
        public ReviewsLoader loadInBackground() {
            JsonParser jsonParser = new JsonParser();
            try {
//                 Getting JSON from URL
                data = Utilities.downloadUrl(NetworkUtilities.getReviewsUrl(fdcid,
                        ctx));
                // On a download or parse failure, reviewsList keeps its previous value (empty on
                // the first run). mDataHandler is returned either way.
                reviewsList = JsonParser.getReviewsList(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mDataHandler;

        }

        @Override
        public void deliverResult(ReviewsLoader data) {
            // super.deliverResult hands data to the LoaderManager, which can call onLoadFinished.
            // The next line then replaces that adapter with one built from this loader's own
            // reviewsList.
            super.deliverResult(data);

            mListView
                    .setAdapter(new ReviewsAdapter(mActivity, reviewsList));

        }

    }

    @Override
    public void onLoadFinished(Loader<ReviewsLoader> loader, ReviewsLoader data) {
        // Hidden whatever the result, so an empty result shows a blank list rather than the
        // waiting layout.
        mEmptyView.setVisibility(View.INVISIBLE);
        mListView.setAdapter(new ReviewsAdapter(mActivity, data.getData()));

    }

    @Override
    public void onLoaderReset(Loader<ReviewsLoader> loader) {
        mListView.setAdapter(null);
    }

    /**
     * Overrides Fragment.onViewCreated and runs after onCreateView has set mEmptyView. The waiting
     * layout stays visible until onLoadFinished hides it.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mEmptyView.setVisibility(View.VISIBLE);
    }



    /**
     * Downloads content from the provided URL
     */
    public String downloadUrl(String strUrl) throws IOException {
        String data = "";

        try {
            URL url = new URL(strUrl);

            // Only the path is logged, so the query string does not appear in the log.
            Log.d("MainActivity", "Opening URL " + url.getPath());

            // Creating an http connection to communcate with url
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);

            // Connecting to url
            urlConnection.connect();

            data = streamToString(urlConnection.getInputStream());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    /**
     * Transforms an input stream into a string
     */
    private static String streamToString(InputStream inputStream) throws java.io.IOException {
        String content = "";

        if (inputStream != null) {
            StringBuilder stringBuilderResult = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilderResult.append(line);
                bufferedReader.close();
            } finally {
                inputStream.close();
            }

            content = stringBuilderResult.toString();
        }
        return content;
    }

}
