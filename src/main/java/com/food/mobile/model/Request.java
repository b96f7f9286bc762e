/*
 * Carries what one POST needs: the target url, an id naming the request, the form values as
 * strings, and the Context and GigyaRequestModel it travels with. Each setter stores its argument
 * unchanged and each getter returns the stored field, null if nothing was set.
 */
package com.food.mobile.model;

import android.content.Context;

//model class for a POST request: its url, its id (see NetworkParameters) and its form values
public class Request {

    /**
     * url and id are independent; nothing here checks that the url suits the request id.
     */
    private String url;
    private String id;
    private String type;
    /**
     * The form values are all strings; numeric ids such as storeId or folderID are not parsed or
     * checked here.
     */
    private String saleItemId;
    private String items;
    private String storeId;
    private String folderID;
    private String folderName;
    private String recipeID;
    private String title;
    private String cardId;
    /**
     * The Context is held by reference, not copied, and stays reachable for as long as this
     * Request is.
     */
    private Context context;
    private GigyaRequestModel gigyaRequestModel;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getSaleItemId() {
        return saleItemId;
    }

    public void setSaleItemId(String saleItemId) {
        this.saleItemId = saleItemId;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getFolderID() {
        return folderID;
    }

    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getRecipeID() {
        return recipeID;
    }

    public void setRecipeID(String recipeID) {
        this.recipeID = recipeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the given Context as is; getContext returns null until this has been called.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public GigyaRequestModel getGigyaRequestModel() {
        return gigyaRequestModel;
    }

    public void setGigyaRequestModel(GigyaRequestModel gigyaRequestModel) {
        this.gigyaRequestModel = gigyaRequestModel;
    }
}
