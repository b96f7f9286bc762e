/*
 * Shows a mixed list of top picks and picks one of five row layouts from each item's type string:
 * "0", "1", "2" and "3" map to FIRST through FOURTH, and anything else maps to FIFTH. On a null
 * convertView, getView inflates the layout for that type and keeps its child views in a
 * type-specific holder in the view's tag. Otherwise it reads the holder back from the tag. It then
 * loads the row's image with Picasso and fills text and visibility from the TopPick at that
 * position. Recycling stays within a type because getViewTypeCount returns 5 and getItemViewType
 * always returns one of the five constants.
 */
package com.food.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.TopPick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopPicksAdapter extends BaseAdapter {

	private Context context = null;

	private ArrayList<TopPick> topPicks = null;

	/**
	 * Values returned by getItemViewType; they must stay within 0 to 4, below getViewTypeCount,
	 * because the list uses them to index its pools of recycled views.
	 */
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
	public static final int FOURTH = 3;
	public static final int FIFTH = 4;

	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list without copying it, so changes to it show after
	 * notifyDataSetChanged; the list must not be null, because getCount reads its size.
	 */
	public TopPicksAdapter(Activity activity, ArrayList<TopPick> items) {

		this.context = activity;
		this.topPicks = items;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return topPicks.size();
	}

	public Object getItem(int position) {
		return topPicks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder for FIRST rows (top_picks_row).
	 */
	private class RecipeViewHolder {
		public TextView title, rating, hours;
		public ImageView image;
		public RatingBar topPicksRating;

	}

	/**
	 * Holder for SECOND rows (top_picks_sponsor); the header button is shown or hidden for each
	 * item.
	 */
	private class SponsorViewHolder {
		public TextView sponsorTitle, sponsorRating, sponsorName, sponsorHours;
		public ImageView sponsorImage;
		public Button sponsoredHeader;

	}

	/**
	 * Holder for THIRD rows (top_sponsored_recipe), with a header button and a sponsored-by label
	 * and name that are shown or hidden together.
	 */
	private class FdcSponsoredRecipeHolder {
		public TextView fdcTitle, fdcRating, fdcSponsoredBy, fdcSponsoredName,
				fdcHours;
		public ImageView fdcSponsoredImage;
		public Button fdcHeader;

	}
	/**
	 * Holder for FOURTH rows, which show only an image loaded from the display ad URL.
	 */
	private class DisplayAdHolder {

		ImageView displayAd;
	}

	/**
	 * Holder for FIFTH rows (top_fdc_sponsored_recipe).
	 */
	private class FdcSponsoredRecipelist {
		public TextView fdcSponsor;
		public TextView fdcSponsoredDesc;
		public TextView fdcSponsoredTitle;
		public ImageView fdcSponsoredImage;
		public TextView fdcSponsoredBy;
	}

	/**
	 * Each branch inflates and tags a new holder when convertView is null, or casts the tag back
	 * to its holder otherwise; the cast holds only because the list passes back views of the same
	 * type. The type checks exclude one another, so at most one branch runs before the view is
	 * returned.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final RecipeViewHolder recipeViewHolder;
		final SponsorViewHolder sponsorViewHolder;
		final FdcSponsoredRecipeHolder fdcSponsoredRecipeHolder;
		final FdcSponsoredRecipelist fdcSponsoredRecipelist;
		final DisplayAdHolder displayAdHolder;
		int type = getItemViewType(position);

		if (type == FIRST) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.top_picks_row, parent,
						false);
				recipeViewHolder = new RecipeViewHolder();

				recipeViewHolder.image = (ImageView) convertView
						.findViewById(R.id.topRecipeImage);
				recipeViewHolder.title = (TextView) convertView
						.findViewById(R.id.recipeTitle);
				recipeViewHolder.hours = (TextView) convertView
						.findViewById(R.id.timeMinutesTop);
				recipeViewHolder.topPicksRating = (RatingBar) convertView
						.findViewById(R.id.topPicksRating);

				convertView.setTag(recipeViewHolder);

			} else {

				recipeViewHolder = (RecipeViewHolder) convertView.getTag();

			}
			// RGB_565 stores each pixel in two bytes instead of four and drops alpha; only recipe
			// rows load with it.
			Picasso.with(context).load(topPicks.get(position).getImage())
					.config(Bitmap.Config.RGB_565).into(recipeViewHolder.image);

			recipeViewHolder.title.setText(topPicks.get(position).getTitle());

			// The rating must be a numeric string: "4.5" gives four and a half stars, while a
			// non-numeric string throws NumberFormatException.
			float rating = Float.parseFloat(topPicks.get(position).getRating());
			recipeViewHolder.topPicksRating.setRating(rating);

			if (topPicks.get(position).getRating().contains(".0")) {

			}

			recipeViewHolder.hours.setText(topPicks.get(position).getMinutes());

		}

		if (type == SECOND) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.top_picks_sponsor,
						parent, false);
				sponsorViewHolder = new SponsorViewHolder();
				sponsorViewHolder.sponsorImage = (ImageView) convertView
						.findViewById(R.id.topPickSponsorImage);
				sponsorViewHolder.sponsorTitle = (TextView) convertView
						.findViewById(R.id.recipeSponsorTitle);
				sponsorViewHolder.sponsorName = (TextView) convertView
						.findViewById(R.id.sponsorDesc);
				sponsorViewHolder.sponsoredHeader = (Button) convertView
						.findViewById(R.id.sponsoredHeader);

				convertView.setTag(sponsorViewHolder);

			} else {

				sponsorViewHolder = (SponsorViewHolder) convertView.getTag();

			}
			Picasso.with(context).load(topPicks.get(position).getImage())
					.into(sponsorViewHolder.sponsorImage);
			sponsorViewHolder.sponsorTitle.setText(topPicks.get(position)
					.getSponsorTitle());
			sponsorViewHolder.sponsorName.setText(topPicks.get(position)
					.getSponsorDesc());

			// Visibility is set in both branches because a recycled row may still show the
			// previous item's header; GONE also removes the space the button took.
			if (topPicks.get(position).getHeader() != null) {
				sponsorViewHolder.sponsoredHeader.setVisibility(View.VISIBLE);
				sponsorViewHolder.sponsoredHeader.setText(topPicks.get(position)
						.getHeader());

			} else {
				sponsorViewHolder.sponsoredHeader.setVisibility(View.GONE);
			}

		}

		if (type == THIRD) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.top_sponsored_recipe,
						parent, false);
				fdcSponsoredRecipeHolder = new FdcSponsoredRecipeHolder();
				fdcSponsoredRecipeHolder.fdcSponsoredImage = (ImageView) convertView
						.findViewById(R.id.fdctopPickSponsorImage);
				fdcSponsoredRecipeHolder.fdcTitle = (TextView) convertView
						.findViewById(R.id.fdcrecipeSponsorTitle);
				fdcSponsoredRecipeHolder.fdcHours = (TextView) convertView
						.findViewById(R.id.fdctimeMinutesTop);
				fdcSponsoredRecipeHolder.fdcSponsoredBy = (TextView) convertView
						.findViewById(R.id.fdcsponsored);

				fdcSponsoredRecipeHolder.fdcSponsoredName = (TextView) convertView
						.findViewById(R.id.fdcsponsoredText);
				fdcSponsoredRecipeHolder.fdcHeader = (Button) convertView
						.findViewById(R.id.fdcHeader);

				convertView.setTag(fdcSponsoredRecipeHolder);

			} else {

				fdcSponsoredRecipeHolder = (FdcSponsoredRecipeHolder) convertView
						.getTag();

			}

			Picasso.with(context).load(topPicks.get(position).getImage())
					.into(fdcSponsoredRecipeHolder.fdcSponsoredImage);

			fdcSponsoredRecipeHolder.fdcTitle.setText(topPicks.get(position)
					.getSponsorTitle());

			if (topPicks.get(position).getRating().contains(".0")) {

			}
			fdcSponsoredRecipeHolder.fdcHours.setText(topPicks.get(position)
					.getMinutes());

			if (topPicks.get(position).getHeader() != null) {
				fdcSponsoredRecipeHolder.fdcHeader
						.setVisibility(View.VISIBLE);
				fdcSponsoredRecipeHolder.fdcHeader.setText(topPicks.get(position).getHeader());

			} else {
				fdcSponsoredRecipeHolder.fdcHeader
						.setVisibility(View.GONE);
			}

			// The sponsored-by label and the sponsor name are shown or hidden together, depending
			// on whether this item has a sponsor name.
			if (topPicks.get(position).getSponsorName() != null) {

				fdcSponsoredRecipeHolder.fdcSponsoredBy
						.setVisibility(View.VISIBLE);
				fdcSponsoredRecipeHolder.fdcSponsoredName
						.setVisibility(View.VISIBLE);

				fdcSponsoredRecipeHolder.fdcSponsoredName.setText(topPicks.get(
						position).getSponsorName());

			} else {
				fdcSponsoredRecipeHolder.fdcSponsoredBy.setVisibility(View.GONE);
				fdcSponsoredRecipeHolder.fdcSponsoredName
						.setVisibility(View.GONE);

			}

		}

		if (type == FOURTH) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.top_picks_discovery_ad, parent, false);

				displayAdHolder = new DisplayAdHolder();

				displayAdHolder.displayAd = (ImageView) convertView
						.findViewById(R.id.displayAd);

				convertView.setTag(displayAdHolder);

			} else {

				displayAdHolder = (DisplayAdHolder) convertView.getTag();

			}

			// Ad rows load from getDisplayAdUrl rather than getImage.
			Picasso.with(context).load(topPicks.get(position).getDisplayAdUrl()).into(displayAdHolder.displayAd);

		}

		if (type == FIFTH) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.top_fdc_sponsored_recipe, parent, false);
				fdcSponsoredRecipelist = new FdcSponsoredRecipelist();
				fdcSponsoredRecipelist.fdcSponsoredImage = (ImageView) convertView
						.findViewById(R.id.fdcSponsoredImage);
				fdcSponsoredRecipelist.fdcSponsoredTitle = (TextView) convertView
						.findViewById(R.id.fdcSponsoredTitle);
				fdcSponsoredRecipelist.fdcSponsoredDesc = (TextView) convertView
						.findViewById(R.id.fdcSponsoredDesc);
				fdcSponsoredRecipelist.fdcSponsoredBy = (TextView) convertView
						.findViewById(R.id.fdcsponsoredBy);
				fdcSponsoredRecipelist.fdcSponsor = (TextView) convertView
						.findViewById(R.id.fdcSponsoredText);

				convertView.setTag(fdcSponsoredRecipelist);

			} else {
				fdcSponsoredRecipelist = (FdcSponsoredRecipelist) convertView
						.getTag();
			}

			Picasso.with(context).load(topPicks.get(position).getImage())
					.into(fdcSponsoredRecipelist.fdcSponsoredImage);

			fdcSponsoredRecipelist.fdcSponsoredTitle.setText(topPicks.get(position)
					.getSponsorTitle());
			fdcSponsoredRecipelist.fdcSponsoredDesc.setText(topPicks.get(position)
					.getSponsorDesc());

			// Like the THIRD rows, the label and name appear only when a sponsor name is present,
			// and both are reset on each bind.
			if (topPicks.get(position).getSponsorName() != null) {

				fdcSponsoredRecipelist.fdcSponsoredBy
						.setVisibility(View.VISIBLE);
				fdcSponsoredRecipelist.fdcSponsor.setVisibility(View.VISIBLE);

				fdcSponsoredRecipelist.fdcSponsor.setText(topPicks.get(position)
						.getSponsorName());

			} else {
				fdcSponsoredRecipelist.fdcSponsoredBy.setVisibility(View.GONE);
				fdcSponsoredRecipelist.fdcSponsor.setVisibility(View.GONE);

			}

		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Any string other than "0" to "3", such as "4" or "x", falls through to FIFTH; a null
		// type throws when equals is called on it.
		String type = topPicks.get(position).getType();
		return type.equals("0") ? FIRST : type.equals("1") ? SECOND : type.equals("2") ? THIRD : type.equals("3") ? FOURTH : FIFTH;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// BaseAdapter returns true here, so every row, ad rows included, can be clicked.
		return super.isEnabled(position);
	}

	/**
	 * Must cover all five type constants so that each type gets its own pool of recycled views.
	 */
	@Override
	public int getViewTypeCount() {

		return 5;
	}

}
