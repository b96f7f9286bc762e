/*
 * Holds a RecipesItems list; setData replaces the field with the given list itself, so caller
 * edits show through getData.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.RecipesItems;

import java.util.ArrayList;

public class RecipesListHandler {

    ArrayList<RecipesItems> mItems = new ArrayList<RecipesItems>();

    public void setData(ArrayList<RecipesItems> temp) {
        mItems = temp;

    }

    public ArrayList<RecipesItems> getData() {
        return mItems;
    }
}
