/*
 * Holds a RecipeBox list; setData keeps the passed reference, so getData returns exactly what was
 * last set.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.RecipeBox;

import java.util.ArrayList;

public class RecipeBoxHandler {

    ArrayList<RecipeBox> mItems = new ArrayList<RecipeBox>();

    public void setData(ArrayList<RecipeBox> temp) {
        mItems = temp;

    }

    public ArrayList<RecipeBox> getData() {
        return mItems;
    }
}
