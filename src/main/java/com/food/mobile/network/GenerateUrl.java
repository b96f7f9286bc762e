/*
 * Builds request URLs for the mobile endpoints by joining strings. Each static method starts from
 * a literal base or a Constants value and appends any path id or query argument. Where present, it
 * then adds the user's id and token from PrefUtils and a tracking block with the device UUID from
 * PrefUtils.getUUID and fixed version, OS and brand values. The platform_version parameter comes
 * from Constants.PLATFORM in some methods and from Utilities.getAPIVerison() in others, and some
 * methods leave it out. Arguments and stored values are appended exactly as given, with no
 * encoding, and no state is kept between calls.
 */
package com.food.mobile.network;

import android.content.Context;

import com.food.mobile.constants.Constants;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

public class GenerateUrl {

	/**
	 * The device UUID fills both the path segment and tracking[fid], and getUUID is read
	 * separately for each. No user id or token is sent.
	 */
	public static String getUserUrl(Context context) {
		return "https://www.mealplanner.example/mobile/devices/" + PrefUtils.getUUID(context)
				+ "?fid=1&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * Takes platform_version from Utilities.getAPIVerison() rather than Constants.PLATFORM, as
	 * getShoppingListUrl, getStoresUrl, getRecipeBoxFolders and getRecipesIdUrl also do.
	 */
	public static String getOnSalesUrl(Context context) {
		return "https://www.mealplanner.example/mobile/fdc/recipes/carousels" + "?user_id=" + PrefUtils.getUserId(context)
				+ "&token=" + PrefUtils.getUserToken(context) + "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Utilities.getAPIVerison() + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * Unlike the other methods here, the trailing flags hold _ssp=1 only, with no _sl=1.
	 */
	public static String getTopPicksUrl(Context context) {
		return "https://www.mealplanner.example/mobile/users/current" + "?user_id=" + PrefUtils.getUserId(context)
				+ "&token=" + PrefUtils.getUserToken(context) + "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_ssp=1";
	}

	/**
	 * Two fixed feature parameters open the query before user_id, and the shared tracking block
	 * follows.
	 */
	public static String getShoppingListUrl(Context context) {
		return "https://www.mealplanner.example/mobile/meal_plans/current" + "?supports_glo=1&supports_sale_ingredients=0&user_id="
				+ PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Utilities.getAPIVerison() + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * recipeId is appended directly to Constants.DELETE_MENU_URL with no separator added here. The
	 * query ends with more fixed flags than usual and has no platform_version.
	 */
	public static String getDeleteRecipesUrl(String recipeId, Context context) {
		return Constants.DELETE_MENU_URL
				+ recipeId
				+ "?&user_id="
				+ PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1&supports_glo=1&_smp=1";

	}

	/**
	 * The folder id becomes "<id>.json" with page fixed at 2. For example, folderId "17" yields a
	 * URL that continues "17.json?page=2&user_id=...".
	 */
	public static String getDeleteRecipeBoxUrl(String folderId, Context context) {
		return Constants.DELETE_RECIPEBOX_URL
				+ folderId
				+ ".json?page=2"
				+ "&user_id=" + PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * storeId is a path segment before "/sale_items.json/". The query carries the token but no
	 * user_id.
	 */
	public static String getSalesUrl(Context context, String storeId) {
		return "https://www.mealplanner.example/mobile/stores/"
				+ storeId
				+ "/sale_items.json/?supports_departments=true&token="
				+ PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * fdcid is appended directly to Constants.RECIPES_FDCID. getReviewsUrl uses the same base and
	 * adds "/reviews.json" after the id.
	 */
	public static String getRecipesFromFDCIDUrl(Context context, String fdcid) {
		return Constants.RECIPES_FDCID + fdcid + "?user_id=" + PrefUtils.getUserId(context)
				+ "&token=" + PrefUtils.getUserToken(context) + "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * Has the same shape as getRecipesFromFDCIDUrl but uses the Constants.RECIPES_URL base and
	 * adds platform_version from Constants.PLATFORM.
	 */
	public static String getRecipesUrl(Context context, String recipesId) {
		return Constants.RECIPES_URL + recipesId + "?user_id=" + PrefUtils.getUserId(context)
				+ "&token=" + PrefUtils.getUserToken(context) + "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * Every part after the base begins with "&", so the parts extend whatever query
	 * Constants.STORES_BY_LOC already holds.
	 */
	public static String getStoresUrl(Context context, double lat, double lon) {
		String baseUrl = Constants.STORES_BY_LOC;
		// Coordinates go through Java's double-to-string conversion. For example, lat 40.5 gives
		// "=40.5" and lon -73.25 gives "=-73.25", while a small value such as 0.0001 appears as
		// "1.0E-4".
		String latPart = "&" + Constants.LAT + "=" + lat;
		String lonPart = "&" + Constants.LON + "=" + lon;
		// Both the limit's name and its value come from Constants.
		String limitPart = "&" + Constants.LIMIT_LABEL + "=" + Constants.LIMIT;
		// include_current is always sent as 0.
		String includeCurrentPart = "&include_current=0";
		String user_id = "&user_id=" + PrefUtils.getUserId(context);
		String token = "&token=" + PrefUtils.getUserToken(context);
		String tracking = "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Utilities.getAPIVerison() + "&tracking[brand]=fdc&_sl=1&_ssp=1";
		// The parts are joined in this order: location, limit, include_current, user, token,
		// tracking.
		return baseUrl + latPart + lonPart + limitPart + includeCurrentPart + user_id
				+ token + tracking;

	}

	/**
	 * The query continues with "&", so user_id and the rest extend whatever
	 * Constants.RECIPE_FOLDERS already holds.
	 */
	public static String getRecipeBoxFolders(Context context) {
		return Constants.RECIPE_FOLDERS + "&user_id=" + PrefUtils.getUserId(context) + "&token="
				+ PrefUtils.getUserToken(context) + "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Utilities.getAPIVerison() + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * The store id followed by ".json" forms the path, and the query starts at user_id.
	 */
	public static String getStoresDeleteUrl(Context context, String storeId) {
		return Constants.DELETE_STORES_URL
				+ storeId
				+ ".json?"
				+ "user_id="
				+ PrefUtils.getUserId(context)
				+ "&token="
				+ PrefUtils.getUserToken(context)
				+ "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * zipCode is appended straight after Constants.GET_STORES_ZIP, and the limit follows it
	 * directly.
	 */
	public static String getStoresByZipCode(Context context, String zipCode) {
		String baseUrl = Constants.GET_STORES_ZIP;
		String limitPart = "&" + Constants.LIMIT_LABEL + "=" + Constants.LIMIT;
		String user_id = "&user_id=" + PrefUtils.getUserId(context);
		String token = "&token=" + PrefUtils.getUserToken(context);
		String tracking = "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1";
		return baseUrl + zipCode + limitPart + user_id + token + tracking;

	}

	/**
	 * departmentIds is inserted as a single string, exactly as passed.
	 */
	public static String getDeleteDepartmentIdsUrl(Context context, String departmentIds) {
		return Constants.DELETE_CHECKED_ITEMS
				+ departmentIds
				+ "?&supports_glo=1&supports_sale_ingredients=0&user_id="
				+ PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1&_smp=1";
	}

	/**
	 * recipeId is the path suffix and servings is a query value placed between tracking[fid] and
	 * tracking[version]. Both are used exactly as passed.
	 */
	public static String getServingsUrl(Context context, String recipeId, String servings) {
		return Constants.SERVINGS
				+ recipeId
				+ "?user_id="
				+ PrefUtils.getUserId(context)
				+ "&token="
				+ PrefUtils.getUserToken(context)
				+ "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&servings="
				+ servings
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * Has a fixed path with no id argument, and takes platform_version from
	 * Utilities.getAPIVerison().
	 */
	public static String getRecipesIdUrl(Context context) {
		return "https://www.mealplanner.example/mobile/fdc/recipe_cards/ids.json" + "?user_id="
				+ PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Utilities.getAPIVerison() + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * The recipe id travels as a query value, recipe_id, not as a path segment.
	 */
	public static String getCardIdForRecipe(String recipeId, Context context) {
		return "https://www.mealplanner.example/mobile/fdc/recipe_cards/for_recipe.json" + "?recipe_id=" + recipeId
				+ "&user_id=" + PrefUtils.getUserId(context) + "&token="
				+ PrefUtils.getUserToken(context) + "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";

	}

	/**
	 * Produces exactly the same string as getCardIdForRecipe for the same arguments.
	 */
	public static String getManageFoldersUrl(String recipeId, Context context) {
		return "https://www.mealplanner.example/mobile/fdc/recipe_cards/for_recipe.json" + "?recipe_id=" + recipeId
				+ "&user_id=" + PrefUtils.getUserId(context) + "&token="
				+ PrefUtils.getUserToken(context) + "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * searchText follows "q=" exactly as passed.
	 */
	public static String getSearchRecipesUrl(String searchText, Context context) {
		return "https://www.mealplanner.example/mobile/fdc/recipes" + "?q=" + searchText + "&user_id="
				+ PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";
	}

	/**
	 * Uses the Constants.RECIPES_FDCID base, adds "/reviews.json" after the id, and makes user_id
	 * the first query parameter.
	 */
	public static String getReviewsUrl(String fdcid, Context context) {
		return Constants.RECIPES_FDCID + fdcid + "/reviews.json?user_id="
				+ PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";

	}

	/**
	 * pageNum is used as the page value as given. For example, "3" gives
	 * "recipe_cards.json?page=3&user_id=...".
	 */
	public static String getAllRecipesFolders(String pageNum, Context context) {

		return "https://www.mealplanner.example/mobile/fdc/recipe_cards.json?page=" + pageNum + "&user_id="
				+ PrefUtils.getUserId(context) + "&token=" + PrefUtils.getUserToken(context)
				+ "&tracking[fid]=" + PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";

	}

	/**
	 * page is fixed at 1, and folderId is the path segment before "/recipe_cards.json".
	 */
	public static String getRecipesFromFolderID(String folderId, Context context) {
		return "https://www.mealplanner.example/mobile/fdc/recipe_box_folders/" + folderId
				+ "/recipe_cards.json?page=1" + "&user_id=" + PrefUtils.getUserId(context)
				+ "&token=" + PrefUtils.getUserToken(context) + "&tracking[fid]="
				+ PrefUtils.getUUID(context)
				+ "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
				+ Constants.PLATFORM + "&tracking[brand]=fdc&_sl=1&_ssp=1";

	}
}
