/*
 * Stores a food app's local data in one SQLite database with four tables: shopping list rows,
 * recipe date rows, and two id/data tables holding recipe payloads and on-sales payloads. Each
 * method gets the database from the SQLiteOpenHelper, runs one query or write keyed on a string
 * id, and maps cursor columns by position onto Menus, Recipes or ShoppingListItem objects. Many
 * methods close the helper's shared database when done, and the next getReadableDatabase or
 * getWritableDatabase call reopens it. checkRecipeIdExists chooses between insertRecipeDates and
 * updateRecipeDate, so writes made through it keep one date row per recipe id.
 */
package com.food.mobile.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.food.mobile.model.Menus;
import com.food.mobile.model.Recipes;
import com.food.mobile.model.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * All tables live in one database file, so every method works through the single connection this
 * helper caches.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private Context context;
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
	 * next open call onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "contactsManager";
	
	// Table names
	private static final String TABLE_SHOPPINGITEMS = "checkeditems";
	/**
	 * Holds the date, month and week for each recipe; its recipe id column is RECIPE_STORE_ID, not
	 * RECIPE_ID.
	 */
	private static final String RECIPES_DATES = "recipedates";
	private static final String RECIPE_TABLE="recipes";

	// Table column names
	private static final String KEY_ID = "id";
	/**
	 * Column used only in the recipedates table.
	 */
	private static final String RECIPE_STORE_ID = "recipeid";
	/**
	 * Column used in the recipes and onsales tables; it is the same string as KEY_ID, so these
	 * tables also have a column named id.
	 */
	private static final String RECIPE_ID = "id";
	private static final String ITEM_ID = "itemid";
	private static final String DEPARTMENT_ID = "departmentid";
	private static final String SOFTDELETE = "softdelete";
	private static final String QUANTITY = "quantity";
	private static final String RECIPES = "recipes";
	private static final String TITLE = "title";
	private static final String PROMOCODE = "promocode";
	private static final String DATE = "date";
	private static final String MONTH = "month";
	private static final String WEEK = "week";

	private static final String DATA = "data";
	/**
	 * Used as a table name, with the same id/data shape as RECIPE_TABLE.
	 */
	private static final String ON_SALES = "onsales";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The INTEGER PRIMARY KEY id becomes the rowid, so SQLite fills it on insert. Every other
		// column is TEXT, so quantity is stored and read back as a string. Because id is column 0,
		// a SELECT * cursor gives the row key at index 0.
		String CREATE_SHOPPINGITEMS_TABLE = "CREATE TABLE " + TABLE_SHOPPINGITEMS+ "(" + KEY_ID + " INTEGER PRIMARY KEY,"+ "" + ITEM_ID
				+ " TEXT," + DEPARTMENT_ID + " TEXT," + SOFTDELETE+ " TEXT,"+ QUANTITY+ " TEXT,"+ RECIPES+ " TEXT,"+TITLE+" TEXT,"
						+ PROMOCODE+ " TEXT"+  ")";
		
		// There is no key here, so every insertRecipe call adds a row and getRecipes returns
		// all rows for that id.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RECIPE_TABLE+ "(" + RECIPE_ID + " VARCHAR," + DATA + " VARCHAR" + ");");
	
		 // Has no key either, so each insertOnSales call adds a row.
		 db.execSQL("CREATE TABLE IF NOT EXISTS " + ON_SALES+ "(" + RECIPE_ID + " VARCHAR," + DATA + " VARCHAR" + ");");
		 
			// The column order id, recipeid, date, month, week is what getRecipesById relies on
			// when it reads indexes 1 to 4.
			String CREATE_RECIPES_DATES = "CREATE TABLE IF NOT EXISTS " + RECIPES_DATES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"+ RECIPE_STORE_ID + " TEXT,"
					+DATE+" TEXT," +MONTH+" TEXT,"+WEEK +" TEXT" + 
					")";
	
		db.execSQL(CREATE_RECIPES_DATES);
		
		// This statement has no IF NOT EXISTS, so it succeeds only when the table is absent;
		// onUpgrade drops the table before calling onCreate.
		db.execSQL(CREATE_SHOPPINGITEMS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOPPINGITEMS);
        // Only the shopping and recipes tables are dropped; recipedates and onsales are kept with
        // their rows, and onCreate's IF NOT EXISTS leaves them as they are.
        db.execSQL("DROP TABLE IF EXISTS " + RECIPE_TABLE);
        
		// Create tables again
		onCreate(db);
	}
	
	/*All are Recipe Date Table Methods*/
	
	public int checkRecipeIdExists(Menus menus) {
		// Upsert for recipe dates. It returns the number of rows found before the write, so 0
		// means a row was just inserted and 1 or more means the existing rows were updated.
		System.out.println("Recipe Id "+menus.getId());
		String countQuery = "SELECT * FROM " + RECIPES_DATES + " WHERE " + RECIPE_STORE_ID+ " = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(menus.getId()) });
		int cnt = cursor.getCount();
		System.out.println("Count inm db "+cnt);
		if(cnt == 0){  
			long id=insertRecipeDates(menus);
			System.out.println("Insert Count "+id);
		}else{
			// Updates every row with this recipe id, so duplicates made outside this method all
			// get the same values.
			updateRecipeDate(menus);
			System.out.println("Updated count "+menus);	
		}	
		cursor.close();
		return cnt;
	}
	
	/**
	 * Removes every date row for the menu's id; deleteRecipeId does the same from a plain id
	 * string.
	 */
	public void clearRecipeDate(Menus menus){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(RECIPES_DATES, RECIPE_STORE_ID + " = ?",
				new String[] { String.valueOf(menus.getId()) });
		db.close();	
	}
	
	public long insertRecipeDates(Menus menus){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(RECIPE_STORE_ID, menus.getId());
		values.put(DATE, menus.getDate());
		values.put(MONTH, menus.getMonth());
		values.put(WEEK, menus.getWeek());
		// SQLiteDatabase.insert returns the new rowid, or -1 if the insert failed, and that value
		// is passed back to the caller.
		long id = db.insert(RECIPES_DATES, null, values);
		System.out.println("Inserted Count "+id);
		db.close();  
		return id;
	}

	public int updateRecipeDate(Menus menus){
		SQLiteDatabase db = this.getWritableDatabase();
		System.out.println("menus.getDate() update "+menus.getDate());
		System.out.println("menus.getMonth() update "+menus.getMonth());
		System.out.println("menus.getWeek() update "+menus.getWeek());
		ContentValues values = new ContentValues();
		values.put(RECIPE_STORE_ID, menus.getId());
		values.put(DATE, menus.getDate());
		values.put(MONTH, menus.getMonth());
		values.put(WEEK, menus.getWeek());
		// Returns how many rows changed; this is 0 when no row has this recipe id.
		return db.update(RECIPES_DATES, values, RECIPE_STORE_ID + " = ?",
				new String[] { String.valueOf(menus.getId()) });
	}
	 
    /**
     * Skips the primary key at index 0 and fills each Menus from indexes 1 to 4. Returns an empty
     * list when nothing matches.
     */
    public List<Menus> getRecipesById(String recipeid){
		List<Menus> menusList = new ArrayList<Menus>();	
		String selectQuery = "SELECT * FROM " + RECIPES_DATES+ " WHERE " + RECIPE_STORE_ID+ " = ?";
	    SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(recipeid) });
		if (cursor.moveToFirst()) {
			do {
				Menus menus = new Menus() ;
				menus.setId(cursor.getString(1));
				menus.setDate(cursor.getString(2));
				menus.setMonth(cursor.getString(3));
				menus.setWeek(cursor.getString(4));
				menusList.add(menus);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return menusList;
    }
    
    public void deleteRecipeId(String recipeid){
    	SQLiteDatabase db = this.getWritableDatabase();
		db.delete(RECIPES_DATES, RECIPE_STORE_ID + " = ?", new String[]{String.valueOf(recipeid)});
		db.close();
    }

	public void insertRecipe(Recipes recipe ) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(RECIPE_ID, recipe.getId());
		values.put(DATA, recipe.getData());
		database.insert(RECIPE_TABLE, null, values);
		database.close();
	}
	
	
	/**
	 * Returns the new rowid, or -1 on failure.
	 */
	public long insertOnSales(Recipes onSales ) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(RECIPE_ID, onSales.getId());
		values.put(DATA, onSales.getData());
		long insertId = database.insert(ON_SALES, null, values);
		return insertId;
	}
	
	// Returns the data column of the last on-sales row, or null if there is none
	public String getOnSalesData() {
		String countQuery = "SELECT * FROM " + ON_SALES;
		String data = null;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
	
		if (cursor.moveToFirst()) {
			do {
				data = cursor.getString(1);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return data;
	}
	
	

	/**
	 * Returns one Recipes for each stored row with this id, reading id from index 0 and data from
	 * index 1. The finally block closes the cursor and the database even if mapping throws.
	 */
	public List<Recipes> getRecipes(String recipeId) {

		System.out.println("RecipeId inside  "+recipeId);
		List<Recipes> recipesList = new ArrayList<Recipes>();
		String countQuery = "SELECT * FROM "+ RECIPE_TABLE+ " WHERE " + RECIPE_ID +" = ?";
		
		SQLiteDatabase db = this.getWritableDatabase();
	
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(recipeId) });
		System.out.println("Count "+cursor.getCount());
      
		try {
			if (cursor.moveToFirst()) {
				do {
					Recipes recipes = new Recipes();
					recipes.setId(cursor.getString(0));
					recipes.setData(cursor.getString(1));
					recipesList.add(recipes);
				} while (cursor.moveToNext());
			}
			
			
		}
		finally{
			cursor.close();
			db.close();
		}

		return recipesList;
	}
	
	// Adding new shopping listitem

	public void addShoppingItem(ShoppingListItem shoppingItem) {
		SQLiteDatabase db = this.getWritableDatabase();
		   
		ContentValues values = new ContentValues();
		// The two branches differ only in itemid; a row stored without one has a NULL itemid and
		// is left out by getCheckedItems and getCheckedItemsById.
		if (shoppingItem.getItem_id() != null) {
			   values.put(ITEM_ID, shoppingItem.getItem_id()); 
			   values.put(DEPARTMENT_ID, shoppingItem.getDepartment_id());
			   values.put(TITLE, shoppingItem.getTitle());
				values.put(SOFTDELETE, shoppingItem.getSofdelete());	
				values.put(QUANTITY, shoppingItem.getQuantity());	
				values.put(RECIPES, shoppingItem.getRecipesList());	
				values.put(PROMOCODE, shoppingItem.getPromoCode());		
				// Either branch leaves id unset, so SQLite assigns the next rowid.
				db.insert(TABLE_SHOPPINGITEMS, null, values);
		}  
		else {
			   values.put(DEPARTMENT_ID, shoppingItem.getDepartment_id());
			   values.put(TITLE, shoppingItem.getTitle());
				values.put(SOFTDELETE, shoppingItem.getSofdelete());	
				values.put(QUANTITY, shoppingItem.getQuantity());	
				values.put(RECIPES, shoppingItem.getRecipesList());	
				values.put(PROMOCODE, shoppingItem.getPromoCode());		
				db.insert(TABLE_SHOPPINGITEMS, null, values);	
		
		}
		db.close();
	}

	/**
	 * Returns only rows that have an itemid and whose softdelete column equals 't'. The explicit
	 * column list fixes indexes 0 to 5. Each item's id is set from itemid, not from the row key,
	 * so deleteShoppingItem can later match it by itemid.
	 */
	public ArrayList<ShoppingListItem> getCheckedItems() {
		ArrayList<ShoppingListItem> itemList = new ArrayList<>();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("Select itemid,title,departmentid,quantity,recipes,promocode from " + TABLE_SHOPPINGITEMS + " where itemid IS NOT NULL AND " + SOFTDELETE + " = 't'", null);
		cursor.getCount();
		try {
			if (cursor.moveToFirst()) {
				do {
					ShoppingListItem item = new ShoppingListItem();
					item.setId(cursor.getString(0));
					    item.setTitle(cursor.getString(1));
					    item.setDepartment_id(cursor.getString(2));
					    item.setQuantity(cursor.getString(3));
					    item.setRecipesList(cursor.getString(4));
					    item.setPromoCode(cursor.getString(5));

					// Adding item to list
					itemList.add(item);
				} while (cursor.moveToNext());
			}
		}
		finally{
			db.close();
			cursor.close();
		}

		return itemList;
	}
	
	
			/**
			 * Same filter and mapping as getCheckedItems, narrowed to one itemid. Every row with
			 * that itemid is returned if there are several.
			 */
			public ArrayList<ShoppingListItem> getCheckedItemsById(String itemid) {
			ArrayList<ShoppingListItem> itemList = new ArrayList<>();

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("Select itemid,title,departmentid,quantity,recipes,promocode from " + TABLE_SHOPPINGITEMS + " where itemid IS NOT NULL AND " + SOFTDELETE + " = 't' AND itemid = ?", new String[] { String.valueOf(itemid) });
			cursor.getCount();
			try {
				if (cursor.moveToFirst()) {
					do {
						ShoppingListItem item = new ShoppingListItem();
						item.setId(cursor.getString(0));
						    item.setTitle(cursor.getString(1));
						    item.setDepartment_id(cursor.getString(2));
						    item.setQuantity(cursor.getString(3));
						    item.setRecipesList(cursor.getString(4));
						    item.setPromoCode(cursor.getString(5));

						// Adding item to list
						itemList.add(item);
					} while (cursor.moveToNext());
				}
			}
			finally{
				db.close();
				cursor.close();
			}

			return itemList;
		}
	
	
			
			/**
			 * Unlike the list methods, this does not filter on softdelete. The loop replaces item
			 * on each row, so the last matching row wins, and the method returns null when nothing
			 * matches.
			 */
			public ShoppingListItem getCheckedItem(String itemid) {
				
				ShoppingListItem item = null;
				System.out.println();

				SQLiteDatabase db = this.getWritableDatabase();
								
				Cursor cursor = db.rawQuery("Select itemid,title,departmentid,quantity,recipes,promocode from " + TABLE_SHOPPINGITEMS + " where itemid = ?", new String[] { String.valueOf(itemid) });
				cursor.getCount();
				try {
					if (cursor.moveToFirst()) {
						do {
							item = new ShoppingListItem();
							item.setId(cursor.getString(0));
							item.setTitle(cursor.getString(1));
							item.setDepartment_id(cursor.getString(2));
							item.setQuantity(cursor.getString(3));
							item.setRecipesList(cursor.getString(4));
							item.setPromoCode(cursor.getString(5));

							System.out.println("db "+cursor.getString(0));
							System.out.println("db "+cursor.getString(1));
							System.out.println("db "+cursor.getString(2));
							System.out.println("db "+cursor.getString(3));
							System.out.println("db "+cursor.getString(4));
							System.out.println("db "+cursor.getString(5));

							
						} while (cursor.moveToNext());
					}
				}
				finally{
					db.close();
					cursor.close();
				}

				return item;
			}
			
			
	// Only logs the department id; nothing is deleted
	public void deleteDepartmentId(String id){
		System.out.println("department Id in delete methid"+id);
	}
	
	/**
	 * Deletes the rows with this itemid; one empty item is returned per row deleted, so only the
	 * list size carries information.
	 */
	public ArrayList<ShoppingListItem> deleteCheckedItems(String id) {
	
		System.out.println("id before checking "+id);
		
		ArrayList<ShoppingListItem> deletedItems = new ArrayList<>();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("Select * from " + TABLE_SHOPPINGITEMS + " where itemid = ?", new String[] { String.valueOf(id) });
		cursor.getCount();
      
		try {
			if (cursor.moveToFirst()) {
				do {
					ShoppingListItem item = new ShoppingListItem();
					System.out.println("ID whenchecking the delete methid "+cursor.getString(0));

					// Adding item to list
					deletedItems.add(item);
				} while (cursor.moveToNext());
			}
			// The delete runs inside the try so that the finally block still closes the cursor if
			// it fails.
			db.delete(TABLE_SHOPPINGITEMS, ITEM_ID + " = ?", new String[] { String.valueOf(id) });
		}
		finally{
			db.close();
			cursor.close();
		}

		return deletedItems;
	}
	
	/**
	 * Counts rows whose itemid equals id, including rows of any softdelete value.
	 */
	public int getSectionCount(String id) {
		SQLiteDatabase db;
		Cursor cursor;
		String countQuery = "SELECT " + ITEM_ID +" FROM "+ TABLE_SHOPPINGITEMS + " WHERE " + ITEM_ID +" = ?";
		int cnt = 0;
		db = this.getReadableDatabase();
		cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id) });
		cnt  = cursor.getCount();
		cursor.close();
		db.close();
		return cnt;
	}
	
	/**
	 * Counts every row in the department, both items and any row with a NULL itemid.
	 */
	public int getDepartmentCount(String id) {
		SQLiteDatabase db;
		Cursor cursor;
		String countQuery = "SELECT " + DEPARTMENT_ID +" FROM "+ TABLE_SHOPPINGITEMS + " WHERE " + DEPARTMENT_ID +" = ?";
		int cnt = 0;
		db = this.getReadableDatabase();
		cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id) });
		cnt  = cursor.getCount();
		cursor.close();
		return cnt;
	}
	
	/**
	 * Counts all shopping rows, with no filter on itemid or softdelete.
	 */
	public int getDBCount() {
		SQLiteDatabase db;
		Cursor cursor;
		String countQuery = "SELECT * FROM "+ TABLE_SHOPPINGITEMS ;
		int cnt = 0;
		db = this.getReadableDatabase();
		cursor = db.rawQuery(countQuery, null);
		cnt  = cursor.getCount();
		cursor.close();
        db.close();
		return cnt;
	}
	
	/**
	 * Because the recipes table has no key, this counts how many times insertRecipe stored this
	 * id.
	 */
	public int getRecipesCount(String recipeid) {
		String countQuery = "SELECT * FROM "+ RECIPE_TABLE+ " WHERE " + RECIPE_ID +" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(recipeid) });
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}
	
	// Deleting single item; the department header row goes too when it is the last one left
	public void deleteShoppingItem(ShoppingListItem shoppingItem) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		
	   // Deletes by itemid using getId(). Items built by getCheckedItems hold the itemid in id, so
	   // items taken from those lists match here.
	   db.delete(TABLE_SHOPPINGITEMS, ITEM_ID + " = ?",	new String[] { String.valueOf(shoppingItem.getId()) });

		String headerId = shoppingItem.getDepartment_id();
			String countQuery = "SELECT  * FROM " + TABLE_SHOPPINGITEMS + " WHERE " + DEPARTMENT_ID +" = ?";

			Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(headerId) });
			try {
				// After the delete, the department's rows are counted. For example, if department
				// 5 had a row without an itemid and one item, deleting the item leaves 1 row,
				// which is then removed. If 2 or more rows remain, nothing more is deleted.
				if (cursor.getCount() == 1) {
					db.delete(TABLE_SHOPPINGITEMS, DEPARTMENT_ID + " = ?",new String[] { headerId });
				}
			}
			finally {
				db.close();
				cursor.close();
			}
		}

	/**
	 * Deletes all rows in the table
	 **/
	public void deleteTableRows() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clears only the shopping table; the recipe, date and on-sales tables are left as they
		// are.
		db.execSQL("DELETE FROM "+ TABLE_SHOPPINGITEMS);
		db.close();
	}
}
