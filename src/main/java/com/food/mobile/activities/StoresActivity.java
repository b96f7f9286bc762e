/*
 * Lets the user browse stores near their location or search for them by zip code. onCreate logs a
 * view event and shows a notice when GPS is off. It also sets up a custom action bar whose Done
 * button returns result code 2 with the launching intent, and wires the zip search field and
 * button. onResume, when Wi-Fi or mobile data is present, resizes storesMainContainer and places a
 * StoresFragment tagged "storesTag". Typing removes that fragment and shows the search button; a
 * search swaps in a SearchStoresFragment tagged "searchStoresTag". Both paths resize the container
 * by changing its shared LayoutParams object, params, in place and then calling requestLayout.
 */
package com.food.mobile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.fragments.SearchStoresFragment;
import com.food.mobile.fragments.StoresFragment;
import com.food.mobile.model.Stores;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

public class StoresActivity extends ActionBarActivity {
	/**
	 * Static so the listener classes and other code can log through the same tracker; it is set in
	 * every onCreate.
	 */
	public static EventTrackerDB eventTrackerDB;
	private Button done;
	FragmentManager myFragmentManager;
	private MaterialEditText searchEditText;
	private Button search;
	Intent intentParent;
	ViewGroup.LayoutParams params;
	FrameLayout layout;
	int screenHeight;
	/**
	 * A fixed pixel amount used only in the search-height formula, separate from the measured
	 * getStatusBarHeight().
	 */
	public static int StatusbarHeight = 250;
	private Activity mContext;
	int finalScreenHeight;
	private TextView textview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.stores_main_layout);
		 
		 eventTrackerDB = EventTrackerDB.getInstance(this);
		 LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		  // GPS being off only triggers a notice dialog; the screen still loads and the zip search
		  // still works.
		  boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		  System.out.println("Gps enabled "+statusOfGPS);
		  if(!statusOfGPS){
			  showBasicNoTitle();
		  }
		  
		eventTrackerDB.log("viewed-list:store-chain:current-location", EventsData.emptyJsonData());
		TimerTrackEvents.trackEvents(this);
		
		 Point size = new Point();
	        this.getWindowManager().getDefaultDisplay().getSize(size);
	        screenHeight = size.y;
	         // Usable height is display height minus status bar, for example 1920 - 75 = 1845.
	         finalScreenHeight = screenHeight-getStatusBarHeight();
	         
	       layout = (FrameLayout)findViewById(R.id.storesMainContainer);
	       LinearLayout layout5 = (LinearLayout)findViewById(R.id.storeMainLinear);
		LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				400);
		// This is the container's own LayoutParams object, so changing params.height later resizes
		// the container once requestLayout runs.
		params = layout.getLayoutParams();
	     int setHeight = params.height;
	     
	     System.out.println("SetHeight "+setHeight);
		mContext = this;
		ActionBar actionBar = getSupportActionBar();
		LayoutInflater actionBarInflater = (LayoutInflater) getSupportActionBar()
				.getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionBarView = actionBarInflater.inflate(
				R.layout.manage_stores_custom_actionbar, null);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setCustomView(customActionBarView,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		done = (Button) customActionBarView.findViewById(R.id.done_stores);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventTrackerDB.log("clicked:store-selection:cancel", EventsData.emptyJsonData());
				TimerTrackEvents.trackEvents(mContext);
				// intentParent is assigned just below, before any click can happen, so the caller
				// gets the launching intent back with code 2.
				setResult(2, intentParent);
				finish();
			}
		});
		intentParent = getIntent();

		JsonParser.getSelectedStores(PrefUtils.getUserDetails(StoresActivity.this));
		
		searchEditText = (MaterialEditText) findViewById(R.id.searchEdittext);
		searchEditText.setHint("Search By Zip Code");
		searchEditText.setHintTextColor(mContext.getResources().getColor(
				R.color.theme_primary));
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
             
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// hasFocus is not checked, so this clears the hint and requests the keyboard on
				// both gaining and losing focus.
				searchEditText.setHint("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (searchEditText.length() < 0)
					;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// search is assigned further down in onCreate, before any typing can fire this
				// callback, so it is non-null here.
				if (searchEditText.length() > 0) {
					Animation fadeIn = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
					search.startAnimation(fadeIn);
					// The GONE check runs the fragment removal only on the first keystroke, when
					// the button first appears, not on every character.
					if (search.getVisibility() == View.GONE) {
						Fragment store = getSupportFragmentManager()
								.findFragmentByTag("storesTag");
						if (store != null) {
							getSupportFragmentManager()
									.beginTransaction()
									.remove(getSupportFragmentManager().findFragmentByTag("storesTag"))
									.commit();
						}
						search.setVisibility(View.VISIBLE);
					}
				}

				else {
					// An empty field hides the button, including after the search click clears the
					// text.
					Animation fadeOut = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
					fadeOut.setDuration(100);
					search.startAnimation(fadeOut);
					System.out.println("length is less than 0");
					search.setVisibility(View.GONE);
				}
			}
		});
		search = (Button) findViewById(R.id.searchByZip);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field does nothing, so a search fragment is never built without a zip
				// code.
				if(!searchEditText.getText().toString().equals("")){
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				eventTrackerDB.log("viewed-list:store-chain:search", EventsData.getStoreSearchJsonobject(searchEditText.getText().toString()));
				TimerTrackEvents.trackEvents(mContext);
				searchEditText.setHint("Search Again");
				// Twice the usable height minus the fixed 250; for example 1845 + 1845 - 250 =
				// 3440 pixels.
				params.height = screenHeight()+screenHeight()-StatusbarHeight;
                layout.requestLayout();
				SearchStoresFragment searchStoresFragment = new SearchStoresFragment();
				Bundle bundle = new Bundle();
				// The zip code is copied into the arguments before the field is cleared a few
				// lines down.
				bundle.putString("zipcode", searchEditText.getText().toString());
				String strtext = searchEditText.getText().toString();
				searchStoresFragment.setArguments(bundle);
				// Clearing the text fires onTextChanged with length 0, which hides the search
				// button again.
				searchEditText.setText("");
				final FragmentManager fragmentManager = getSupportFragmentManager();
				Fragment store = getSupportFragmentManager().findFragmentByTag(
						"storesTag");
				
				if (store != null) {

					getSupportFragmentManager()
							.beginTransaction()
							.remove(getSupportFragmentManager()
									.findFragmentByTag("storesTag")).commit();
				}
				
				// replace also drops whatever fragment is still in storesMainContainer, such as an
				// earlier search result.
				final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.storesMainContainer,
						searchStoresFragment, "searchStoresTag");
				fragmentTransaction.commit();
			}
			}
		});
	}
	
	public int getStatusBarHeight() { 
	      int result = 0;
	      // The status bar height is read from the platform "android" dimen resources;
	      // getIdentifier returns 0 when the name is not found, and the method then returns 0.
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	} 
	private void showBasicNoTitle() {
		// Both callbacks are empty, so pressing close only dismisses the notice and nothing else
		// changes.
		new MaterialDialog.Builder(this)
                .content(R.string.nogpsprompt)
                .positiveColor(R.color.theme_primary).positiveColorRes(R.color.theme_primary)
                .positiveText(R.string.close).callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                    }
                })
                .show();
    }
	
	/**
	 * Maps display density to a per-row height read from string resources. 4.0 and above reads
	 * xxhdpi, 3.0 up to 4.0 reads xhdpi, 2.0 up to 3.0 reads hdpi, and below 2.0 reads mdpi, so
	 * e.g. 2.625 reads hdpi. Each string must parse as an integer, or Integer.valueOf throws.
	 */
	public int getDeviceDensity(){
		Resources res=getResources();
        final double density=res.getDisplayMetrics().density;
        int resolution = 0;
        if(density>=4.0){
        	resolution=Integer.valueOf(res.getString(R.string.xxhdpi));
        	System.out.println(density+"Desnity"+resolution+"resolution");
        }
        if(density>=3.0 && density<4.0){
        	resolution=Integer.valueOf(res.getString(R.string.xhdpi));
        	System.out.println(density+"Desnity"+resolution+"resolution");
        }
        if(density>=2.0 && density<3.0){
        	resolution=Integer.valueOf(res.getString(R.string.hdpi));
        	System.out.println(density+"Desnity"+resolution+"resolution");
        }
        if(density<2.0){
        	resolution=Integer.valueOf(res.getString(R.string.mdpi));
        	System.out.println(density+"Desnity"+resolution+"resolution");
        }
        System.out.println(density+"Desnity after "+resolution+"resolution after ");
		return resolution;
	}
	
	/**
	 * Recomputed on every call, unlike finalScreenHeight, so it reflects the display size at the
	 * moment it is called.
	 */
	public int screenHeight(){
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        int screenHeight = size.y;
        
        return screenHeight-getStatusBarHeight();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no connection, onResume changes nothing: the container keeps its size and no
		// fragment is placed.
		if (Utilities.isWifiPresent(mContext)
				|| Utilities.isMobileConnectionPresent(mContext)) {
			// Cached store details size the container to fit the stored store list.
			if (PrefUtils.getStoresDetails(mContext) != null) {
				System.out.println("PrefUtils "+PrefUtils.getStoresDetails(mContext));
				ArrayList<Stores> stores = JsonParser.getStoresList(PrefUtils.getStoresDetails(mContext),mContext);
				System.out.println("stores size "+stores.size());
				int i = stores.size() > 0 ? finalScreenHeight/stores.size() : 0;
				System.out.println("final height insde ide ad "+getDeviceDensity()*stores.size());
				// Height is per-row height times store count, e.g. 200 * 5 = 1000. Zero stores
				// gives height 0.
				params.height = getDeviceDensity()*stores.size();
                layout.requestLayout();
				StoresFragment storesFragment = new StoresFragment();

				myFragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = myFragmentManager
						.beginTransaction();
				// This runs on every resume, so returning to this screen replaces a shown search
				// result with a new StoresFragment.
				fragmentTransaction.replace(R.id.storesMainContainer,
						storesFragment, "storesTag");
				fragmentTransaction.commit();
			} else {
				// Without cached stores the container is made twice the usable height, for example
				// 2 * 1845 = 3690 pixels.
				params.height = screenHeight()+screenHeight();
                layout.requestLayout();
				StoresFragment storesFragment = new StoresFragment();

				myFragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = myFragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.storesMainContainer,
						storesFragment, "storesTag");
				fragmentTransaction.commit();
			}
		}
	}
	
	/**
	 * Sets the window's soft input mode to open the keyboard as the window gains focus; a null
	 * activity is ignored.
	 */
	public static void showKeyboard(Activity activity ) {
	    if( activity != null ) {
	        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    }
	}

	/**
	 * Hides the soft keyboard
	 */
	public static void hideKeyboard(Activity activity) {
	    if( activity != null ) {
	        // The ALWAYS_HIDDEN mode keeps the keyboard closed as the window gains focus, and a
	        // null activity is ignored.
	        activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button is consumed and returns true without finishing, so the screen is
			// left only by Done or back.
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {

		// Leaving by back calls no setResult, so the caller gets the default RESULT_CANCELED
		// instead of the code 2 that Done sends.
		super.onBackPressed();
	}
}
