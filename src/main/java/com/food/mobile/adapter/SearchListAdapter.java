/*
 * Binds search results to rows of the search result layout, holding the caller's list by
 * reference. getView recycles rows through a holder kept in the tag. It sets the image, a title
 * capped at two lines, the star rating and a total time built from separate hour and minute
 * fields.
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
import com.food.mobile.model.SearchItems;
import com.food.mobile.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter{

	private Context context = null;
	private ArrayList<SearchItems> searchItems = null;
	private LayoutInflater mInflater;
	public static final int FIRST = 0;
	public static final int SECOND = 1;

	private class ViewHolder {
		public ImageView image;
		public TextView title;
		public RatingBar rating;
		public TextView hours;
	}

	public SearchListAdapter(Activity activity, ArrayList<SearchItems> items){
		context = activity;
		searchItems = items;
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return searchItems.size();
	}

	@Override
	public Object getItem(int position) {
		return searchItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a new row is inflated and has its child views looked up and stored in the tag. A
		// recycled row reads them back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_result_layout, parent, false);

			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.searchIcon);
			holder.title = (TextView) convertView.findViewById(R.id.searchtitleReci);
			holder.rating = (RatingBar)convertView.findViewById(R.id.searchrating);
			holder.hours = (TextView) convertView.findViewById(R.id.searchtimeMinutes);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The default drawable is shown when a Utilities check matches or the URL is the text
		// "null". Otherwise Picasso loads it in RGB_565 and shows the no-image drawable on
		// failure.
		if(Utilities.checkFDCHolderImagePattren(searchItems.get(position).getImageUrl()) || searchItems.get(position).getImageUrl().equals("null") || Utilities.checkDefaultRecipeImage(searchItems.get(position).getImageUrl())){
			holder.image.setImageResource(R.drawable.default_recipe_image);
		}else{	
			Picasso.with(context).load(searchItems.get(position).getImageUrl()).config(Bitmap.Config.RGB_565)
			.error(R.drawable.no_image_large).into(holder.image);
		}

		holder.title.setText(searchItems.get(position).getTitle());
		// The line cap is set on each bind, so every row's title wraps to at most two lines.
		holder.title.setMaxLines(2);

		// A null or non-numeric average rating makes parseFloat throw, so results need a number
		// such as "4".
		float rating = Float.parseFloat(searchItems.get(position).getAverageRating());
		holder.rating.setRating(rating);

		// When hours is "0", only minutes are shown: "0" and "45" give "45 m". Otherwise both are
		// shown: "1" and "30" give "1 h 30 m". A null hours value makes equals throw.
		if(searchItems.get(position).getTotalTimeHours().equals("0") || searchItems.get(position).getTotalTimeHours().equalsIgnoreCase("0")){
			holder.hours.setText(searchItems.get(position).getTotalTimeMinutes()+" m");
		}else{
			holder.hours.setText(searchItems.get(position).getTotalTimeHours()+" h "+searchItems.get(position).getTotalTimeMinutes()+" m");
		}

		return convertView;
	}	
}
