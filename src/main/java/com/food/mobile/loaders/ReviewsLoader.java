/*
 * Holds a list of reviews; setData replaces the reference, which starts as an empty list, with the
 * given list as it is.
 */
package com.food.mobile.loaders;

import com.food.mobile.model.Reviews;

import java.util.ArrayList;

public class ReviewsLoader {
    ArrayList<Reviews> mReviews = new ArrayList<Reviews>();

    public void setData(ArrayList<Reviews> temp){
        mReviews = temp;
    }

    public ArrayList<Reviews> getData( ){
        return mReviews;
    }
}
