/*
 * Holds a Recipe list; setData stores the caller's reference uncopied, and getData returns that
 * same list.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.Recipe;

import java.util.ArrayList;

public class RecipeHandler {
    ArrayList<Recipe> mItems = new ArrayList<Recipe>();

    public void setData(ArrayList<Recipe> temp) {
        mItems = temp;

    }

    public ArrayList<Recipe> getData() {
        return mItems;
    }
}
