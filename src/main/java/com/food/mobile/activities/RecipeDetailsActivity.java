/*
 * Shows one recipe and lets the user file it into recipe-box folders. onCreate copies the intent
 * extras (recipe id, image URL, title, card id, promo key) into fields, most of them static, and
 * starts two tasks. One parses the header details and then starts a loader: AsynChro reads the
 * recipe JSON from the RecipesDBHelper cache, downloading and storing it when missing, and fills
 * the ObservableListView. The other looks up the recipe's card id. The static helpers, inner tasks
 * and folder dialogs all act on the activity that last ran onCreate, so that must happen before
 * any of them is called. Scroll callbacks move and fade the header, and deep links arriving
 * through onNewIntent load the recipe through FoodService.
 */
package com.food.mobile.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.Alignment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialogBackground;
import com.dd.CircularProgressButton;
import com.food.mobile.R;
import com.food.mobile.adapter.FoldersSelection;
import com.food.mobile.adapter.RecipeDetailsAdapter;
import com.food.mobile.constants.Constants;
import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.databases.RecipesDBHelper;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.handlers.RecipeHandler;
import com.food.mobile.interfaces.FragmentCallback;
import com.food.mobile.interfaces.OnServingsCallback;
import com.food.mobile.model.Folders;
import com.food.mobile.model.Recipe;
import com.food.mobile.model.Recipes;
import com.food.mobile.model.RecipesItems;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.services.FoodService;
import com.food.mobile.task.AddToGLTask;
import com.food.mobile.task.GetServingsTask;
import com.food.mobile.task.RecipeBoxTask;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the details of a single recipe and lets the user manage it in the recipe box.
 * */
