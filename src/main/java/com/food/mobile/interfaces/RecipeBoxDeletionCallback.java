package com.food.mobile.interfaces;

/**
 * Interface for RecipeBoxDeletionCallback
 */
public interface RecipeBoxDeletionCallback {
    /**
     * @param recipeId recipeId
     */
    void onDeleteRecipe(String recipeId);

}
