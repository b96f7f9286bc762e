/*
 * Reads and writes app settings and cached strings in the app's default SharedPreferences, with a
 * getter and setter pair for most key constants. Each setter writes through commit(), which blocks
 * until the value is written, and only setInt passes the commit result back. String getters return
 * null and long getters return 0 when their key was never written, and the boolean flags default
 * to false. getInt and setInt take a string resource ID and resolve it to the key text, so they
 * share storage with any other code that uses that resource's text as a key.
 */
package com.food.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    /* Shared preference keys. */
    public static final String PREF_FIRST_TIME = "pref_first_time";
    public static final String PREF_CATEGORIES = "pref_categories";
    public static final String PREF_USER_ID = "pref_userid";
    public static final String PREF_USER_TOKEN = "pref_usertoken";
    public static final String PREF_STORE_ID = "storesId";
    public static final String PREF_RECIPES_IDS = "recipesId";
    public static final String PREF_REFRESH_TIME = "refreshTime";
    public static final String PREF_RECIPEBOX_FOLDERS = "pref_recipebox_folders";
    public static final String USER_INFO = "user_info";
    public static final String PREF_UUID = "pref_uuid";
    public static final String USER_DETAILS = "user_details";
    public static final String PREF_TOP_PICKS = "pref_top_picks";
    public static final String PREF_SHOPPING_LIST = "pref_shopping_list";
    public static final String LOGIN_TIME = "login_time";
    public static final String STORES_DATA = "stores_data";
    public static final String IN_STORE_NOTIFICATIONS = "instore";

    /**
     * Returns false until setFirstTimeLogin has stored a value, because an absent key falls back
     * to the false default.
     */
    public static boolean isUserFirstTime(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(PREF_FIRST_TIME, false);
    }

    /**
     * Writes the key that isUserFirstTime reads; storing false looks the same to that reader as
     * never storing anything.
     */
    public static void setFirstTimeLogin(Context context, boolean firstTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PREF_FIRST_TIME, firstTime).commit();
    }


    /**
     * Returns the raw string from putCategories, or null if none was saved; any parsing is left to
     * the caller.
     */
    public static String getCategories(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_CATEGORIES, null);
    }

    /**
     * Overwrites any earlier value; per SharedPreferences.Editor, passing null removes the key, so
     * getCategories returns null again.
     */
    public static void putCategories(Context context, String categoriesJson) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_CATEGORIES, categoriesJson).commit();
    }
    /**
     * Kept under USER_DETAILS, apart from the USER_INFO entry behind getUserInfo, so the two never
     * overwrite each other.
     */
    public static String getUserDetails(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(USER_DETAILS, null);
    }

    public static void putUserDetails(Context context, String userJson) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(USER_DETAILS, userJson).commit();
    }
    /**
     * Null until putTopPicks has run at least once.
     */
    public static String getTopPicks(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_TOP_PICKS, null);
    }

    public static void putTopPicks(Context context, String topPicksJson) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_TOP_PICKS, topPicksJson).commit();
    }


    /**
     * Null until putShoppingList has stored a value.
     */
    public static String getShoppingList(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_SHOPPING_LIST, null);
    }

    public static void putShoppingList(Context context, String shoppingListJson) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_SHOPPING_LIST, shoppingListJson).commit();
    }


    public static boolean isUUIDPresent(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The UUID is stored as a string, so check for the key instead of reading a boolean.
        return sharedPref.contains(PREF_UUID);
    }

    /**
     * A null uuid removes the key, so isUUIDPresent reports false again afterwards.
     */
    public static void setUUID(Context context, String uuid) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_UUID, uuid).commit();
    }

    /**
     * Null exactly when isUUIDPresent returns false.
     */
    public static String getUUID(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_UUID, null);
    }

    /**
     * Writes PREF_RECIPEBOX_FOLDERS, the same key getRecipeBoxJson reads, although the two method
     * names differ.
     */
    public static void putRecipeBoxFolderJson(Context context, String recipeBoxJson) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_RECIPEBOX_FOLDERS, recipeBoxJson).commit();

    }

    public static String getRecipeBoxJson(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_RECIPEBOX_FOLDERS, null);

    }

    /**
     * The ID and the token are committed separately by setUserID and setUserToken, so a reader
     * running between the two calls can see a new ID next to the old token.
     */
    public static void setUserID(Context context, String userid) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_USER_ID, userid).commit();
    }

    public static void setUserToken(Context context, String userToken) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_USER_TOKEN, userToken).commit();
    }
    /**
     * Null until setUserID has stored a value.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_USER_ID, null);
    }
    public static String getUserToken(Context context) {
         SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_USER_TOKEN, null);
    }

    /**
     * The stored key text is "storesId", not a "pref_" name; renaming it would leave values
     * already saved on devices unreadable.
     */
    public static void setStoreID(Context context, String storeId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_STORE_ID, storeId).commit();
    }

    public static String getStoreId(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_STORE_ID, null);
    }

    /**
     * The string is stored as given and returned unchanged by getUserInfo.
     */
    public static void setUserInfo(Context context, String userInfoObject) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(USER_INFO, userInfoObject).commit();
    }

    public static String getUserInfo(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(USER_INFO, null);
    }

    /**
     * key is a string resource ID: for a resource whose text is "count", this reads the int stored
     * under "count", or returns defValue if it is absent; SharedPreferences throws
     * ClassCastException if that key holds a non-int value.
     */
    public static int getInt(Context context, int key, int defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(context.getString(key), defValue);
    }

    /**
     * Returns commit()'s result, true once the write succeeds; the other setters discard it.
     */
    public static boolean setInt(Context context, int key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(context.getString(key), value);
        return editor.commit();
    }

    /**
     * Stores the string unchanged under PREF_RECIPES_IDS, which getRecipesId reads back.
     */
    public static void setRecipeId(Context context, String recipesObject) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_RECIPES_IDS, recipesObject).commit();
    }
    public static String getRecipesId(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(PREF_RECIPES_IDS, null);
    }
    /**
     * No unit is enforced on refreshTime, so callers and readers of getPrefRefreshTime must agree
     * on one.
     */
    public  static void setPrefRefreshTime(Context context, long refreshTime){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong(PREF_REFRESH_TIME, refreshTime).commit();
    }
    /**
     * A result of 0 means setPrefRefreshTime has never run.
     */
    public static long getPrefRefreshTime(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong(PREF_REFRESH_TIME, 0);
    }

    /**
     * Overwrites any earlier stores string in a single commit.
     */
    public  static void setStoresDetails(Context context, String storesData) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(STORES_DATA, storesData).commit();
    }
    public static String getStoresDetails(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(STORES_DATA, null);
    }

    /**
     * Stored as given, with no unit checked; getPrefLoginTime returns the same value.
     */
    public  static void setLoginTime(Context context, long longTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong(LOGIN_TIME, longTime).commit();
    }
    /**
     * Returns 0 when no login time was ever saved.
     */
    public static long getPrefLoginTime(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong(LOGIN_TIME, 0);
    }

    /**
     * In-store notifications count as off until the two-argument overload stores true.
     */
    public static boolean isStoreNotificationEnabled(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(IN_STORE_NOTIFICATIONS, false);
    }

    /**
     * Despite the getter-like name, this overload writes the flag that the one-argument form
     * reads.
     */
    public static void isStoreNotificationEnabled(Context context, boolean enableNotification) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(IN_STORE_NOTIFICATIONS, enableNotification).commit();
    }
}
