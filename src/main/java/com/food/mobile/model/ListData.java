package com.food.mobile.model;

//model class for a row of the sponsor list
public class ListData {

}
