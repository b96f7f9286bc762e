/*
 * Recipe search screen built on BaseActivity's toolbar and drawer. It opens with
 * WhatsInFridgeFragment in search_fragment_container, and the SearchView built in
 * onCreateOptionsMenu drives every later swap. A submitted query puts a SearchFragment tagged
 * "searchTag" in the container. Emptying the text removes it and brings back the same
 * WhatsInFridgeFragment, or shows an offline dialog. The fields fm, fragment and context are set
 * in onCreate and used by the listeners, so onCreate must run before the menu is built. The
 * SearchView's private close button is reached by reflection so that it stays hidden while the
 * text is empty.
 */
package com.food.mobile.activities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.IntentCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.adobe.mobile.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.fragments.SearchFragment;
import com.food.mobile.fragments.WhatsInFridgeFragment;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.utils.LogUtils;
import com.food.mobile.utils.Utilities;

import java.lang.reflect.Field;

public class SearchRecipesActivity extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag("SearchActivity");

    private static final String SCREEN_LABEL = "Search";

    /**
     * Null until onCreateOptionsMenu runs; onCreate checks it because the menu is built after
     * onCreate.
     */
    SearchView mSearchView = null;
    /**
     * Holds the intent's query, empty rather than null, so that TextUtils.isEmpty in the menu
     * setup can skip it.
     */
    String mQuery = "";

    /**
     * Kept so that emptying the search text can put this same instance back instead of making a
     * new one.
     */
    WhatsInFridgeFragment fragment;
    FragmentManager fm;
    /**
     * Held for the listeners and the dialog builder, which run inside anonymous classes where this
     * is not the activity.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
		context = this;
		
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up goes to RecipeBoxActivity, built as a main-activity intent, through
                // navigateUpToFromChild rather than a plain finish.
                navigateUpToFromChild(SearchRecipesActivity.this, IntentCompat.makeMainActivity(new
                        ComponentName(SearchRecipesActivity.this, RecipeBoxActivity.class)));
            }
        });

        fm = getSupportFragmentManager();
		fragment = new WhatsInFridgeFragment();
		FragmentTransaction ft = fm.beginTransaction();
		// "RecipesListTag" marks the default content; result fragments later use "searchTag".
		ft.replace(R.id.search_fragment_container, fragment,  "RecipesListTag");
		ft.commit();						

        // Retrieve the search query from the intent's extras.
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        if (query == null) {
            query = "";
        }
        mQuery = query;

        // In practice still null here, so the query is applied later in onCreateOptionsMenu from
        // mQuery.
        if (mSearchView != null) {
            mSearchView.setQuery(query, false);
        }

        // Remove default activity transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // Tells BaseActivity which drawer entry belongs to this screen.
        return NAVDRAWER_ITEM_SEARCH;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Passes the launching intent through onNewIntent, so a first start and a later intent
        // take the same path.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.LOGD(TAG, "SearchActivity.onNewIntent: " + intent);
        // setIntent makes later getIntent() calls return this newest intent.
        setIntent(intent);
        
        String query = intent.getStringExtra(SearchManager.QUERY);
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // The event and the timer call run every time the menu is built, not on a tap.
        eventTrackerDB.log("clicked:toc:search", EventsData.emptyJsonData());
        TimerTrackEvents.trackEvents(context);
        if (searchItem != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView view = (SearchView) searchItem.getActionView();
            // TYPE_TEXT_FLAG_NO_SUGGESTIONS asks the keyboard not to offer word suggestions.
            view.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mSearchView = view;
            
            // Iconified by default but expanded right away, so the field opens ready for typing.
            mSearchView.setIconifiedByDefault(true);
            mSearchView.setIconified(false);
            ImageView v = null;
            // The close button is a private field of SearchView, so it is reached by reflection.
        	try {
				// Reads the private field "mCloseButton" of the support SearchView; if it is
				// absent, the exception is logged, v stays null and the button is left unchanged.
				Field mCloseButtonField = SearchView.class.getDeclaredField("mCloseButton");
				mCloseButtonField.setAccessible(true);
				v = (ImageView) mCloseButtonField.get(mSearchView);
			} catch (Exception e) {
			    Log.e(TAG, "Error finding close button", e);
			}
			
			if (v != null) {
				// With no text yet, the close button is disabled and given a transparent drawable,
				// so it cannot be seen or tapped.
				v.setEnabled(false);
				v.setImageDrawable(getResources().getDrawable(R.color.transparent));
			}

            if (view == null) {
                LogUtils.LOGW(TAG, "Could not set up search view, view is null.");
            } else {
                // Links the view to the searchable configuration declared for this component,
                // obtained from SearchManager.
                view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                view.setIconified(false);
                view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Clearing focus hides the keyboard once a query is submitted.
                        view.clearFocus();
                        // One fixed literal query is excluded: for it no event, analytics call or
                        // fragment swap happens, and only focus is cleared.
                        if(!"zzznotif".equals(query))
                        {
                        	// Logs the event with the query as JSON, runs the timer, and sends an
                        	// analytics state whose page name is "Search:" plus the query.
                        	eventTrackerDB.log("submitted:recipe:search", EventsData.getSearchJsonObject(query));
                        	TimerTrackEvents.trackEvents(SearchRecipesActivity.this);
                        	Analytics.trackState("Searched for  " + query, OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("Search", "SearchResults", SCREEN_LABEL, "Search:" + query).build()));
                        	Bundle bundle = new Bundle();
	                        // Any earlier result fragment is removed first; for example, searching
	                        // "soup" and then "pasta" leaves only the pasta fragment in the
	                        // container.
	                        Fragment frag = getSupportFragmentManager().findFragmentByTag("searchTag");
	                        if (frag != null)
	                        {
	                             getSupportFragmentManager().beginTransaction().remove(frag).commit();             
            				}
	                        
	                        SearchFragment searchFragment = new SearchFragment();
	                        bundle.putString("searchItem", query);
					        searchFragment.setArguments(bundle);
	                        
	                        FragmentTransaction ft = fm.beginTransaction();
	        				// replace also takes WhatsInFridgeFragment out of the container, but
	        				// the fragment field keeps it for later reuse.
	        				ft.replace(R.id.search_fragment_container, searchFragment,  "searchTag");
	        				ft.commit();
                        }
                        mSearchView.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                    	
                    	ImageView mCloseButton = null;
                    	try {
        				// Same reflection as in the menu setup, repeated on every text change to
        				// reach the button.
        				Field mCloseButtonField = SearchView.class.getDeclaredField("mCloseButton");
        				mCloseButtonField.setAccessible(true);
        				mCloseButton = (ImageView) mCloseButtonField.get(mSearchView);
        			} catch (Exception e) {
        			    Log.e(TAG, "Error finding close button", e);
        			} 
                    	
                    	
                    	// Empty text drops the results and hides the close button. Online, it
                    	// restores the fridge fragment; offline, only the dialog shows and the
                    	// container stays empty.
                    	if(newText.length()==0)
                        {                    		 
	                        Fragment frag = getSupportFragmentManager().findFragmentByTag("searchTag");
	                        if (frag != null)
	                        {
	                             getSupportFragmentManager().beginTransaction().remove(frag).commit();
	                             
	            				}
	                        mCloseButton.setEnabled(false);
	        	        	mCloseButton.setImageDrawable(getResources().getDrawable(R.color.transparent));
	        	        	if(!Utilities.isWifiPresent(context) && !Utilities.isMobileConnectionPresent(context)){
	        	        		showBasicNoTitle();
	        	        	}else{
	        	        		FragmentTransaction ft = fm.beginTransaction();
	        	        		// Re-adds the instance created in onCreate, under the tag
	        	        		// "RecipesListTag".
	        	        		ft.replace(R.id.search_fragment_container, fragment,  "RecipesListTag");
	        	        		ft.commit();
	        	        	}
                        }  
                    	else
                    	{
                    		System.out.println("On text changed on text change " + newText.length());
                    		// With text present, the button is enabled and shows a close icon; a
                    		// new click listener is set on each change and replaces the previous
                    		// one.
                    		mCloseButton.setEnabled(true);
        	        	mCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white_18dp));
                    	mCloseButton.setOnClickListener(new View.OnClickListener() {
            	            @Override
            	            public void onClick(View arg0) {
            	                Fragment frag = getSupportFragmentManager().findFragmentByTag("searchTag");
            	                if (frag != null)
            	                {
            	                	System.out.println("Fragment is removed in the close button");
            	                     getSupportFragmentManager().beginTransaction().remove(frag).commit();             

            					}
            	               
            	                // Setting an empty query fires onQueryTextChange with empty text,
            	                // which runs the empty-text branch above.
            	                mSearchView.setQuery("", false);
            	            }
            	        });
                    	}
                        return true;
                    }
                });
                view.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        // Closing the SearchView finishes the whole activity with no transition;
                        // returning false leaves the SearchView's own close handling in place.
                        finish();
                        overridePendingTransition(0, 0);
                        return false;
                    }
                });
            }

            // Applies the query stored in onCreate once the view exists.
            if (!TextUtils.isEmpty(mQuery)) {
                view.setQuery(mQuery, false);
            }

        }
        // Returning true makes the menu display.
        return true;
    }

    /**
     * Current text of the search field; mSearchView is set only once onCreateOptionsMenu has run.
     */
    public String getSearchRecipe()
    {
       return mSearchView.getQuery().toString();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // And remove default activity transition for closing transition.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu_search item is consumed here because its SearchView handles its own input.
        if (item.getItemId() == R.id.menu_search) {
           
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    
    /**
     * Offline dialog; unlike the other screens, its positive callback does nothing, so the
     * activity stays open.
     */
    private void showBasicNoTitle() {
		new MaterialDialog.Builder(context)
		.content(R.string.nointernetprompt)
				.positiveText(R.string.close)
				.callback(new MaterialDialog.Callback() {
					@Override
					public void onPositive(MaterialDialog materialDialog) {
						
					}

					@Override
					public void onNegative(MaterialDialog materialDialog) {}
				})
				.show();
	}

}
