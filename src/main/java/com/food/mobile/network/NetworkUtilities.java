/*
 * Static entry points that the rest of the app calls for endpoint URLs and POST form fields. Each
 * method only forwards its arguments to GenerateUrl or, for parameters, to
 * NetworkParameters.returnNetworkParams, and returns that result unchanged. No state is kept, so
 * calls can come in any order.
 */
package com.food.mobile.network;

import android.content.Context;

import com.food.mobile.model.Request;

import java.util.List;

import org.apache.http.NameValuePair;

public class NetworkUtilities {

	public static  String userUrl(Context context){

		return GenerateUrl.getUserUrl(context);
	}

	public static  String onSalesUrl(Context context){

		return GenerateUrl.getOnSalesUrl(context);

	}

	public static String onTopPicksUrl(Context context){

		return GenerateUrl.getTopPicksUrl(context);

	}

	public static String shoppingListUrl(Context context){

		return GenerateUrl.getShoppingListUrl(context);
	}

	/**
	 * Unlike most methods here, the id comes before the context, matching the order GenerateUrl
	 * expects.
	 */
	public static String deleteMenuUrl(String id,Context context){

		return GenerateUrl.getDeleteRecipesUrl(id,context);
	}

	/**
	 * Returns the list from returnNetworkParams, so the same rules hold: the request id must be
	 * one of its handled codes, and for id 505 the call blocks on an extra HTTP request for the
	 * recipe card id.
	 */
	public static List<NameValuePair> getNetworkParams(Request request){

		return NetworkParameters.returnNetworkParams(request);
	}

	public static String getSaleUrl (Context context, String storeId) {
		return GenerateUrl.getSalesUrl(context,storeId);

	}

	public static String getRecipesFromFDCID(Context context, String fdcId){
		return GenerateUrl.getRecipesFromFDCIDUrl(context,fdcId);
	}

	public static String getRecipeDetailsUrl(Context context,String recipe_id){
		return GenerateUrl.getRecipesUrl(context,recipe_id);
	}

	public static String getStoresURLByLocation(Context context,double latitude,double longitude){

		return GenerateUrl.getStoresUrl(context, latitude, longitude);
	}

	public static String getRecipeBoxFoldersUrl(Context context){

		return GenerateUrl.getRecipeBoxFolders(context);
	}

	public static String getStoresByZip(Context context,String zip){
		return GenerateUrl.getStoresByZipCode(context,zip);
	}

	public static String getServingsUrl(Context context,String recipeID,String servings){

		return GenerateUrl.getServingsUrl(context, recipeID, servings);
	} 
	public static String onGetRecipesIdUrl(Context context){

		return GenerateUrl.getRecipesIdUrl(context);
	}public static String getCardIdForRecipe(Context context,String recipe_id){
		// The argument order is swapped on delegation: GenerateUrl.getCardIdForRecipe takes the
		// recipe id first and the context second.
		return GenerateUrl.getCardIdForRecipe(recipe_id,context);
	}
	/**
	 * The same swap applies here: the recipe id goes first to GenerateUrl.
	 */
	public static String manageFoldersUrl(Context context,String recipeId){
		return GenerateUrl.getManageFoldersUrl(recipeId,context);
	}
	public static String getSearchRecipesURL(String query,Context context){

		return GenerateUrl.getSearchRecipesUrl(query,context);
	}
	public static String getReviewsUrl(String fdcid,Context context){

		return GenerateUrl.getReviewsUrl(fdcid, context);
	}

	public static String getAllRecipeFolders(String pageNum,Context context){
		return GenerateUrl.getAllRecipesFolders(pageNum, context);
	}

	public static String getRecipesFromFolderID(	String folderID,Context context){
		return GenerateUrl.getRecipesFromFolderID(folderID, context);
	}
}
