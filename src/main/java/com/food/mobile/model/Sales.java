/*
 * One flat holder serves every kind of sales row, so a row uses only some of its fields and the
 * rest stay null. Setters store text as given; nothing is parsed or validated.
 */
package com.food.mobile.model;

//model class for the rows of a store's sales; type "0" header, "1" department, "2" item, "3" no departments
public class Sales {

    /**
     * The row kind is a string; callers compare it as text and nothing here rejects unknown
     * values.
     */
    private String type;
    /**
     * valid_through and address are held as display text with no date or address parsing.
     */
    private String valid_through;
    private String address;
    private String department_name;
    private String sale_name;
    /**
     * saleItemId is the only id field on a row; nothing here checks it is set before the row is
     * used.
     */
    private String saleItemId;
    private String description;
    /**
     * Price is text, so currency symbols and formatting pass through untouched; comparing prices
     * needs parsing.
     */
    private String price;
    private String search;
    private String more_price;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValid_through() {
        return valid_through;
    }

    public void setValid_through(String valid_through) {
        this.valid_through = valid_through;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getSale_name() {
        return sale_name;
    }

    public void setSale_name(String sale_name) {
        this.sale_name = sale_name;
    }

    public String getSaleItemId() {
        return saleItemId;
    }

    public void setSaleItemId(String saleItemId) {
        this.saleItemId = saleItemId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setMore_price(String more_price) {
        this.more_price = more_price;
    }
}
