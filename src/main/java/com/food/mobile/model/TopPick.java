/*
 * Holds one featured-content card: a title, image, type, key, recipe id, rating and minutes, plus
 * optional sponsor fields and an ad URL. Each value is a string kept in a private field and read
 * or replaced through its own getter and setter. There are no checks or conversions, so a field
 * that is never set returns null.
 */
package com.food.mobile.model;

public class TopPick
{

    public String getFdcId() {
        return fdcId;
    }

    public void setFdcId(String fdcId) {
        this.fdcId = fdcId;
    }

    private String fdcId;

    public String getHeader() {
        return Header;
    }

    /**
     * The backing field is capitalised as Header, so the parameter header does not shadow it and
     * the assignment needs no this.
     */
    public void setHeader(String header) {
        Header = header;
    }

    private String Header;

    public String getDisplayAdUrl() {
        return displayAdUrl;
    }

    public void setDisplayAdUrl(String displayAdUrl) {
        this.displayAdUrl = displayAdUrl;
    }

    private String displayAdUrl;

    public String getSponsorImageurl() {
        return sponsorImageurl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Comment count is a string, so callers must parse it before comparing counts.
     */
    private String commentCount;

    public void setSponsorImageurl(String sponsorImageurl) {
        this.sponsorImageurl = sponsorImageurl;
    }

    private String sponsorImageurl;

    public String getSponsorTitle() {
        return sponsorTitle;
    }

    public void setSponsorTitle(String sponsorTitle) {
        this.sponsorTitle = sponsorTitle;
    }

    private String sponsorTitle;


    public String getSponsorDesc() {
        return sponsorDesc;
    }

    public void setSponsorDesc(String sponsorDesc) {
        this.sponsorDesc = sponsorDesc;
    }

    private String sponsorDesc;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;



    /**
     * Creates an empty card with every field null, to be filled through setters.
     */
    public TopPick(){

    }



    public String getRecipeID() {
        return recipeID;
    }

    public void setRecipeID(String recipeID) {
        this.recipeID = recipeID;
    }

    private String recipeID;

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    private String sponsorName;



    /**
     * Rating and minutes stay strings, so sorting or arithmetic on them needs parsing first; an
     * unset value is null.
     */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    private String rating;

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    private String minutes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    /**
     * key and type are free strings; nothing here restricts them to a known set.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

}
