package com.food.mobile.model;

//model class for the rows of the categories list; type "1" is a header, "2" an item
public class CategoryItem {

    private String type;
    private String item;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
