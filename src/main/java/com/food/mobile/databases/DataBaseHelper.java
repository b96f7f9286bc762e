package com.food.mobile.databases;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Opens the recipe cache database mobile-recipes.db, which holds the table recipes(id, data):
 * the raw JSON of each downloaded recipe under its id. RecipesDBHelper reads and writes it.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DB_NAME = "mobile-recipes.db";

	private static final String RECIPE_TABLE = "recipes";
	private static final String RECIPE_ID = "id";
	private static final String DATA = "data";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	// Column order id, data must stay fixed because RecipesDBHelper reads positions 0 and 1.
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RECIPE_TABLE + "(" + RECIPE_ID + " VARCHAR," + DATA + " VARCHAR" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * Creates the database file with its table when it does not exist yet. An existing file is
	 * left as it is.
	 */
	public void createDataBase() throws IOException {
		if (!mContext.getDatabasePath(DB_NAME).exists()) {
			getWritableDatabase();
			close();
		}
	}

	/**
	 * Opens the database file directly; throws SQLException when it cannot be opened.
	 */
	public boolean openDataBase() throws SQLException {
		String myPath = mContext.getDatabasePath(DB_NAME).getPath();
		mDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
			mDataBase = null;
		}
		super.close();
	}
}
