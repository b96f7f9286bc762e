/*
 * Holds one recipe search result as strings: recipe id, an id named fdcid, title, average rating,
 * image URL, and total time split into minutes and hours. Each value is set and read through a
 * plain getter and setter.
 */
package com.food.mobile.model;

//model class for Search Items
public class SearchItems {


    /**
     * Package-private, unlike the other fields, so classes in this package can also reach it
     * directly.
     */
    String recipeId;

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }


    public String getFdcid() {
        return fdcid;
    }

    public void setFdcid(String fdcid) {
        this.fdcid = fdcid;
    }

    private String fdcid;

    //model class to hold the variables
    private String averageRating, imageUrl, title, totalTimeMinutes, totalTimeHours;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Minutes and hours are stored separately as strings, and nothing here combines them, so a
     * caller must join or parse them itself.
     */
    public String getTotalTimeMinutes() {
        return totalTimeMinutes;
    }

    public void setTotalTimeMinutes(String totalTimeMinutes) {
        this.totalTimeMinutes = totalTimeMinutes;
    }

    public String getTotalTimeHours() {
        return totalTimeHours;
    }

    public void setTotalTimeHours(String totalTimeHours) {
        this.totalTimeHours = totalTimeHours;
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


}
