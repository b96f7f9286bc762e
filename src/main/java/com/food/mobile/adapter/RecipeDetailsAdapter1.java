/*
 * Lays out recipe detail rows from a list of Recipe objects, where each item's numeric type string
 * picks one of four row kinds. The kinds are a pinned section title, a header with image, title,
 * author, rating and review count, an ingredient line, and a direction line. getItemViewType turns
 * the type into a view type, and getView inflates or reuses the layout for that kind and fills it
 * through the matching holder class. The list is kept by reference, and each row's data is read
 * from it at bind time.
 */
package com.food.mobile.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.Recipe;
import com.hb.views.PinnedSectionListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pkmmte.view.CheckableLinearLayout;

/**
 * The Class RecipeDetailsAdapter1.
 */
public class RecipeDetailsAdapter1 extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	/** The rows, one Recipe each. */
	ArrayList<Recipe> mRecipeList;

	/** The activity the rows are inflated in. */
	FragmentActivity mActivity;
	/**
	 * View types returned by getItemViewType; ListView needs them to lie in 0 to
	 * getViewTypeCount() - 1.
	 */
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
	public static final int FOURTH = 3;

	/**
	 * Values of the item's type string. SECTION and FIRST are both 0, which is why
	 * isItemViewTypePinned can compare a view type with SECTION.
	 */
	public static final int SECTION = 0;
	public static final int TYPE_ODD = 1;
	public static final int TYPE_EVEN = 2;
	public static final int TYPE_WHITE = 3;

	/**
	 * Instantiates a new recipe details adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param recipeList
	 *            the rows
	 */
	public RecipeDetailsAdapter1(FragmentActivity activity,
			ArrayList<Recipe> recipeList) {
		mRecipeList = recipeList;
		mActivity = activity;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 gives FIRST, 1 gives SECOND and 2 gives THIRD. Any other number, including
		// negative ones, gives FOURTH. A type that is not an integer makes parseInt throw
		// NumberFormatException.
		int type = Integer.parseInt(mRecipeList.get(position).getType());

		return type == SECTION ? FIRST : type == 1 ? SECOND : type == 2 ? THIRD
				: FOURTH;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int listViewItemType = getItemViewType(position);

		// Each branch casts convertView's tag to its own holder class. The cast matches because
		// ListView only hands back a recycled view of the same view type.
		if (listViewItemType == SECOND) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity)
						.inflate(R.layout.recipes_details_header, null);
				holder = new ViewHolder();

				holder.recipeTitle = (TextView) convertView
						.findViewById(R.id.recipeTitle);

				holder.url = (ImageView) convertView
						.findViewById(R.id.imageUrl1);
				holder.submittedName = (TextView) convertView
						.findViewById(R.id.sponsoredName);
				holder.averageRating = (RatingBar) convertView
						.findViewById(R.id.oneRating);
				holder.reviewCount = (TextView) convertView
						.findViewById(R.id.review);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			String image = mRecipeList.get(position).getImageUrl();

			// Picasso loads the image into the ImageView in the background; holder.url is the
			// target view, not a string.
			Picasso.with(mActivity).load(image)
					.into(holder.url);

			holder.recipeTitle.setText(mRecipeList.get(position)
					.getRecipeTitle());
			holder.submittedName.setText(mRecipeList.get(position)
					.getSubmittedName());
			// The count is joined with a fixed suffix, so 12 shows as "12 Reviews".
			holder.reviewCount.setText(mRecipeList.get(position)
					.getReviewCount() + " Reviews");
			// A rating string that is not a number makes parseFloat throw NumberFormatException,
			// which getView does not catch.
			float rating = Float.parseFloat(mRecipeList.get(position)
					.getAverageRating());
			holder.averageRating.setRating(rating);

		} else if (listViewItemType == FIRST) {

			SectionViewHolder sectionHolder;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity)
						.inflate(R.layout.recipedetails_section, null);
				sectionHolder = new SectionViewHolder();
				sectionHolder.sectionName = (TextView) convertView
						.findViewById(R.id.recipeDetailsSection);
				convertView.setTag(sectionHolder);
			} else
				sectionHolder = (SectionViewHolder) convertView.getTag();

			sectionHolder.sectionName.setText(mRecipeList.get(position)
					.getSectionName());
		}

		else if (listViewItemType == THIRD) {

			ViewHolder1 holder1;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity)
						.inflate(R.layout.recipes_details_ingredients, null);

				holder1 = new ViewHolder1();

				holder1.quantity = (TextView) convertView
						.findViewById(R.id.quantity);
				holder1.ingredientName = (TextView) convertView
						.findViewById(R.id.ingredientName);

				holder1.servings = (TextView) convertView
						.findViewById(R.id.servingsNo);

				convertView.setTag(holder1);
			} else
				holder1 = (ViewHolder1) convertView.getTag();

			holder1.quantity.setText(mRecipeList.get(position).getQuantity());

			holder1.ingredientName.setText(mRecipeList.get(position)
					.getIngredientName());

			holder1.servings.setText(mRecipeList.get(position).getServings());

		}

		else if (listViewItemType == FOURTH) {
			
			ViewHolder2 holder2;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity)
						.inflate(R.layout.recipes_details_directions, null);
				holder2 = new ViewHolder2();

				holder2.directions = (TextView) convertView
						.findViewById(R.id.directions);

				convertView.setTag(holder2);
			} else
				holder2 = (ViewHolder2) convertView.getTag();

			holder2.directions.setText(mRecipeList.get(position)
					.getDirectionName());

		}

		return convertView;
	}

	/**
	 * Holds the views of a SECOND (header) row, stored as that row's tag.
	 */
	public class ViewHolder {
		ImageView url;
		TextView recipeTitle;
		TextView imageUrl;
		TextView submittedName;
		TextView reviewCount;
		RatingBar averageRating;
		CheckableLinearLayout add;
	}

	/**
	 * Views of an ingredient (THIRD) row.
	 */
	public class ViewHolder1 {
		TextView quantity;
		TextView ingredientName;
		TextView servings;
	}

	/**
	 * View of a direction (FOURTH) row.
	 */
	public class ViewHolder2 {

		TextView directions;
	}

	public class SectionViewHolder {
		TextView sectionName;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return mRecipeList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mRecipeList.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {

		// Uses the position as id, so ids follow row order rather than the recipe.
		return position;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only view type 0, the section title rows, is pinned.
		return viewType == SECTION;
	}

}
