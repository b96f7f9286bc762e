/*
 * Holds a Sales list; setData keeps the caller's reference, and getData hands back that same
 * object, null included.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.Sales;

import java.util.ArrayList;

public class SalesHandler {
    ArrayList<Sales> mItems = new ArrayList<Sales>();

    public void setData(ArrayList<Sales> temp) {
        mItems = temp;

    }

    public ArrayList<Sales> getData() {
        return mItems;
    }
}