public class RecipeDetailsActivity extends ActionBarActivity implements
		ObservableScrollViewCallbacks,
		LoaderManager.LoaderCallbacks<RecipeHandler> {
	/**
	 * Card-id lookup task started in onCreate; its own onPostExecute sets this back to null once
	 * it has run.
	 */
	private AsyncTask<Void, Void, String> getCardIdtask;

	/**
	 * Database handler replaced on every onCreate; static, so it belongs to whichever activity was
	 * created last.
	 */
	static DatabaseHandler db;	
	/**
	 * Activity that last ran onCreate. The static helpers, inner tasks, dialogs and event methods
	 * use it as their Context and dialog host, so they act on that instance.
	 */
	public static FragmentActivity context;
	 /**
	  * Helper for the recipe cache database; the details task creates the database through it when
	  * checkDataBase reports that it is missing.
	  */
	 RecipesDBHelper mDbHelper;
	/** Instance for evenTrackerDB */
	public static EventTrackerDB eventTrackerDB;
	/** Instance for listView */
	static ObservableListView listView;	
	/**
	 * Header layout that onLoadFinished makes visible and lays out again once the details are
	 * parsed.
	 */
	static RelativeLayout titlelayout;
	/**
	 * Frame that hosts loadingWheel while a load runs; the wheel is added and removed as a child
	 * view.
	 */
	static FrameLayout rootView;
	static ProgressWheel wheel;
	static Activity ctx;
		/**
		 * Id of the shown recipe, from the "recipeId" extra or from the last path segment of a
		 * deep link. It is static, so tasks, dialogs and events read whatever value it holds when
		 * they run.
		 */
		static String recipeId;
	/**
	 * Header image URL from the "recipeImage" extra; it is static, so without that extra it keeps
	 * the value from an earlier instance.
	 */
	public static String recipeUrl;
	/**
	 * Recipe details task; onPostExecute clears it only when a non-null result was parsed.
	 */
	private AsyncTask<Void, Void, RecipesItems> mRecipeDetailsTask;
	private TextView mTitleView;
	private View mImageView;
	private View mOverlayView;
	private View mListBackgroundView;
	private TextView reviews;
	private ImageView recipeImage;
	/**
	 * Recipe title from the "recipeTitle" extra or from a deep-link response; it fills both title
	 * views and becomes a path segment of the App Indexing URI.
	 */
	String title;
	/**
	 * Written by the details task on its background thread alongside the returned result.
	 */
	private RecipesItems recipeItems;
	private RatingBar rating;
	private TextView recipeBy;
	/**
	 * Centred spinner shared by two loads: the details task adds it in onPreExecute and removes it
	 * in onPostExecute, and AsynChro adds it in its constructor and removes it in deliverResult.
	 */
	static ProgressWheel loadingWheel;
	/**
	 * Toolbar height in pixels from getActionBarSize, or -1 when the theme attribute does not
	 * resolve.
	 */
	private int mActionBarSize;
	/**
	 * Adapter of the folder picker that was built last; both picker dialogs replace it.
	 */
	private static FoldersSelection listAdapter;
	private Button addtoRb;
	private Button addToGL;
	
	/**
	 * Recipe id from the details response; it goes to ReviewsListActivity and is appended to the
	 * App Indexing web URL.
	 */
	public static String fdcId;
	
	/** Input of the popover displayed after you click Create New Folder */
	private static EditText createFolderInput;
	
	/** Positive button of the popover displayed after you click Create New Folder */
	private static View positiveAction;
	/**
	 * Recipe card id: from the "cardId" extra, else from the lookup task, and replaced after
	 * add-to-all-folders. It stays null while no card is known and is read by folder creation,
	 * card deletion and the folder events.
	 */
	public static String cardId = null;
	/** Promotion key passed with the intent, sent along with the tracked events */
	static String promoKey = "";
	 /**
	  * API client that deep-link handling uses for user registration and recipe requests.
	  */
	 FoodService mFoodService;
	private static final String TAG = RecipeDetailsActivity.class.getName();	
	/**
	 * Largest extra scale of the title: at the top of the list the title is drawn at 1.3 times its
	 * size.
	 */
	private static final float MAX_TEXT_SCALE_DELTA = 0.3f;
	private View mToolbar;
	/**
	 * With true, the toolbar turns opaque once the image area has scrolled up to it; with false it
	 * stays transparent.
	 */
	private static final boolean TOOLBAR_IS_STICKY = true;
	private int mTextColor;
	private int mToolbarColor;
	TextView mTitle;	
	private View mFab;
	/**
	 * Pixel height of the header image area; the blank list header row has the same height, so
	 * scroll offsets line up with the image.
	 */
	private int mFlexibleSpaceImageHeight;
	Boolean fadeflag;
	/**
	 * The FAB hides once its vertical translation falls below this offset plus 80 pixels.
	 */
	private int mFlexibleSpaceShowFabOffset;
	private int mFabMargin;
	/**
	 * Starts false to match the FAB, which starts at scale 0. showFab and hideFab only animate
	 * when this flag changes, so repeated scroll events do not restart the animation.
	 */
	private boolean mFabIsShown;
	private static String shoppingList;
	
	/**
	 * App Indexing client built in onCreate and connected in onStart.
	 */
	private GoogleApiClient mClient;	
	/**
	 * Base of the app URI reported to App Indexing; onStart appends the title and the recipe id as
	 * path segments.
	 */
	private static final Uri BASE_APP_URI_INTERNAL = Uri
	           .parse("android-app://com.food.mobile/http/recipes.example/internalrecipes/");
	
	
	/**
	 * Receives the rows that GetServingsTask computes for a new number of servings (started by
	 * loadServings) and puts them in the list through a fresh adapter.
	 */
	static OnServingsCallback callback = new OnServingsCallback() {
		@Override
		public void onServerResponse(ArrayList<Recipe> response) {
			listView.setAdapter(new RecipeDetailsAdapter(context, response));
		}
	};
	

	/**
	 * Finds the views, copies the extras and starts the details and card-id tasks. The list's
	 * header row and scroll callbacks are attached before any adapter is set, because ListView
	 * expects header views to be added before setAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recipe_details_version3);
		context = this;
		// Null when the intent carries no extras; each read below checks for that first.
		Bundle bundle = getIntent().getExtras();
		mFoodService = new FoodService();
		mDbHelper = new RecipesDBHelper(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitleView = (TextView) findViewById(R.id.title);
		recipeImage = (ImageView) findViewById(R.id.recipeImage);
		// Without extras, recipeId and recipeUrl keep their earlier static values.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("recipeId") != null) {
				recipeId = getIntent().getExtras().getString("recipeId");
			}
			if (getIntent().getExtras().getString("recipeImage") != null) {
				recipeUrl = getIntent().getExtras().getString("recipeImage");
			}
		}

		if (bundle != null && bundle.getString("recipeTitle") != null) {
			System.out.println("Inside the oncreate method..........................................");
			title = bundle.getString("recipeTitle");
		}
		// Only built here; onStart connects it before reporting the view.
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
		
		eventTrackerDB = EventTrackerDB.getInstance(this);
		// this is used to display the small rotating wheel everytime when we
		// open the Recipe page.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
		loadingWheel = new ProgressWheel(context);
		loadingWheel.setBarColor(context.getResources().getColor(R.color.theme_primary));
		loadingWheel.setLayoutParams(params);
		loadingWheel.setSpinSpeed(1.0f);
		loadingWheel.setBarWidth(10);
		loadingWheel.spin();
		rootView = (FrameLayout) findViewById(R.id.rootView);
		titlelayout = (RelativeLayout) findViewById(R.id.anotherLayout);
		shoppingList = PrefUtils.getShoppingList(this);
		db = new DatabaseHandler(this);
		
		// Without a "promokey" extra, promoKey keeps its previous value.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("promokey") != null) {
			promoKey = getIntent().getExtras().getString("promokey");
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
		mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_recipe);
		mFlexibleSpaceShowFabOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
		// Together with mFlexibleSpaceImageHeight this gives the flexible range that
		// onScrollChanged uses for all fades and scaling.
		mActionBarSize = getActionBarSize();
		mToolbarColor = getResources().getColor(R.color.theme_primary);
		mTextColor = getResources().getColor(R.color.black);

		rating = (RatingBar) findViewById(R.id.rating);
		recipeBy = (TextView) findViewById(R.id.recipeBy);
		reviews = (TextView) findViewById(R.id.reviews);
		mToolbar = findViewById(R.id.toolbar);
		mImageView =  findViewById(R.id.recipeImage);
		mOverlayView = findViewById(R.id.overlay);
		listView = (ObservableListView) findViewById(R.id.recipeDetailsList);
		// Every scroll of the list calls onScrollChanged on this activity, which moves and fades
		// the header views.
		listView.setScrollViewCallbacks(this);
		wheel = new ProgressWheel(this);
		// getString returns null for a missing key, which leaves cardId null so the lookup task
		// below may fill it.
		if(getIntent().getExtras() != null){
			cardId = getIntent().getExtras().getString("cardId");
		}else{
			System.out.println("card is null...................... ");
		}
		
		// Logs the "opened" event after the first layout pass; the listener removes itself, so
		// later layouts do not log again.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {					
					listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					
					eventTrackerDB.log("opened:recipe:window",EventsData.getRecipesId(recipeId));
					TimerTrackEvents.trackEvents(context);
					
					listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
							});
		// Blank first row as tall as the image area, so the recipe rows start below the header
		// image and scroll up over it.
		View paddingView = new View(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mFlexibleSpaceImageHeight);
		paddingView.setLayoutParams(lp);
		// This is required to disable header's list selector effect
		paddingView.setClickable(true);
		listView.addHeaderView(paddingView);
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, which halves the
		// bitmap's memory; if loading fails the default recipe image is shown.
		Picasso.with(context).load(recipeUrl).config(Bitmap.Config.RGB_565).error(R.drawable.default_recipe_image).into(recipeImage);
		// The background step makes sure the cache database exists, then parses the header details
		// with JsonParser.getRecipeDetails; a JSONException leaves the result null. onPostExecute
		// removes the wheel and, only for a non-null result, fills the title, submitter, review
		// count, rating and fdcId and then starts the loader.
		mRecipeDetailsTask = new AsyncTask<Void, Void, RecipesItems>() {
			HttpURLConnection urlConnection;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();				
				rootView.addView(loadingWheel);
			}

			@Override
			protected RecipesItems doInBackground(Void... params) {
				{
					RecipesItems mRecipesItems = null;					
					try {
						// The first run creates the database here, before the parser reads recipe
						// details.
						if (mDbHelper.checkDataBase(RecipeDetailsActivity.this)) {
							Log.d(TAG, "database created");

						} else {
							Log.d(TAG, "database not created");
							mDbHelper.createDatabase();
						}
						System.out.println("recipeId........................." + recipeId);
						if (recipeId != null) {
							recipeItems = JsonParser.getRecipeDetails(recipeId, context);	
						}
						if (recipeId != null) {
							mRecipesItems = JsonParser.getRecipeDetails(recipeId, context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return mRecipesItems;
				}
			}

			@Override
			protected void onPostExecute(RecipesItems result) {
			
				rootView.removeView(loadingWheel);
				System.out.println("Inside the postexecute method.........................................." + result);
				if (result != null) {
					if(title != null){
						System.out.println("Inside the postexecute method..........................................");
						mTitleView.setText(title);
						mTitle.setText(title);
					} 
					if (result.getSubmittedBy() != null) {
						recipeBy.setText("By " + result.getSubmittedBy());
					}				
					reviews.setText(result.getReviewCount() + " Reviews");
					rating.setRating(Float.parseFloat(result.getAverageRating()));
				
					if (result.getFdcId() != null) {
						fdcId = result.getFdcId();

					}
			
					// The list loader starts only after the header is filled; with a null result
					// this step is skipped.
					LoaderMethod();

					mRecipeDetailsTask = null;
				}
			}

		};
		mRecipeDetailsTask.execute(null, null, null);

		// fdcId is sent under the key "fdcid" as it stands at click time; until the details task
		// has finished it can still be null.
		reviews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent intent = new Intent(context, ReviewsListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fdcid", fdcId);
			intent.putExtras(bundle);
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
		
		// Downloads the card lookup response in the background; an IOException leaves data null,
		// and null is then what reaches JsonParser.
		getCardIdtask = new AsyncTask<Void, Void, String>() {
			HttpURLConnection urlConnection;
			String data;

			@Override
			protected String doInBackground(Void... params) {

				try {
					data =  Utilities.downloadUrl(NetworkUtilities.getCardIdForRecipe(context, recipeId));
				} catch (IOException e) {
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPostExecute(String result) {
				// Without a card id from the intent, the recipe's card (if any) is looked up.
				if(RecipeDetailsActivity.cardId == null){
				RecipeDetailsActivity.cardId = JsonParser.getCardIdFromRecipeId(result);
				}
				// Clearing the field marks the lookup as finished.
				getCardIdtask = null;
			}

		};
		getCardIdtask.execute(null, null, null);
		
		if(title != null){
			mTitle.setText(title);	
		}
		
		

		// The FAB starts at scale 0; showFab grows it once scrolling places it far enough down.
		mFab = findViewById(R.id.fab);
		mFabMargin = getResources().getDimensionPixelSize(R.dimen.margin_standard_recipe);
		ViewHelper.setScaleX(mFab, 0);
		ViewHelper.setScaleY(mFab, 0);
		// mListBackgroundView makes ListView's background except header view.
		mListBackgroundView = findViewById(R.id.list_background);
		// Posted so it runs after layout, when the content view has a height; the list background
		// takes the full content height so it can still cover the screen as onScrollChanged slides
		// it up.
		final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		contentView.post(new Runnable() {
			@Override
			public void run() {
				mListBackgroundView.getLayoutParams().height = contentView.getHeight();
			}
		});
	}

	/**
	 * Handles ACTION_VIEW deep links. The recipe id is the text after the last '/' in the data
	 * string, so "a/b/123" gives "123"; a string without '/' is used whole, because lastIndexOf
	 * returns -1.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "OnNewIntent is called in the recipeDetailsActivity.... "+intent.getDataString()+" ........................................");
		String action = intent.getAction();
		String data = intent.getDataString();
		System.out.println("data url"+data);
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			final String recipeId = data.substring(data.lastIndexOf("/") + 1);
			RecipeDetailsActivity.recipeId = recipeId;
			// A logged-in user's link loads at once; otherwise the device is registered first.
			if(recipeId!= null && data !=null){
				// When isUserFirstTime is true the recipe loads at once. Otherwise a new UUID is
				// stored and the user info request must succeed before appIndexing runs.
				if(PrefUtils.isUserFirstTime(this)){
					appIndexing(recipeId,data);
				}else{
					PrefUtils.setUUID(this, Utilities.generateUUID());
					mFoodService.getApi().getUserInfo(PrefUtils.getUUID(this),"1",
	    					PrefUtils.getUUID(this),"4.2.0","android",
	    					String.valueOf(Utilities.getAPIVerison()),
	    					"fdc","1","1", new retrofit.Callback<Response>() {
	    	    				@Override
	    	    				public void success(Response response, Response response2) {
	    	    					// The first entry is stored as the user id and the second as
	    	    					// the token; appIndexing only runs after both are stored, so
	    	    					// its request carries them.
	    	    					ArrayList<String> userDetails = JsonParser.userDetails(Utilities.getResponseString(response.getBody()));
	    	    					if(userDetails != null && userDetails.size() > 0){
	    	    					PrefUtils.setUserID(getApplicationContext(), userDetails.get(0));
	    	    					PrefUtils.setUserToken(getApplicationContext(), userDetails.get(1));
	    	    					appIndexing(recipeId,data);
	    	    					}
	    	    				}
	    	    				// On failure nothing loads and the screen keeps its current
	    	    				// content.
	    	    				@Override
	    	    				public void failure(RetrofitError error) {
	    	    				}
	    					});
				}
			}
		}
	}

	/**
	 * Picks the endpoint by whether data contains "internalrecipes": getRecipeDetails if it does,
	 * else getFdcRecipeDetails. Both responses are parsed as JSON: "photo_large" fills the image,
	 * "title" fills the header and the parsed rows replace the list adapter. data must not be
	 * null; onNewIntent only calls this with a non-null string.
	 */
	public void appIndexing(final String recipeId, String data){
		if (recipeId != null && data.contains("internalrecipes")) {
			Log.d(TAG, "Data format inside the if consition "+data);
			mFoodService.getApi().getRecipeDetails(recipeId,"1","0",PrefUtils.getUserId(this),
					PrefUtils.getUserToken(this),PrefUtils.getUUID(this),
					"4.2.0","android",
					String.valueOf(Utilities.getAPIVerison()),
					"fdc","1","1", new retrofit.Callback<Response>() {
						@Override
						public void success(Response response, Response response2) {
							try {
								// Internal links log the app-indexing search event before parsing.
								eventTrackerDB.log("searched:recipe:appindexing",EventsData.emptyJsonData());
								JSONObject mainObj = new JSONObject(Utilities.getResponseString(response.getBody()));
								Picasso.with(context).load(mainObj.get("photo_large").toString()).config(Bitmap.Config.RGB_565).error(R.drawable.default_recipe_image).into(recipeImage);
								mTitleView.setText(mainObj.get("title").toString());
								// Only this branch stores the title in the field, which onStart
								// and onLoadFinished read later.
								title = mainObj.get("title").toString();
								listView.setAdapter(new RecipeDetailsAdapter(RecipeDetailsActivity.this,JsonParser.getRecipeIdDetails(Utilities.getResponseString(response.getBody()),RecipeDetailsActivity.this)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void failure(RetrofitError error) {
						}
					});
		} else if (recipeId != null) {
			mFoodService.getApi().getFdcRecipeDetails(recipeId, "1", "0", PrefUtils.getUserId(context),
					PrefUtils.getUserToken(context),
					PrefUtils.getUUID(this), "4.2.0", "android",String.valueOf(Utilities.getAPIVerison()),
					"fdc","1","1", 
					new retrofit.Callback<Response>() {
				@Override
				public void failure(RetrofitError error) {
					System.out.println("Error "+error.getLocalizedMessage());
					if (error.getResponse() != null) {
						System.out.println("ErrorCode status "+error.getResponse().getStatus());
					}
				}

				@Override
				public void success(Response response, Response response2) {
					System.out.println("First response "+Utilities.getResponseString(response.getBody()));
					try {
						eventTrackerDB.log("searched:recipe:deeplinking",EventsData.emptyJsonData());
						JSONObject mainObj = new JSONObject(Utilities.getResponseString(response.getBody()));
						mTitleView.setText(mainObj.get("title").toString());
						Picasso.with(context).load(mainObj.get("photo_large").toString()).config(Bitmap.Config.RGB_565).error(R.drawable.default_recipe_image).into(recipeImage);
						listView.setAdapter(new RecipeDetailsAdapter(RecipeDetailsActivity.this,
								JsonParser.getRecipeIdDetails(Utilities.getResponseString(response.getBody()),RecipeDetailsActivity.this)));
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});	
		}
	}
	/**
	 * Reports a view of this recipe to App Indexing. The app URI is the base URI plus the title
	 * and recipe id, and the web URL ends with fdcId.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		mClient.connect();
		mClient.connect();
		// Uses title and fdcId as they are when onStart runs; fdcId is only set once the details
		// task has finished.
		final String TITLE = title;
		final Uri APP_URI = BASE_APP_URI_INTERNAL.buildUpon().appendPath(title).appendPath(recipeId).build();
		final Uri WEB_URL = Uri.parse("http://recipes.example/internalrecipes/" + fdcId);
		PendingResult<Status> result = AppIndex.AppIndexApi.view(mClient, this, APP_URI, TITLE, WEB_URL, null);
		// The result is only logged; success or failure does not change the screen.
		result.setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(Status status) {
				if (status.isSuccess()) {
					Log.d(TAG, "App Indexing API: Recorded recipe "	+ title + " view successfully.");
				} else {
					Log.e(TAG,	"App Indexing API: There was an error recording the recipe view."+ status.toString());
				}
			}
		});
	}
	/**
	 * Starts a refresh of the stored recipe ids, then picks the menu from the ids already stored.
	 * When the refresh later changes membership, StoreRecipesIdTask invalidates the menu so it is
	 * rebuilt.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	 storeRecipesIdTask();	
		boolean inRecipeBox = checkRecipesExistsInRB();
		if (inRecipeBox) {
			getMenuInflater().inflate(R.menu.recipedetails_menu, menu);
		} else {
			getMenuInflater().inflate(R.menu.recipedetails_empty, menu);
		}

		return true;
	}

	/**
	 * initLoader reuses an existing loader with the same id instead of starting a new one, so
	 * calling this again in the same activity does not download again.
	 */
	public void LoaderMethod() {
		getSupportLoaderManager().initLoader(10556, null, this);
	}

	/**
	 * invalidateOptionsMenu makes the menu be prepared again, and onPrepareOptionsMenu then picks
	 * it from the current membership.
	 */
	public static void refreshOptionsmenu(){
	context.invalidateOptionsMenu();	
	}
	/**
	 * Moves and fades the header while the list scrolls. For example, with an image area of 300 px
	 * and an action bar of 56 px the flexible range is 244; at scrollY 122 the overlay alpha is
	 * 0.5 and the rating, reviews and submitter alpha is 0.5.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

		// Figure out the title alpha
		float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;
		// Floor for the header translations: each one is clamped between this value and 0, so
		// those views stop moving once the overlay has risen to it.
		int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight() - 20;
		ViewHelper.setTranslationY(mOverlayView,Math.max(minOverlayTransitionY, Math.min(0, -scrollY)));
		// The image moves at half the scroll speed, which gives a parallax effect against the
		// overlay that moves at full speed.
		ViewHelper.setTranslationY(mImageView,Math.max(minOverlayTransitionY, Math.min(0, -scrollY / 2)));
		// The list background starts at the bottom of the image area (scrollY 0 gives 300 in the
		// example) and never rises above the top.
		ViewHelper.setTranslationY(mListBackgroundView,Math.max(0, -scrollY + mFlexibleSpaceImageHeight));
		ViewHelper.setTranslationY(rating,Math.max(minOverlayTransitionY, Math.min(0, -scrollY)));
		ViewHelper.setTranslationY(reviews,Math.max(minOverlayTransitionY, Math.min(0, -scrollY)));
		ViewHelper.setTranslationY(recipeBy,Math.max(minOverlayTransitionY,Math.min(0, -scrollY)));
		// The overlay goes from clear at the top to opaque once scrollY reaches the flexible
		// range; the header texts fade the opposite way.
		ViewHelper.setAlpha(mOverlayView,Math.max(0, Math.min(1, (scrollY  / flexibleRange))));
		float textViewAlpha = 1 - Math.min(1, Math.max(0, (scrollY  / flexibleRange)));
		ViewHelper.setAlpha(recipeBy, textViewAlpha);
		ViewHelper.setAlpha(reviews, textViewAlpha);
		ViewHelper.setAlpha(rating, textViewAlpha);

		// Scale title text

		float scale = 1 + Math.max(0, Math.min(MAX_TEXT_SCALE_DELTA, (flexibleRange - scrollY) / flexibleRange));

		// With the pivot at the top-left corner the scaled title grows to the right and downward,
		// so its left edge stays aligned.
		ViewHelper.setPivotX(mTitleView, 0);
		ViewHelper.setPivotY(mTitleView, 0);
		ViewHelper.setScaleX(mTitleView, scale);
		ViewHelper.setScaleY(mTitleView, scale);

		// Translate title text
		int maxTitleTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
		int titleTranslationY = maxTitleTranslationY - scrollY;
		titleTranslationY = Math.max(0, titleTranslationY);
		ViewHelper.setTranslationY(mTitleView, titleTranslationY);

		// Translate FAB
		int maxFabTranslationY = mFlexibleSpaceImageHeight- mFab.getHeight() / 2;
		int fabTranslationY = Math.max(mActionBarSize - mFab.getHeight() / 2, Math.min(maxFabTranslationY, -scrollY+ mFlexibleSpaceImageHeight- mFab.getHeight() / 2));
		// Aligns the FAB with the right side of the overlay, inset by the standard margin.
		ViewHelper.setTranslationX(mFab, mOverlayView.getWidth() - mFabMargin	- mFab.getWidth());
		ViewHelper.setTranslationY(mFab, fabTranslationY);
		

		// Near the top of its travel the FAB is hidden and the toolbar title shows; further down
		// the FAB is shown along with the large header title.
		if (ViewHelper.getTranslationY(mFab) < mFlexibleSpaceShowFabOffset + 80) {
			hideFab();
		} else {
			showFab();
		}

		// True once the image's lower edge has scrolled up to the bottom of the action bar.
		if (-scrollY + mFlexibleSpaceImageHeight <= mActionBarSize) {
			if (TOOLBAR_IS_STICKY) {
				setBackgroundAlpha(mToolbar, 1, mToolbarColor);
				setBackgroundTextColorAlpha(recipeBy, 1, mTextColor);
						} else {
				setBackgroundAlpha(mToolbar, 0, mToolbarColor);
				setBackgroundTextColorAlpha(recipeBy, 0, mTextColor);
							}
		} else {
			setBackgroundAlpha(mToolbar, 0, mToolbarColor);
			setBackgroundTextColorAlpha(recipeBy, 0, mTextColor);
		}
	}

	/**
	 * Delegates the lookup of recipeId in the given JSON to JsonParser.
	 */
	public static boolean checkRecipeIsAdded(String jsonObject, String recipeId, Context ctx) {
		return JsonParser.recipesExists(jsonObject, recipeId, ctx);
	}

	/**
	 * Looks for the current recipeId among the ids that StoreRecipesIdTask stored in preferences;
	 * the result picks which menu is inflated.
	 */
	public static boolean checkRecipesExistsInRB() {
		return JsonParser.checkRecipeExitsInFolder(PrefUtils.getRecipesId(context), recipeId);
	}

	/**
	 * Shows a folder-name dialog. Create posts the name through CreateFolderTask; its callback
	 * logs the event, closes the dialog and reopens the picker with the folders from the response.
	 * Cancel reopens the picker only in manage mode (manageFolders not null), passing the last
	 * create response of this dialog, which is null if none has finished. The one-element arrays
	 * let the anonymous callbacks write values the method declares.
	 */
	private static void CreateFolderDialog(final String manageFolders) {
		final String[] folderTitle = new String[1];
		
		final String [] response = new String[1];	
		MaterialDialog dialog = new MaterialDialog.Builder(context).title(R.string.folder_label).customView(R.layout.folder_dialog_layout).positiveText(R.string.create)
				.positiveColorRes(R.color.theme_primary)
				.negativeColorRes(R.color.theme_primary)
				.negativeText(android.R.string.cancel)
				.callback(new MaterialDialog.Callback() {
			
			@Override
			public void onPositive(final MaterialDialog dialog) {
				 folderTitle[0] = createFolderInput.getText().toString();
				 
				 new CreateFolderTask(context,new FragmentCallback() {
						@Override
						public void onTaskDone(String results) {
							eventTrackerDB.log("clicked:folder-selector:done",EventsData.getRecipesRecipeBoxJsonData(recipeId, cardId, promoKey));
							TimerTrackEvents.trackEvents(context);
							 response[0] = results;
							dialog.dismiss();
							showRecipeBoxDialog(JsonParser.getFoldersFromNewCard(results));

						}
					}).execute(folderTitle[0]);
			}
			
			@Override
			public void onNegative(MaterialDialog dialog) {
				if(manageFolders !=null){
					showRecipeBoxDialog(JsonParser.getFoldersFromNewCard(response[0]));
				}
			}
			
				}).build();
		// Kept in a static field so the text watcher can turn the Create button on and off.
		positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

		createFolderInput = (EditText) dialog.getCustomView().findViewById(R.id.password);
		createFolderInput.requestFocus();

		createFolderInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Create is enabled only for a name with non-space text: "  " keeps it disabled, "
				// Soups " enables it.
				positiveAction.setEnabled(s.toString().trim().length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The keyboard request is posted so it runs after the focus change has been handled.
		createFolderInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				createFolderInput.post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(createFolderInput, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		});

		dialog.show();
		// Disabled after show, so an empty name cannot be submitted until the text watcher sees
		// input.
		positiveAction.setEnabled(false);

	}

	/**
	 * Information-only dialog; both button callbacks do nothing beyond closing it.
	 */
	public static void dialogConfirmation() {
		new MaterialDialog.Builder(context).title("Did You Know?")
				.content("Recipes added to your Grocery list are also added to your menu.").positiveText(R.string.ok)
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
	 * Home closes the screen with the back animation. Add to folders starts the add-all task,
	 * refreshes the stored ids and invalidates the menu. Manage folders loads this recipe's
	 * folders and then opens the manage dialog. Every branch returns the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.activity_back_in,	R.anim.activity_back_out);
			break;		
		case R.id.addToFolders:
			AddtoAllFolders();
			storeRecipesIdTask();			
			refreshOptionsmenu();
			break;
		case R.id.manageFolders:
			new ManageFolderTask(context).execute();			
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}

	/** Adds the recipe to the grocery list when a connection is available **/

	public static void addToShoppingList(Button button, String servings) {		
		if (Utilities.isWifiPresent(context)
				|| Utilities.isMobileConnectionPresent(context)) {
			new AddToGLTask(context,button).execute(recipeId, servings);
		}

	}

	/**
	 * RecipeBoxTask fetches the user's folders. The callback logs the picker event and builds
	 * FoldersSelection with foldersId marking this recipe's folders. A folder row with a null
	 * title, other than the first row, closes the picker and opens the create-folder dialog. The
	 * dialog is only shown while the activity is not finishing, because showing a dialog for a
	 * finishing activity can fail on its window token.
	 */
	public static void showRecipeBoxDialog(final ArrayList<String> foldersId) {
				
		new RecipeBoxTask(context,new FragmentCallback() {
			@Override
			public void onTaskDone(String results) {
				eventTrackerDB.log("show:folder-selector:picker",EventsData.getRecipesRecipeBoxJsonData(recipeId, cardId, promoKey));
				TimerTrackEvents.trackEvents(context);				
				
				listAdapter = new FoldersSelection(context, JsonParser.getRecipesFolders(results, foldersId));
				final MaterialDialogBackground dialog = new MaterialDialogBackground.Builder(context).contentLineSpacing(10).title("Added to Recipe Box!").titleAlignment(Alignment.LEFT)
						.adapter(listAdapter).positiveText(R.string.folder_add_label)
						.positiveColorRes(R.color.theme_primary).callback(new MaterialDialogBackground.FullCallback() {						
					@Override
					public void onPositive(MaterialDialogBackground dialog) {						
						listView.invalidateViews();
					}
					@Override
					public void onNeutral(MaterialDialogBackground dialog) {
						CreateFolderDialog(null);
					}
					@Override
					public void onNegative(MaterialDialogBackground dialog) {}
				}).build();
				// This local list is the dialog's own list and hides the static recipe list of the
				// same name.
				ListView listView = dialog.getListView();				
				if (listView != null) {
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Folders folders = (Folders)parent.getItemAtPosition(position);
							if(folders.getTitle() == null && position != 0){
							dialog.dismiss();
							eventTrackerDB.log("clicked:folder-selector:add-folder-confirm",EventsData.getRecipesRecipeBoxJsonData(recipeId, cardId, promoKey));
							TimerTrackEvents.trackEvents(context);
							CreateFolderDialog(null);
							}
						}
							});					
						}
				
				if(!context.isFinishing())
					{
					System.out.println("Activity is running");
					dialog.show();
					}
				else{
					System.out.println("Activity is not running");
					}
			}
		}).execute();	
	}

	/**
	 * Same flow as showRecipeBoxDialog, but the rows come from getFolderIdFromRecipeId and any
	 * untitled row opens the create dialog in manage mode, so cancelling it returns to a picker.
	 */
	public static void manageFolderDialog(final ArrayList<String> foldersId){
		
		new RecipeBoxTask(context,new FragmentCallback() {
			
			@Override
			public void onTaskDone(String results) {				
				listAdapter = new FoldersSelection(context, JsonParser.getFolderIdFromRecipeId(results, foldersId));
				final MaterialDialogBackground dialog = new MaterialDialogBackground.Builder(context).contentLineSpacing(5).title("Manage Folders")
						.adapter(listAdapter).positiveText(R.string.folder_add_label).positiveColorRes(R.color.theme_primary)
						.callback(new MaterialDialogBackground.FullCallback() {						
					@Override
					public void onPositive(MaterialDialogBackground dialog) {}
					@Override
					public void onNeutral(MaterialDialogBackground dialog) {
						CreateFolderDialog("ManageFolder");
						}
					@Override
					public void onNegative(MaterialDialogBackground dialog) {}
				}).build();
				ListView listView = dialog.getListView();				
				if (listView != null) {
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							Folders folders = (Folders)parent.getItemAtPosition(position);
							if(folders.getTitle() == null ){
							dialog.dismiss();
							CreateFolderDialog("ManageFolder");
							}
						}
							});					
						}				
				if(!context.isFinishing()){
					dialog.show();
				}
			}
		}).execute();		
	}

	/**
	 * Runs before each display of the menu and after invalidateOptionsMenu; clearing first keeps
	 * the two menus from stacking up.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (checkRecipesExistsInRB()) {
			getMenuInflater().inflate(R.menu.recipedetails_menu, menu);

		} else {
			getMenuInflater().inflate(R.menu.recipedetails_empty, menu);

		}
		return true;
	}
	
	/**
	 * Each event method logs one named event with the current recipeId and promoKey (the folder
	 * events also include cardId), then hands the stored events to TimerTrackEvents.
	 */
	public static void addRBAddedEvent(){
		eventTrackerDB.log("clicked:recipe-box-button:add-to-box",EventsData.getRecipeJson(recipeId, promoKey));
		TimerTrackEvents.trackEvents(context);

	}
	public static void removeRBEvent(){
		eventTrackerDB.log("clicked:recipe-box-button:remove-from-box",EventsData.getRecipeJson(recipeId, promoKey));
		TimerTrackEvents.trackEvents(context);

	}
	public static void addGLAddedEvent(){
		eventTrackerDB.log("clicked:recipe:add-to-meal-plan",EventsData.getRecipeJson(recipeId, promoKey));
		TimerTrackEvents.trackEvents(context);
	
	}
	public static void removeGLEvent(){
		eventTrackerDB.log("clicked:recipe:remove-from-meal-plan",EventsData.getRecipeJson(recipeId, promoKey));
		TimerTrackEvents.trackEvents(context);
	}
	public static void AddReviewsEvent(){
		eventTrackerDB.log("clicked:recipe:comments-button",EventsData.getReviewsJsonobject(recipeId, promoKey));
		TimerTrackEvents.trackEvents(context);
	}
	public static void OnCheckFolderEvent(){
		eventTrackerDB.log("checked:folder-selector:folder",EventsData.getRecipesRecipeBoxJsonData(recipeId, cardId, promoKey));
		TimerTrackEvents.trackEvents(context);		
	}
	public static void OnUncheckFolderEvent(){
		eventTrackerDB.log("unchecked:folder-selector:folder",EventsData.getRecipesRecipeBoxJsonData(recipeId, cardId, promoKey));
		TimerTrackEvents.trackEvents(context);
	}
	/**
	 * Only runs with Wi-Fi or mobile data; offline, the stored ids and the menu stay as they are.
	 */
	public static void storeRecipesIdTask(){
		if (Utilities.isWifiPresent(context)
				|| Utilities.isMobileConnectionPresent(context)) {
			new StoreRecipesIdTask(context).execute();
		}
	}
	
	/**
	 * Only runs with a connection; offline the recipe is neither removed remotely nor locally.
	 */
	public static void RemoveRecipe(){	
		if (Utilities.isWifiPresent(context)
				|| Utilities.isMobileConnectionPresent(context)) {
			new RemoveRecipeTask(context).execute();
		}
	}
	
	/**
	 * Removes recipeId, read when the task runs, through Utilities.deleteFromRecipes, deletes it
	 * from the local DatabaseHandler, and stores the returned string as the shopping list in
	 * preferences.
	 */
	static class RemoveRecipeTask extends AsyncTask<String, Integer, String>{
		private ProgressDialog dialog;
		String result;
		 DatabaseHandler db;
		
		public RemoveRecipeTask(FragmentActivity activity){
			db = new DatabaseHandler(activity);
}
		@Override
	    protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			result = Utilities.deleteFromRecipes(recipeId,context);
			db.deleteRecipeId(recipeId);	
			PrefUtils.putShoppingList(context,result);
			return result;
		}

		@Override
	    protected void onPostExecute(String result) {
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			
		}

		 
	}
	
	/**
	 * Downloads the user's stored recipe ids in the background. onPostExecute saves them and
	 * redraws the list, and rebuilds the menu only when the recipe's membership changed.
	 */
	private static class StoreRecipesIdTask extends AsyncTask<String, Integer, String>{
		 String data;
        private FragmentCallback mFragmentCallback;
        private Context act;
        WeakReference<Activity> weakActivity;
        public StoreRecipesIdTask(FragmentActivity ctx)
        {
           act = ctx;
           weakActivity = new WeakReference<Activity>(ctx);
		
		}
		@Override
		protected String doInBackground(String... params) {
			
			try {
				// An IOException leaves data null, and null is then what gets stored in
				// preferences.
				data = Utilities.downloadUrl(NetworkUtilities.onGetRecipesIdUrl(context));
			} catch (IOException e) {
				e.printStackTrace();
			}
				return data;
		}

		
		@Override
	    protected void onPostExecute(String result) {
			 // Stores the downloaded ids, or null after an IOException. The menu choice and the
			 // list redraw depend on this value; the menu is rebuilt when its choice changes.
			 boolean inBox = checkRecipesExistsInRB();
			 PrefUtils.setRecipeId(context, data);	
			listView.invalidateViews();
			if (checkRecipesExistsInRB() != inBox) {
				refreshOptionsmenu();
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			
		}

	}
	/**
	 * Downloads which folders hold recipeId. onPostExecute refreshes the stored ids and opens the
	 * manage dialog with the folder ids parsed from the response.
	 */
	private static class ManageFolderTask extends AsyncTask<String, Integer, String>{		
        private FragmentCallback mFragmentCallback;
        private Context act;
        WeakReference<Activity> weakActivity;
        String data;
        public ManageFolderTask(FragmentActivity ctx)
        {
           act = ctx;
           weakActivity = new WeakReference<Activity>(ctx);           
		}
		@Override
		protected String doInBackground(String... params) {
			
			try {
				data = Utilities.downloadUrl(NetworkUtilities.manageFoldersUrl(context, recipeId));
			} catch (IOException e) {
				e.printStackTrace();
			}
				return data;
		}

		
		@Override
	    protected void onPostExecute(String result) {
			JsonParser.getFoldersIdFromRecipeId(result);	
			new StoreRecipesIdTask(context).execute();
			manageFolderDialog(JsonParser.getFoldersIdFromRecipeId(result));	
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			
		}

	}

	
	/** Creates a new folder with the given title and hands the response to the callback */
	private static class CreateFolderTask extends AsyncTask<String, Integer, String>{		
        private FragmentCallback mFragmentCallback;
        private Context act;
        WeakReference<Activity> weakActivity;
        public CreateFolderTask(FragmentActivity ctx, FragmentCallback fragmentCallback)
        {
           act = ctx;
           weakActivity = new WeakReference<Activity>(ctx);
           mFragmentCallback = fragmentCallback;
		}
		@Override
		protected String doInBackground(String... params) {
			
				// The folder title comes from params[0] and cardId is read from the static field
				// when the task runs; the response string goes to the callback on the UI thread.
				Request request = new Request();				
				request.setUrl(Constants.RECIPEBOX_URL);
				request.setTitle(params[0]);
				request.setId("606");
				request.setCardId(cardId);
				request.setContext(context);
			return GenericHttpClient.PostMethod(request);
		}
		
		@Override
	    protected void onPostExecute(String result) {
			 mFragmentCallback.onTaskDone(result);	
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			
		}

	}
	
	/** Deletes the recipe card, removing the recipe from all its folders */
	
	public static void DeleteFromAllFolders(){
		 
		// Unlike DeleteFromFolders(String), this starts without a connectivity check and always
		// uses the static cardId.
		new DeleteFromFolders().execute(cardId);
	}
	
/**
 * Only runs with Wi-Fi or mobile data, using the card id that is passed in.
 */
public static void DeleteFromFolders(String cardId){
		 
		if (Utilities.isWifiPresent(context)|| Utilities.isMobileConnectionPresent(context)) {
			new DeleteFromFolders().execute(cardId);
		}
	}

/**
 * Sends an HTTP DELETE for the recipe card whose id is params[0]. The user id, token and device
 * UUID from preferences go into the query string. The response is read and discarded; exceptions
 * are only printed, and an OutOfMemoryError is caught and followed by a garbage-collection
 * request.
 */
public static class DeleteFromFolders extends AsyncTask<String, Void, Void>{
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	} 
	
	@Override
	protected Void doInBackground(String... params) {
		

		String url =  "https://www.recipes.example/mobile/fdc/recipe_cards/" + params[0]
				+ ".json?user_id=" + PrefUtils.getUserId(context)
				+ "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=3.0"
				+ "&tracking[osname]=android"
				+"&tracking[platform_version]=" +Utilities.getAPIVerison()
				+ "&tracking[brand]=fdc"
				+ "&_sl=1&_ssp=1&supports_glo=1&_smp=1";    	
		
   try {
	  
       HttpClient httpClient = new DefaultHttpClient();
       HttpDelete httpDelete = new HttpDelete(url);
	HttpResponse httpResponse = httpClient.execute(httpDelete);
       HttpEntity entity = httpResponse.getEntity();

       // Reading the whole entity consumes the response, which lets the client release the
       // connection.
       EntityUtils.toString(entity);
       
   } catch (Exception ex) {
       ex.printStackTrace();
   } catch (OutOfMemoryError ome) {
       ome.printStackTrace();
       System.gc();
   }
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
	
}

	/**
	 * Animates the button's progress from 1 to 100 over 2000 ms, slow at both ends and fastest in
	 * the middle.
	 */
	private void simulateSuccessProgress(final CircularProgressButton button) {
		ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 100);
		widthAnimation.setDuration(2000);
		widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				button.setProgress(value);
			}
		});
		widthAnimation.start();
	}

