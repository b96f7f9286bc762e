/*
 * Binds a list of review objects to rows of a review layout that show a star rating, a
 * description, the reviewer's image, a user name and a time. The list is held by reference.
 * getView recycles rows through a holder kept in the tag and sets every field again on each call,
 * because a reused row still shows the previous review.
 */
package com.food.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.Reviews;
import com.food.mobile.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReviewsAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<Reviews> reviewsList = null;
	private LayoutInflater mInflater;

	public ReviewsAdapter(Activity activity, ArrayList<Reviews> items){
		context = activity;
		reviewsList = items;
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return reviewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return reviewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReviewListHolder holderItem = null;
		// New rows get their child views looked up once and stored as the tag, and recycled rows
		// read them back from it.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.reviews_list_layout, parent, false);
			holderItem = new ReviewListHolder();

			holderItem.rating = (RatingBar)convertView.findViewById(R.id.rating);
			holderItem.reviewsDesc = (TextView)convertView.findViewById(R.id.reviewDesc);
			holderItem.reviewProductimage = (ImageView)convertView.findViewById(R.id.reviewPrductImage);
			holderItem.reviewsUsername = (TextView)convertView.findViewById(R.id.reviewUsername);
			holderItem.reviewsDate = (TextView)convertView.findViewById(R.id.reviewDate);
			convertView.setTag(holderItem);
		}else{
			holderItem = (ReviewListHolder)convertView.getTag();
		}

		// null or the text "null" counts as no description. The else branch must clear the
		// text, or a recycled row would keep the previous review's.
		if(reviewsList.get(position).getReviewDescription() != null
				&& !reviewsList.get(position).getReviewDescription().equals("null"))
		{
			holderItem.reviewsDesc.setText(reviewsList.get(position).getReviewDescription());
		}
		else{
			holderItem.reviewsDesc.setText("");
		}
		// parseFloat throws on a null or non-numeric rating, so each review must carry a number
		// such as "4".
		float reviewRating = Float.parseFloat(reviewsList.get(position).getReviewRating());
		holderItem.rating.setRating(reviewRating);

		// Picasso resizes the profile image to a square of the list_detail_image_size dimension
		// and centre-crops it, then CircleTransform makes it round. centerCrop needs the resize
		// that resizeDimen supplies. A new into() on a recycled image view replaces the earlier
		// request for that view.
		Picasso.with(context).load(reviewsList.get(position).getReviewProfileImageUrl())
		.transform(new CircleTransform()).centerCrop().resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size).into(holderItem.reviewProductimage);
		holderItem.reviewsUsername.setText(reviewsList.get(position).getReviewUser());
		holderItem.reviewsDate.setText(reviewsList.get(position).getReviewTime());

		return  convertView;
	}

	/**
	 * The holder's fields are visible within the package and are set only in getView's inflation
	 * branch.
	 */
	public class ReviewListHolder{
		ImageView reviewProductimage;
		TextView reviewsUsername;
		TextView reviewsDate;
		TextView reviewsDesc;
		RatingBar rating;
	}
}
