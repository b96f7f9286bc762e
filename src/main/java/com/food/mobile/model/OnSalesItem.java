/*
 * Plain holder for one On Sale row; setters store values as given and getters return them
 * unchanged, with null for anything never set.
 */
package com.food.mobile.model;

//model class for the rows of the On Sale list; type "1" is a carousel header, "2" an item
public class OnSalesItem {

    /**
     * The row kind is text, so callers compare strings; nothing here rejects a value other than
     * the two listed kinds.
     */
    private String type;
    private String storeName;
    /**
     * count and sale are kept as text exactly as received, with no numeric parsing.
     */
    private String count;
    private String itemName;
    private String sale;
    private String subHead;
    private String recipesId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getSubHead() {
        return subHead;
    }

    public void setSubHead(String subHead) {
        this.subHead = subHead;
    }

    public void setRecipesId(String recipesId) {
        this.recipesId = recipesId;
    }
}
