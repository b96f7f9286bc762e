/*
 * Holds a list of search items; setData swaps in the given list reference in place of the initial
 * empty list.
 */
package com.food.mobile.loaders;

import com.food.mobile.model.SearchItems;

import java.util.ArrayList;

public class SearchLoader {
    ArrayList<SearchItems> mSearchItems = new ArrayList<SearchItems>();

    public void setData(ArrayList<SearchItems> temp){
        mSearchItems = temp;
    }

    public ArrayList<SearchItems> getData( ){
        return mSearchItems;
    }
}
