/*
 * Binds a list of recipe items to rows of one recipe layout for an Android list view. The list
 * from the constructor is held by reference, so getCount and getView read whatever it holds when
 * they are called. getView reuses recycled rows through a holder kept in the row's tag, then sets
 * the image, title, tinted star rating and shortened time for the item at that position.
 */
package com.food.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.RecipesItems;
import com.food.mobile.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecipesIdAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<RecipesItems> myList = new ArrayList<RecipesItems>();


	public RecipesIdAdapter(Context context, ArrayList<RecipesItems> myListdata) {
		this.myList = myListdata;
		this.context=context;
		inflater = LayoutInflater.from(this.context);
	}


	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public RecipesItems getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means there is no recycled row. The layout is inflated, and its child
		// views are looked up once and stored in the tag, so a reused row skips findViewById.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.recipes_list_layout, parent, false);

			holder = new ViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.recipeListIcon);
			holder.title = (TextView) convertView.findViewById(R.id.recipeListTitle);
			holder.rating = (RatingBar)convertView.findViewById(R.id.recipeListrating);
			holder.hours = (TextView) convertView.findViewById(R.id.recipeListtimeMinutes);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The default drawable is shown when either Utilities check matches the URL or the URL is
		// the text "null". Otherwise Picasso loads the URL, decoding it in RGB_565 (two bytes per
		// pixel, no alpha), and shows the no-image drawable if the load fails.
		if(Utilities.checkFDCHolderImagePattren(myList.get(position).getImageUrl())|| myList.get(position).getImageUrl().equals("null") || Utilities.checkDefaultRecipeImage(myList.get(position).getImageUrl())){
			holder.image.setImageResource(R.drawable.default_recipe_image);
		}else{	
			Picasso.with(context).load(myList.get(position).getImageUrl()).config(Bitmap.Config.RGB_565)
			.error(R.drawable.no_image_large).into(holder.image);
		}

		holder.title.setText(myList.get(position).getTitle());

		// Float.parseFloat throws on a null or non-numeric rating string, so each item must carry
		// a number such as "4.5".
		float rating = Float.parseFloat(myList.get(position).getAverageRating());

		// Change the drawable color dynamically from star rating
		LayerDrawable stars = (LayerDrawable) holder.rating.getProgressDrawable();
		// Tints layer 2 of the bar's layered progress drawable. SRC_ATOP keeps that layer's shape
		// and replaces its colour. The cast needs a LayerDrawable with at least three layers.
		stars.getDrawable(2).setColorFilter(Color.parseColor("#FFCA35"), PorterDuff.Mode.SRC_ATOP);

		holder.rating.setRating(rating);

		// "hours" is replaced before "hour", or it would become "hs". For example, "2 hours 15
		// minutes" becomes "2 h 15 m" and "1 hour" becomes "1 h".
		holder.hours.setText(myList.get(position).getAverageTime().replace("hours", "h").replace("hour", "h").replace("minutes", "m"));

		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public TextView title;
		public RatingBar rating;
		public TextView hours;
	}
}
