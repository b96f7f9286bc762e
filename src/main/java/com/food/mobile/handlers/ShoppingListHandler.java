/*
 * Holds a ShoppingListItem list; setData stores the given list itself, so the caller and this
 * holder share one list.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.ShoppingListItem;

import java.util.ArrayList;

public class ShoppingListHandler {

    ArrayList<ShoppingListItem> mItems = new ArrayList<ShoppingListItem>();

    public void setData(ArrayList<ShoppingListItem> temp) {
        mItems = temp;
    }

    public ArrayList<ShoppingListItem> getData() {
        return mItems;
    }
}
