/*
 * One flat holder carries the fields for every kind of recipe-details row, plus three lists for
 * ingredients, directions and reviews. Nothing ties a field to a particular type value, so fields
 * a row does not use simply stay null. Setters store what they are given and getters return it
 * unchanged.
 */
package com.food.mobile.model;

import java.util.ArrayList;

//model class for the rows of the recipe details list; type tells the kind of row
public class Recipe {

    /**
     * The row kind is a string compared by callers; the class itself never reads it.
     */
    private String type;
    private String recipeId;
    /**
     * Servings is text as received, not a count, so arithmetic on it needs parsing first.
     */
    private String servings;
    private String recipeTitle;
    private String submittedName;
    /**
     * averageRating, reviewCount and totalReviews are independent text fields; nothing here
     * derives one from another or keeps them in step.
     */
    private String averageRating;
    private String reviewCount;
    private String imageUrl;
    /**
     * Times are split into separate hour and minute strings; no total is computed here, so a
     * caller wanting one minute count must parse and combine them.
     */
    private String totalTimeHrs;
    private String totalTimeMinutes;
    private String prepTimeMinutes;
    private String cookTimeHrs;
    private String fdcId;
    private String sectionName;
    /**
     * These single-value ingredient fields sit on the row itself, separate from ingredientsList;
     * setting one does not touch the list.
     */
    private String ingredientName;
    private String quantity;
    private String unit;
    private String directionName;
    private String chefsNote;
    private String totalReviews;
    /**
     * The three lists are null until set; nothing here creates an empty list, so callers must
     * check for null before iterating.
     */
    private ArrayList<Ingredients> ingredientsList;
    private ArrayList<Directions> directionList;
    private ArrayList<Reviews> reviewsList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getRecipeTitle() {
        return recipeTitle;
    }

    public void setRecipeTitle(String recipeTitle) {
        this.recipeTitle = recipeTitle;
    }

    public String getSubmittedName() {
        return submittedName;
    }

    public void setSubmittedName(String submittedName) {
        this.submittedName = submittedName;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTotalTimeHrs() {
        return totalTimeHrs;
    }

    public void setTotalTimeHrs(String totalTimeHrs) {
        this.totalTimeHrs = totalTimeHrs;
    }

    public String getTotalTimeMinutes() {
        return totalTimeMinutes;
    }

    public void setTotalTimeMinutes(String totalTimeMinutes) {
        this.totalTimeMinutes = totalTimeMinutes;
    }

    public String getPrepTimeMinutes() {
        return prepTimeMinutes;
    }

    public void setPrepTimeMinutes(String prepTimeMinutes) {
        this.prepTimeMinutes = prepTimeMinutes;
    }

    public String getCookTimeHrs() {
        return cookTimeHrs;
    }

    public void setCookTimeHrs(String cookTimeHrs) {
        this.cookTimeHrs = cookTimeHrs;
    }

    public String getFdcId() {
        return fdcId;
    }

    public void setFdcId(String fdcId) {
        this.fdcId = fdcId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getIngredientName() {
        return ingredientName;
    }

    public void setIngredientName(String ingredientName) {
        this.ingredientName = ingredientName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public String getChefsNote() {
        return chefsNote;
    }

    public void setChefsNote(String chefsNote) {
        this.chefsNote = chefsNote;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(String totalReviews) {
        this.totalReviews = totalReviews;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing items changes this row's
     * contents too.
     */
    public ArrayList<Ingredients> getIngredientsList() {
        return ingredientsList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it; later changes to that list show
     * through this row.
     */
    public void setIngredientsList(ArrayList<Ingredients> ingredientsList) {
        this.ingredientsList = ingredientsList;
    }

    public ArrayList<Directions> getDirectionList() {
        return directionList;
    }

    public void setDirectionList(ArrayList<Directions> directionList) {
        this.directionList = directionList;
    }

    public ArrayList<Reviews> getReviewsList() {
        return reviewsList;
    }

    public void setReviewsList(ArrayList<Reviews> reviewsList) {
        this.reviewsList = reviewsList;
    }
}
