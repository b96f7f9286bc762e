/*
 * Static factory methods turn model objects and plain values into small JSONObject payloads for
 * user actions, one method per action, using the key constants declared below. Each call builds a
 * fresh object, so the methods share no state and can be called in any order. Most catch every
 * Exception and return whatever keys were put before the failure, so a null argument that gets
 * dereferenced yields a partial or empty object. getSearchJsonObject(SearchItems) catches only
 * JSONException, so a null item throws to the caller.
 */
package com.food.mobile.events;

import com.food.mobile.model.Menus;
import com.food.mobile.model.Sales;
import com.food.mobile.model.SearchItems;
import com.food.mobile.model.ShoppingListItem;
import com.food.mobile.model.Stores;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventsData builds the JSON payloads describing what the user did in the
 * mobile application.
 */
public class EventsData {

	JSONObject jsonObject;
	public static final String TAB_NAME = "tab";
	public static final String NAVIGATION_TYPE = "method";
	/**
	 * Keys such as "data.promo_keys" and "data.index" are stored as single flat keys that contain
	 * a dot; JSONObject does not nest them.
	 */
	public static final String TOP_PICKS_PROMOTIONS = "data.promo_keys";
	public static final String TAB_SALES = "sales";
	public static final String TAB_PROMOTIONS = "promotions";
	public static final String TAB_CATEGORY = "categories";
	public static final String SEARCH_TAG = "q";
	public static final String SEARCH_FRIDGE_TAG = "terms";
	public static final String NAVIGATION_TYPE_HOME = "burger-tap";
	public static final String NAVIGATION_TYPE_SLIDE = "swipe";
	/**
	 * Several constants share one key string: RECIPE_BOX_ID, RECIPE_ID and MENU_RECIPE_ID are all
	 * "recipe_id", PROMO_ID and GL_PROMO_KEYS are "promo_keys", and STORES_ZIPCODE and
	 * SALES_ITEM_SEARCH are "search". Putting two of them into one object keeps only the later
	 * value.
	 */
	public static final String RECIPE_BOX_ID = "recipe_id";
	public static final String RECIPE_ID = "recipe_id";
	public static final String PROMO_ID = "promo_keys";
	public static final String GL_PROMO_KEYS = "promo_keys";
	public static final String RECIPE_BOX_FOLDER_ID = "folder_id";
	public static final String RECIPE_CARD = "card";
	public static final String GL_TITLE = "title";
	public static final String GL_DEPARTMENT_ID = "gl_id";
	public static final String GL_ITEM_ID = "grocery_list_item_id";
	public static final String STORES_ZIPCODE = "search";
	public static final String STORES_STORE_ID = "store_id";
	public static final String INDEX = "data.index";
	public static final String SALES_ITEM_ID = "item_id";
	public static final String SALES_ITEM_SEARCH = "search";
	public static final String MENU_DATE = "date";
	public static final String MENU_RECIPE_ID = "recipe_id";
	public static final String MENU_MEAL_PLAN_ID = "meal_plan_id";