/**
 * Adds the Recipe to the given folder.
 */
public static void AddRecipeBox(String folderId){	 
		
		// Only runs with a connection; otherwise the folder is not changed and no message is
		// shown.
		if (Utilities.isWifiPresent(context)|| Utilities.isMobileConnectionPresent(context)) {
			new AddToRecipeBoxTask().execute(folderId);
		}
	}

/**
 * Loads the Recipe List based on the number of people 
 * */

public static void loadServings(String numofPeople){	
	new GetServingsTask(context,callback,numofPeople,recipeId).execute();   
}

/**
 * Posts the current recipeId and the folder id from params[0]; the response is ignored.
 */
public static class AddToRecipeBoxTask extends AsyncTask<String, Void,Void>{
@Override
protected void onPreExecute() {
	super.onPreExecute();
} 

@Override
protected Void doInBackground(String... params) {
	
	{
		Request request = new Request();
		request.setUrl(Constants.ADD_TO_FOLDERS);
		request.setRecipeID(recipeId);
		request.setFolderID(params[0]);
		request.setId("505");
		request.setContext(context);
		GenericHttpClient.PostMethod(request);
	}
	return null;
}

@Override
protected void onPostExecute(Void result) {
	super.onPostExecute(result);
	
}
}


public static void AddtoAllFolders() {
	// Offline, neither the progress dialog nor the request starts.
	if (Utilities.isWifiPresent(context) || Utilities.isMobileConnectionPresent(context)) {
		new AddtoAllFoldersTask().execute();
	}
}
/**
 * The constructor shows a blocking, non-cancelable progress dialog as soon as the task is created.
 * The background step posts the add-to-all-folders request, and onPostExecute stores the card id
 * from the response, dismisses the dialog and opens the folder picker if the activity is still
 * running.
 */
