/*
 * Holds a list of CategoryItem; setData keeps the caller's list reference itself, so later changes
 * show through getData.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.CategoryItem;

import java.util.ArrayList;

public class CategoryHandler {

    ArrayList<CategoryItem> mItems = new ArrayList<CategoryItem>();

    public void setData(ArrayList<CategoryItem> temp) {
        mItems = temp;

    }

    public ArrayList<CategoryItem> getData() {
        return mItems;
    }
}
