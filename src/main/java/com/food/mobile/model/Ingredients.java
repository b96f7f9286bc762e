/*
 * Holds one recipe ingredient as strings. quantity and unit stay text, so nothing here parses or
 * checks a number.
 */
package com.food.mobile.model;

//model class for one ingredient of a recipe
public class Ingredients {

    private String id;
    private String name;
    private String quantity;
    private String unit;

    /**
     * id can be set but nothing here reads it back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
