/*
 * Shared constants for network requests, analytics screen names and action labels. Request
 * parameter names (mostly the …_LABEL fields) sit beside the values sent with them. Endpoint URLs
 * either end in '?' for appending a query, end in '/' or a key for appending an id or value, or
 * are complete endpoints. Most fields are final compile-time constants that get inlined into
 * callers. Some fields are non-final statics that any class can reassign at runtime, and PLATFORM
 * is computed when the class loads.
 */
package com.food.mobile.constants;

import com.food.mobile.utils.Utilities;

public class Constants {


   /**
    * The same brand value also appears as a path segment inside several URL constants below, so
    * changing it here does not change those URLs.
    */
   public static final String BRAND = "fdc";
    public static final String BRANDTEST = "fdctest";
    public static final String VERSION = "4.2.0";
    public static final String USER_ID = "YOUR_USER_ID";
    public static final String USER_TOKEN = "YOUR_USER_TOKEN";
    /**
     * Already percent-encoded, so it must not be encoded again when put into a query, or each '%'
     * would become "%25".
     */
    public static final String FID = "%3CFID%3E";
    /**
     * Bracketed labels such as this are literal parameter names; a URL builder that encodes them
     * will send '[' and ']' as "%5B" and "%5D".
     */
    public static final String FID_LABEL = "tracking[fid]";
    public static final String USER_ID_LABEL = "user_id";
    public static final String USER_TOKEN_LABEL = "token";
    public static final String PLATFORM_LABEL = "tracking[platform_version]";
    public static final String BRAND_LABEL = "tracking[brand]";
    public static final String SMP_LABEL = "_smp";
    /**
     * Field names and values differ here (_SSL_LABEL holds "_ssp"), so read the value, not the
     * name, to know what is sent.
     */
    public static final String _SSL_LABEL = "_ssp";
    public static final String _SSL = "1";
    public static final String _SL_LABEL = "_sl";
    public static final String _SL = "1";
    public static final String VERSION_LABEL = "tracking[version]";
    public static final String SERVING_LABEL = "servings";
    public static final String STORE_ID_LABEL = "store_id";
    public static final String OSNAME_LABEL = "tracking[osname]";
    public static final String OSNAME = "android";
    public static final String RECIPE_ID_LABEL = "recipe_id";
    /**
     * The trailing '?' lets parameters be appended directly as "name=value" pairs joined by '&'.
     */
    public static final String ONSALES_URL = "https://www.mealplanner.example/mobile/fdc/recipes/carousels?";
    public static final String BASE_URL = "https://www.mealplanner.example/mobile";
    public static final String SALES_URL = "https://www.mealplanner.example/mobile/stores/";
    public static final String SHOPPING_URL = "https://www.mealplanner.example/mobile/meal_plans/current?";
    public static final String TOP_PICK_URL = "https://www.mealplanner.example/mobile/users/current?";
    public static final String LOGIN = "https://www.mealplanner.example/mobile/gigya_session";
    public static final String ITEMS = "items";
    public static final String TITLE_LABEL = "title";
    /**
     * The string "1" is used as a flag value, like _SSL, _SL and SUPPORT_GLO.
     */
    public static final String TRUE = "1";
    public static final String USER = "https://www.mealplanner.example/mobile/devices/";
    public static final String VIEWMOREREVIEWS = "View More Reviews";
    public static final String SEARCH = "Search";
    public static final String SEARCH_RESULTS = "SearchResults";
    public static final String SALE = "Sales";
    public static final String AUTHENTICATION = "Authentication";
    public static final String AUTHENTICATE = "Authenticate";
    public static final String CREATE_ACCOUNT = "CreateAccount";
    public static final String GET_STARTED = "GetStarted";
    public static final String TOP_PICKS_LANDING = "TopPicksLanding";
    public static final String TOPPICKS = "TopPicks";
    public static final String ON_SALE_LANDING = "OnSaleLanding";
    public static final String ONSALE = "OnSale";
    public static final String ONCATEGORIES_LANDING = "OnCategoriesLanding";
    public static final String CATEGORIES = "Categories";
    public static final String MENUS = "Menu";
    public static final String SEARCH_URL = "https://www.mealplanner.example/mobile/fdc/recipes";
    public static final String SALES_LABEL = "Sales";
    public static final String SALE_ITEM_ID =  "sale_item_id";
    public static final String STORE_SALES = "StoreSales";
    public static final String ONCATEGORIES_LIST = "CategoryRecipeList";
    public static final String ONSALE_LIST = "OnSaleRecipeList";
    public static final String STORES_LIST = "StoresList";
    public static final String GROCERYLIST = "GroceryList";
    /**
     * Several labels keep leading spaces (two here), and comparing or concatenating them depends
     * on that exact whitespace.
     */
    public static final String SORT = "  Sort";
    public static final String GETCARD_ID_RECIPE = "https://www.mealplanner.example/mobile/fdc/recipe_cards/for_recipe.json";
    public static final String NEAR_BY_STORELIST = "NearbyStoreList";
    public static final String ZIPCODESTORE_LIST = "ZipcodeStoreList";
    public static final String RECIPEBOX = "RecipeBox";
    public static final String ADDTORB = "Add to Recipe Box";
    public static final String ADDTOGL = " Add to Grocery List";
    public static final String CLEAR = " Clear";
    public static final String BURGER_BUTTON = " Burger Button (Android only)";
    public static final String EMAIL = " Email";
    public static final String ADD_FOLDER_ACTION = " Add Folder";
    public static final String SEARCH_RELATED_RECIPES = " Search Related Recipes";
    /**
     * Unlike the literals, this is not a compile-time constant: it is evaluated once on class load
     * via String.valueOf, e.g. a result of 23 becomes "23".
     */
    public static final String PLATFORM = String.valueOf(Utilities.getAPIVerison());
    public static final String CLEARED_CHECKED_ITEMS = " Cleared Checked Items";
    public static final String CHECKED_ITEM_OFF = "Checked Item Off";
    public static final String FOLDER = "Folder";
    public static final String RECIPES = "Recipes";
    public static final String REMOVE_FROM_FOLDERS = "Remove Recipe From Folders";
    public static final String ADD_STORE_LABEL = "AddStore";
    public static final String RECIPE = "Recipe";
    public static final String EMAILRECIPE = " Email Recipe";
    public static final String INFRIDGE = "InFridge";
    public static final String INFRIDGE_RESULTS = "InFridgeResults";
    public static final String LOGIN_LABEL = "Login";
    public static final String MANAGE_FOLDERS = "";
    public static final String REST_PASSWORD = "https://www.mealplanner.example/mobile/gigya_user/forgot_password";
    public static final String GET_RECIPES_FOLDER_ID = "https://www.mealplanner.example/mobile/fdc/recipe_box_folders/";
    /**
     * Ends in "page=", so the page number is appended last, e.g. adding "2" requests the second
     * page.
     */
    public static final String GET_RECIPES_ALLFOLDERS = "https://www.mealplanner.example/mobile/fdc/recipe_cards.json?page=";
    public static final String SUPPORT_DEPARTMENT = "supports_departments";
    public static final String SUPPORT_GLO_LABEL = "supports_glo";
    public static final String SUPPORT_GLO = "1";
    public static final String SUPPORT_SALE_INGREDIENTS_LABEL = "supports_sale_ingredients";
    public static final String SUPPORT_SALE_INGREDIENTS = "0";
    public static final String ALL_SAVED_RECIPES = "AllSavedRecipes";
    /**
     * Non-final: a reassignment anywhere is seen by every later reader, because the field is
     * static.
     */
    public static String RECIPES_FDCID = "https://www.mealplanner.example/mobile/fdc/recipes/";
    public static String RECIPES_URL = "https://www.mealplanner.example/mobile/recipes/";
    public static final String SET_DATE = "Set Date";