public static class AddtoAllFoldersTask extends AsyncTask<String, Void, String>
{
/**
 * The field initializer reads the static context, so this task can only be created after onCreate
 * has run.
 */
private ProgressDialog pd = new ProgressDialog(context);

public AddtoAllFoldersTask() {
	pd.setTitle("Processing...");
	pd.setMessage("Please wait.");
	pd.setCancelable(false);
	pd.setIndeterminate(true);
	pd.show();
}

@Override
protected void onPreExecute() {
	super.onPreExecute();
}

@Override
protected String doInBackground(String... params) {
	String json = "";
	{
		Request request = new Request();
		request.setUrl(Constants.ADD_TO_ALL_FOLDERS);
		request.setRecipeID(recipeId);
		request.setId("1002");
		request.setContext(context);
		json = GenericHttpClient.PostMethod(request);
	}
	return json;
}

@Override
protected void onPostExecute(String result) {
	super.onPostExecute(result);
	// Replaces any earlier card id, so later folder creation and deletion use the card from this
	// response.
	cardId = JsonParser.getCardId(result);
	if (pd != null) {
		pd.dismiss();
	}

	if(!context.isFinishing()){
		showRecipeBoxDialog(JsonParser.getFoldersList(result));		
	}	
}
}

	/**
	 * Resolves the theme's actionBarSize attribute to pixels; the default of -1 is returned when
	 * it does not resolve.
	 */
	private int getActionBarSize() {
		TypedValue typedValue = new TypedValue();
		int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
		int indexOfAttrActionBarSize = 0;
		TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
		int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
		a.recycle();
		return actionBarSize;
	}

	/**
	 * Besides growing the FAB, this shows the rating, reviews and large header title and hides the
	 * toolbar title.
	 */
	private void showFab() {
		if (!mFabIsShown) {
			ViewPropertyAnimator.animate(mFab).cancel();
			ViewPropertyAnimator.animate(mFab).scaleX(1).scaleY(1).setDuration(200).start();
			rating.setVisibility(View.VISIBLE);
			reviews.setVisibility(View.VISIBLE);
			mTitleView.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.GONE);
			mFabIsShown = true;
		}
	}

	/**
	 * Shrinks the FAB to zero, hides the header texts and shows the toolbar title in their place.
	 */
	private void hideFab() {
		if (mFabIsShown) {
			ViewPropertyAnimator.animate(mFab).cancel();
			ViewPropertyAnimator.animate(mFab).scaleX(0).scaleY(0).setDuration(200).start();
			AnimationUtils.loadAnimation(this, R.anim.fadeout);
			rating.setVisibility(View.INVISIBLE);
			reviews.setVisibility(View.INVISIBLE);
			mTitleView.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.VISIBLE);
			mFabIsShown = false;
		}
	}

	/**
	 * Replaces the colour's alpha. Alpha 1 gives 255 << 24, which is 0xFF000000, and alpha 0.5
	 * gives 127 << 24. The mask drops the base colour's own alpha, so adding the two parts cannot
	 * carry into each other.
	 */
	private void setBackgroundAlpha(View view, float alpha, int baseColor) {
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		view.setBackgroundColor(a + rgb);
	}
	
	/**
	 * Same alpha calculation, applied to the given view's background colour.
	 */
	private void setBackgroundTextColorAlpha(View view, float alpha, int baseColor) {
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		view.setBackgroundColor(a + rgb);
	}

	/**
	 * AsyncTaskLoader does not start loading on its own when it starts, so forceLoad is called to
	 * begin loadInBackground at once.
	 */
	@Override
	public Loader<RecipeHandler> onCreateLoader(int id, Bundle args) {
		AsynChro mAsynChro = new AsynChro(RecipeDetailsActivity.this);
		mAsynChro.forceLoad();
		return mAsynChro;
	}

	/**
	 * Parses the header details again to fill the submitter, review count, rating and title and to
	 * show the title layout. It then sets the list adapter from the handler's data; a
	 * JSONException skips only the header part.
	 */
	@Override
	public void onLoadFinished(Loader<RecipeHandler> loader,
			RecipeHandler data) {
		
		try {
			RecipesItems recipesItems = JsonParser.getRecipeDetails(recipeId, context);			
			recipeBy.setVisibility(View.VISIBLE);
			if (recipesItems.getSubmittedBy() != null) {
				recipeBy.setText("By " + recipesItems.getSubmittedBy());
			}				
			reviews.setText(recipesItems.getReviewCount() + " Reviews");
			rating.setRating(Float.parseFloat(recipesItems.getAverageRating()));
			
			if(title != null){
				System.out.println("Inside the postexecute method..........................................");
				mTitleView.setText(title);
			}
			titlelayout.setVisibility(View.VISIBLE);
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.invalidate();
			rootView.requestLayout();
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		titlelayout.requestLayout();
		listView.setAdapter(new RecipeDetailsAdapter(RecipeDetailsActivity.this,data.getData()));
		listView.invalidateViews();
		
	}

	@Override
	public void onLoaderReset(Loader<RecipeHandler> loader) {

	}

	/**
	 * Loader that produces the recipe rows. The constructor adds the loading wheel to rootView, so
	 * it must be built on the UI thread, as onCreateLoader does.
	 */
	public static class AsynChro extends
			AsyncTaskLoader<RecipeHandler> {
		ArrayList<Recipe> recipeRows;

		Context ctx;	
		String data;
		
		RecipeHandler mRecipeHandler; 

		public AsynChro(Context context) {
			super(context);
			ctx = context;
			mRecipeHandler = new RecipeHandler();
			rootView.addView(loadingWheel);
		}
		
		
		@Override
		public RecipeHandler loadInBackground() {
			

			RecipesDBHelper mDbHelper = null;
				
			try {
				
				// The database is created if needed and opened before the cached count is read.
				mDbHelper = new RecipesDBHelper(ctx);
				mDbHelper.createDatabase();
				mDbHelper.open();
				// Recipe JSON is cached in the local database; download and store it when missing
				if(mDbHelper.getRecipesCount(recipeId) > 0)
				{
					List<Recipes> storedRecipes = mDbHelper.getRecipes(recipeId);						
						for (Recipes stored : storedRecipes) {
							stored.getId();
							 data = stored.getData();
							 System.out.println("Data inside database ");
						}
						
						
				}
				else{
						System.out.println("Data is not inside  database ");					
						// On a cache miss the JSON is downloaded, inserted, and read back from the
						// database, so both paths parse the stored text.
						URL url = new URL(NetworkUtilities.getRecipeDetailsUrl(context, recipeId));
						HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();							
						data =  Utilities.StreamToString(urlConnection.getInputStream());	
						Recipes mRecipes = new Recipes();
						mRecipes.setId(recipeId);
		               mRecipes.setData(data);
		               mDbHelper.createDatabase();
		               mDbHelper.open();
		               mDbHelper.insertRecipe(mRecipes);
					
					List<Recipes> storedRecipes = mDbHelper.getRecipes(recipeId);						
					for (Recipes stored : storedRecipes) {
						stored.getId();
						 data = stored.getData();
						
				         }
					
				}	
				
				// Parsed rows stay in recipeRows rather than in the returned RecipeHandler.
				// deliverResult reads them from there.
				recipeRows = JsonParser.getRecipeIdDetails(data,ctx);						
				mDbHelper.close();	
				
			} catch (IOException e) {
				e.printStackTrace();
				
			} catch (JSONException e) {
				e.printStackTrace();
				mDbHelper.close();				
			}
			

			// Returns the handler created in the constructor; the parsed rows travel in
			// recipeRows.
			return mRecipeHandler;
		}

		@Override
		public void deliverResult(RecipeHandler data) {
			super.deliverResult(data);

			// This runs after super.deliverResult, which passes the result on to the loader
			// callbacks. If parsing failed, recipeRows is null and neither the adapter nor the
			// wheel changes.
			if (recipeRows != null) {
				listView.setAdapter(new RecipeDetailsAdapter(RecipeDetailsActivity.context,recipeRows));				
				rootView.removeView(loadingWheel);

			}

		}

	}	
	 @Override
	 public void onBackPressed() {
		 // The back transition is applied after the superclass has finished the activity.
		 super.onBackPressed();
		 overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	 }
	
}
