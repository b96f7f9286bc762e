/*
 * Reads and writes rows of the recipes table, each an id and a data string, through a
 * DataBaseHelper built in the constructor. Callers run createDatabase and then open before
 * getAllRecipes, because that method reads through mDb, which stays null until open sets it.
 * getRecipes, getRecipesCount and insertRecipe instead ask the helper for a handle on each call.
 * checkDataBase works apart from the helper: it builds a path into DB_PATH and tests whether that
 * file opens.
 */
package com.food.mobile.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.Log;

import com.food.mobile.model.Recipes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecipesDBHelper {

	private final Context mContext;
	private SQLiteDatabase mDb;
	protected static final String TAG = "DataAdapter";
	private static final String RECIPE_TABLE = "recipes";
	private static final String RECIPE_ID = "id";
	private static final String DATA = "data";

	private DataBaseHelper mDbHelper;

	/**
	 * Static and rewritten by each checkDataBase call, so every instance sees the last path built.
	 */
	private static String DB_PATH = "";
	private static String DB_NAME = "mobile-recipes.db";

	public RecipesDBHelper(Context context) {
		mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	
	/**
	 * Returns this so calls can chain, e.g. new RecipesDBHelper(ctx).createDatabase().open(). An
	 * IOException from the helper is logged and turned into an unchecked Error, which the declared
	 * SQLException does not cover.
	 */
	public RecipesDBHelper createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException e) {
			Log.e(TAG, e.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Must run before getAllRecipes, which reads through mDb. The helper is opened and closed once
	 * before a writable handle is kept in mDb. A SQLException is logged and rethrown.
	 */
	public RecipesDBHelper open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getWritableDatabase();
		} catch (SQLException e) {
			Log.e(TAG, "open >>" + e.toString());
			throw e;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public Cursor getAllRecipes() {
		try {
			String sql = "SELECT * FROM " + RECIPE_TABLE;

			Cursor cursor = mDb
					.rawQuery(
							sql,null);
			if (cursor != null) {
				// Leaves the cursor on its first row, so callers read it without moving first;
				// with no rows it sits past the end.
				cursor.moveToNext();
			}
			return cursor;
		} catch (SQLException e) {
			Log.e(TAG, "getAllRecipes >>" + e.toString());
			throw e;
		}
	}

	public boolean checkDataBase(Context context) {

		SQLiteDatabase checkDB = null;

		// From JELLY_BEAN_MR1 on, the app's dataDir gives the path; older versions build it from
		// the package name.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else {
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}

		try {
			String myPath = DB_PATH + DB_NAME;
			// checkDB stays null if this throws, so the method returns true only when the file
			// opened read-only.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			checkDB.close();
		} catch (SQLiteException e) {
		}

		return checkDB != null;
	}

	public List<Recipes> getRecipes(String recipeID) {
		List<Recipes> recipesList = new ArrayList<Recipes>();

		String selectQuery = "SELECT * FROM "+RECIPE_TABLE+" WHERE id = ?";

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(recipeID) });

		try {
			if (cursor.moveToFirst()) {
				do {
					Recipes recipes = new Recipes();
					// Columns are read by position: index 0 as the id, index 1 as the data.
					recipes.setId(cursor.getString(0));
					recipes.setData(cursor.getString(1));
					recipesList.add(recipes);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			cursor.close();
		}

		return recipesList;
	}

	public int getRecipesCount(String recipeID) {

		String countQuery = "SELECT * FROM "+RECIPE_TABLE+" WHERE id = ?";
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		int cnt = 0;
		try {
			Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(recipeID) });
			// Counts every row whose id matches; any exception gives 0, the same as no match.
			cnt = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			cnt = 0;
		}

		return cnt;
	}

	// Adding new recipe
	public void insertRecipe(Recipes recipe) {
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put(RECIPE_ID, recipe.getId());
			values.put(DATA, recipe.getData());

			// Inserting Row
			db.insert(RECIPE_TABLE, null, values);
			// 2nd argument is String containing nullColumnHack
		} catch (Exception e) {
		}

	}
}
