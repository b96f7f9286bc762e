/*
 * Decides where the app goes on launch and opens recipe links. onCreate drops a repeated launcher
 * start and runs a RefreshTask when more than 10 minutes have passed since the stored refresh
 * time. When the isUserFirstTime flag is set it forwards to RecipesMainActivity; otherwise, if
 * online, it creates the local database on a worker thread and registers the device through an
 * AsyncTask before forwarding. onNewIntent handles ACTION_VIEW links by taking the last path
 * segment as a recipe id and passing it to appIndexing, registering the device through FoodService
 * first when the flag is unset. appIndexing chooses one of two recipe endpoints and opens
 * RecipeDetailsActivity with fields from the JSON reply.
 */
package com.food.mobile.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.databases.DataBaseHelper;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.model.Recipes;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.services.FoodService;
import com.food.mobile.task.RefreshTask;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pkmmte.view.CheckableFrameLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FirstRun extends ActionBarActivity {
    public static final String CONTENT_AUTHORITY = "com.foodnetwork.android.apps.foodonthetable1";
    public static String TAG = "FirstRun";
    private Animation animFadeIn;
    private Handler mHandler = new Handler();
    Button continueButton;
    Button login;
    private CheckableFrameLayout mAddScheduleButton;
    private boolean mStarred;
    /**
     * Refers to the registration task only while it runs; onPostExecute sets it back to null.
     */
    private AsyncTask<Void, Void, ArrayList<String>> mUserRegisterTask;
    /**
     * Static and reassigned on every onCreate; the network callbacks below log events through it
     * after this activity may have finished.
     */
    public static EventTrackerDB eventTrackerDB;
    public FoodService mFoodService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If another activity already sits below this one and the intent is a plain launcher start
        // (ACTION_MAIN with CATEGORY_LAUNCHER), this instance finishes and returns before any
        // setup. The user then lands back in the existing task instead of a second start screen.
        if(!isTaskRoot())
        {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                Log.d(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
        }else{
            Log.d(TAG, "Main Activity is the root.");
        }

        // The analytics library gets its context before onResume calls collectLifecycleData.
        Config.setContext(getApplicationContext());

        eventTrackerDB = EventTrackerDB.getInstance(this);

        mFoodService = new FoodService();
        // The system calls onNewIntent only for intents delivered to an existing instance, so the
        // launching intent is passed through by hand here. mFoodService must already exist because
        // the link handling uses it.
        onNewIntent(getIntent());

        // Resets the stored last tab to 1 on every start.
        PrefUtils.setInt(this, R.string.pref_last_tab, 1);

        // A stored refresh time of 0 means none has been saved, so only the current time is
        // recorded. Otherwise the elapsed time is whole minutes by integer division: 25 min 59 s
        // gives 25, which is over 10, so the time is reset and a RefreshTask runs. Exactly 10
        // minutes does not trigger it.
        if(PrefUtils.getPrefRefreshTime(this) == 0l){
            Log.d("FirstRun ","If condition");
            PrefUtils.setPrefRefreshTime(this,new Date().getTime());
        }else{
            // Minutes elapsed since the last refresh
            long elapsedMinutes = (new Date().getTime() - PrefUtils.getPrefRefreshTime(this))/(60 * 1000);
            if(elapsedMinutes > 10){
                Log.d("FirstRun else ",String.valueOf(elapsedMinutes));
                PrefUtils.setPrefRefreshTime(this,new Date().getTime());
                new RefreshTask(this).execute();
            }
        }


        // The flag is set by the registration task below once its reply parses. When set, the
        // saved user info is parsed again and its first two entries become the user id and token.
        if (PrefUtils.isUserFirstTime(this)) {
            if (PrefUtils.isStoreNotificationEnabled(this)) {
                System.out.println("Instore Notification not enabled");
            } else {
                System.out.println("Instore Notification enabled");
            }
            ArrayList<String> userDetails = JsonParser.userDetailsInfo(PrefUtils.getUserInfo(this));
            if (userDetails != null && userDetails.size() > 0) {
                PrefUtils.setUserID(getApplicationContext(), userDetails.get(0));
                PrefUtils.setUserToken(getApplicationContext(), userDetails.get(1));
            }
            eventTrackerDB.log("completed:application:logged-in", EventsData.emptyJsonData());

            TimerTrackEvents.trackEvents(this);

            // Finishing right after starting the main screen keeps this activity off the back
            // stack.
            Intent i = new Intent(this,RecipesMainActivity.class);
            startActivity(i);
            finish();


        } else {

            // Registration needs Wi-Fi or mobile data; without either, a dialog is shown whose
            // button closes the activity.
            if (!Utilities.isWifiPresent(this) && !Utilities.isMobileConnectionPresent(this)) {
                showBasicNoTitle();
            } else {

                // Database creation runs on a plain thread alongside registration. Any exception
                // is caught and ignored, so registration proceeds whatever the outcome.
                new Thread(new Runnable() {
                    public void run() {
                        System.out.println("Thread has started in the background");
                        try {
                            DataBaseHelper mDbHelper = new DataBaseHelper(FirstRun.this);
                            mDbHelper.createDataBase();
                        } catch (Exception e) {

                        }
                    }
                }).start();
                // A new UUID is generated and stored on each unregistered start, before the
                // registration request is built.
                PrefUtils.setUUID(FirstRun.this, Utilities.generateUUID());

                // onPreExecute shows a progress dialog on the UI thread and doInBackground fetches
                // and parses the user details off it. onPostExecute dismisses the dialog, then
                // either forwards to the main screen or shows an error toast.
                mUserRegisterTask = new AsyncTask<Void, Void, ArrayList<String>>() {
                    String userDetails;
                    private final ProgressDialog dialog = new ProgressDialog(FirstRun.this);
                    HttpURLConnection urlConnection;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        dialog.setMessage("Loading...");
                        dialog.show();
                    }

                    @Override
                    protected ArrayList<String> doInBackground(Void... params) {


                        // Stays null on any I/O or parse failure, which onPostExecute treats as an
                        // error.
                        ArrayList<String> list = null;
                        try {
                            System.out.println("NetworkUtilities.userUrl(getApplicationContext() " + NetworkUtilities.userUrl(getApplicationContext()));
                            URL url = new URL(NetworkUtilities.userUrl(getApplicationContext()));

                            urlConnection = (HttpURLConnection) url.openConnection();
                            try {
                                // The raw response is saved before parsing, so it persists even when
                                // parsing then fails; the login flag is set only when it parses.
                                userDetails = Utilities.StreamToString(urlConnection.getInputStream());
                                PrefUtils.putUserDetails(getApplicationContext(), userDetails);
                                list = JsonParser.userDetails(userDetails);
                                PrefUtils.setFirstTimeLogin(FirstRun.this, list != null);
                            } catch (Exception e) {
                                Log.d("FirstRun ", String.valueOf(e.getLocalizedMessage()));
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        return list;
                    }


                    @Override
                    protected void onPostExecute(ArrayList<String> result) {
                        // The dialog is dismissed only if still showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // More than one entry is required because entries 0 and 1 are read as id
                        // and token. A null or shorter result shows the toast and leaves the user
                        // on this screen.
                        if (result != null && result.size() > 1) {
                            PrefUtils.setUserID(getApplicationContext(), result.get(0));
                            PrefUtils.setUserToken(getApplicationContext(), result.get(1));
                            eventTrackerDB.log("completed:application:logged-in", EventsData.emptyJsonData());
                            Intent intent = new Intent(getApplicationContext(), RecipesMainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // RecipesMainActivity in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(FirstRun.this,"Error occured",Toast.LENGTH_SHORT).show();
                        }

                        mUserRegisterTask = null;
                    }

                };
                // The three nulls fill the Void varargs; doInBackground ignores its parameters.
                mUserRegisterTask.execute(null, null, null);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle collection resumes here and pauses in onPause, so the two calls stay paired.
        Config.collectLifecycleData();
        Analytics.trackState("FirstRun", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }


    /**
     * Runs from onCreate for the launching intent and from the system for intents delivered later.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG,"OnNewIntent is called in the recipeDetailsActivity.... "+intent.getDataString()+" ........................................");
        final String action = intent.getAction();
        final String data = intent.getDataString();
        System.out.println("data url"+data);
        if (Intent.ACTION_VIEW.equals(action) && data != null) {

            // Everything after the last '/' becomes the recipe id: a link ending in
            // "/recipes/12345" gives "12345". A link ending in '/' gives an empty id.
            final String recipeIdStore = data.substring(data.lastIndexOf("/") + 1);
            // A logged-in user's link opens at once; otherwise the device is registered first.
            if(recipeIdStore != null && data != null){
                if(PrefUtils.isUserFirstTime(this)){
                    appIndexing(recipeIdStore,data);
                }else{
                    PrefUtils.setUUID(this, Utilities.generateUUID());
                    // The fresh UUID is sent as both device identifier arguments. Only a reply
                    // with user details stores the id and token and goes on to appIndexing; a
                    // failure leaves the link unopened.
                    mFoodService.getApi().getUserInfo(PrefUtils.getUUID(this), "1", PrefUtils.getUUID(this), "4.2.0", "android", String.valueOf(Utilities.getAPIVerison()), "fdc", "1", "1", new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            ArrayList<String> userDetails = JsonParser.userDetails(Utilities.getResponseString(response.getBody()));
                            if (userDetails != null && userDetails.size() > 0) {
                                PrefUtils.setUserID(getApplicationContext(), userDetails.get(0));
                                PrefUtils.setUserToken(getApplicationContext(), userDetails.get(1));
                                appIndexing(recipeIdStore,data);
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

            }
            }


    }

    /**
     * Both branches send the same arguments, including the stored user id, token and UUID, to
     * different endpoints. Links containing "internalrecipes" use getRecipeDetails; any other
     * non-null id uses getFdcRecipeDetails. Callers must pass a non-null data string, since
     * contains() is called on it.
     */
    public void appIndexing(String recipeIdStore,String data){

        if(recipeIdStore != null && data.contains("internalrecipes")){
            Log.d(TAG,"Data format inside the if consition "+data);
            mFoodService.getApi().getRecipeDetails(recipeIdStore, "1", "0", PrefUtils.getUserId(this), PrefUtils.getUserToken(this), PrefUtils.getUUID(this), "4.2.0", "android", String.valueOf(Utilities.getAPIVerison()), "fdc", "1", "1", new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {

                    try {
                        eventTrackerDB.log("searched:recipe:appindexing",EventsData.emptyJsonData());
                        // id, title, photo_large and user_rating must all be present.
                        // JSONObject.get throws JSONException for a missing key, which is caught
                        // below, and the details screen is then not opened.
                        JSONObject mainObj = new JSONObject(Utilities.getResponseString(response.getBody()));
                        String recipeId = mainObj.get("id").toString();
                        Intent intent = new Intent(FirstRun.this,RecipeDetailsActivity.class);
                        Recipes recipes = new Recipes();
                        recipes.setId(recipeId);
                        recipes.setData(Utilities.getResponseString(response.getBody()));
                        Bundle bundle = new Bundle();
                        bundle.putString("recipeId",mainObj.get("id").toString());
                        bundle.putString("recipeTitle",mainObj.get("title").toString());
                        bundle.putString("recipeImage",mainObj.get("photo_large").toString());
                        bundle.putString("rating",mainObj.get("user_rating").toString());
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }

            });
        }else  if(recipeIdStore != null ){

            mFoodService.getApi().getFdcRecipeDetails(recipeIdStore, "1", "0", PrefUtils.getUserId(this), PrefUtils.getUserToken(this), PrefUtils.getUUID(this), "4.2.0", "android", String.valueOf(Utilities.getAPIVerison()), "fdc", "1", "1", new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {

                   System.out.println("First response "+Utilities.getResponseString(response.getBody()));
                    try {
                        // This branch logs a deep-linking event; the other branch logs an
                        // app-indexing event.
                        eventTrackerDB.log("searched:recipe:deeplinking",EventsData.emptyJsonData());
                        JSONObject mainObj = new JSONObject(Utilities.getResponseString(response.getBody()));
                        String recipeId = mainObj.get("id").toString();
                        Intent intent = new Intent(FirstRun.this,RecipeDetailsActivity.class);
                        Recipes recipes = new Recipes();
                        recipes.setId(recipeId);
                        recipes.setData(Utilities.getResponseString(response.getBody()));
                        Bundle bundle = new Bundle();
                        bundle.putString("recipeId",mainObj.get("id").toString());
                        bundle.putString("recipeTitle",mainObj.get("title").toString());
                        bundle.putString("recipeImage",mainObj.get("photo_large").toString());
                        bundle.putString("rating",mainObj.get("user_rating").toString());
                        intent.putExtras(bundle);
                        startActivity(intent);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure is only printed, with the HTTP status when a response came back,
                    // and no screen opens.
                    System.out.println("Error "+error.getLocalizedMessage());
                    if (error.getResponse() != null) {
                        System.out.println("ErrorCode status "+error.getResponse().getStatus());
                    }
                }
            });
        }
    }

    /**
     * Only the positive button is set, and it finishes the activity; the negative callback does
     * nothing.
     */
    private void showBasicNoTitle() {
        new MaterialDialog.Builder(this)
                .content("Internet connection is required for the first time")
                .positiveText(R.string.close)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }
                }).show();
    }


    /**
     * Records the state, updates the checkable frame and icon, and sets the matching accessibility
     * description. mAddScheduleButton must be assigned before this is called.
     */
    private void showStarred(boolean starred, boolean allowAnimate) {

        mStarred = starred;
        mAddScheduleButton.setChecked(mStarred, allowAnimate);
        ImageView iconView = (ImageView) mAddScheduleButton.findViewById(R.id.add_schedule_icon);
        setOrAnimatePlusCheckIcon(iconView, starred, allowAnimate);
        mAddScheduleButton.setContentDescription(getString(
                starred ? R.string.remove_from_schedule_desc : R.string.add_to_schedule_desc));
    }

    /**
     * The view's tag holds any running animation, so a new call ends it first and restores full
     * alpha. Only a change to checked with animation allowed animates: a 100 ms fade-out swaps the
     * icon at its end, then a 200 ms fade-in scales the icon from 0 to 1. Every other case posts
     * the icon change through the Handler.
     */
    public void setOrAnimatePlusCheckIcon(final ImageView imageView, boolean isCheck,
                                          boolean allowAnimate) {
        final int imageResId = isCheck ? R.drawable.add_schedule_button_icon_checked
                : R.drawable.add_schedule_button_icon_unchecked;

        if (imageView.getTag() != null && imageView.getTag() instanceof Animator) {
            Animator currentAnimation = (Animator) imageView.getTag();
            currentAnimation.end();
            imageView.setAlpha(1f);
        }

        if (allowAnimate && isCheck) {
            int animTime = 200;

            Animator fadeOutAnim = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f);
            fadeOutAnim.setDuration(100);
            fadeOutAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setImageResource(imageResId);
                }
            });

            AnimatorSet iconAnimSet = new AnimatorSet();
            iconAnimSet.setDuration(animTime);
            iconAnimSet.playTogether(
                    ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0f, 1f),
                    ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0f, 1f)
            );

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(fadeOutAnim, iconAnimSet);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the tag at the end means a later call has no animation to end.
                    imageView.setTag(null);
                }
            });
            imageView.setTag(set);
            set.start();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(imageResId);
                }
            });
        }
    }
}
