/*
 * Describes one user store entry: store id, name, color, letter and location, plus an item and a
 * section string. Each value sits in a private string field with a getter and setter and no
 * checks, so unset fields read as null.
 */
package com.food.mobile.model;

public class UserStores {

    public String getSection() {
        return section;
    }

    private  String item;
    private String section;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }



    public void setSection(String section) {
        this.section = section;
    }


    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    private String storeName;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    private String storeId;
    public String getStoreColor() {
        return storeColor;
    }

    public void setStoreColor(String storeColor) {
        this.storeColor =  storeColor;
    }

    private String storeColor;

    /**
     * Letter and color are plain strings chosen by the caller; nothing here derives them from the
     * store name.
     */
    public String getStoreLetter() {
        return storeLetter;
    }

    public void setStoreLetter(String storeLetter) {
        this.storeLetter = storeLetter;
    }

    private String storeLetter;


    public String getStorelocation() {
        return storelocation;
    }

    public void setStorelocation(String storelocation) {
        this.storelocation = storelocation;
    }

    private String storelocation;







}
