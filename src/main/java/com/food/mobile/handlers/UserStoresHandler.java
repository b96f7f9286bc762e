/*
 * Holds a UserStores list; setData keeps the passed reference, so getData returns the caller's own
 * list object.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.UserStores;

import java.util.ArrayList;

public class UserStoresHandler {

    ArrayList<UserStores> mItems = new ArrayList<UserStores>();

    public void setData(ArrayList<UserStores> temp) {
        mItems = temp;

    }

    public ArrayList<UserStores> getData() {
        return mItems;
    }
}