    /**
     * Non-final int codes spaced by 100 (101, 201, 301, 401, 501), each distinct from the others.
     */
    public static int TOP_PICK = 101;
    public static int ON_SALES = 201;
    public static int ON_CATEGORY = 301;
    public static int MENU = 401;
    public static int SALES = 501;

    public static String LIMIT_LABEL = "limit";
    /**
     * Kept as a string so it can be concatenated straight into a query.
     */
    public static String LIMIT = "10";

    public static String DELETE_MENU_URL = "https://www.mealplanner.example/mobile/meal_plans/current/meals/";
    public static String ADDING_SHOPPING_URL = "https://www.mealplanner.example/mobile/meal_plans/current/meals";
    public static String RECIPEBOX_URL = "https://www.mealplanner.example/mobile/recipe_box_folders.json";
    public static String RECIPE_FOLDERS = "https://www.mealplanner.example/mobile/recipe_box_folders.json?";
    public static String DELETE_RECIPEBOX_URL = "https://www.mealplanner.example/mobile/recipe_box_folders/";
    public static String DELETE_STORES_URL = "https://www.mealplanner.example/mobile/lists/";
    /**
     * Ends in "&q=", so the search text goes last and must be URL-encoded first; spaces or '&' in
     * it would otherwise split the query.
     */
    public static String GET_STORES_ZIP = "https://www.mealplanner.example/mobile/stores.json?&q=";
    public static String ADDITEMS_FROM_SALES = "https://www.mealplanner.example/mobile/meal_plans/current/grocery_list_items";
    public static String ADD_TO_FOLDERS = "https://www.mealplanner.example/mobile/recipe_card_filings.json";
    public static String ADD_TO_ALL_FOLDERS = "https://www.mealplanner.example/mobile/recipe_cards.json";
    public static String DELETE_CHECKED_ITEMS = "https://www.mealplanner.example/mobile/meal_plans/current/grocery_list_items/";
    public static String ADD_STORE = "https://www.mealplanner.example/mobile/lists.json";
    public static String DELETE_STORE = "https://www.mealplanner.example/mobile/users/current/remove_store";
    /**
     * These are parameter names; the longitude key is sent as "lng", not "lon".
     */
    public static String LAT = "lat";
    public static String LON = "lng";
    public static String STORES_BY_LOC = "https://www.mealplanner.example/mobile/stores.json?";
    public static String SERVINGS = "https://www.mealplanner.example/mobile/recipes/";
    public static final String ADD_TO_FOLDERS_ACTION = "Add Recipe From Folders";

}
