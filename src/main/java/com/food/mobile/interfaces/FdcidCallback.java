package com.food.mobile.interfaces;

import java.util.ArrayList;

/**
 * <h1>FdcidCallback</h1>
 * <p>
 * The FdcidCallback used to get the recipe details for an fdcid
 *
 */
public interface FdcidCallback {
    /**
     * @param recipeDetails This method is used get the recipe's id, title and image on server response
     */
    void onGetFdcid(ArrayList<String> recipeDetails);
}
