/*
 * Turns server JSON responses into the app's model lists: promotions, sales, categories, menus,
 * recipes, reviews, shopping list items, recipe box folders, stores and status messages. Most
 * parsers return a flat list in which a string type code separates header rows from item rows, so
 * one list can feed a sectioned view. Some reach outside the JSON: getRecipeDetails reads and
 * fills a local recipe cache and downloads on a miss, getRecipeIdDetails and
 * getRecipeDetailsFromFDCID download, getShoppingListItems and getMenuItems query DatabaseHandler,
 * and the store helpers read saved user details from PrefUtils. getSelectedStores adds store ids
 * to a Singleton list, and getStoresList and getSearchStoresList mark a store selected only when
 * its id is already in that list. Static fields carry state between calls, and failure handling
 * differs per method: some throw JSONException, some return null, and some return whatever was
 * built before the error.
 */
package com.food.mobile.parser;

import android.content.Context;
import android.util.Log;

import com.food.mobile.application.Singleton;
import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.databases.RecipesDBHelper;
import com.food.mobile.model.CategoryItem;
import com.food.mobile.model.Directions;
import com.food.mobile.model.Folders;
import com.food.mobile.model.GrocerySaleItems;
import com.food.mobile.model.Ingredients;
import com.food.mobile.model.Menus;
import com.food.mobile.model.OnSalesItem;
import com.food.mobile.model.Recipe;
import com.food.mobile.model.RecipeBox;
import com.food.mobile.model.Recipes;
import com.food.mobile.model.RecipesItems;
import com.food.mobile.model.Reviews;
import com.food.mobile.model.Sales;
import com.food.mobile.model.SearchItems;
import com.food.mobile.model.ShoppingListItem;
import com.food.mobile.model.Stores;
import com.food.mobile.model.TopPick;
import com.food.mobile.model.UserDetails;
import com.food.mobile.model.UserStores;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without an instance. The static fields below are
 * overwritten by whichever parse runs last, so two parses running at once on different threads
 * share them.
 */
public class JsonParser {

    /* Contains tags of jsonobjects */
    public static final String TAG_USER_ID = "user_id";
    /**
     * These keys name JSON fields read below: the user id and token by userDetails and
     * userDetailsInfo, and promotions, title, description, recipe and recipe_info by the promotion
     * parsers.
     */
    public static final String TAG_USER_TOKEN = "token";
    public static final String TAG_RECIPE_INFO = "recipe_info";
    public static final String TAG_PROMOTIONS = "promotions";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_TITLE = "title";
    public static final String TAG_HEADER="header";
    public static final String TAG_DESCRIPTION="description";
    public static final String TAG_RECIPE="recipe";


    /**
     * Set by ParseTopList and getFakeTopPicksData to the promotions array of the response they are
     * parsing. Both loops read their items back from this field, and the recipe_info lookup reads
     * it again by index, so the field must still hold that call's array while the loop runs.
     */
    private static JSONArray jsonArray = null;

    /**
     * Reset to a new empty list by getItemRecipes, getRecipeDetails, getCategoryRecipesId and
     * getShoppingListItems. ParseSaleList and ParseOnList declare locals with the same name, which
     * hide this field inside those two methods.
     */
    static ArrayList<HashMap<String, String>> topPickItems;
    /**
     * Assigned a new DatabaseHandler on every getShoppingListItems call; the per-item check in
     * that method uses a separate local handler of the same name.
     */
    static DatabaseHandler db;
    /**
     * Holds the Context last passed to getItemRecipes, getRecipeDetails, getSponsorRecipesId or
     * getCategoryRecipesId, so a reference to it stays reachable from this class after the call
     * returns.
     */
    private static Context ctx;

    /**
     * Replaced by each call to getShoppingListItems. It holds the same map object that the
     * call returns.
     */
    static LinkedHashMap<String, ArrayList<ShoppingListItem>> productsMap = null;

    /*****************Parses the Top Picks list from the returned jsonString from server*/

