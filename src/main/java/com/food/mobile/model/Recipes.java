package com.food.mobile.model;

//model class for a cached recipe row: the recipe id and its raw JSON
public class Recipes {

    private String id;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
