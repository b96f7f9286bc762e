/*
 * Adapts a list of recipe items to rows of one recipe layout, holding the caller's list by
 * reference so that size and item reads follow it. getView recycles rows through a holder kept in
 * the tag and sets the image, title, star rating and a shortened time, and each row's id is its
 * position.
 */
package com.food.mobile.adapter;

import android.app.Activity;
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
import com.food.mobile.model.RecipesItems;
import com.food.mobile.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecipesListAdapter extends BaseAdapter{

	private Context context = null;
	private ArrayList<RecipesItems> recipes = null;
	private LayoutInflater mInflater;
	public static final int FIRST = 0;
	public static final int SECOND = 1;

	private class ViewHolder {
		public ImageView image;
		public TextView title;
		public RatingBar rating;
		public TextView hours;
	}

	public RecipesListAdapter(Activity activity, ArrayList<RecipesItems> items){
		context = activity;
		recipes = items;
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return recipes.size();
	}

	@Override
	public Object getItem(int position) {
		return recipes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a newly inflated row gets a holder and tag. A recycled row already carries one,
		// because every row this adapter creates sets it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recipes_list_layout, parent, false);

			holder = new ViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.recipeListIcon);
			holder.title = (TextView) convertView.findViewById(R.id.recipeListTitle);
			holder.rating = (RatingBar)convertView.findViewById(R.id.recipeListrating);
			holder.hours = (TextView) convertView.findViewById(R.id.recipeListtimeMinutes);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		System.out.println("ImageUrl "+recipes.get(position).getImageUrl());
		// The default drawable is used when a Utilities check matches or the URL reads "null".
		// Otherwise Picasso loads the URL in RGB_565 and falls back to the no-image drawable on
		// failure.
		if(Utilities.checkFDCHolderImagePattren(recipes.get(position).getImageUrl())|| recipes.get(position).getImageUrl().equals("null") || Utilities.checkDefaultRecipeImage(recipes.get(position).getImageUrl())){
			holder.image.setImageResource(R.drawable.default_recipe_image);
		}else{	
			Picasso.with(context).load(recipes.get(position).getImageUrl()).config(Bitmap.Config.RGB_565)
			.error(R.drawable.no_image_large).into(holder.image);
		}

		holder.title.setText(recipes.get(position).getTitle());

		// A null or non-numeric rating string makes parseFloat throw, so the item must hold a
		// number such as "3.5".
		float rating = Float.parseFloat(recipes.get(position).getAverageRating());
		holder.rating.setRating(rating);

		// Only the plural words are shortened: "2 hours 30 minutes" becomes "2 h 30 m", while "1
		// hour" stays as it is.
		holder.hours.setText(recipes.get(position).getAverageTime().replace("hours", "h").replace("minutes", "m"));

		return convertView;
	}	
}