	public static JSONObject emptyJsonData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put( "", "");
		} catch (Exception e) {

		}
		return jsonObject;

	}

	public static JSONObject getSearchJsonObject(SearchItems mSearchItems) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only fdcid carries a value and the other three keys are sent empty. getFdcid() is
			// dereferenced outside any catch for NullPointerException, so a null item or fdcid
			// escapes this method.
			jsonObject.put( "query", "");
			jsonObject.put( "promo_keys", "");
			jsonObject.put( "fdcid",  mSearchItems.getFdcid().toString());
			jsonObject.put("recipe_id", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	public static JSONObject getRecipeJson(String recipeId, String promoKeys) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(RECIPE_ID, recipeId);
			jsonObject.put(PROMO_ID, promoKeys);
		} catch (Exception e) {
		}
		return jsonObject;

	}

	public static JSONObject getShoppingListJson(ShoppingListItem listitem) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(GL_TITLE, listitem.getTitle());
			jsonObject.put(GL_DEPARTMENT_ID, listitem.getDepartment_id());
			jsonObject.put(GL_ITEM_ID, listitem.getId());
			jsonObject.put(GL_PROMO_KEYS, listitem.getPromoCode());
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getTabSelectedJson(int position) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Maps tab position 0 to sales, 1 to promotions and 2 to categories; any other
			// position returns an empty object.
			if (position == 1) {
				jsonObject.put(TAB_NAME, TAB_PROMOTIONS);
			} else if (position == 2) {
				jsonObject.put(TAB_NAME, TAB_CATEGORY);
			} else if (position == 0) {
				jsonObject.put(TAB_NAME, TAB_SALES);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static JSONObject getSearchJsonObject(String searchString) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(SEARCH_TAG, searchString);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getWhatsInTheFridgeSearchJsonObject(
			String searchString) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(SEARCH_FRIDGE_TAG, searchString);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	/**
	 * Same shape as getRecipesId: a single recipe_id entry.
	 */
	public static JSONObject getRecipeBoxJsonObject(String recipeID) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(RECIPE_ID, recipeID);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getRecipeBoxFolderIdJsonObject(String folder_id) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The literal "all" is sent as folder id "-1" and other ids pass through unchanged. A
			// null id throws inside the try, which yields an empty object.
			if (folder_id.equals("all")) {
				jsonObject.put(RECIPE_BOX_FOLDER_ID, "-1");
			} else {
				jsonObject.put(RECIPE_BOX_FOLDER_ID, folder_id);
			}

		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getMenuSendEvent(Menus menus) {
		JSONObject jsonObject = new JSONObject();
		try {
			// RECIPE_ID and MENU_RECIPE_ID are the same key and both take menus.getId(), so the
			// object ends with two entries: recipe_id and meal_plan_id.
			jsonObject.put(RECIPE_ID, menus.getId());
			jsonObject.put(MENU_MEAL_PLAN_ID, menus.getMealPlanID());
			jsonObject.put(MENU_RECIPE_ID, menus.getId());
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getMenuDateEvent(Menus menus, String date) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(MENU_MEAL_PLAN_ID, menus.getMealPlanID());
			jsonObject.put(MENU_RECIPE_ID, menus.getId());
			jsonObject.put(MENU_DATE, date);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	/**
	 * getSalesAddToGL and getSalesCancel build identical objects for the same Sales, a single
	 * item_id entry.
	 */
	public static JSONObject getSalesAddToGL(Sales mSales) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(SALES_ITEM_ID, mSales.getSaleItemId());
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getSalesCancel(Sales mSales) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(SALES_ITEM_ID, mSales.getSaleItemId());
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getSalesSearchRecipes(Sales mSales,String searchTerm) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(SALES_ITEM_ID, mSales.getSaleItemId());
			jsonObject.put(SALES_ITEM_SEARCH, searchTerm);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	/**
	 * Same keys as getRecipeJson: recipe_id and promo_keys.
	 */
	public static JSONObject getReviewsJsonobject(String recipeId, String promoID) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(RECIPE_ID, recipeId);
			jsonObject.put(PROMO_ID, promoID);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getRecipesId(String recipeId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(RECIPE_ID, recipeId);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getRecipesRecipeBoxJsonData(String recipeId,
			String cardId, String promoID) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(RECIPE_ID, recipeId);
			jsonObject.put(PROMO_ID, promoID);
			// The card id goes under "card", next to the recipe and promo keys.
			jsonObject.put(RECIPE_CARD, cardId);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getStoreSearchJsonobject(String searchTerm) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(STORES_ZIPCODE, searchTerm);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getStoreidJsonObject(Stores store) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(STORES_STORE_ID, store.getStoreID());
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getNavigationHomeJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Both navigation payloads use the key "method"; only the value differs, "burger-tap"
			// here and "swipe" in the next method.
			jsonObject.put(NAVIGATION_TYPE, NAVIGATION_TYPE_HOME);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getNavigationSwipeJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(NAVIGATION_TYPE, NAVIGATION_TYPE_SLIDE);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getPromotionKeys(String[] promoKeysArr) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Arrays.toString flattens the array into one string, not a JSON array. For example,
			// {"a","b"} becomes "[a, b]", and a null array gives the string "null".
			jsonObject.put(TOP_PICKS_PROMOTIONS, Arrays.toString(promoKeysArr));
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject getPromotionKeysWithIndex(String[] promoKeysArr,
			String index) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(TOP_PICKS_PROMOTIONS, Arrays.toString(promoKeysArr));
			// The index is stored exactly as the caller passes it, as a string.
			jsonObject.put(INDEX, index);
		} catch (Exception e) {

		}
		return jsonObject;
	}

	public static JSONObject errorJsonData(String errorMessage) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The message goes under the fixed key "error".
			jsonObject.put("error", errorMessage);
		} catch (Exception e) {

		}
		return jsonObject;
	}

}
