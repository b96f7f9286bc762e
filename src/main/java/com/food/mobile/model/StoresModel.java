package com.food.mobile.model;

//model class for the List view item
public class StoresModel {
    /**
     * All fields are public Strings, including lat, lng and distance. None is parsed.
     */
    public String no_sale_items_message;
    //Variables to hold the store details
    public String id;
    public String color;
    public String street;
    public String state;
    public String city;
    public String zip_code;
    public String name;
    public String lat;
    public String lng;
    public String distance;
    public String address;
    public String image;

}
