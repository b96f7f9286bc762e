/*
 * Renders a recipe's detail screen as a ListView in which each entry of one Recipe list is a
 * section row, and the entry's numeric type string picks its layout: time, ingredients,
 * directions, chef's note, reviews, or a pair of grocery-list and recipe-box buttons.
 * getItemViewType parses that string, and getView either inflates a fresh row or reuses
 * convertView through a holder kept in its tag. Rows holding variable content are cleared and
 * refilled with freshly inflated child views on every bind. Button and dialog handlers call static
 * methods of RecipeDetailsActivity, which keep the grocery-list, recipe-box and servings state.
 * refill swaps the data in place and triggers a redraw.
 */
package com.food.mobile.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.activities.ReviewsListActivity;
import com.food.mobile.model.Directions;
import com.food.mobile.model.Ingredients;
import com.food.mobile.model.Recipe;
import com.food.mobile.model.Reviews;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.food.mobile.views.CircleTransform;
import com.food.mobile.views.CustomTypefaceSpan;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailsAdapter extends BaseAdapter {

	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
	public static final int FOURTH = 3;
	public static final int FIFTH = 4;
	public static final int SIXTH = 5;
	public static final int SEVENTH = 6;

	/**
	 * View-type codes returned by getItemViewType. With SECTION (0) they cover 0 to 6, which is
	 * why getViewTypeCount returns 7; ListView requires every type to fall in 0 to
	 * getViewTypeCount() - 1.
	 */
	public final static int TYPE_EVEN=2;
	public final static int TYPE_ODD=1;
	public final static int TYPE_WHITE=3;
	public final static int TYPE_CHEFNOTE=4;
	public final static int TYPE_REVIEWS=5;
	public final static int TYPE_FOOTERVIEW=6;
	
	
	/**
	 * The activity this adapter's rows are inflated in and launch screens from.
	 */
	FragmentActivity mActivity;
	/**
	 * Holds the caller's list itself rather than a copy, so refill also changes the list the
	 * caller passed to the constructor.
	 */
	ArrayList<Recipe> mRecipeList;
	/**
	 * Scratch field, reassigned from the current recipe on each ingredients bind; it keeps
	 * whichever row was bound last. The two fields below work the same way for directions and
	 * reviews.
	 */
	ArrayList<Ingredients> ingredientsList;
	ArrayList<Directions> directionsList;
	ArrayList<Reviews> reviewsList;
	/**
	 * Fallback view type for any type value outside 1 to 6; that row shows the grocery-list and
	 * recipe-box buttons.
	 */
	public static final int SECTION = 0;

	/**
	 * Caches the two buttons of recipe_add_details. It is shared by SECTION and TYPE_FOOTERVIEW
	 * rows, which both inflate that layout.
	 */
	public static class RecipeFunctionalitesHolder {
		Button addToGL;
		Button addToRb;
	}

	public RecipeDetailsAdapter(FragmentActivity activity, ArrayList<Recipe> recipeList) {
		mRecipeList = recipeList;
		mActivity = activity;
	}
	
	/**
	 * Replaces the contents in place, then notifies, so the ListView re-queries getCount() and
	 * getView() against the new data. events is copied first, as it may be that same list.
	 */
	public void refill(List<Recipe> events) {
		events = new ArrayList<Recipe>(events);
		mRecipeList.clear();
		mRecipeList.addAll(events);
		notifyDataSetChanged();
	}

	public int getViewTypeCount() {
		// number of different layouts
		return 7;
	}

	public int getItemViewType(int position) {
	
		// getType must be a numeric string, or Integer.parseInt throws NumberFormatException. For
		// example, "3" maps to TYPE_WHITE and "9" falls through to SECTION.
		final int type = Integer.parseInt(mRecipeList.get(position).getType());
		return type == 1 ? TYPE_ODD 
				: type == 2 ? TYPE_EVEN
				: type == 3 ? TYPE_WHITE
				: type == 4 ? TYPE_CHEFNOTE
				: type == 5 ? TYPE_REVIEWS
				:type == 6 ? TYPE_FOOTERVIEW
				: SECTION;
	}

	
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		final int listViewItemType = getItemViewType(position);
		
		// Each branch follows the holder pattern. ListView only hands back a convertView inflated
		// for the same view type, so casting its tag to that branch's holder class works.
		if (listViewItemType == SECTION) {
			final RecipeFunctionalitesHolder recipesHolder;

				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.recipe_add_details,null);
					recipesHolder = new RecipeFunctionalitesHolder();
					recipesHolder.addToGL = (Button) convertView.findViewById(R.id.addToGroceryList);
					recipesHolder.addToRb = (Button) convertView.findViewById(R.id.addToRb);
					convertView.setTag(recipesHolder);
				} else {
					recipesHolder = (RecipeFunctionalitesHolder) convertView.getTag();
				}

				// The label shows "-" when this recipe id is already in the shopping list stored
				// through PrefUtils, and "+" otherwise.
				if (RecipeDetailsActivity.checkRecipeIsAdded(PrefUtils
						.getShoppingList(mActivity),
						mRecipeList.get(position).getRecipeId(),
						mActivity)) {
					recipesHolder.addToGL.setText("- Grocery List");
				} else {
					recipesHolder.addToGL.setText("+ Grocery List");
				}

				// A new listener is set on every bind, replacing the old one, so a recycled row
				// never acts on the position it was first bound to.
				recipesHolder.addToGL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The state is checked again at click time rather than reusing the
						// bind-time result, because it may have changed since the row was drawn.
						if (RecipeDetailsActivity.checkRecipeIsAdded(PrefUtils
								.getShoppingList(RecipeDetailsActivity.context),
								mRecipeList.get(position).getRecipeId(),
								mActivity)) {
							// Only the button text is flipped here; notifyDataSetChanged is not
							// called, so other rows that depend on the same state keep their
							// labels until redrawn.
							RecipeDetailsActivity.removeGLEvent();
							RecipeDetailsActivity.RemoveRecipe();
							recipesHolder.addToGL.setText("+ Grocery List");
						} else {
							Recipe recipe = (Recipe) getItem(position);
							System.out.println("station inside " + recipe
									+ "recipe " + recipe.getServings());

							// Add path order: record the event, track "Add to Grocery List" in
							// Analytics, show the confirmation, then add the recipe at its current
							// servings and flip the label.
							RecipeDetailsActivity.addGLAddedEvent();
							Analytics.trackState(" Add to Grocery List", null);
							RecipeDetailsActivity.dialogConfirmation();
							RecipeDetailsActivity.addToShoppingList(
									recipesHolder.addToGL, recipe.getServings());
							recipesHolder.addToGL.setText("- Grocery List");
						}
					}
				});
				
				// Recipe-box membership takes no position: RecipeDetailsActivity holds the state
				// for the recipe it is showing.
				if (RecipeDetailsActivity.checkRecipesExistsInRB()) {
					recipesHolder.addToRb.setText("- Recipe Box");
				} else {
					recipesHolder.addToRb
							.setText("+ Recipe Box");
				}

				recipesHolder.addToRb
				.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						// Both paths end with storeRecipesIdTask after the folders change, so the
						// stored ids reflect the removal or addition.
						if (RecipeDetailsActivity.checkRecipesExistsInRB()) {
							RecipeDetailsActivity.removeRBEvent();
							RecipeDetailsActivity.DeleteFromAllFolders();
							RecipeDetailsActivity.storeRecipesIdTask();
							recipesHolder.addToRb
									.setText("+ Recipe Box");
						} else {
							RecipeDetailsActivity.addRBAddedEvent();
							Analytics.trackState(
									"Add to Recipe Box", null);
							RecipeDetailsActivity.AddtoAllFolders();
							RecipeDetailsActivity.storeRecipesIdTask();
	
							recipesHolder.addToRb
									.setText("- Recipe Box");
						}
					}
				});
		} else if (listViewItemType == TYPE_ODD) {		
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.recipes_time_details,null);
				holder = new ViewHolder();
				holder.hours = (TextView) convertView.findViewById(R.id.hours);
				holder.hoursLabel = (TextView) convertView
						.findViewById(R.id.hoursLabel);
				holder.totalMinutes = (TextView) convertView
						.findViewById(R.id.totalMinutes);
				holder.cookTime = (TextView) convertView
						.findViewById(R.id.cookTime);
				holder.prepTime = (TextView) convertView
						.findViewById(R.id.prepTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView .getTag();
			}
			// Hours and their label are hidden when total hours is the string "0". getTotalTimeHrs
			// must not be null, or the equalsIgnoreCase call throws.
			if (mRecipeList.get(position).getTotalTimeHrs() == "0"
					|| mRecipeList.get(position).getTotalTimeHrs()
							.equalsIgnoreCase("0")
					|| mRecipeList.get(position).getTotalTimeHrs()
							.equals("0")) {
				holder.hoursLabel.setVisibility(View.GONE);
				holder.hours.setVisibility(View.GONE);
			} else {
				// Visibility is set back explicitly, since a recycled row may have had these views
				// hidden by an earlier recipe.
				holder.hoursLabel.setVisibility(View.VISIBLE);
				holder.hours.setVisibility(View.VISIBLE);
				holder.hours.setText(mRecipeList.get(position)
						.getTotalTimeHrs());
			}
			holder.totalMinutes.setVisibility(View.VISIBLE);
			holder.totalMinutes.setText(mRecipeList.get(position)
					.getTotalTimeMinutes());
			// When cook hours are "0", prepTime becomes INVISIBLE, which keeps its space, and is
			// blanked. Otherwise prepTime shows getCookTimeHrs with " mins" added, so "45" gives
			// "45 mins".
			if (mRecipeList.get(position).getCookTimeHrs() == "0"
					|| mRecipeList.get(position).getCookTimeHrs()
							.equalsIgnoreCase("0")
					|| mRecipeList.get(position).getCookTimeHrs()
							.equals("0")) {
				holder.prepTime.setVisibility(View.INVISIBLE);
				holder.prepTime.setText("");
			} else {
				holder.prepTime.setText(mRecipeList.get(position)
						.getCookTimeHrs() + " mins");
				holder.prepTime.setVisibility(View.VISIBLE);
			}
			// The cookTime view always shows getPrepTimeMinutes followed by " mins".
			holder.cookTime.setText(mRecipeList.get(position)
					.getPrepTimeMinutes() + " mins");
		} else if (listViewItemType == TYPE_EVEN) {
			ViewHolder1 holder1;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.recipe_ingredient_details,
						null);
				
				holder1 = new ViewHolder1();
				holder1.servings = (TextView) convertView
						.findViewById(R.id.noServings);
				holder1.ingredientsLayout = (LinearLayout) convertView
						.findViewById(R.id.ingredientsLayout);
				convertView.setTag(holder1);
			}else{
				holder1 = (ViewHolder1) convertView.getTag();
				// Children are re-added on every bind, so the container must be emptied first.
				// Without this, a reused row would list the previous recipe's ingredients above
				// the new ones.
				holder1.ingredientsLayout.removeAllViews();
			}
			holder1.servings.setText(mRecipeList.get(position).getServings()
					+ " SERVINGS");
			// Tapping the servings count opens the single-choice servings dialog.
			holder1.servings.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSingleChoice();
					
				}
			});
			// Once the recipe is on the grocery list, servings are greyed out and disabled. The
			// else branch re-enables them because a recycled row may still be disabled.
			if (RecipeDetailsActivity.checkRecipeIsAdded(PrefUtils
					.getShoppingList(RecipeDetailsActivity.context),
					mRecipeList.get(position).getRecipeId(),
					mActivity)) {
				holder1.servings.setTextColor(mActivity
						.getResources().getColor(R.color.half_black));
				holder1.servings.setEnabled(false);
			} else {
				holder1.servings.setEnabled(true);
				holder1.servings.setTextColor(mActivity
						.getResources().getColor(R.color.theme_primary));
			}

			ingredientsList = mRecipeList.get(position).getIngredientsList();

			if (ingredientsList != null) {
				// Each ingredient gets a freshly inflated child row, added in list order; child
				// rows are never recycled.
				for (Ingredients curIngredient : ingredientsList) {
					
					View v = new View(mActivity);
					v.setId(position);
					IngredientViewHolder ingredientsHolder = new IngredientViewHolder();

					v = inflater.inflate(R.layout.ingredients_list,
							null);

					ingredientsHolder.ingredientQuantity = (TextView) v
							.findViewById(R.id.ingredientQuantity);
					ingredientsHolder.ingredientUnit = (TextView) v
							.findViewById(R.id.ingredientUnit);
					if (curIngredient.getName() != null) {
					}
					// A null quantity hides the quantity view. Otherwise the text is reformatted
					// as below before display.
					if (curIngredient.getQuantity() != null) {
						ingredientsHolder.ingredientQuantity.setVisibility(View.VISIBLE);
						String quantity="";
						// Checked in order, and only the first match applies. A trailing ".0" is
						// dropped, so "2.0" becomes "2". A string longer than 10 characters keeps
						// three decimal places, so "0.33333333333" becomes "0.333". Otherwise a
						// quantity that is exactly one of these decimals becomes a fraction, for
						// example "0.5" → "1/2" and "1.5" → "1 1/2"; others, such as "10.5", stay.
						if(curIngredient.getQuantity().endsWith(".0")){
							
							quantity=curIngredient.getQuantity().substring(0,curIngredient.getQuantity().length()-2);
						}else if(curIngredient.getQuantity().length()>10){
							quantity=curIngredient.getQuantity().replaceAll("(\\.\\d{3})\\d+", "$1");
							
						}else{
							// The decimal patterns are anchored with ^ and $ and only match the
							// whole string. The "&frac34;" replacement is a plain substring
							// replace and applies anywhere in the quantity.
							quantity = curIngredient.getQuantity()
									.replaceAll("^0\\.5$", "1/2")
									.replaceAll("^0\\.25$", "1/4")
									.replace("&frac34;", "3/4")
									.replaceAll("^0\\.75$", "3/4")
									.replaceAll("^1\\.5$", "1 1/2")
									.replaceAll("^1\\.25$", "1 1/4")
									.replaceAll("^0\\.125$", "1/8")
									.replaceAll("^0\\.333$", "1/3")
									.replaceAll("^0\\.667$", "2/3");
						}
						ingredientsHolder.ingredientQuantity.setText(quantity);
					} else {
						ingredientsHolder.ingredientQuantity.setText(curIngredient.getQuantity());
						ingredientsHolder.ingredientQuantity.setVisibility(View.GONE);
					}
					// With a unit, unit and name become one styled string. getName must not be
					// null here, because ingText2.length() is called on it.
					if (curIngredient.getUnit() != null) {
						String ingText1 = curIngredient.getUnit();
				        String ingText2 = curIngredient.getName();
				        String spacer = " ";
				    
				        // Span example: unit "cup" and name "flour" give "cup flour" (length 9).
				        // Roboto-Black covers 0-3, Roboto-Light covers 3-9, then Roboto-Black
				        // covers 0-4 so the space is included.
				        Spannable text = new SpannableString(ingText1 + spacer + ingText2);
			            
			            // preparing text-style
				        text.setSpan(new CustomTypefaceSpan("sans-serif", Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto-Black.ttf")), 0, ingText1.length(),
			                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			            text.setSpan(new CustomTypefaceSpan("sans-serif", Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto-Light.ttf")), ingText1.length(), ingText1.length() + ingText2.length() + spacer.length(),
			                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			            text.setSpan(new CustomTypefaceSpan("sans-serif", Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto-Black.ttf")), 0, ingText1.length() + spacer.length(),
			                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						ingredientsHolder.ingredientUnit.setText(text);
						ingredientsHolder.ingredientUnit.setVisibility(View.VISIBLE);
					} else {

						ingredientsHolder.ingredientUnit.setVisibility(View.GONE);
					}
					
					v.setTag(holder1);
					holder1.ingredientsLayout.addView(v);
				}
			}

		} else if (listViewItemType == TYPE_WHITE) {
			ViewHolder2 holder2;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.recipe_direction_details,
						null);
				holder2 = new ViewHolder2();
				holder2.directionsLayout = (LinearLayout) convertView
						.findViewById(R.id.directionsLayout);
				convertView.setTag(holder2);
			} else{
				holder2 = (ViewHolder2) convertView.getTag();
				// Cleared for the same reason as the ingredients container: directions are
				// re-added on each bind.
				holder2.directionsLayout.removeAllViews();
			}

			directionsList = mRecipeList.get(position)
					.getDirectionList();

			if (directionsList != null) {
				// An index loop is used so the last step can be found. With 3 directions, the
				// dotted line shows under steps 0 and 1 and is hidden under step 2.
				for (int i = 0; i < directionsList.size(); i++) {
					Directions curDirection = directionsList.get(i);
					if (i == directionsList.size() - 1) {
					}
					View v = new View(mActivity);
					v.setId(position);
					DirectionsViewHolder directionsHolder = new DirectionsViewHolder();

					v = inflater.inflate(R.layout.directions_list,
							null);

					directionsHolder.directionsText = (TextView) v
							.findViewById(R.id.directions);
					directionsHolder.dottedline = (ImageView) v
							.findViewById(R.id.vDottedLine);
					directionsHolder.directionsText.setText(curDirection
							.getName());

					v.setTag(holder2);
					if (i == directionsList.size() - 1) {
						directionsHolder.dottedline.setVisibility(View.GONE);
					} else {
						directionsHolder.dottedline.setVisibility(View.VISIBLE);
					}

					holder2.directionsLayout.addView(v);
				}
			}

		}
		else if(listViewItemType==TYPE_CHEFNOTE){
			ChefNoteHolder chefsnoteholder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.chef_notes_layout,
						null);
				chefsnoteholder = new ChefNoteHolder();
				chefsnoteholder.chefNoteLayout = (LinearLayout) convertView
						.findViewById(R.id.chefsNote);
				convertView.setTag(chefsnoteholder);
			} else{
				chefsnoteholder = (ChefNoteHolder) convertView.getTag();
				// A null chef's note leaves the container empty after this clear. Otherwise one
				// description child holding the note text is added.
				chefsnoteholder.chefNoteLayout.removeAllViews();
			}
			if(mRecipeList.get(position)
					.getChefsNote()!=null){
				View v = new View(mActivity);
				v.setId(position);
				ChefNoteDescHolder chefNoteDescHolder = new ChefNoteDescHolder();
				v = inflater.inflate(R.layout.chef_notes_description,
						null);
				chefNoteDescHolder.chefNoteDescription = (TextView) v
						.findViewById(R.id.chefNoteDescription);
				chefNoteDescHolder.chefNoteDescription.setText(mRecipeList.get(position)
						.getChefsNote());
				
				v.setTag(chefNoteDescHolder);
				
				chefsnoteholder.chefNoteLayout.addView(v);
			}
		}
		else if(listViewItemType==TYPE_REVIEWS){
			ReviewsViewHolder reviewsHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.review_main_layout,
						null);
				reviewsHolder = new ReviewsViewHolder();
				reviewsHolder.reviewsDetails = (LinearLayout) convertView
						.findViewById(R.id.reviewDetails);
				reviewsHolder.moreReview = (Button) convertView
						.findViewById(R.id.moreReviews);
				reviewsHolder.totalReview = (TextView) convertView.findViewById(R.id.reviewDetailsLabel);
				convertView.setTag(reviewsHolder);
			} else{
				reviewsHolder = (ReviewsViewHolder) convertView.getTag();
				// Review children are rebuilt on every bind, so the previous recipe's reviews are
				// removed first.
				reviewsHolder.reviewsDetails.removeAllViews();
			}
			reviewsHolder.moreReview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	
					// The state is tracked before the connectivity check, so it is recorded even
					// when there is no Wi-Fi or mobile connection and the click opens nothing.
					Analytics.trackState("View More Reviews", null);
					if (Utilities.isWifiPresent(mActivity)
							|| Utilities.isMobileConnectionPresent(mActivity)) {
						RecipeDetailsActivity.AddReviewsEvent();
						Intent intent = new Intent(mActivity,
								ReviewsListActivity.class);
						Bundle bundle = new Bundle();
						// Passes the recipe's fdc id to ReviewsListActivity under the key "fdcid".
						bundle.putString("fdcid", mRecipeList.get(position)
								.getFdcId());
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
						// Android applies a custom transition only when it is requested right
						// after startActivity, so this call follows it.
						mActivity.overridePendingTransition(
								R.anim.activity_in, R.anim.activity_out);
						
					}
				}
			});
			// Shows the total as text, for example "12 Reviews".
			reviewsHolder.totalReview.setText(mRecipeList.get(position)
					.getTotalReviews()
					+ " Reviews");
			reviewsList = mRecipeList.get(position)
					.getReviewsList();
			if(mRecipeList.get(position).getReviewsList()!=null){
				for(Reviews curReview : reviewsList){
					View v = new View(mActivity);
					v.setId(position);
					ReviewDetailsHolder reviewDetailsHolder= new ReviewDetailsHolder();
					v = inflater.inflate(R.layout.reviews_details_layout,
							null);
					reviewDetailsHolder.reviewsDesc = (TextView) v
							.findViewById(R.id.reviewDesc);
					reviewDetailsHolder.rating = (RatingBar) v.findViewById(R.id.rating);
					reviewDetailsHolder.reviewsUsername = (TextView) v
							.findViewById(R.id.reviewUsername);
					reviewDetailsHolder.reviewsDate = (TextView) v
							.findViewById(R.id.reviewDate);
					reviewDetailsHolder.reviewPrductImage = (ImageView) v.findViewById(R.id.reviewPrductImage);
					
					// The rating string must be numeric: Float.parseFloat throws
					// NullPointerException on null and NumberFormatException on other text.
					float rating = Float.parseFloat(curReview.getReviewRating());
					
					reviewDetailsHolder.rating.setRating(rating);
					
					// Both a null description and the literal string "null" show as empty text.
					if(curReview.getReviewDescription()!=null && !curReview.getReviewDescription().equals("null")){
						reviewDetailsHolder.reviewsDesc.setText(curReview.getReviewDescription());
					}else{
						reviewDetailsHolder.reviewsDesc.setText("");
					}
					reviewDetailsHolder.reviewsUsername.setText(curReview.getReviewUser());
					reviewDetailsHolder.reviewsDate.setText(curReview.getReviewTime());
					
					// Picasso loads the reviewer's profile image asynchronously, crops it to a
					// circle and resizes it to list_detail_image_size on both sides.
					Picasso.with(mActivity)
							.load(curReview.getReviewProfileImageUrl())
							.transform(new CircleTransform())
							.centerCrop()
							.resizeDimen(R.dimen.list_detail_image_size,
								R.dimen.list_detail_image_size)
								.into(reviewDetailsHolder.reviewPrductImage);
					
					v.setTag(reviewsHolder);
					
					reviewsHolder.reviewsDetails.addView(v);
					
				}
			}
		}
		else if (listViewItemType == TYPE_FOOTERVIEW) {
			// Same layout and holder as the SECTION row, and the same "+"/"-" toggles. Here,
			// removal from the grocery list calls only RemoveRecipe. Adding calls
			// addToShoppingList before dialogConfirmation. The recipe-box add path sends no
			// Analytics state.
			final RecipeFunctionalitesHolder footerHolder;

				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.recipe_add_details,null);
					footerHolder = new RecipeFunctionalitesHolder();
					footerHolder.addToGL = (Button) convertView.findViewById(R.id.addToGroceryList);
					footerHolder.addToRb = (Button) convertView.findViewById(R.id.addToRb);
					convertView.setTag(footerHolder);
				} else {
					footerHolder = (RecipeFunctionalitesHolder) convertView.getTag();
				}

				if (RecipeDetailsActivity.checkRecipeIsAdded(PrefUtils
						.getShoppingList(mActivity),
						mRecipeList.get(position).getRecipeId(),
						mActivity)) {
					footerHolder.addToGL.setText("- Grocery List");
				} else {
					footerHolder.addToGL.setText("+ Grocery List");
				}

				footerHolder.addToGL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (RecipeDetailsActivity.checkRecipeIsAdded(PrefUtils
								.getShoppingList(mActivity),
								mRecipeList.get(position).getRecipeId(),
								mActivity)) {
							RecipeDetailsActivity.RemoveRecipe();
							footerHolder.addToGL.setText("+ Grocery List");
						} else {
							Recipe recipe = (Recipe) getItem(position);
							RecipeDetailsActivity.addToShoppingList(
									footerHolder.addToGL, recipe.getServings());
							RecipeDetailsActivity.dialogConfirmation();
							
							footerHolder.addToGL.setText("- Grocery List");
						}
					}
				});
				if (RecipeDetailsActivity.checkRecipesExistsInRB()) {
					footerHolder.addToRb.setText("- Recipe Box");
				} else {
					footerHolder.addToRb
							.setText("+ Recipe Box");
				}
				footerHolder.addToRb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (RecipeDetailsActivity.checkRecipesExistsInRB()) {
							RecipeDetailsActivity.removeRBEvent();
							RecipeDetailsActivity.DeleteFromAllFolders();
							RecipeDetailsActivity.storeRecipesIdTask();
							footerHolder.addToRb
									.setText("+ Recipe Box");
						} else {
							RecipeDetailsActivity.addRBAddedEvent();
							RecipeDetailsActivity.AddtoAllFolders();
							RecipeDetailsActivity.storeRecipesIdTask();
							footerHolder.addToRb
									.setText("- Recipe Box");
						}
					}
				});
		} 
		
		// Every branch assigns convertView. A type not matched by any branch returns convertView
		// unchanged, which may be null.
		return convertView;
		
	}

	public class SectionViewHolder {
		TextView sectionName, serving;
	}

	/**
	 * Caches the time row's views, so findViewById runs only when the row is first inflated.
	 */
	public class ViewHolder {
		TextView hours, hoursLabel;
		TextView totalMinutes, cookTime, prepTime;
	}
	
	/**
	 * Holds the servings label and the container that the ingredient children are added to.
	 */
	public class ViewHolder1{
		TextView servings;
		LinearLayout ingredientsLayout;
	}
	public class ViewHolder2{
		TextView directions;
		LinearLayout directionsLayout;
	}
	
	/**
	 * Filled for each ingredient child row and used only during that bind.
	 */
	public class IngredientViewHolder {
		TextView ingredientQuantity;
		TextView ingredientUnit;
		TextView ingredientName;
	}

	/**
	 * Holds one direction's text and the dotted separator hidden under the last step.
	 */
	public class DirectionsViewHolder {
		ImageView dottedline;
		TextView directionsText;
	}
	public class ChefNoteHolder{
		TextView chefNote;
		LinearLayout chefNoteLayout;
	}
	public class ChefNoteDescHolder{
		TextView chefNoteDescription;
	}
	/**
	 * Holds the reviews container, the more-reviews button and the total label for a reviews row.
	 */
	public class ReviewsViewHolder{
		LinearLayout reviewsDetails;
		Button moreReview;
		TextView totalReview;
	}
	/**
	 * Filled for each review child row with its text, rating bar and avatar image.
	 */
	public class ReviewDetailsHolder{
		TextView reviewsDesc, reviewsProductImageUrl;
		RatingBar rating;
		TextView reviewsUsername;
		TextView reviewsDate;
		ImageView reviewPrductImage;
	}
	

	@Override
	public int getCount() {
		// One row per list entry, and each entry is a section row rather than a separate recipe.
		return mRecipeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecipeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when refill reorders or resizes the list.
		return position;
	}
	
	/**
	 * Single-choice dialog over R.array.servings with index 2 preselected. The zero-based index of
	 * the chosen item becomes the servings count.
	 */
	private void showSingleChoice() {
		new MaterialDialog.Builder(mActivity)
				.title(R.string.servings_label)
				.positiveColorRes(R.color.theme_primary)
				.items(R.array.servings)
				.itemsCallbackSingleChoice(
						2,
						new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog,
									View view, int which, CharSequence text) {
								Toast.makeText(mActivity, "Ingredients Updated", Toast.LENGTH_SHORT).show();
								// which is zero-based, so picking the third item (which = 2)
								// passes "3" to loadServings. The toast is shown before the load
								// is triggered.
								int servings = which+ 1;
								RecipeDetailsActivity.loadServings(""+servings);
							}
						}).positiveText(R.string.choose).show();
	}
	
}
