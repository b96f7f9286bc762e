/*
 * Holds a Menus list; setData stores the given reference uncopied, and getData returns that same
 * list.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.Menus;

import java.util.ArrayList;

public class MenuHandler {

    ArrayList<Menus> mItems = new ArrayList<Menus>();

    public void setData(ArrayList<Menus> temp) {
        mItems = temp;

    }

    public ArrayList<Menus> getData() {
        return mItems;
    }

}