    public static ArrayList<TopPick> ParseTopList(String jObject) throws JSONException {
        // Builds one TopPick per promotion. A pick is added only when it has recipes_title or a
        // recipe_info object. An unparsable response, one without promotions, or any error inside
        // the loop returns null instead of a partial list.
        ArrayList<TopPick> topPicksList = new ArrayList<TopPick>();

        // The response must be an object whose promotions array has one entry per pick; the array
        // is stored in the shared jsonArray field rather than in a local.
        try {
            JSONObject jsonObject = new JSONObject(jObject);
            jsonArray = jsonObject.getJSONArray(TAG_PROMOTIONS);
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The length is read once before the loop, and each pass then reads its promotion from
            // the shared field.
            int numberOfItemsInResp = jsonArray.length();

            for (int i = 0; i < numberOfItemsInResp; i++) {
                JSONObject promotionsJsonObject = jsonArray.getJSONObject(i);
                JSONObject recipeInfoJsonObject = null;

                String title = "", recipesTitle;

                HashMap<String, String> map = new HashMap<String, String>();

                // A new TopPick is built for each promotion. Fields are set only when their key is
                // present and, for most of them, non-empty, so an absent key leaves that setter
                // uncalled and the pick keeps whatever default TopPick has.
                TopPick topPick = new TopPick();

                // key is stored as read, with no empty check, so an empty key is kept as an empty
                // string.
                if (promotionsJsonObject.has("key")) {
                    String key=promotionsJsonObject.getString("key");
                    if(key!=null) {
                        topPick.setKey(key);
                    }
                }

                if(promotionsJsonObject.has("recipes_image")){
                    String sponsorImageUrl=promotionsJsonObject.getString("recipes_image");
                    if(sponsorImageUrl!=null && !sponsorImageUrl.equalsIgnoreCase("")){
                        topPick.setSponsorImageurl(sponsorImageUrl);
                    }
                }

                if(promotionsJsonObject.has("comments_count")){
                    String commentCount=promotionsJsonObject.getString("comments_count");
                    // A count of "0" is treated like a missing one, so a pick never carries a zero
                    // comment count; for example "12" is stored while "0" and "" are not.
                    if(commentCount!=null && !commentCount.equalsIgnoreCase("") && !commentCount.equals("0")){
                        topPick.setCommentCount(commentCount);
                    }
                }

                if(promotionsJsonObject.has("title")) {
                    String sponsorTitle=promotionsJsonObject.getString("title");
                    if(sponsorTitle!=null && !sponsorTitle.equalsIgnoreCase("")) {
                        topPick.setSponsorTitle(sponsorTitle);
                    }
                }

                // a promotion without a "type" key makes the whole list fail
                promotionsJsonObject.getString("type");

                // Unlike the optional keys above, pt is read with getString, so a promotion
                // without it throws and the whole result becomes null.
                String pt=promotionsJsonObject.getString("pt");

                // pt chooses the type code: fdc_recipe gives "0", recipe_list "1",
                // fdc_sponsored_recipe "2", discovery_display_ad "3" and fdc_sponsored_recipe_list
                // "4". Any other pt leaves the type unset, and the remaining fields are still
                // read.
                if(pt.equals("fdc_recipe")){
                    topPick.setType("0");
                }
                else if(pt.equals(("recipe_list"))||pt=="recipe_list"){
                    topPick.setType("1");
                    // Recipe lists and both sponsored kinds copy an optional header; the two
                    // sponsored kinds also copy an optional sponsor_name.
                    if(promotionsJsonObject.has("header")) {
                        topPick.setHeader(promotionsJsonObject.getString("header"));
                    }
                }
                else if(pt.equals("fdc_sponsored_recipe")){
                    topPick.setType("2");
                    if(promotionsJsonObject.has("header")) {
                        topPick.setHeader(promotionsJsonObject.getString("header"));
                    }
                    if(promotionsJsonObject.has("sponsor_name")){
                        topPick.setSponsorName(promotionsJsonObject.getString("sponsor_name"));
                    }
                }
                else if(pt.equals(("discovery_display_ad"))){
                    topPick.setType("3");
                    // The display ad URL is read from image with getString, so an ad promotion
                    // without image throws and the whole list becomes null; the image block below
                    // stores the same value again as the pick image.
                    topPick.setDisplayAdUrl(promotionsJsonObject.getString("image"));
                }

                else if(pt.equals("fdc_sponsored_recipe_list")){
                    topPick.setType("4");
                    if(promotionsJsonObject.has("header")) {
                        topPick.setHeader(promotionsJsonObject.getString("header"));
                    }
                    if(promotionsJsonObject.has("sponsor_name")){
                        topPick.setSponsorName(promotionsJsonObject.getString("sponsor_name"));
                    }
                }


                // description fills the sponsor description, while recipes_description, read next,
                // fills the plain description, so one promotion can carry both.
                if(promotionsJsonObject.has("description")){
                    String sponsorDesc=promotionsJsonObject.getString("description");
                    if(sponsorDesc!=null && !sponsorDesc.equalsIgnoreCase("")) {
                        topPick.setSponsorDesc(sponsorDesc);
                    }
                }

                if(promotionsJsonObject.has("recipes_description")){
                    String description=promotionsJsonObject.getString("recipes_description");
                    if(description!=null && !description.equalsIgnoreCase("")) {
                        topPick.setDescription(description);
                    }
                }

                // recipe is kept as the recipe id whenever present; fdcid below is stored even
                // when it is empty.
                if(promotionsJsonObject.has("recipe")){
                    String recipeID=promotionsJsonObject.getString("recipe");
                    if(recipeID!=null){
                        topPick.setRecipeID(recipeID);
                    }
                }

                if(promotionsJsonObject.has("fdcid")){
                    String fdcId=promotionsJsonObject.getString("fdcid");
                    topPick.setFdcId(fdcId);
                }

                if(promotionsJsonObject.has("image")){
                    String image =promotionsJsonObject.getString("image");
                    if(image!=null && !image.equalsIgnoreCase("")){
                        topPick.setImage(image);
                    }
                }

                // title is set first and then replaced by recipes_title when that key exists, so a
                // promotion that has both shows recipes_title.
                if (promotionsJsonObject.has(TAG_TITLE)) {
                    title = promotionsJsonObject.getString(TAG_TITLE);
                    if (title != null) {
                        topPick.setTitle(title);

                    }
                }

                // Having recipes_title is one of the two ways a pick enters the list. It goes in
                // at once with empty rating and minutes, and the recipe_info block below may then
                // fill those in on the same object.
                if (promotionsJsonObject.has("recipes_title")) {
                    recipesTitle = promotionsJsonObject.getString("recipes_title");
                    if (recipesTitle != null) {
                        topPick.setTitle(recipesTitle);
                        topPick.setRating("");
                        topPick.setMinutes("");
                        topPicksList.add(topPick);
                    }
                }

                if (promotionsJsonObject.has(TAG_RECIPE)) {
                    String recipe = promotionsJsonObject.getString(TAG_RECIPE);
                    if (title != null) {
                        map.put("recipe", recipe);
                    }
                }

                if (promotionsJsonObject.has(TAG_DESCRIPTION)) {
                    String description = promotionsJsonObject.getString(TAG_DESCRIPTION);
                    map.put(TAG_DESCRIPTION, description);
                }


                try {

                    // A missing or non-object recipe_info throws here and is swallowed, leaving
                    // recipeInfoJsonObject null, so the pick can then enter the list only through
                    // recipes_title.
                    recipeInfoJsonObject = jsonArray.getJSONObject(i).getJSONObject(TAG_RECIPE_INFO);

                } catch (JSONException e) {

                }
                if (recipeInfoJsonObject != null) {

                    if (recipeInfoJsonObject.has(TAG_RECIPE_INFO)) {


                    }


                   // Once recipe_info exists, average_rating and ready_time are both required; a
                   // missing one throws out of the loop and the whole result becomes null.
                   String rating = recipeInfoJsonObject.getString("average_rating");
                    // The replacements run in this order so that "hours" is turned into "h" before
                    // "hour" could match its first four letters. For example "2 hours 15 minutes"
                    // becomes "2 h 15 m" and "1 hour" becomes "1 h", while a singular "1 minute"
                    // is left unchanged.
                    String ready_time = recipeInfoJsonObject.getString("ready_time").replace("hours", "h").replace("hour", "h").replace("minutes", "m");
                    topPick.setRating(rating);
                    topPick.setMinutes(ready_time);

                    // A pick already added for its recipes_title only gains the rating and time.
                    if (!topPicksList.contains(topPick)) topPicksList.add(topPick);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Picks added before the failing promotion are dropped along with the rest, since the
            // caller receives null rather than the partly filled list.
            topPicksList=null;
        }
        return topPicksList;


    }

    /**
	 * Purpose : To get top picks of recipe lists and recipes from the promotions response
	 */

    public static ArrayList<TopPick> getFakeTopPicksData(String response) {
        // Builds picks only from recipe_list and fdc_recipe promotions and ignores every other pt.
        // Unlike ParseTopList, an unparsable response or a missing promotions array returns an
        // empty list, and a later JSON error returns the picks built before it.
        ArrayList<TopPick> topPicksList = new ArrayList<TopPick>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray(TAG_PROMOTIONS);
        }
        catch (JSONException e) {
            e.printStackTrace();
            return topPicksList;
        }
        try {
            int numberOfItemsInResp = jsonArray.length();

            for (int i = 0; i < numberOfItemsInResp; i++) {
                JSONObject promotionsJsonObject = jsonArray.getJSONObject(i);
                JSONObject recipeInfoJsonObject = null;

                // Promotions with no pt key are skipped rather than failing the parse.
                if(promotionsJsonObject.has("pt")) {
                    String pt = promotionsJsonObject.getString("pt");
                    if(pt.equals("recipe_list")||pt=="recipe_list"){
                        TopPick topPick = new TopPick();
                        // A recipe list needs key, image, title and description; any missing one
                        // throws, the outer catch ends the loop, and the picks built so far are
                        // returned.
                        topPick.setKey(promotionsJsonObject.getString("key"));
                        topPick.setType("1");
                        topPick.setImage(promotionsJsonObject.getString("image"));
                        topPick.setSponsorTitle(promotionsJsonObject.getString("title"));
                        topPick.setTitle(promotionsJsonObject.getString("title"));
                        // Recipe list picks keep this fixed "4.5" rating, since nothing further
                        // down replaces it for them.
                        topPick.setRating("4.5");
                        topPick.setSponsorDesc(promotionsJsonObject.getString("description"));
                        topPick.setSponsorImageurl(promotionsJsonObject.getString("image"));
                        if(promotionsJsonObject.has("header")) {
                            topPick.setHeader(promotionsJsonObject.getString("header"));
                        }

                        topPicksList.add(topPick);
                    }
                    else if(pt.equals("fdc_recipe")||pt=="fdc_recipe"){
                        TopPick topPick = new TopPick();
                        topPick.setKey(promotionsJsonObject.getString("key"));
                        topPick.setType("0");
                        if(promotionsJsonObject.has("image")) {
                            topPick.setImage(promotionsJsonObject.getString("image"));
                        }
                        topPick.setTitle(promotionsJsonObject.getString("title"));
                        topPick.setRating("4.5");

                        try {

                            // A missing recipe_info is swallowed, which leaves this pick out of
                            // the list instead of ending the loop.
                            recipeInfoJsonObject = jsonArray.getJSONObject(i).getJSONObject(TAG_RECIPE_INFO);

                        } catch (JSONException e) {

                        }
                        if (recipeInfoJsonObject != null) {

                            if (recipeInfoJsonObject.has(TAG_RECIPE_INFO)) {


                            }


                            String rating = recipeInfoJsonObject.getString("average_rating");
                            topPick.setRating(rating);
                            // ready_time is shortened the same way as in ParseTopList, so "45
                            // minutes" becomes "45 m".
                            String ready_time = recipeInfoJsonObject.getString("ready_time").replace("hours", "h").replace("hour", "h").replace("minutes", "m");
                            topPick.setMinutes(ready_time);

                            topPicksList.add(topPick);

                        }
                    }


                }

            }
        } catch (JSONException e) {
            // The stack trace is printed and the picks collected before the failing promotion are
            // returned.
            e.printStackTrace();
        }



        return topPicksList;
    }


    // ****************** Shoping list show sale methods ***********************

    public  static ArrayList<OnSalesItem> ParseSaleList(String jObject) throws JSONException {
        // Flattens the sale carousels into one list: for each carousel a type "1" store row
        // carrying its item count, followed by rows for that store's items. This local hides the
        // static topPickItems field.
        ArrayList<OnSalesItem> topPickItems = new ArrayList<OnSalesItem>();

        // The response is parsed outside the try, so malformed text throws JSONException to the
        // caller, while a missing key further down is caught and turns the result into null.
        JSONObject mainObj = new JSONObject(jObject);
        if (mainObj != null) {
            try {
                // uuid is required; a response without it reaches the catch below and returns
                // null.
                String uuid = mainObj.getString("uuid");
                JSONArray list = mainObj.getJSONArray("categories");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject elem = list.getJSONObject(i);
                        if (elem != null) {
                            JSONArray prods = elem.getJSONArray("items");
                            if (prods != null) {

                                for (int j = 0; j < prods.length(); j++) {
                                    JSONObject innerElem = prods.getJSONObject(j);
                                    if (innerElem != null) {
                                        // optJSONArray returns null for category items without
                                        // carousel_lists, so those items add no rows instead of
                                        // failing.
                                        JSONArray carousel = innerElem.optJSONArray("carousel_lists");
                                        if (carousel != null) {
                                            for (int k = 0; k < carousel.length(); k++) {
                                                JSONObject innerinnerElem1 = carousel.getJSONObject(k);
                                                // The count is the carousel's item total, taken
                                                // before its items are walked; a carousel with 3
                                                // items gives a store row showing "3".
                                                int count = innerinnerElem1.getJSONArray("items").length();

                                                OnSalesItem salesItem=new OnSalesItem();

                                                JSONObject innerinnerElem = carousel.getJSONObject(k);
                                                String storeName = innerinnerElem.getString("name");
                                                salesItem.setStoreName(storeName);
                                                salesItem.setType("1");
                                                salesItem.setCount(String.valueOf(count));


                                                topPickItems.add(salesItem);


                                                if (innerinnerElem != null) {
                                                    JSONArray items = innerinnerElem.getJSONArray("items");
                                                    if (items != null) {
                                                        for (int l = 0; l < items.length(); l++) {
                                                            OnSalesItem salesItem1=new OnSalesItem();

                                                            // storeName was just read from the same carousel, so
                                                            // with a non-empty name every item becomes a type
                                                            // "2" row with an empty store name under its store
                                                            // row. Only an empty carousel name takes the other
                                                            // branch, which makes each item a type "1" row named
                                                            // with that same empty text.
                                                            if (storeName != null && !storeName.equalsIgnoreCase("")) {
                                                                salesItem1.setStoreName("");
                                                                salesItem1.setType("2");
                                                            } else {
                                                                storeName = innerinnerElem.getString("name");
                                                                salesItem1.setStoreName(storeName);
                                                                salesItem1.setType("1");

                                                            }

                                                            JSONObject innerinnerinnerElem = items.getJSONObject(l);
                                                            String itemName = innerinnerinnerElem.getString("name");
                                                            salesItem1.setItemName(itemName);
                                                            String sale = innerinnerinnerElem.getString("sale");
                                                            // sub_head is read from the enclosing category item,
                                                            // not from the sale item, so every item of every
                                                            // carousel under it shares one sub head;
                                                            // getItemRecipes later matches on name plus this sub
                                                            // head.
                                                            String subhead=innerElem.getString("sub_head");
                                                            salesItem1.setSubHead(subhead);
                                                            salesItem1.setSale(sale);

                                                            if (innerinnerinnerElem != null) {
                                                                JSONArray recipes = innerinnerinnerElem.getJSONArray("recipes");
                                                                // The recipes array is kept as its JSON text rather
                                                                // than split into ids.
                                                                String recipesId = recipes.toString();
                                                                salesItem1.setRecipesId(recipesId);
                                                            }
                                                            topPickItems.add(salesItem1);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any error after parsing, such as a missing name, sale, sub_head or recipes key,
                // replaces the whole list with null.
                topPickItems=null;
            }
        }
        return topPickItems;
    }

    /*****************Parses the On List list from the returned jsonString from server*/

    public static ArrayList<CategoryItem> ParseOnList(String jObject) throws JSONException {
        // Builds a sectioned category list: a type "1" row naming the category, then a type "2"
        // row for each item in it. Any error, including malformed JSON, is logged and the rows
        // built so far are returned, so callers cannot tell a short list from a failed parse.
        ArrayList<CategoryItem> topPickItems = new ArrayList<CategoryItem>();

        try {
            JSONObject mainObj = new JSONObject(jObject);
            if (mainObj != null) {
                // uuid and categories are required; without them the catch returns an empty list.
                String uuid = mainObj.getString("uuid");
                JSONArray list = mainObj.getJSONArray("categories");
                if (list != null) {

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject elem = list.getJSONObject(i);
                        String name =  elem.getString("name");
                        // Only the Foods, Dishes and Special Diets categories are listed and every
                        // other category is skipped. For example Foods with two items yields three
                        // rows: the Foods header and two item rows.
                        if(name.equals("Foods") || name.equals("Dishes") || name.equals("Special Diets")) {

                            if (elem != null) {
                                CategoryItem categoryitem=new CategoryItem();
                                categoryitem.setType("1");
                                categoryitem.setItem(name);
                                topPickItems.add(categoryitem);

                                JSONArray prods = elem.getJSONArray("items");

                                if (prods != null) {

                                    for (int j = 0; j < prods.length(); j++) {
                                        CategoryItem categoryitem1=new CategoryItem();
                                        JSONObject innerElem = prods.getJSONObject(j);
                                        String itemName = innerElem.getString("name");


                                        categoryitem1.setItem(itemName);
                                        categoryitem1.setType("2");
                                        topPickItems.add(categoryitem1);
                                        System.out.println(itemName);

                                    }

                                }
                            }
                        }
                    }
                }



            }
        }
        catch (Exception e){
            e.printStackTrace();
            Log.d("Exception in ParseOnList ","");

        }
        return topPickItems;
    }



    /*****************Parses the Menus from the returned jsonString from server*/

    public static ArrayList<Menus> getMenuItems(String jObject, Context context) throws JSONException {

        // Builds one Menus entry per recipe of a meal plan response, merging in the date, month
        // and week stored locally for that recipe id. Any failure, including one in the database
        // lookup, returns null.
        ArrayList<Menus> al = new ArrayList<Menus>();
        try {
            // A new DatabaseHandler is created per call and used only for the getRecipesById
            // lookups below.
            DatabaseHandler db=new DatabaseHandler(context);
            JSONObject mainObj = new JSONObject(jObject);
            if (mainObj != null) {

                if (mainObj != null) {

                    JSONArray prods = mainObj.getJSONArray("recipes");
                    if (prods != null && prods.length() > 0) {
                        for (int j = 0; j < prods.length(); j++) {
                            Menus menu = new Menus();
                            JSONObject innerElem = prods.getJSONObject(j);
                            String id = innerElem.getString("id");
                            menu.setId(id);

                            // Every entry gets the same meal plan id, taken from the top-level id
                            // of the response.
                            menu.setMealPlanID(mainObj.get("id").toString());

                            if(id!=null){
                                // Only the first stored row for the id is used; when none exists
                                // the entry keeps no date, month or week.
                                List<Menus> menus= db.getRecipesById(id);
                                if(menus!=null && menus.size()>0) {
                                    menu.setDate(menus.get(0).getDate());

                                    menu.setMonth(menus.get(0).getMonth());
                                    menu.setWeek(menus.get(0).getWeek());
                                    System.out.println("Inside parser date "+menus.get(0).getDate());
                                    System.out.println("Inside parser month "+menus.get(0).getMonth());
                                    System.out.println("Inside parser week"+menus.get(0).getWeek());
                                }

                            }

                            // title, ready_time and photo_large are all required; a recipe missing
                            // one throws and the whole result becomes null.
                            String title = innerElem.getString("title");
                            menu.setTitle(title);

                            String totalMinutes = innerElem.getString("ready_time");
                            menu.setTotal_minutes(totalMinutes);

                            menu.setImageUrl(innerElem.getString("photo_large"));

                            al.add(menu);

                        }


                    }
                }
            } else {
                al = null;
            }
        }
        catch (Exception e){
            al=null;
        }


        return al;
    }

	/*
	 * Name : getSales PURPOSE : TO GET sales LIST FROM JSON RESPONSE
	 */

    public static ArrayList<Sales> getSales(String jObject) throws JSONException {
        // Builds a sectioned sales list: an optional type "0" row with the validity date and store
        // address, then a type "1" row per department followed by type "2" rows for its sale
        // items, or a single type "3" row when there are no departments. Malformed JSON or any
        // missing key throws to the caller.
        ArrayList<Sales> al = new ArrayList<Sales>();

        JSONObject mainObj = new JSONObject(jObject);

        // valid_through is required; a missing key throws before any rows are built.
        String valid_through = mainObj.getString("valid_through");

        // The header row is skipped when valid_through reads "null" in any letter case; otherwise
        // the store object and its address are required.
        if(valid_through!=null && !valid_through.equalsIgnoreCase("null") && !valid_through.equals("null")) {
            Sales sales = new Sales();
            sales.setType("0");
            sales.setValid_through(valid_through);
            JSONObject store = mainObj.getJSONObject("store");
            String address = store.getString("address");
            sales.setAddress(address);
            al.add(sales);
        }
        if (mainObj != null) {

            if (mainObj != null) {

                // departments is required and is read even when the header was skipped.
                JSONArray prods = mainObj.getJSONArray("departments");
                System.out.println("prods.length"+prods.length());
                // An empty departments array adds a lone type "3" row; for example a valid date
                // with no departments gives a type "0" row followed by a type "3" row.
                if (prods != null && prods.length()>0) {
                    for (int j = 0; j < prods.length(); j++) {
                        Sales sales = new Sales();
                        JSONObject innerElem = prods.getJSONObject(j);
                        String department_name = innerElem.getString("name");
                        sales.setType("1");
                        sales.setDepartment_name(department_name);
                        al.add(sales);


                        if (innerElem != null) {
                            // Each sale item needs name, id, description, price, search and
                            // more_price; a missing one throws out of the method, losing every row
                            // built before it.
                            JSONArray sale_items = innerElem.getJSONArray("sale_items");
                            for (int i = 0; i < sale_items.length(); i++) {
                                Sales sales1 = new Sales();
                                sales1.setType("2");
                                JSONObject innerinnerElem = sale_items.getJSONObject(i);
                                String saleName = innerinnerElem.getString("name");
                                sales1.setSale_name(saleName);
                                String saleItemId = innerinnerElem.getString("id");
                                sales1.setSaleItemId(saleItemId);
                                String saledescription = innerinnerElem.getString("description");
                                sales1.setDescription(saledescription);
                                String price = innerinnerElem.getString("price");
                                String search=innerinnerElem.getString("search");
                                sales1.setSearch(search);
                                String more_price = innerinnerElem.getString("more_price");
                                sales1.setMore_price(more_price);
                                sales1.setPrice(price);
                                al.add(sales1);
                            }
                        }
                    }
                }
                else{
                    Sales sales = new Sales();
                    sales.setType("3");
                    al.add(sales);
                }
            }
        } else {
            al = null;
        }

        return al;
    }


    /**
     * Name : getRecipeBoxList PURPOSE : TO GET Recipe Box LIST FROM JSON RESPONSE
     * @return
     */

    public static ArrayList<RecipeBox> getRecipeBoxList(String jObject) throws JSONException {


        // Turns each card into a RecipeBox holding the card id and its recipe's id, title, rating
        // and ready time; only photo_large is optional. A missing key or bad JSON throws to the
        // caller.
        ArrayList<RecipeBox> al = new ArrayList<RecipeBox>();

        JSONObject mainObj = new JSONObject(jObject);
        if (mainObj != null) {

            if (mainObj != null) {
                JSONArray prods = mainObj.getJSONArray("cards");
                if (prods != null) {

                    for (int j = 0; j < prods.length(); j++) {
                        JSONObject innerElem = prods.getJSONObject(j);
                        if (innerElem != null) {

                            RecipeBox recipeBox = new RecipeBox();
                            JSONObject recipe = innerElem.getJSONObject("recipe");
                            String cardId=innerElem.getString("id");
                            recipeBox.setCardId(cardId);
                            String id = recipe.getString("id");
                            recipeBox.setRecipeId(id);

                            if(recipe.has("photo_large")) {
                                recipeBox.setImageUrl(recipe.getString("photo_large"));
                            }
                            String title = recipe.getString("title");
                            recipeBox.setTitle(title);

                            String rating = recipe.getString("average_rating");
                            recipeBox.setRating(rating);

                            String total_minutes = recipe.getString("ready_time");
                            recipeBox.setTotal_minutes(total_minutes);

                            al.add(recipeBox);
                        }
                    }

                }
            }
        } else {
            al = null;
        }

        return al;
    }


    /**
     * Returns a two-element list with the user id at index 0 and the token at index 1, both read
     * from the top level of the response. Any parse failure or missing key returns null.
     */
    public static ArrayList<String> userDetails(String json) {
        ArrayList<String> userDetails=null;
        try{
            JSONObject userObject = new JSONObject(json);
            if(userObject!=null) {
                userDetails = new ArrayList<String>();
                userDetails.add(userObject.getString(TAG_USER_ID));
                userDetails.add(userObject.getString(TAG_USER_TOKEN));
            }
        }
        catch (Exception e){
            e.printStackTrace();
            userDetails = null;
        }

        return userDetails;
    }

    /**
     * Reads the id and token from a nested user object and returns them at indexes 0 and 1.
     * Failures are swallowed and give an empty list; both values are read before either is added,
     * so the list never holds just one of them.
     */
    public static ArrayList<String> userDetailsInfo(String jsonObject){
        ArrayList<String> userDetailsInfo=new ArrayList<String>();


        try{
            JSONObject userDetailsObject = new JSONObject(jsonObject);

            if(userDetailsInfo!=null){
                JSONObject userObject=userDetailsObject.getJSONObject("user");
                if(userObject!=null) {
                    String userId = userObject.getString(TAG_USER_ID);
                    String userToken = userObject.getString(TAG_USER_TOKEN);
                    userDetailsInfo.add(userId);
                    userDetailsInfo.add(userToken);
                    System.out.println("UserDetails Info "+userId);
                }
            }
        }
        catch (Exception e){

        }


        return userDetailsInfo;
    }



    /*****************Parses the recipes of the sale item with the given name and sub head*/

    public static ArrayList<RecipesItems> getItemRecipes(String jObject, String itemName, Context ctx,String subhead) throws JSONException {
        // The result stays null until a sale item matches, so a response with no match returns
        // null rather than an empty list.
        ArrayList<RecipesItems> al = null;
        topPickItems = new ArrayList<HashMap<String, String>>();
        // The context is also kept in the static ctx field.
        JsonParser.ctx = ctx;

        try {
            JSONObject mainObj = new JSONObject(jObject);
            if (mainObj != null) {
                // uuid is required and only printed; without it the catch below returns null.
                String uuid = mainObj.getString("uuid");
                System.out.println(uuid);

                JSONArray list = mainObj.getJSONArray("categories");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject elem = list.getJSONObject(i);
                        if (elem != null) {
                            JSONArray prods = elem.getJSONArray("items");
                            if (prods != null) {
                                for (int j = 0; j < prods.length(); j++) {
                                    JSONObject innerElem = prods.getJSONObject(j);
                                    if (innerElem != null) {
                                        // Category items without carousel_lists are skipped
                                        // through optJSONArray instead of failing.
                                        JSONArray carousel = innerElem.optJSONArray("carousel_lists");
                                        if (carousel != null) {
                                            for (int k = 0; k < carousel.length(); k++) {
                                                JSONObject innerinnerElem = carousel.getJSONObject(k);
                                                if (innerinnerElem != null) {
                                                    JSONArray items = innerinnerElem.getJSONArray("items");
                                                    if (items != null) {
                                                        for (int l = 0; l < items.length(); l++) {
                                                            JSONObject innerinnerinnerElem = items.getJSONObject(l);
                                                            String item = innerinnerinnerElem.getString("name");
                                                            // A match needs both the sale item name and the
                                                            // sub_head of its enclosing category item, the same
                                                            // pairing ParseSaleList puts on each sale row.
                                                            if (item.equals(itemName)&&innerElem.getString("sub_head").equals(subhead)) {
                                                                System.out.println("item.equals called once" + item);
                                                                // Each match starts a new list, so when several sale
                                                                // items match, only the recipes of the last one are
                                                                // returned.
                                                                al = new ArrayList<RecipesItems>();
                                                                JSONArray items_in_departments_array = innerinnerinnerElem.getJSONArray("recipes");
                                                                items_in_departments_array.toString();
                                                                if (items_in_departments_array != null) {
                                                                    for (int m = 0; m < items_in_departments_array.length(); m++) {
                                                                        JSONObject innerinnerinnerinnerItem = items_in_departments_array.getJSONObject(m);
                                                                        String id = innerinnerinnerinnerItem.getString("id");
                                                                        // Each recipe id goes through getRecipeDetails,
                                                                        // which reads the local cache or downloads on a
                                                                        // miss, so a long recipes array can mean several
                                                                        // downloads within this call.
                                                                        al.add(getRecipeDetails(id, ctx));

                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one thrown by getRecipeDetails, discards the matches and
            // returns null.
            al = null;
            return al;
        }
        return al;
    }



    /**
     * PURPOSE : TO GET recipe details from the local recipe cache, downloading and caching them when missing
     */

    public static RecipesItems getRecipeDetails(String requestedId, Context ctx) throws JSONException {
        // The local recipe cache is checked first. On a
        // miss, the downloaded response is stored under that id, so the next call for the same id
        // skips the network.
        JsonParser.ctx = ctx;
        // The helper is created per call; createDatabase and open have to run before the count and
        // the queries.
        RecipesDBHelper mDbHelper = new RecipesDBHelper(ctx);
        String response=null;

        try {
            mDbHelper.createDatabase();
            mDbHelper.open();
            // getRecipesCount decides between using a cached row and downloading.
            if (mDbHelper.getRecipesCount(requestedId) > 0) {

                List<Recipes> cachedRecipes = mDbHelper.getRecipes(requestedId);

                // With several cached rows for the id, the loop leaves response holding the last
                // row's data.
                for (Recipes cachedRecipe : cachedRecipes) {
                    String id = cachedRecipe.getId();
                    response= cachedRecipe.getData();


                }

            }else{
                try {
                    // A download failure prints the trace and skips the insert, so nothing is
                    // cached and response stays null.
                    response= Utilities.downloadUrl(NetworkUtilities.getRecipeDetailsUrl(ctx, requestedId));
                    Recipes recipes=new Recipes();
                    recipes.setId(requestedId);
                    recipes.setData(response);
                    mDbHelper.insertRecipe(recipes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            mDbHelper.close();
        }

        finally {
            // finally closes the helper on every path, before the parsing below starts.
            mDbHelper.close();
        }



        DatabaseHandler db = new DatabaseHandler(ctx);
        // Every lookup resets the shared topPickItems field.
        topPickItems = new ArrayList<HashMap<String, String>>();
        RecipesItems recipesitems;

        // Parsing happens outside the try, so a cached or downloaded body that is not a JSON
        // object throws JSONException to the caller.
        JSONObject mainObj = new JSONObject(response);
        if (mainObj != null) {
            String title, averageRating, imageUrl,recipeId,average_time;


                recipesitems = new RecipesItems();
                 // title, ready_time, average_rating, photo_large, id and review_count are
                 // required; submitter_name and fdcid are optional.
                 title = mainObj.getString("title");
                 average_time = mainObj.getString("ready_time");
                averageRating = mainObj.getString("average_rating");
                imageUrl = mainObj.getString("photo_large");
                recipeId = mainObj.getString("id");

            recipesitems.setRecipeId(recipeId);
                recipesitems.setTitle(title);
                recipesitems.setAverageTime(average_time);
                recipesitems.setImageUrl(imageUrl);
                recipesitems.setAverageRating(averageRating);

                if(mainObj.has("submitter_name")) {
                    recipesitems.setSubmittedBy(mainObj.getString("submitter_name"));
                }
                else{
                    // A missing submitter_name is stored explicitly as null, while a missing fdcid
                    // below leaves the field untouched.
                    recipesitems.setSubmittedBy(null);
                }
                recipesitems.setReviewCount(mainObj.getString("review_count"));

                if (mainObj.has("fdcid")) {
                    recipesitems.setFdcId(mainObj.getString("fdcid"));
                }

        } else {
            recipesitems = null;
        }
        return recipesitems;

    }


    /*****************Parses the recipes of the promotion with the given key*/

    public static ArrayList<RecipesItems> getSponsorRecipesId(String data, String key, Context ctx) throws JSONException {

        // Returns the recipes of the promotion whose key equals the given key, each filled in
        // through getRecipeDetails. With no matching key the result is null.
        ArrayList<RecipesItems> al = null;
        JsonParser.ctx = ctx;
        try {
            JSONObject mainObj = new JSONObject(data);
            if (mainObj != null) {

                JSONArray list = mainObj.getJSONArray("promotions");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject elem = list.getJSONObject(i);
                        // A promotion without key throws here; the catch prints it and returns
                        // whatever al holds, which is null if no match came first.
                        String name=elem.getString("key");
                        if(name.equals(key)) {
                            // Each matching promotion starts a new list, so with duplicate keys
                            // the last matching promotion wins.
                            al = new ArrayList<RecipesItems>();
                        if (elem != null) {

                                JSONArray prods = elem.getJSONArray("recipes");
                                if (prods != null) {

                                    for (int j = 0; j < prods.length(); j++) {
                                        JSONObject innerElem = prods.getJSONObject(j);
                                        String dishName = innerElem.getString("id");

                                        al.add(getRecipeDetails(dishName,ctx));
                                    }
                                }

                            }
                        }


                    }
                }
            } else {
                al = null;
            }
        } catch (Exception e) {
            // Errors are only printed, so a failure midway returns the recipes gathered so far for
            // the current match.
            e.printStackTrace();
        }
        return al;
    }

    public static ArrayList<Recipe> getRecipeIdDetails1(String jObject) throws JSONException {
        // Flattens one recipe into rows: a type "1" summary, a type "0" Ingredients section row, a
        // type "2" row per ingredient, a type "0" Directions section row and a type "3" row per
        // direction. For example two ingredients and three directions give eight rows. Every key
        // read is required and a missing one throws to the caller.
        ArrayList<Recipe> al = new ArrayList<Recipe>();
        JSONObject mainObj = new JSONObject(jObject);
        String recipeTitle, averageRating, reviewCount, submittedName,servings, imageUrl, totalTimeHrs, totalTimeMinutes, prepTimeMinutes, cookTimeHrs;
        if (mainObj != null) {

            Recipe recipeItems = new Recipe();
            recipeTitle = mainObj.getString("title");
            submittedName = mainObj.getString("submitter_name");
            averageRating = mainObj.getString("average_rating");
            servings = mainObj.getString("servings");
            reviewCount = mainObj.getString("review_count");
            imageUrl = mainObj.getString("photo_large");
            totalTimeHrs = mainObj.getString("total_time_hours");
            totalTimeMinutes = mainObj.getString("total_time_minutes");
            prepTimeMinutes = mainObj.getString("prep_time_minutes");
            cookTimeHrs = mainObj.getString("cook_time_hours");

            recipeItems.setType("1");
            recipeItems.setRecipeTitle(recipeTitle);
            recipeItems.setSubmittedName(submittedName);
            recipeItems.setAverageRating(averageRating);
            recipeItems.setReviewCount(reviewCount);
            recipeItems.setImageUrl(imageUrl);
            recipeItems.setTotalTimeHrs(totalTimeHrs);
            recipeItems.setTotalTimeMinutes(totalTimeMinutes);
            recipeItems.setPrepTimeMinutes(prepTimeMinutes);
            recipeItems.setCookTimeHrs(cookTimeHrs);
            recipeItems.setServings(servings);
            al.add(recipeItems);

            JSONArray list = mainObj.getJSONArray("ingredients");
            Recipe recipeItems1 = new Recipe();
            recipeItems1.setType("0");
            recipeItems1.setSectionName("Ingredients");
            al.add(recipeItems1);
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {

                    JSONObject elem = list.getJSONObject(i);
                    if (elem != null) {
                        recipeItems1 = new Recipe();
                        String ingredientName = elem.getString("name");
                        String quantity = elem.getString("quantity");
                        String unit = elem.getString("unit");
                        recipeItems1.setType("2");
                        recipeItems1.setIngredientName(ingredientName);
                        recipeItems1.setQuantity(quantity);
                        recipeItems1.setUnit(unit);
                        al.add(recipeItems1);

                    }
                }

            }

            JSONArray directionsList = mainObj.getJSONArray("directions");
            Recipe recipeItems2 = new Recipe();
            recipeItems2.setType("0");
            recipeItems2.setSectionName("Directions");
            al.add(recipeItems2);
            if (directionsList != null) {
                for (int i = 0; i < directionsList.length(); i++) {

                    JSONObject directionElements = directionsList.getJSONObject(i);
                    if (directionElements != null) {
                        recipeItems2 = new Recipe();
                        String directionName = directionElements.getString("name");
                        recipeItems2.setType("3");
                        recipeItems2.setDirectionName(directionName);
                        al.add(recipeItems2);

                    }
                }

            }

        } else {
            al = null;
        }
        return al;
    }


    /**
	 * 
	 * @param jObject
	 * @return recipe details
	 * @throws JSONException
	 */

    public static ArrayList<Recipe> getRecipeIdDetails(String jObject,Context context) throws JSONException {
        // Builds the recipe detail rows in a fixed order: type "0" with id and servings, the type
        // "1" summary, one type "2" row for all ingredients, one type "3" row for all directions,
        // an optional type "4" note, an optional type "5" reviews row and a closing type "6" row
        // with id and servings. The context supplies the saved user values for the reviews
        // download.
        ArrayList<Recipe> al = new ArrayList<Recipe>();
        // The four time fields default to empty text, so a recipe missing any of them still
        // parses.
        String totalTimeHrs = "", totalTimeMinutes= "", prepTimeMinutes= "", cookTimeHrs= "";
        String submittedName = null;
        Ingredients ingredients;
        System.out.println("JsonResponse "+jObject);
        JSONObject mainObj = new JSONObject(jObject);
        if (mainObj != null) {

            // The leading type "0" row carries only id and servings.
            Recipe recipe = new Recipe();
            recipe.setType("0");
            recipe.setRecipeId(mainObj.getString("id"));
            recipe.setServings(mainObj.getString("servings"));
            al.add(recipe);
            String fdcId=mainObj.getString("id");
            String recipeTitle = mainObj.getString("title");
            // submitter_name is optional and stays null when absent; id, title, average_rating,
            // servings, review_count and photo_large are required.
            if (mainObj.has("submitter_name")) {
                submittedName = mainObj.getString("submitter_name");
            }

            String averageRating = mainObj.getString("average_rating");
            String servings = mainObj.getString("servings");
            String reviewCount = mainObj.getString("review_count");
            String imageUrl = mainObj.getString("photo_large");

            if (mainObj.has("total_time_hours")) {
                totalTimeHrs = mainObj.getString("total_time_hours");
            }

            if (mainObj.has("total_time_minutes")) {
                totalTimeMinutes = mainObj.getString("total_time_minutes");
            }
            if (mainObj.has("prep_time_minutes")) {
                prepTimeMinutes = mainObj.getString("prep_time_minutes");
            }
            if (mainObj.has("cook_time_minutes")) {
                cookTimeHrs = mainObj.getString("cook_time_minutes");
            }

            // The type "1" summary row collects the header fields; fdcid is optional and is set to
            // null when missing.
            recipe = new Recipe();
            recipe.setType("1");
            recipe.setRecipeId(mainObj.getString("id"));
            recipe.setRecipeTitle(recipeTitle);
            recipe.setSubmittedName(submittedName);
            recipe.setAverageRating(averageRating);
            recipe.setReviewCount(reviewCount);
            recipe.setImageUrl(imageUrl);
            recipe.setTotalTimeHrs(totalTimeHrs);
            recipe.setTotalTimeMinutes(totalTimeMinutes);
            recipe.setPrepTimeMinutes(prepTimeMinutes);
            recipe.setCookTimeHrs(cookTimeHrs);
            recipe.setServings(servings);
            if(mainObj.has("fdcid")){
                recipe.setFdcId(mainObj.getString("fdcid"));
            }
            else{
                recipe.setFdcId(null);
            }
            al.add(recipe);

            // ingredients is required; its absence throws to the caller before the type "2" row is
            // added.
            JSONArray list = mainObj.getJSONArray("ingredients");
            if (list != null) {
                // One type "2" row is built before the loop, so an empty array still gives it, with
                // the servings and no ingredients. Each ingredient is added to its list and
                // overwrites its name, quantity and unit. For example, three ingredients give one
                // type "2" row whose list holds all three and whose fields hold the third.
                ArrayList<Ingredients> ingredientsList=new ArrayList<Ingredients>();
                recipe = new Recipe();
                recipe.setType("2");
                recipe.setServings(servings);
                recipe.setRecipeId(mainObj.getString("id"));
                for (int i = 0; i < list.length(); i++) {

                    JSONObject elem = list.getJSONObject(i);
                    if (elem != null) {
                        ingredients=new Ingredients();
                        ingredients.setName(elem.getString("name"));
                        ingredients.setQuantity(elem.getString("quantity"));
                        ingredients.setUnit(elem.getString("unit"));
                        ingredients.setId(elem.getString("id"));
                        recipe.setServings(servings);
                        ingredientsList.add(ingredients);
                        recipe.setIngredientsList(ingredientsList);
                        String ingredientName = elem.getString("name");
                        String quantity = elem.getString("quantity");
                        String unit = elem.getString("unit");
                        recipe.setType("2");
                        recipe.setIngredientName(ingredientName);
                        recipe.setQuantity(quantity);
                        recipe.setRecipeId(mainObj.getString("id"));
                        recipe.setUnit(unit);

                    }
                }

            }
            al.add(recipe);
            // directions is required in the same way, and its row is added even for an empty
            // array.
            JSONArray directionsArray = mainObj.getJSONArray("directions");
            if (directionsArray != null) {
                // Directions work the same way as ingredients: one type "3" row, built before the
                // loop, whose list holds every direction and whose directionName is the last one's.
                ArrayList<Directions> directionsList=new ArrayList<Directions>();
                recipe = new Recipe();
                recipe.setType("3");
                for (int i = 0; i < directionsArray.length(); i++) {

                    JSONObject directionElements = directionsArray.getJSONObject(i);
                    if (directionElements != null) {
                        Directions directions=new Directions();
                        directions.setId(directionElements.getString("id"));
                        directions.setName(directionElements.getString("name"));
                        directionsList.add(directions);
                        recipe.setDirectionList(directionsList);
                        String directionName = directionElements.getString("name");
                        recipe.setType("3");
                        recipe.setDirectionName(directionName);
                    }
                }

            }
            al.add(recipe);

            // The type "4" row carries description as the chef's note and is added only when that
            // key exists.
            if(mainObj.has("description") && mainObj.getString("description")!=null){
                Recipe recipe1=new Recipe();
                recipe1.setType("4");
                recipe1.setChefsNote(mainObj.getString("description"));
                al.add(recipe1);
            }
            // With an fdcid, the reviews are downloaded through NetworkUtilities.getReviewsUrl
            // before this method returns; a failed download or reviews parse just leaves the type
            // "5" row out.
            if(mainObj.has("fdcid") && mainObj.getString("fdcid")!=null){

                Recipe recipe2=new Recipe();
                recipe2.setType("5");

                String reviewsUrl="https://www.mealplanner.example/mobile/fdc/recipes/"+mainObj.getString("fdcid")+"/reviews.json?user_id="+PrefUtils.getUserId(context)+"&token="+PrefUtils.getUserToken(context)+"&tracking[fid]="+PrefUtils.getUUID(context)+"&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="+Utilities.getAPIVerison()+"&tracking[brand]=fdc&_sl=1&_ssp=1";
				final String[] response = new String[1];


				ArrayList<Reviews> reviewslist=new ArrayList<Reviews>();

				try {
					System.out.println("ctx "+ctx);
					System.out.println("NetworkUtilities.getReviewsUrl(mainObj.getString(fdcid), ctx) "+NetworkUtilities.getReviewsUrl(mainObj.getString("fdcid"), ctx));
					response[0] = Utilities.downloadUrl(NetworkUtilities.getReviewsUrl(mainObj.getString("fdcid"), ctx));

					if(response[0]!=null) {
						try {
							JSONObject reviewsObj = new JSONObject(response[0]);
							if (reviewsObj != null) {

								JSONArray reviewsArray = reviewsObj.getJSONArray("reviews");


								// totalReviews holds the full count even though at most three
								// reviews are copied.
								recipe2.setTotalReviews(String.valueOf(reviewsArray.length()));
								recipe2.setFdcId(mainObj.getString("fdcid"));

								if (reviewsArray != null && reviewsArray.length()>3) {
									// For more than three reviews, j starts at length minus three
									// and runs up to the last index. For example five reviews copy
									// indexes 2, 3 and 4.
									int count = 3;

									// only the last three reviews are shown
									int j = reviewsArray.length() - count;
									for (int i = reviewsArray.length(); i > j ; j++) {
										JSONObject elem = reviewsArray.getJSONObject(j);
										Reviews reviews=new Reviews();
										reviews.setReviewsCount(String.valueOf(reviewsArray.length()));
										reviews.setReviewRating(elem.getString("rating"));
										reviews.setReviewDescription(elem.getString("review_text"));
										reviews.setReviewProfileImageUrl(elem.getString("avatar_image_path"));
										reviews.setReviewUser(elem.getString("review_user"));
										reviews.setReviewTime(elem.getString("formatted_review_time"));
										reviews.setFdcId(mainObj.getString("fdcid"));
										reviewslist.add(reviews);

									}

									recipe2.setReviewsList(reviewslist);
								} else if (reviewsArray != null && reviewsArray.length() < 3 || reviewsArray.length() == 3) {
									// One to three reviews copy only the first review. An empty
									// array also reaches this branch, where getJSONObject(0)
									// throws and the inner catch drops the type "5" row.
									System.out.println("review count is " + reviewsArray.length());
									JSONObject elem = reviewsArray.getJSONObject(0);
									Reviews reviews = new Reviews();
									reviews.setReviewsCount(String.valueOf(reviewsArray.length()));
									reviews.setReviewRating(elem.getString("rating"));
									reviews.setReviewDescription(elem.getString("review_text"));
									reviews.setReviewProfileImageUrl(elem.getString("avatar_image_path"));
									reviews.setReviewUser(elem.getString("review_user"));
									reviews.setReviewTime(elem.getString("formatted_review_time"));
									reviews.setFdcId(mainObj.getString("fdcid"));
									reviewslist.add(reviews);

									recipe2.setReviewsList(reviewslist);
								}
								// The reviews row is added only after one of the two branches
								// above finished.
								al.add(recipe2);
							}
						}
						catch (Exception e){

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

            }

            // The closing type "6" row is always added, after every optional row.
            Recipe recipeTemp=new Recipe();
            recipeTemp.setType("6");
            recipeTemp.setRecipeId(mainObj.getString("id"));
            recipeTemp.setServings(mainObj.getString("servings"));
            al.add(recipeTemp);

        } else {
            al = null;
        }
        return al;
    }

    /**
     * Collects the recipe details for every category item named itemName inside Foods, Dishes or
     * Special Diets. Unlike getItemRecipes, no match gives an empty list, and a JSON error or
     * missing key throws to the caller. Matches in several categories all add their recipes, so
     * one recipe can appear twice.
     */
    public static ArrayList<RecipesItems> getCategoryRecipesId(String jObject, String itemName, Context ctx) throws JSONException {

        topPickItems = new ArrayList<HashMap<String, String>>();
        JsonParser.ctx = ctx;

        ArrayList<RecipesItems> al = new ArrayList<RecipesItems>();
        JSONObject mainObj = new JSONObject(jObject);
        if (mainObj != null) {
            String uuid = mainObj.getString("uuid");
            System.out.println(uuid);

            JSONArray list = mainObj.getJSONArray("categories");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject elem = list.getJSONObject(i);
                    String name=elem.getString("name");
                    if(name.equals("Foods")||name.equals("Dishes")||name.equals("Special Diets")) {
                        if (elem != null) {
                            JSONArray prods = elem.getJSONArray("items");
                            if (prods != null) {
                                for (int j = 0; j < prods.length(); j++) {
                                    JSONObject innerElem =null;
                                    innerElem = prods.getJSONObject(j);
                                    String dishName = innerElem.getString("name");
                                    if (dishName.equals(itemName)) {
                                        if (innerElem != null) {
                                            // optJSONArray skips a matching item that has no
                                            // recipes array.
                                            JSONArray carousel = innerElem.optJSONArray("recipes");
                                            if (carousel != null) {
                                                for (int k = 0; k < carousel.length(); k++) {
                                                    JSONObject innerinnerElem = carousel.getJSONObject(k);
                                                    if (innerinnerElem != null) {

                                                        String RecipeId = innerinnerElem.getString("id");

                                                        // getRecipeDetails may download each uncached recipe
                                                        // and caches it for later calls.
                                                        al.add(getRecipeDetails(RecipeId, ctx));


                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }




                    }
                }
            }

        }
        return al;

    }



    /**
     * Name : getShoppingListItems PURPOSE : TO GET Shopping LIST items grouped by department,
     * skipping items already stored locally
     */

    public static LinkedHashMap<String, ArrayList<ShoppingListItem>> getShoppingListItems(String jObject, Context ctx) throws JSONException {
        topPickItems = new ArrayList<HashMap<String, String>>();
        // LinkedHashMap keeps the departments in response order.
        productsMap = new LinkedHashMap<String, ArrayList<ShoppingListItem>>();
        ArrayList<ShoppingListItem> al = null;
        db=new DatabaseHandler(ctx);

        try {
            JSONObject mainObj = new JSONObject(jObject);
            if (mainObj != null) {

                if (mainObj != null) {
                    JSONObject elem = mainObj.getJSONObject("grocery_list");
                    // A grocery_list without a departments key throws at this read and the method
                    // returns null.
                    String uuid = elem.getString("departments");


                    if (elem != null) {
                        JSONArray prods = elem.getJSONArray("departments");
                        // An empty departments array leaves the map empty rather than null.
                        if (prods != null && prods.length()>0) {
                            for (int j = 0; j < prods.length(); j++) {
                                ShoppingListItem shopping=new ShoppingListItem();
                                JSONObject innerElem = prods.getJSONObject(j);
                                String department = innerElem.getString("department");
                                String id=innerElem.getString("id");

                                if (innerElem != null) {
                                    JSONArray grocery_list_items = innerElem.getJSONArray("grocery_list_items");
                                    // Each department gets its own list, created even when it has
                                    // no items, so a department whose items are all stored already
                                    // still maps to an empty list.
                                    al=new ArrayList<ShoppingListItem>();
                                    if (grocery_list_items != null && grocery_list_items.length()>0) {
                                        for (int i = 0; i < grocery_list_items.length(); i++) {

                                            JSONObject innerinnerElem = grocery_list_items.getJSONObject(i);
                                            ShoppingListItem shopItem=new ShoppingListItem();

                                            String itemId=innerinnerElem.getString("id");

                                            DatabaseHandler db=new DatabaseHandler(ctx);
                                            // Only items with a section count of zero are added;
                                            // an item DatabaseHandler already holds is skipped.
                                            int count=db.getSectionCount(itemId);
                                            if(count==0){

                                                shopping=new ShoppingListItem();
                                                shopping.setItem_id(itemId);
                                                shopping.setType("1");

                                                String title = innerinnerElem.getString("title");
                                                shopping.setTitle(title);
                                                String department_id = innerinnerElem.getString("department_id");
                                                shopping.setDepartment_id(department_id);
                                                String quantity = innerinnerElem.getString("quantity");
                                                shopping.setQuantity(quantity);
                                                shopping.setQuantity(quantity);
                                                // promo_key is optional; title, department_id and
                                                // quantity are required.
                                                if(innerinnerElem.has("promo_key")){
                                                    shopping.setPromoCode(innerinnerElem.getString("promo_key"));
                                                }

                                                StringBuffer recipes = new StringBuffer();

                                                // recipe_ids is required. Each id is matched against
                                                // the top-level recipes array and the titles are
                                                // joined with a trailing comma: ids 7 and 9 titled
                                                // Soup and Stew give "Soup,Stew,". An id missing
                                                // from recipes adds nothing.
                                                JSONArray recipesArray = innerinnerElem.getJSONArray("recipe_ids");
                                                if (recipesArray.length() > 0) {
                                                    for (int k = 0; k < recipesArray.length(); k++) {
                                                        String recipeId = recipesArray.get(k).toString();
                                                        JSONArray recipesList = mainObj.getJSONArray("recipes");
                                                        for (int l = 0; l < recipesList.length(); l++) {
                                                            JSONObject recipeJSONObject = recipesList.getJSONObject(l);
                                                            if (recipeJSONObject != null) {
                                                                String recipesId = recipeJSONObject.getString("id");
                                                                if (recipesId.equals(recipeId)) {
                                                                    String recipeTitle = recipeJSONObject.getString("title");
                                                                    recipes.append(recipeTitle);
                                                                    recipes.append(",");
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                                // sales is required; an empty array leaves the item
                                                // without sale entries.
                                                JSONArray salesItemArray = innerinnerElem.getJSONArray("sales");

                                                if (salesItemArray.length() > 0) {
                                                    ArrayList<GrocerySaleItems> grocerySalesList = new ArrayList<GrocerySaleItems>();
                                                    for (int k = 0; k < salesItemArray.length(); k++) {
                                                        JSONObject grocerysalesItem = salesItemArray.getJSONObject(k);
                                                        GrocerySaleItems grocerySaleItems = new GrocerySaleItems();
                                                        String store_id = grocerysalesItem.getString("store_id");
                                                        System.out.println("Store id "+grocerysalesItem.getString("store_id"));
                                                        grocerySaleItems.setStoreId(store_id);
                                                        String sale_text = grocerysalesItem.getString("sale_text");
                                                        grocerySaleItems.setSaletext(sale_text);
                                                        // Each sale's store name comes from getStoreName,
                                                        // which reparses the saved user details and gives
                                                        // null when the store is not in the user's lists.
                                                        grocerySaleItems.setSaleName(getStoreName(grocerysalesItem.getString("store_id"),ctx));
                                                        String sale_name = grocerysalesItem.getString("name");
                                                        grocerySaleItems.setSaleDescription(sale_name);
                                                        String price = grocerysalesItem.getString("price");
                                                        grocerySaleItems.setSalePrice(price);

                                                        grocerySalesList.add(grocerySaleItems);

                                                        // The same list object is set on every pass, so
                                                        // after the loop the item holds all its sales.
                                                        shopping.setGrocerySaleitems(grocerySalesList);

                                                    }
                                                }
                                                recipes.toString();
                                                shopping.setRecipesList(recipes.toString());

                                                if (innerinnerElem.has("promo")) {
                                                }

                                                al.add(shopping);
                                            }
                                        }

                                    }
                                }
                                // Keys are department names, so a second department with the same
                                // name replaces the first one's list while keeping its position.
                                productsMap.put(department,al);
                            }
                        }
                    }
                }
            } else {
                al = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any error returns null, though productsMap keeps the departments put before the
            // failure.
            return null;
        }

        return productsMap;
    }


    /**
	 * Name : getDepartmentItemsId PURPOSE : TO GET the ids of all grocery list items FROM JSON RESPONSE
	 * 
	 * @return
	 */

    public static ArrayList<String> getDepartmentItemsId(String response) {

        // Collects the id of every grocery list item across all departments, in response order.
        // Errors are printed and the ids gathered so far are returned.
        ArrayList<String> itemsIdList=new ArrayList<String>();

        try {
            JSONObject mainObj = new JSONObject(response);
            if (mainObj != null) {

                if (mainObj != null) {
                    JSONObject elem = mainObj.getJSONObject("grocery_list");
                    String uuid = elem.getString("departments");


                    if (elem != null) {
                        JSONArray prods = elem.getJSONArray("departments");
                        if (prods != null && prods.length()>0) {
                            for (int j = 0; j < prods.length(); j++) {
                                JSONObject innerElem = prods.getJSONObject(j);

                                if (innerElem != null) {
                                    JSONArray grocery_list_items = innerElem.getJSONArray("grocery_list_items");
                                    if (grocery_list_items != null && grocery_list_items.length()>0) {
                                        for (int i = 0; i < grocery_list_items.length(); i++) {

                                            JSONObject innerinnerElem = grocery_list_items.getJSONObject(i);
                                            String itemId = innerinnerElem.getString("id");
                                            itemsIdList.add(itemId);

                                        }

                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return itemsIdList;
    }



    //*****************************Store logic*******************************************//////

    /**
     * Purpose : To get the name of a selected store by its id from the saved user details
     */
    public static String getStoreName(String id, Context ctx) {

        // Scans the saved user details from PrefUtils for a list whose store id equals id and
        // returns that store's name. No match or any error gives null, and with duplicate ids the
        // last one wins. The saved JSON is parsed again on each call.
        String storeName=null;
        try {
            JSONObject selectedJsonObject = new JSONObject(PrefUtils.getUserDetails(ctx));
            if (selectedJsonObject != null) {
                JSONObject userObject = selectedJsonObject.getJSONObject("user");
                if (userObject != null) {


                    JSONArray listArray = userObject.getJSONArray("lists");
                    if (listArray != null) {
                        for (int m = 0; m < listArray.length(); m++) {

                            JSONObject storeObject = listArray.getJSONObject(m);
                            if (storeObject != null) {
                                JSONObject storeDetails = storeObject.getJSONObject("store");
                                String storeId = storeDetails.getString("id");
                                if (storeId.equals(id)) {
                                    storeName = storeDetails.getString("name");
                                }
                            }
                        }
                    }

                }
            }

        }
        catch (Exception e){
        }

        return storeName;
    }

    /**
     * Returns the sales of the grocery list item whose id equals departmentId; the comparison is
     * against item ids, not department ids. Sale descriptions come from each sale's description
     * key. Bad JSON or a missing key throws to the caller.
     */
    public static ArrayList<GrocerySaleItems> getSalesByDepartmentId(String jObject,String departmentId,Context ctx) throws JSONException {

        ArrayList<GrocerySaleItems> grocerySalesList=new ArrayList<GrocerySaleItems>();
        JSONObject mainObj = new JSONObject(jObject);
        if (mainObj != null) {


            if (mainObj != null) {
                JSONObject elem = mainObj.getJSONObject("grocery_list");
                if (elem != null) {
                    JSONArray prods = elem.getJSONArray("departments");
                    if (prods != null) {
                        for (int j = 0; j < prods.length(); j++) {
                            JSONObject innerElem = prods.getJSONObject(j);


                            if (innerElem != null) {
                                JSONArray grocery_list_items = innerElem.getJSONArray("grocery_list_items");
                                ArrayList<ShoppingListItem> al=new ArrayList<ShoppingListItem>();
                                if (grocery_list_items != null) {
                                    for (int i = 0; i < grocery_list_items.length(); i++) {

                                        JSONObject innerinnerElem = grocery_list_items.getJSONObject(i);

                                        String itemId=innerinnerElem.getString("id");
                                        if(itemId.equals(departmentId)){

                                            JSONArray salesItemArray = innerinnerElem.getJSONArray("sales");

                                            if (salesItemArray.length() > 0) {

                                                for (int k = 0; k < salesItemArray.length(); k++) {
                                                    JSONObject grocerysalesItem = salesItemArray.getJSONObject(k);
                                                    GrocerySaleItems grocerySaleItems = new GrocerySaleItems();
                                                    String store_id = grocerysalesItem.getString("store_id");
                                                    grocerySaleItems.setStoreId(store_id);
                                                    String sale_text = grocerysalesItem.getString("sale_text");
                                                    grocerySaleItems.setSaletext(sale_text);
                                                    // The store name comes from the saved user details
                                                    // and is null when the store is not among them.
                                                    grocerySaleItems.setSaleName(getStoreName(store_id,ctx));
                                                    String description = grocerysalesItem.getString("description");
                                                    grocerySaleItems.setSaleDescription(description);
                                                    String price = grocerysalesItem.getString("price");
                                                    grocerySaleItems.setSalePrice(price);

                                                    grocerySalesList.add(grocerySaleItems);

                                                }
                                            }


                                        }

                                    }

                                }
                            }

                        }
                    }
                }
            }
        }
        return grocerySalesList;
    }


    /**
     * PURPOSE : TO GET getSearchItems FROM JSON RESPONSE
     */

    public static ArrayList<SearchItems> getSearchItems(String jsonObject) {

        // Parses a top-level JSON array of recipe search hits. A null input returns an empty list;
        // a missing key ends the loop and the hits parsed so far are returned.
        ArrayList<SearchItems> searchItemsList = new ArrayList<SearchItems>();
        SearchItems searchItem;
        try {
            if (jsonObject != null) {

                JSONArray data_array = new JSONArray(jsonObject);

                for (int i = 0; i < data_array.length(); i++) {
                    searchItem = new SearchItems();
                    JSONObject json_obj = data_array.getJSONObject(i);
                    searchItem.setFdcid(json_obj.getString("fdcid"));
                    searchItem.setTitle(json_obj.getString("title"));
                    searchItem.setTotalTimeMinutes(json_obj.getString("total_time_minutes"));
                    searchItem.setTotalTimeHours(json_obj.getString("total_time_hours"));
                    searchItem.setImageUrl(json_obj.getString("photo_large"));
                    searchItem.setAverageRating(json_obj.getString("average_rating"));
                    searchItemsList.add(searchItem);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchItemsList;

    }

    /**
     * jObject is passed to NetworkUtilities.getRecipesFromFDCID to build the download address; the
     * response gives a list holding id, title and photo_large at indexes 0, 1 and 2.
     */
    public static ArrayList<String> getRecipeDetailsFromFDCID(Context context, String jObject) throws JSONException {
        ArrayList<String> al=null;
        String response=null;

        try {
            // A failed download is printed and leaves response null for the parse below.
            response= Utilities.downloadUrl(NetworkUtilities.getRecipesFromFDCID(context, jObject));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing key throws JSONException to the caller.
        JSONObject mainObj = new JSONObject(response);
        if (mainObj != null) {
            al=new ArrayList<String>();
            String recipeid=mainObj.getString("id");
            al.add(recipeid);
            String recipeTitle=mainObj.getString("title");
            al.add(recipeTitle);
            String recipeImageUrl=mainObj.getString("photo_large");
            al.add(recipeImageUrl);
        }

        return al;

    }


    /****************************Reciepe box details******************************************/

    /**
     * PURPOSE : TO GET recipe folders FROM JSON RESPONSE
     */

    public static ArrayList<Folders> getRecipesFolders(String json,ArrayList<String> foldersId) {


        // Builds the folder picker rows: a type "0" prompt, a type "1" row per folder and a type
        // "2" create row at the end, so two folders give four rows. Errors are printed and the
        // rows built so far are returned without the closing create row.
        ArrayList<Folders> foldersList=new ArrayList<Folders>();


        try{
            JSONObject mainObj=new JSONObject(json);
            if(mainObj!=null){

                JSONArray recipesFolders=mainObj.getJSONArray("folders");
                // The prompt text depends on whether the user already has folders.
                if(recipesFolders.length()>0) {
                Folders folders = new Folders();
                folders.setType("0");
                folders.setFolderSection("Add this recipe to a folder? ");
                foldersList.add(folders);
                }
                else{
                    Folders folders = new Folders();
                    folders.setType("0");
                    folders.setFolderSection("Want to organize your recipes?");
                    foldersList.add(folders);
                }
                if(recipesFolders!=null){


                    for(int i=0;i<recipesFolders.length();i++){

                        Folders folders1=new Folders();

                        JSONObject jsonObject=recipesFolders.getJSONObject(i);
                        Folders folders=new Folders();
                        folders.setType("1");
                        folders.setTitle(jsonObject.getString("title"));
                        folders.setId(jsonObject.getString("id"));
                        // A folder is checked when its id appears in foldersId; a null foldersId
                        // throws here and the catch returns the partial list.
                        if(foldersId.contains(jsonObject.getString("id"))){
                            folders.setChecked(true);
                        }
                        JSONArray filings=jsonObject.getJSONArray("filings");
                        // Each filing overwrites the filing id and card id, so the folder keeps
                        // the last filing's values.
                        for(int j=0;j<filings.length();j++){
                            JSONObject filingObject=filings.getJSONObject(j);
                            String filingid=filingObject.getString("id");
                            folders.setFilingid(filingid);
                            folders.setCard_id(filingObject.getString("card_id"));

                        }
                        foldersList.add(folders);


                    }

                }
                Folders folders = new Folders();
                folders.setType("2");
                folders.setFolderSection("+ Create a Folder");
                foldersList.add(folders);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return foldersList;
    }

    public static ArrayList<Folders> getFolderIdFromRecipeId(String json,ArrayList<String> foldersId) {


        // Builds the same folder rows as getRecipesFolders without the leading prompt: a type "1"
        // row per folder, checked through foldersId, and a closing type "2" create row. Errors
        // return the rows built so far.
        ArrayList<Folders> foldersList=new ArrayList<Folders>();


        try{
            JSONObject mainObj=new JSONObject(json);
            if(mainObj!=null){

                JSONArray recipesFolders=mainObj.getJSONArray("folders");
                if(recipesFolders!=null){

                    for(int i=0;i<recipesFolders.length();i++){

                        Folders folders1=new Folders();

                        JSONObject jsonObject=recipesFolders.getJSONObject(i);
                        Folders folders=new Folders();
                        folders.setType("1");
                        folders.setTitle(jsonObject.getString("title"));
                        folders.setId(jsonObject.getString("id"));
                        if(foldersId.contains(jsonObject.getString("id"))){
                            folders.setChecked(true);
                        }
                        JSONArray filings=jsonObject.getJSONArray("filings");
                        for(int j=0;j<filings.length();j++){
                            JSONObject filingObject=filings.getJSONObject(j);
                            folders.setFilingid(filingObject.getString("id"));
                            folders.setCard_id(filingObject.getString("card_id"));


                        }
                        foldersList.add(folders);


                    }

                }
                Folders folders = new Folders();
                folders.setType("2");
                folders.setFolderSection("+ Create a Folder");
                foldersList.add(folders);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return foldersList;
    }
    /**
     * PURPOSE : TO GET Recipe Box FROM JSON RESPONSE
     */

    public static ArrayList<RecipeBox> getRecipeBox(String jObject) throws JSONException {


        // Builds the same RecipeBox entries as getRecipeBoxList from the cards array; each card
        // needs an id and a recipe with id, title, average_rating and ready_time, while
        // photo_large stays optional. Errors throw to the caller.
        ArrayList<RecipeBox> al = new ArrayList<RecipeBox>();

        JSONObject mainObj = new JSONObject(jObject);
        if (mainObj != null) {

            if (mainObj != null) {
                JSONArray prods = mainObj.getJSONArray("cards");
                if (prods != null) {

                    for (int j = 0; j < prods.length(); j++) {
                        JSONObject innerElem = prods.getJSONObject(j);
                        // The card id is read before the null check, so a card without id throws
                        // here.
                        System.out.println("Card Id inside Json parser "+innerElem.getString("id"));
                        if (innerElem != null) {
                            System.out.println();
                            RecipeBox recipeBox = new RecipeBox();
                            JSONObject recipe = innerElem.getJSONObject("recipe");
                            if(recipe.has("photo_large")) {
                                recipeBox.setImageUrl(recipe.getString("photo_large"));
                            }
                            String cardId=innerElem.getString("id");
                            recipeBox.setCardId(cardId);
                            String id = recipe.getString("id");
                            if(id!=null) {
                                recipeBox.setRecipeId(id);
                            }

                            String title = recipe.getString("title");
                            recipeBox.setTitle(title);
                            String rating = recipe.getString("average_rating");
                            recipeBox.setRating(rating);
                            String total_minutes = recipe.getString("ready_time");
                            recipeBox.setTotal_minutes(total_minutes);


                            al.add(recipeBox);
                        }
                    }

                }
            }
        } else {
            al = null;
        }

        return al;
    }

    public static ArrayList<Folders> getAllRecipesFolders(String json) {


        // Builds the folder browser list: a leading entry with id "all", one entry per folder with
        // its title as both item and title, and a trailing "+ Add Folder" section entry. None of
        // these set a type; the rows differ by section, item and id.
        ArrayList<Folders> foldersList=new ArrayList<Folders>();
        Folders folders=new Folders();


        try{
            JSONObject mainObj=new JSONObject(json);
            if(mainObj!=null){

                JSONArray recipesFolders=mainObj.getJSONArray("folders");
                if(recipesFolders!=null){

                    folders=new Folders();
                    folders.setId("all");
                    folders.setSection("All My Recipes");
                    folders.setTitle("All Recipes");
                    foldersList.add(folders);


                    for(int i=0;i<recipesFolders.length();i++){
                        Folders folders1=new Folders();

                        JSONObject jsonObject=recipesFolders.getJSONObject(i);
                        folders1.setItem(jsonObject.getString("title"));
                        folders1.setTitle(jsonObject.getString("title"));
                        folders1.setId(jsonObject.getString("id"));
                        JSONArray filings=jsonObject.getJSONArray("filings");
                        // As in the other folder parsers, the last filing's id and card id win.
                        for(int j=0;j<filings.length();j++){
                            JSONObject filingObject=filings.getJSONObject(j);
                            String filingid=filingObject.getString("id");
                            folders1.setFilingid(filingid);
                            folders1.setCard_id(filingObject.getString("card_id"));

                        }
                        foldersList.add(folders1);


                    }

                }
                folders=new Folders();
                folders.setSection("+ Add Folder");
                foldersList.add(folders);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return foldersList;
    }

    public static ArrayList<String> getFolderDetails(String jsondata) {
        // Returns the folder title at index 0 and its id at index 1. Errors are swallowed: a
        // missing folder gives an empty list, and a folder with a title but no id gives a list
        // holding only the title.
        ArrayList<String> folderDetails=new ArrayList<String>();

        try{

            JSONObject mainObj=new JSONObject(jsondata);
                String folderName=mainObj.getJSONObject("folder").getString("title");
                folderDetails.add(folderName);
                String id=mainObj.getJSONObject("folder").getString("id");
                folderDetails.add(id);

        }

        catch (Exception e){

        }

        return folderDetails;

    }




    /**
     * Name : getStoresList PURPOSE : TO GET Stores LIST FROM JSON RESPONSE, the user's selected stores first
     */

    public static ArrayList<Stores> getStoresList(String jsonObject,Context context) {
        // Builds two sections: Selected Stores from the saved user details and Stores Near You
        // from the jsonObject array, leaving out nearby stores already shown as selected. A null
        // input returns an empty list.
        System.out.println("In storeList");
        ArrayList<Stores> searchItemsList = new ArrayList<Stores>();
        // The store ids held by the Singleton; a nearby store whose id is among them gets status
        // true.
        ArrayList<String> storedArraylist= Singleton.getInstance().getArrayList();
        Stores stores;
        // Collects ids from the saved lists so those stores are not repeated in the nearby
        // section.
        ArrayList<String> selectedStores=new ArrayList<String>();
        if (jsonObject != null) {

            try {
                JSONArray data_array = new JSONArray(jsonObject);
                try {
                        // The selected section comes from saved user details, not from jsonObject;
                        // a failure here is logged and the nearby section is still built.
                        JSONObject selectedJsonObject = new JSONObject(PrefUtils.getUserDetails(context));
                        if (selectedJsonObject != null) {
                            JSONObject userObject = selectedJsonObject.getJSONObject("user");
                            if (userObject != null) {


                                JSONArray listArray = userObject.getJSONArray("lists");
                                System.out.println("listArray "+listArray.length());
                                // The Selected Stores label is added only when the user has at
                                // least one list.
                                if (listArray != null && listArray.length()>0) {
                                    stores=new Stores();
                                    stores.setType("0");
                                    stores.setStoresLabel("Selected Stores");
                                    searchItemsList.add(stores);

                                    for (int j = 0; j < listArray.length(); j++) {
                                            stores=new Stores();

                                            JSONObject storeObject=listArray.getJSONObject(j);
                                            if(storeObject!=null) {
                                                JSONObject storeDetails = storeObject.getJSONObject("store");

                                                stores.setType("1");

                                        // Both the store id and the list's own id go into
                                        // selectedStores, and a nearby store is left out when its
                                        // id equals either one.
                                        selectedStores.add(storeDetails.getString("id"));

                                                stores.setType("1");
                                                String storeName = storeDetails.getString("name");
                                                stores.setStoreName(storeName);
                                                stores.setStoreLocation(storeDetails.getString("address"));
                                                // The store letter is the name's first character; an
                                                // empty name makes substring throw, which the catch
                                                // below logs, ending the selected section there.
                                                String storeLetter = storeName.substring(0, 1);

                                                stores.setDistance(storeDetails.getString("distance"));
                                                stores.setStoreColor(storeDetails.getString("color"));
                                                stores.setStoreLetter(storeLetter.substring(0, 1));
                                                stores.setStoreID(storeDetails.getString("id"));

                                                String storeId = storeObject.getString("id");
                                                selectedStores.add(storeId);

                                                // Selected stores are always marked with status
                                                // true.
                                                stores.setStatus(true);
                                        if (storedArraylist.contains(storeDetails.getString("id"))) {
                                            System.out.println("StoreId stores" + storeDetails.getString("id"));
                                        }


                                        searchItemsList.add(stores);
                                            }
                                    }
                                }
                            }
                        }


                }catch (Exception e){
                    Log.d("GetStoresList parser ","exception");
                }

                // The Stores Near You label is always added once the array parsed, even when every
                // nearby store is left out.
                stores = new Stores();
                stores.setType("0");
                stores.setStoresLabel("Stores Near You");
                searchItemsList.add(stores);

                // Nearby stores come from the jsonObject array, whose items need id, name,
                // address, distance and color.
                for (int i = 0; i < data_array.length(); i++) {
                    stores=new Stores();

                    JSONObject json_obj = data_array.getJSONObject(i);


                    if (!selectedStores.contains(json_obj.getString("id"))) {
                        String storeName = json_obj.getString("name");
                        stores.setType("1");
                        stores.setStoreName(storeName);
                        stores.setStoreLocation(json_obj.getString("address"));
                        // Here an empty name throws StringIndexOutOfBoundsException, which the
                        // JSONException catch below does not handle, so it leaves the method.
                        String storeLetter = storeName.substring(0, 1);

                        stores.setDistance(json_obj.getString("distance"));
                        stores.setStoreColor(json_obj.getString("color"));
                        stores.setStoreLetter(storeLetter.substring(0, 1));
                        stores.setStoreID(json_obj.getString("id"));

                        searchItemsList.add(stores);
                    }

                    // The status check also runs for a store that was left out, but that Stores
                    // object is not in the list.
                    if (storedArraylist.contains(json_obj.getString("id"))) {
                        stores.setStatus(true);
                    }

                }

            } catch (JSONException e) {
                // A JSON error ends the nearby section and returns the rows built so far.
                e.printStackTrace();
            }
        }

        return searchItemsList;


    }


    public static ArrayList<Stores> getSearchStoresList(String jsonObject, Context context, String zipcode) {
        System.out.println("In specific search stores fragment getSearchStoresList ");
        // Builds a Stores Near label row with the zip code appended, then a type "1" row for every
        // store in the array, with none left out. A store is marked when its id is in the
        // Singleton list. A null input returns an empty list.
        ArrayList<Stores> searchItemsList = new ArrayList<Stores>();
        ArrayList<String> storedArraylist= Singleton.getInstance().getArrayList();
        Stores stores;
        if (jsonObject != null) {

            try {
                JSONArray data_array = new JSONArray(jsonObject);
                stores = new Stores();
                stores.setType("0");
                stores.setStoresLabel("Stores Near " +zipcode);
                searchItemsList.add(stores);
                for (int i = 0; i < data_array.length(); i++) {
                    stores=new Stores();

                    JSONObject json_obj = data_array.getJSONObject(i);

                     String storeName = json_obj.getString("name");
                        stores.setType("1");
                        stores.setStoreName(storeName);
                        stores.setStoreLocation(json_obj.getString("address"));
                        String storeLetter = storeName.substring(0, 1);

                       stores.setDistance(json_obj.getString("distance"));
                        stores.setStoreColor(json_obj.getString("color"));
                        stores.setStoreLetter(storeLetter.substring(0, 1));
                        stores.setStoreID(json_obj.getString("id"));

                    if (storedArraylist.contains(json_obj.getString("id"))) {
                        stores.setStatus(true);
                    }

                    searchItemsList.add(stores);


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return searchItemsList;


    }

    public static ArrayList<String> getSelectedStores(String json) {
        // The returned list is always empty; each store id found under lists is instead passed to
        // Singleton.getInstance().set, where getStoresList and getSearchStoresList look it up.
        // Unlike the other store parsers, lists is read from the top level, not from a user
        // object.
        ArrayList<String> stores=new ArrayList<String>();
        try{
            JSONObject mainObj=new JSONObject(json);
            if(mainObj!=null){
                JSONArray list=mainObj.getJSONArray("lists");
                if(list!=null){
                    for(int i=0;i<list.length();i++){
                        JSONObject listObject=list.getJSONObject(i);
                        if(listObject!=null){
                            String storeId=listObject.getJSONObject("store").getString("id");
                            Singleton.getInstance().set(storeId);
                        }
                    }
                }
            }
        }
        catch (Exception e){

        }

        return stores;
    }

	public static ArrayList<UserStores> getUserSelectedStores(String json) {
		// Builds one UserStores per saved list, then a final Manage Stores section entry. Any
		// error, including an empty store name at the substring call, returns null.
		ArrayList<UserStores> stores = new ArrayList<UserStores>();
		try {
            JSONObject jsonObject = new JSONObject(json);
			JSONObject mainObj = jsonObject
					.getJSONObject("user");
			if (mainObj != null) {
                JSONArray list = mainObj.getJSONArray("lists");
                if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject listObject = list.getJSONObject(i);
						if (listObject != null) {

                            UserStores userStores = new UserStores();

							JSONObject storeObj = listObject
									.getJSONObject("store");
							userStores.setItem(storeObj.getString("name"));
							String storeId = storeObj.getString("id");
							userStores.setStoreId(storeId);
							userStores.setStoreName(storeObj.getString("name"));
							userStores.setStorelocation(storeObj
									.getString("address"));
							userStores.setStoreColor(storeObj
									.getString("color"));
							String storeLetter = storeObj.getString("name")
									.substring(0, 1);
							userStores.setStoreLetter(storeLetter);

							stores.add(userStores);

						}
					}
				}
				UserStores userStores = new UserStores();
				userStores.setSection("Manage Stores");
				stores.add(userStores);

			}
		} catch (Exception e) {
            stores = null;
		}
		return stores;
	}

	public static String getStoreListId(String json, String storeId) {
		// Finds the list whose store id equals storeId and returns that list's own id; with no
		// match or any error the result is null, and with duplicates the last match wins.
		String listId = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
			JSONObject mainObj = jsonObject
					.getJSONObject("user");
			if (mainObj != null) {
                JSONArray list = mainObj.getJSONArray("lists");
                if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject listObject = list.getJSONObject(i);
						if (listObject != null) {

                            String id = listObject.getJSONObject("store")
									.getString("id");
							if (id.equals(storeId)) {
								listId = listObject.getString("id");
							}

						}
					}
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
        return listId;
    }


    /**
     * Purpose : To get Reviews List from Json
     */

    public static ArrayList<Reviews> getReviewsList(String reviewsObject) {
        // Copies every review, each carrying the total review count. A null input or a parse error
        // before the loop gives an empty list; a missing key midway returns the reviews copied so
        // far.
        ArrayList<Reviews> reviewslist=new ArrayList<Reviews>();
        if(reviewsObject!=null){
            try{

                    JSONObject reviewsObj = new JSONObject(reviewsObject);
                    if (reviewsObj != null) {

                        JSONArray reviewsArray = reviewsObj.getJSONArray("reviews");

                        if (reviewsArray != null && reviewsArray.length()>0) {

                            for (int i = 0; i < reviewsArray.length(); i++) {
                                JSONObject elem = reviewsArray.getJSONObject(i);
                                Reviews reviews=new Reviews();
                                reviews.setReviewsCount(String.valueOf(reviewsArray.length()));
                                reviews.setReviewRating(elem.getString("rating"));
                                reviews.setReviewDescription(elem.getString("review_text"));
                                reviews.setReviewProfileImageUrl(elem.getString("avatar_image_path"));
                                reviews.setReviewUser(elem.getString("review_user"));
                                reviews.setReviewTime(elem.getString("formatted_review_time"));
                                reviewslist.add(reviews);

                            }

                        }
                    }
                }

            catch (Exception e){

            }

        }
    return reviewslist;
    }


    /**
     * Purpose : To get Status Message from Json
     */

    public static String getStatusMessage(String response) {
        // Returns message when status is error and the status text otherwise, so {"status":"ok"}
        // gives "ok". A null response, bad JSON or a missing key gives null.
        String statusMessage=null;
        try{
            if(response!=null) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    String status=jsonObject.getString("status");
                    System.out.println("status in the getMessage"+status);
                    if(status.equals("error")){
                        statusMessage=jsonObject.getString("message");
                    }
                    else {
                        statusMessage = jsonObject.getString("status");
                    }
                }
            }

        }
        catch (Exception e){

        }
        return statusMessage;
    }


    /**
     * Purpose : To get Server message from Json
     */


    public static String getServerMessage(String response) {
        // Returns message only for an error status; any other status, a null response or a parse
        // failure gives null.
        String statusMessage=null;
        if(response!=null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    String status = jsonObject.getString("status");

                    if (status.equals("error")) {
                        statusMessage = jsonObject.getString("message");
                    }
                }

            } catch (Exception e) {

            }
        }
        return statusMessage;
    }

    public static String getSignUpResponse(String response) {
        // Returns message for an error, invalid or success status and null for any other status or
        // failure.
        String statusMessage = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                String status = jsonObject.getString("status");

                if (status.equals("error") || status.equals("invalid") || status.equals("success")) {
                    statusMessage = jsonObject.getString("message");
                }
            }

        } catch (Exception e) {

        }
        return statusMessage;
    }

    public static UserDetails getUserName(String userObject) {

        // Returns a UserDetails named with user.first_name. The object is created before
        // first_name is read, so a user without it gives a UserDetails with no name, while a
        // missing user object gives null.
        UserDetails userDetails=null;
        try{
            JSONObject object= new JSONObject(userObject);
            if(object!=null){
                JSONObject userJsonObject=object.getJSONObject("user");
                userDetails=new UserDetails();
                String firstName=userJsonObject.getString("first_name");
                userDetails.setUserName(firstName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userDetails;
    }


    public static boolean recipesExists(String jsonObject,String recipeId,Context context){

        // True when any entry of recipes has the given id; a missing key or bad JSON gives false.
        boolean exists=false;
        try{

            JSONObject recipesMainObject=new JSONObject(jsonObject);

            if(recipesMainObject!=null){
                JSONArray recipesArray=recipesMainObject.getJSONArray("recipes");
                if(recipesArray.length()>0) {
                    for (int i = 0; i < recipesArray.length(); i++) {

                        JSONObject recipesObject = recipesArray.getJSONObject(i);
                        if (recipesObject.getString("id").equals(recipeId)) {
                            exists = true;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            exists=false;
        }
        return exists;
    }

    public static ArrayList<String> getFoldersList(String jsonObject) {

        // Returns the folder_ids entries as text; an error after some entries keeps those already
        // added.
        ArrayList<String> foldersList=new ArrayList<String>();
        try{
            JSONObject recipesMainObject=new JSONObject(jsonObject);

            if(recipesMainObject!=null){
                JSONArray recipesArray=recipesMainObject.getJSONArray("folder_ids");
                if(recipesArray.length()>0) {
                    for (int i = 0; i < recipesArray.length(); i++) {

                        foldersList.add(recipesArray.getString(i));
                    }
                }
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
        return foldersList;
    }

    public static String getCardId(String jsonObject) {

        // Returns the top-level id, or null on any failure.
        String cardId=null;
        try{
            JSONObject recipesMainObject=new JSONObject(jsonObject);

            if(recipesMainObject!=null){
                cardId =recipesMainObject.getString("id");

            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
        return cardId;
    }

    public static String getCardIdFromRecipeId(String jsonObject) {

        // Returns card.id, or null when card or its id is missing.
        String cardId=null;
        try{
            JSONObject recipesMainObject=new JSONObject(jsonObject);

            if(recipesMainObject!=null){

                JSONObject cardObject=recipesMainObject.getJSONObject("card");
                if(cardObject!=null) {
                    cardId = cardObject.getString("id");
                }
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
        return cardId;
    }
    public static ArrayList<String> getFoldersFromNewCard(String jsonObject) {

        // Returns the folder_ids inside card; failures are logged and give the ids read so far.
        ArrayList<String> foldersList=new ArrayList<String>();
        try{
            JSONObject recipesMainObject=new JSONObject(jsonObject);

            if(recipesMainObject!=null){

                JSONObject userJsonObject=recipesMainObject.getJSONObject("card");
                if(userJsonObject!=null) {
                    JSONArray recipesArray = userJsonObject.getJSONArray("folder_ids");
                    if (recipesArray.length() > 0) {
                        for (int i = 0; i < recipesArray.length(); i++) {

                            foldersList.add(recipesArray.getString(i));
                        }
                    }
                }
            }
        }
        catch (Exception e){

            Log.d("JsonParser ","Exception occured");
        }
        return foldersList;
    }

    public static boolean checkRecipeExitsInFolder(String jsonObject, String recipeId) {
        // True when recipe_ids contains recipeId by text comparison; errors give false.
        boolean status=false;
        try{
            JSONObject recipesMainObject=new JSONObject(jsonObject);

            if(recipesMainObject!=null){
                JSONArray recipesArray=recipesMainObject.getJSONArray("recipe_ids");
                if(recipesArray.length()>0) {
                    for (int i = 0; i < recipesArray.length(); i++) {
                        if(recipesArray.getString(i).equals(recipeId)){
                            status=true;
                            System.out.println("Recipe exists in the folder");
                        }

                    }
                }
            }
        }
        catch (Exception e){
            Log.d("CheckRecipeExistInFolder ","");
        }
        return status;
    }

    public static ArrayList<String> deleteItemsByRecipeId(String jObject, String recipeId) {
        // Collects the ids of grocery list items whose recipe_ids contain recipeId. An item that
        // lists the id twice is added twice.
        ArrayList<String> itemIds=new ArrayList<String>();
        try {
            JSONObject mainObj = new JSONObject(jObject);
            if (mainObj != null) {

                if (mainObj != null) {
                    JSONObject elem = mainObj.getJSONObject("grocery_list");

                    if (elem != null) {
                        JSONArray prods = elem.getJSONArray("departments");
                        if (prods != null && prods.length()>0) {
                            for (int j = 0; j < prods.length(); j++) {
                                JSONObject innerElem = prods.getJSONObject(j);

                                if (innerElem != null) {
                                    JSONArray grocery_list_items = innerElem.getJSONArray("grocery_list_items");
                                    if(grocery_list_items!=null && grocery_list_items.length()>0){
                                        for(int i=0;i<grocery_list_items.length();i++){
                                            JSONObject innerinnerElem = grocery_list_items.getJSONObject(i);
                                            JSONArray recipesArray = innerinnerElem.getJSONArray("recipe_ids");
                                            if(recipesArray!=null && recipesArray.length()>0){
                                                for(int k=0;k<recipesArray.length();k++){
                                                    // Each id is compared as text, so a numeric 42 in
                                                    // the JSON matches recipeId "42".
                                                    String r=recipesArray.get(k).toString();
                                                    if(r == recipeId || r.equals(recipeId)){
                                                        itemIds.add(innerinnerElem.getString("id"));
                                                    }
                                                }

                                            }

                                        }
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // Errors are printed and the ids collected so far are returned.
            e.printStackTrace();
        }

        return itemIds;
    }

    public static ArrayList<String> getFoldersIdFromRecipeId(String jsonObject) {
        // Returns the folder_id of each filing on the card, in order; a JSON error returns the ids
        // read so far.
        ArrayList<String> folderIds=new ArrayList<String>();
        try{
            JSONObject mainObj=new JSONObject(jsonObject);
            if(mainObj!=null){
                JSONObject cardObject=mainObj.getJSONObject("card");
                if(cardObject!=null){
                    JSONArray fillingArray=cardObject.getJSONArray("filings");
                    if(fillingArray.length()>0){
                        for(int i=0;i<fillingArray.length();i++){
                            JSONObject fillingObject=fillingArray.getJSONObject(i);
                            folderIds.add(fillingObject.getString("folder_id"));
                        }
                    }
                }
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        return folderIds;
    }

    public static String getImageUrl(String jsonObject) {
        // Returns photo_large, or null for a null input, bad JSON or a missing key.
        String imageUrl=null;
        if(jsonObject!=null){
            try{

                JSONObject mainObj=new JSONObject(jsonObject);
                if(mainObj!=null){
                    if(mainObj.getString("photo_large")!=null) {
                        imageUrl = mainObj.getString("photo_large");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imageUrl;

    }

    public static String getTitle(String jsonObject) {

        // A null input returns null.
        String title=null;
        if(jsonObject!=null){
            try{

                // Bad JSON or a missing title also give null.
                JSONObject mainObj=new JSONObject(jsonObject);
                if(mainObj!=null){
                    if(mainObj.getString("title")!=null) {
                        title = mainObj.getString("title");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return title;
    }
}
