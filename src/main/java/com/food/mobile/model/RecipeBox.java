/*
 * Plain holder for a recipe box card; setters store values unchanged and every field is null until
 * set.
 */
package com.food.mobile.model;

//model class for a recipe card in the recipe box
public class RecipeBox {

    /**
     * cardId and recipeId are distinct identifiers held side by side; nothing here checks that
     * they agree or that either is present.
     */
    private String cardId;
    private String recipeId;
    private String imageUrl;
    private String title;
    /**
     * Rating and minutes are kept as text, so sorting or summing them needs parsing.
     */
    private String rating;
    private String total_minutes;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTotal_minutes() {
        return total_minutes;
    }

    public void setTotal_minutes(String total_minutes) {
        this.total_minutes = total_minutes;
    }
}
