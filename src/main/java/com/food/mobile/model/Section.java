package com.food.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold the Section which hold the items inside them.
 *
 * @see Folders
 */
public class Section {
    //list to hold the items
    private List<Folders> items = new ArrayList<Folders>();
    //Variable to hold the section title
    private String sectionTitle;

    /**
     * Instantiates a new Section.
     *
     * @param categoryName the category name
     */
//Constructor to initialize the section with the title
    public Section(String categoryName) {
        // Only the title is set here; the item list starts empty.
        this.sectionTitle = categoryName;
    }


    /**
     * Method to add the Item to the section.
     *
     * @param item the item
     */
    public void add(Folders item) {
        // Nulls and duplicates are accepted as they are.
        items.add(item);
    }

    /**
     * Method to get the section title.
     *
     * @return name name
     */
    public String getName() {
        return sectionTitle;
    }

    /**
     * Gets items.
     *
     * @return the items
     */
    public List<Folders> getItems() {
        // Returns the live list, never null. Changes made by the caller alter this section's
        // items.
        return items;
    }


}
