package com.food.mobile.handlers;

import com.food.mobile.model.RecipesItems;

import java.util.ArrayList;

public class RecipesListHandler {

    ArrayList<RecipesItems> mListStrings = new ArrayList<RecipesItems>();

    /**
     * Holds the given list by reference, not as a copy.
     */
    public void setData(ArrayList<RecipesItems> temp) {
        mListStrings = temp;

    }

    public ArrayList<RecipesItems> getData() {
        return mListStrings;
    }
}
