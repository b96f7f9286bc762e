/*
 * Holds one user name string behind a plain getter and setter.
 */
package com.food.mobile.model;

public class UserDetails {


    String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
