/*
 * Holds a Stores list in mSearchItems; setData keeps the caller's reference, which getData returns
 * as it stands.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.Stores;

import java.util.ArrayList;

public class StoresHandler {

    ArrayList<Stores> mSearchItems= new ArrayList<Stores>();

    public void setData(ArrayList<Stores> temp) {
        mSearchItems = temp;

    }

    public ArrayList<Stores> getData() {
        return mSearchItems;
    }
}
