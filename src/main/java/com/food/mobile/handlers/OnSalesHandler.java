/*
 * Holds an OnSalesItem list; setData replaces the field with the caller's own list, which getData
 * then returns unchanged.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.OnSalesItem;

import java.util.ArrayList;

public class OnSalesHandler {

    ArrayList<OnSalesItem> mItems = new ArrayList<OnSalesItem>();

    public void setData(ArrayList<OnSalesItem> temp) {
        mItems = temp;

    }

    public ArrayList<OnSalesItem> getData() {
        return mItems;
    }
}
