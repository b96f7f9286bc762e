/*
 * Holds one shopping-list entry together with optional sponsor and promotion data, each kept in
 * its own field with a getter and setter. Besides text fields it keeps two booleans, a list of
 * GrocerySaleItems offers, and a recipes list stored as a single string. The empty constructor
 * leaves everything null or false, while the two-argument one sets only id and title.
 */
package com.food.mobile.model;

import java.util.ArrayList;

public class ShoppingListItem {

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }




    public String getSponsoredProductImage() {
        return sponsoredProductImage;
    }

    public void setSponsoredProductImage(String sponsoredProductImage) {
        this.sponsoredProductImage = sponsoredProductImage;
    }


    String sponsoredProductImage;

    public String getSponsorHeader() {
        return sponsorHeader;
    }

    public void setSponsorHeader(String sponsorHeader) {
        this.sponsorHeader = sponsorHeader;
    }

    String sponsorHeader;


    public String getSponsorSubtitle() {
        return sponsorSubtitle;
    }

    public void setSponsorSubtitle(String sponsorSubtitle) {
        this.sponsorSubtitle = sponsorSubtitle;
    }

    String sponsorSubtitle;

    public String getSponsorDescription() {
        return sponsorDescription;
    }

    public void setSponsorDescription(String sponsorDescription) {
        this.sponsorDescription = sponsorDescription;
    }

    String sponsorDescription;


    public String getSponsorSimpleDescription() {
        return sponsorSimpleDescription;
    }

    public void setSponsorSimpleDescription(String sponsorSimpleDescription) {
        this.sponsorSimpleDescription = sponsorSimpleDescription;
    }

    String sponsorSimpleDescription;
    String promoCode;


    /**
     * Returns the list itself, not a copy, so changes made by the caller show up here; it is null
     * until setGrocerySaleitems runs.
     */
    public ArrayList<GrocerySaleItems> getGrocerySaleitems() {
        return grocerySaleitems;
    }

    public void setGrocerySaleitems(ArrayList<GrocerySaleItems> grocerySaleitems) {
        this.grocerySaleitems = grocerySaleitems;
    }

    ArrayList<GrocerySaleItems> grocerySaleitems;


    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * selected is separate from the checked state held in box; the two flags are set and read
     * independently.
     */
    boolean selected;

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    String  sponsorName;


    public String getSponsorTitle() {
        return sponsorTitle;
    }



    public void setSponsorTitle(String sponsorTitle) {
        this.sponsorTitle = sponsorTitle;
    }

    String sponsorTitle;


    public String getSofdelete() {
        return sofdelete;
    }

    public void setSofdelete(String sofdelete) {
        this.sofdelete = sofdelete;
    }

    String sofdelete;

    /**
     * Backs isChecked and setIsChecked and starts false, so a new item is unchecked until set.
     */
    boolean box = false;

    /**
     * Leaves all fields unset so the object can be filled through setters.
     */
    public ShoppingListItem(){}

    public String getRecipesList() {
        return recipesList;
    }

    public void setRecipesList(String recipesList) {
        this.recipesList = recipesList;
    }

    String recipesList;

    /**
     * Sets only id and title; item_id, department and the other fields stay null, and both flags
     * stay false.
     */
    public ShoppingListItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
    String id;

    /**
     * Reads box rather than a field named after the getter, so renaming either side must keep this
     * pairing.
     */
    public boolean isChecked() {
        return box;
    }

    public void setIsChecked(boolean isChecked) {
        this.box = isChecked;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;


    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    String department;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String title;



    /**
     * item_id is kept apart from id, and the code here never links them, so each must be set on
     * its own.
     */
    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    String item_id;




    public String getId() {
        return id;
    }

    public void setId(String  id) {
        this.id = id;
    }


    /**
     * Quantity is a string, so a value like "2" must be parsed before any arithmetic.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    String quantity;


    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }


    String department_id;

}
