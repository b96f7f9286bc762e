/*
 * Plain holder of the sign-up and login form values, all strings. The setters store whatever they
 * get, null or empty included, with no checks.
 */
package com.food.mobile.model;

//model class for the sign-up and login form values
public class GigyaRequestModel {

    private String userName;
    private String password;
    private String dob;
    private String gender;
    private String regToken;
    private String user;
    private String userInfo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRegToken() {
        return regToken;
    }

    public void setRegToken(String regToken) {
        this.regToken = regToken;
    }

    /**
     * No setter or constructor assigns user or userInfo, so this getter and getUserInfo always
     * return null.
     */
    public String getUser() {
        return user;
    }

    public String getUserInfo() {
        return userInfo;
    }
}
