/*
 * Shows a list of RecipeBox entries as rows with an image, a title, a shortened total time and a
 * rating bar. The caller's list is used directly. refill, add and the three index-based removals
 * change it in place and then call notifyDataSetChanged so the list redraws. getView reuses
 * recycled rows through a holder and picks between a remote image loaded by Picasso and a bundled
 * default image.
 */
package com.food.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.RecipeBox;
import com.food.mobile.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeboxAdapter extends BaseAdapter {

	Context context;
	/**
	 * The caller's list, kept by reference.
	 */
	List<RecipeBox> myList = new ArrayList<RecipeBox>();
	LayoutInflater inflater;

	public RecipeboxAdapter(Context context, List<RecipeBox> myList) {
		this.myList = myList;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

	}

	/**
	 * refill appends to the current list, while add replaces its contents (events is copied first,
	 * as it may be that same list).
	 */
	public void refill(List<RecipeBox> events) {
		myList.addAll(events);
		notifyDataSetChanged();
	}

	public void add(List<RecipeBox> events) {
		events = new ArrayList<RecipeBox>(events);
		myList.clear();
		myList.addAll(events);
		notifyDataSetChanged();
	}

	/**
	 * removeItem, clearItem and remove behave the same way. Each removes by index and shifts later
	 * rows up by one. An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		myList.remove(position);
		notifyDataSetChanged();

	}

	public void clearItem(int position) {
		myList.remove(position);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		myList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public RecipeBox getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder mViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recipebox_layout, null);
			mViewHolder = new MyViewHolder();
			mViewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.recipeicon);
			mViewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.titleReci);
			mViewHolder.rating = (RatingBar) convertView
					.findViewById(R.id.rating);

			mViewHolder.hours = (TextView)convertView.findViewById(R.id.recipeTimeMinutes);
			convertView.setTag(mViewHolder);
		}
		else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}

		mViewHolder.tvTitle.setText(myList.get(position).getTitle());

		try {
			// The URL is loaded only when it matches neither Utilities image check and is not the
			// literal string "null". Otherwise the default image is shown.
			if (!Utilities.checkFDCHolderImagePattren(myList.get(position)
					.getImageUrl())
					&& !myList.get(position).getImageUrl().equals("null")
					&& !Utilities.checkDefaultRecipeImage(myList.get(position)
							.getImageUrl())) {
				Picasso.with(context).load(myList.get(position).getImageUrl())
						.config(Bitmap.Config.RGB_565).error(R.drawable.no_image_large).into(mViewHolder.ivIcon);

			} else {

				mViewHolder.ivIcon.setImageResource(R.drawable.default_recipe_image);
			}
		} catch (Exception e) {
			mViewHolder.ivIcon.setImageResource(R.drawable.default_recipe_image);

		}

		mViewHolder.tvTitle.setText(myList.get(position).getTitle());

		if (myList.get(position).getTotal_minutes()
				.contains("hour")) {
		} else if (myList.get(position).getTotal_minutes()
				.contains("hours")) {
		}
		
// Trace: "2 hours 30 minutes" becomes "2 hs 30 minutes", then "2 h 30 minutes", then "2 h 30 m".
// "1 hour" becomes "1 h" in the first step.
mViewHolder.hours.setText(myList.get(position).getTotal_minutes().replace("hour", "h").replace("hs", "h").replace("minutes", "m"));
		// Not inside the try, so a rating that is not a number throws NumberFormatException out of
		// getView.
		float rating = Float.parseFloat(myList.get(position).getRating());
		mViewHolder.rating.setRating(rating);
		return convertView;
	}

	private static class MyViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvDesc;
		public RatingBar rating;
		public TextView hours;
	}

	private TextView detail(View v, int resId, String text) {
		TextView tv = (TextView) v.findViewById(resId);
		tv.setText(text);
		return tv;
	}

	private ImageView detail(View v, int resId, int icon) {
		ImageView iv = (ImageView) v.findViewById(resId);
		iv.setImageResource(icon);
		return iv;
	}
}
