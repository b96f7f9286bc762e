/*
 * Plain holder for one planned menu recipe: each getter returns exactly what its setter stored,
 * every field starts null, and nothing here parses or checks the values.
 */
package com.food.mobile.model;

//model class for a recipe of the meal plan (menu), with the cook date picked for it
public class Menus {

    private String id;
    private String mealPlanID;
    private String title;
    /**
     * Minutes are kept as text, not a number, so callers that sum or compare times must parse them
     * and handle null.
     */
    private String total_minutes;
    private String imageUrl;
    /**
     * date, month and week are separate strings set independently; nothing in this class keeps
     * them consistent with one another.
     */
    private String date;
    private String month;
    private String week;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMealPlanID() {
        return mealPlanID;
    }

    public void setMealPlanID(String mealPlanID) {
        this.mealPlanID = mealPlanID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_minutes() {
        return total_minutes;
    }

    public void setTotal_minutes(String total_minutes) {
        this.total_minutes = total_minutes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
