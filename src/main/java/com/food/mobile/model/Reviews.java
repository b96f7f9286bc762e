/*
 * Plain holder for one recipe review; values are stored exactly as given and unset fields read as
 * null.
 */
package com.food.mobile.model;

//model class for one review of a recipe
public class Reviews {

    private String reviewsCount;
    /**
     * The rating is text, not a number, so averaging or drawing stars needs parsing and a null
     * check.
     */
    private String reviewRating;
    private String reviewDescription;
    /**
     * The profile image URL is kept unchanged; nothing here checks it is present or well formed.
     */
    private String reviewProfileImageUrl;
    private String reviewUser;
    /**
     * reviewTime is an unparsed string, so its format is whatever the caller stored.
     */
    private String reviewTime;
    private String fdcId;

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public String getReviewRating() {
        return reviewRating;
    }

    public void setReviewRating(String reviewRating) {
        this.reviewRating = reviewRating;
    }

    public String getReviewDescription() {
        return reviewDescription;
    }

    public void setReviewDescription(String reviewDescription) {
        this.reviewDescription = reviewDescription;
    }

    public String getReviewProfileImageUrl() {
        return reviewProfileImageUrl;
    }

    public void setReviewProfileImageUrl(String reviewProfileImageUrl) {
        this.reviewProfileImageUrl = reviewProfileImageUrl;
    }

    public String getReviewUser() {
        return reviewUser;
    }

    public void setReviewUser(String reviewUser) {
        this.reviewUser = reviewUser;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setFdcId(String fdcId) {
        this.fdcId = fdcId;
    }
}
