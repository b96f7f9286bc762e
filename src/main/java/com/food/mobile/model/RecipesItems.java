/*
 * Plain holder for a recipe list card; each getter returns exactly what its setter stored, and
 * unset fields are null.
 */
package com.food.mobile.model;

//model class for a recipe card in the recipe lists
public class RecipesItems {

    private String recipeId;
    private String title;
    /**
     * averageTime is a single string rather than split hours and minutes, so its format is
     * whatever the caller stored.
     */
    private String averageTime;
    private String imageUrl;
    /**
     * averageRating and reviewCount are text as received; nothing here parses, rounds or validates
     * them.
     */
    private String averageRating;
    /**
     * submittedBy holds the submitter name as one string; no formatting is applied.
     */
    private String submittedBy;
    private String reviewCount;
    /**
     * fdcId is stored and returned unchanged; this class gives it no meaning.
     */
    private String fdcId;

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(String averageTime) {
        this.averageTime = averageTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getFdcId() {
        return fdcId;
    }

    public void setFdcId(String fdcId) {
        this.fdcId = fdcId;
    }
}
