/*
 * Callback that receives a server response already turned into a Recipe list.
 */
package com.food.mobile.interfaces;

import com.food.mobile.model.Recipe;

import java.util.ArrayList;

public interface OnServingsCallback {
    void onServerResponse(ArrayList<Recipe> recipeList);
}
