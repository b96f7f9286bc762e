/*
 * Shows one sponsor's recipes in a parallax list, with a header whose title, description and image
 * URL come from the launching intent. onCreate reads the "key" extra, builds a spinning progress
 * wheel, shows a placeholder adapter and starts LoadWebPageASYNC, which puts the wheel on screen.
 * The task fetches the top-picks JSON only when PrefUtils has none cached, then parses the recipes
 * for this key. onPostExecute loads the header image, swaps in a RecipesIdAdapter and removes the
 * wheel. Tapping a recipe row opens RecipeDetailsActivity with the key and that recipe's id, title
 * and image.
 */
package com.food.mobile.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.adapter.MyBaseAdapter;
import com.food.mobile.adapter.RecipesIdAdapter;
import com.food.mobile.model.ListData;
import com.food.mobile.model.RecipesItems;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import nirhart.parallaxscroll.views.ParallaxScollListView;

import org.json.JSONException;

public class SponsorListActivity extends ActionBarActivity {

	private ParallaxScollListView mListView;
	private ImageView mImageView;
	SponsorListActivity context = SponsorListActivity.this;
	ArrayList<ListData> myList = new ArrayList<ListData>();
	private Context ctx;
	String key;
	TextView sponsorTitle;
	TextView sponsorDesc;
	String sponsorImageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipesid_list_main);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(null);
		ctx = this;
		Bundle bundle = getIntent().getExtras();
		// The same key picks this sponsor's recipes during parsing and is passed on as "promokey"
		// when a recipe is opened.
		key = bundle.getString("key");
		// mainView and loadingWheel must both be set before the task is constructed, because its
		// constructor adds the wheel to mainView.
		mainView = (RelativeLayout) findViewById(R.id.mainView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		loadingWheel = new ProgressWheel(context);
		loadingWheel.setBarColor(context.getResources().getColor(
				R.color.theme_primary));
		loadingWheel.setLayoutParams(params);
		loadingWheel.setSpinSpeed(1.0F);
		loadingWheel.setBarWidth(10);
		loadingWheel.spin();
		sponsorImageUrl = bundle.getString("sponsor_image_url");
		mListView = (ParallaxScollListView) findViewById(R.id.layout_listview);

		View header = LayoutInflater.from(this).inflate(
				R.layout.listview_header, null);
		mImageView = (ImageView) header.findViewById(R.id.layout_header_image);
		sponsorTitle = (TextView) header.findViewById(R.id.sponsor_title);
		sponsorTitle.setText(bundle.getString("sponsor_title"));
		sponsorDesc = (TextView) header.findViewById(R.id.sponsor_desc);
		sponsorDesc.setText(bundle.getString("sponsor_desc"));
		mListView.setParallaxImageView(mImageView);
		// The header is added before any adapter is set, which older ListView versions require.
		mListView.addHeaderView(header);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A view added with addHeaderView(View) has null data, so tapping the header
				// yields null here and the null check below ignores it.
				RecipesItems item = (RecipesItems) parent
						.getItemAtPosition(position);
				System.out.println("item " + item);
				Intent intent = new Intent(ctx, RecipeDetailsActivity.class);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("promokey", key);
					bundle.putString("recipeId", item.getRecipeId());
					bundle.putString("recipeTitle", item.getTitle());
					bundle.putString("recipeImage", item.getImageUrl());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in,
							R.anim.activity_out);
				}
			}
		});
		// The task is created on the UI thread, which AsyncTask requires, and only after the wheel
		// and container exist.
		new LoadWebPageASYNC(this).execute();
		// This placeholder adapter stays until onPostExecute replaces it with a non-null result.
		mListView.setAdapter(new MyBaseAdapter(context, myList));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.activity_back_in,
					R.anim.activity_back_out);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// This runs each time the window regains focus, not only the first time.
			mListView.setViewsBounds(2.0D);
		}
	}
	RelativeLayout mainView;
	ProgressWheel loadingWheel;

	private class LoadWebPageASYNC extends
			AsyncTask<String, Void, ArrayList<RecipesItems>> {
		
		ArrayList<RecipesItems> sponsorItems;
		String data;

		private ProgressDialog dialog;

		ProgressDialog pd;

		/**
		 * Adding the wheel here means it appears as soon as the task is created, before execute()
		 * is called.
		 */
		public LoadWebPageASYNC(Activity context) {
			mainView.addView(loadingWheel);
		}

		@Override
		protected void onPreExecute() {

			// onPostExecute hides this wheel, so it depends on onPreExecute having created it.
			wheel = new ProgressWheel(SponsorListActivity.this);
			wheel.setBarColor(Color.BLUE);
			wheel.setRimColor(Color.BLUE);
			wheel.setInstantProgress(1.0f);
			wheel.setProgress(0.1f);
			wheel.spin();
		
		}
		ProgressWheel wheel;

		@Override
		protected ArrayList<RecipesItems> doInBackground(String... urls) {
			try {
				// The network is used only when nothing is cached; once data is stored, later
				// visits parse the cached copy and never refresh it.
				if( PrefUtils.getTopPicks(ctx)==null){
					data = Utilities.downloadUrl(NetworkUtilities
							.onTopPicksUrl(ctx));
					PrefUtils.putTopPicks(ctx, data);
				}
				try {
					// Parsing always reads back from PrefUtils, so a fresh download and a cache
					// hit go through the same path.
					sponsorItems = JsonParser.getSponsorRecipesId(PrefUtils.getTopPicks(ctx),
							key, ctx);
					
				} catch (NullPointerException e) {
					// A NullPointerException while parsing closes the screen, and sponsorItems
					// stays null.
					finish();
				}
			} catch (IOException e) {

				// On I/O or JSON failure sponsorItems stays null, so onPostExecute leaves the
				// placeholder adapter in place.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return sponsorItems;
		}

		@Override
		protected void onPostExecute(ArrayList<RecipesItems> result) {
			wheel.setVisibility(View.INVISIBLE);
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and no_image_large is
			// shown if loading fails.
			Picasso.with(context).load(sponsorImageUrl).config(Bitmap.Config.RGB_565)
					.error(R.drawable.no_image_large).into(mImageView);
			if (result != null) {
				try {
					// Exceptions from building the adapter are only printed, and the placeholder
					// list stays.
					mListView.setAdapter(new RecipesIdAdapter(ctx, result));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The loading wheel is removed and the header text shown whether or not any recipes
			// were loaded.
			mainView.removeView(loadingWheel);
			 sponsorTitle.setVisibility(View.VISIBLE);
			 sponsorDesc.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_in,
				R.anim.activity_back_out);
	}
}
