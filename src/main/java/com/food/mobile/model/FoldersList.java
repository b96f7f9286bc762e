package com.food.mobile.model;

//model class for a folder entry of the folders selection list
public class FoldersList {

}
