/*
 * Holds a TopPick list; setData replaces the field with the caller's list, which getData returns
 * uncopied.
 */
package com.food.mobile.handlers;

import com.food.mobile.model.TopPick;

import java.util.ArrayList;

public class TopPickHandler {

    ArrayList<TopPick> mItems = new ArrayList<TopPick>();

    public void setData(ArrayList<TopPick> temp) {
        mItems = temp;

    }

    public ArrayList<TopPick> getData() {
        return mItems;
    }
}
