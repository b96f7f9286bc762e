/*
 * Plain holder for one store picker row; label rows and store rows share this class, so each uses
 * only some fields and leaves the rest unset.
 */
package com.food.mobile.model;

//model class for the rows of the store picker; type "0" is a label, "1" a store
public class Stores {

    private String type;
    private String storesLabel;
    private String storeName;
    private String storeLocation;
    /**
     * distance is text as received, so sorting stores by distance needs parsing and a null check.
     */
    private String distance;
    /**
     * storeColor and storeLetter are plain strings; nothing here checks the color format or that
     * the letter is a single character.
     */
    private String storeColor;
    private String storeLetter;
    private String storeID;
    /**
     * status is a primitive boolean, so it reads false until setStatus(true) is called, unlike the
     * string fields which read null.
     */
    private boolean status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStoresLabel() {
        return storesLabel;
    }

    public void setStoresLabel(String storesLabel) {
        this.storesLabel = storesLabel;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLocation() {
        return storeLocation;
    }

    public void setStoreLocation(String storeLocation) {
        this.storeLocation = storeLocation;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStoreColor() {
        return storeColor;
    }

    public void setStoreColor(String storeColor) {
        this.storeColor = storeColor;
    }

    public String getStoreLetter() {
        return storeLetter;
    }

    public void setStoreLetter(String storeLetter) {
        this.storeLetter = storeLetter;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
