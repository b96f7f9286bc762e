/*
 * Holds one sale offer as plain text fields: a promo code, store id, sale name, sale text,
 * description and two price strings. Each field is public and can be read or written directly or
 * through its getter and setter. No field is checked or converted, so a field that is never set
 * stays null.
 */
package com.food.mobile.model;

public class GrocerySaleItems
{

    public String promoCode;


    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getSaletext() {
        return saletext;
    }

    public void setSaletext(String saletext) {
        this.saletext = saletext;
    }

    public String storeId;



    public String saletext;

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String saleName;

    public String saleDescription;

    public String getSaleDescription() {
        return saleDescription;
    }

    public void setSaleDescription(String saleDescription) {
        this.saleDescription = saleDescription;
    }

    /**
     * Prices are kept as strings exactly as given, so any numeric comparison must parse them
     * first.
     */
    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSaleMorePrice() {
        return saleMorePrice;
    }

    public void setSaleMorePrice(String saleMorePrice) {
        this.saleMorePrice = saleMorePrice;
    }

    public String salePrice;
    public String saleMorePrice;
}
