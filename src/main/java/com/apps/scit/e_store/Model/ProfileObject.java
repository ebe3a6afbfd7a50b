/*
 * Holds the device's profile: the token that identifies it, two notification flags kept as ints, a
 * mobile number and an id, each read and written through a plain getter and setter. No setter
 * checks its value, so setToken(null) would replace the empty default.
 */
package com.apps.scit.e_store.Model;

public class ProfileObject {
    /**
     * Empty while no profile is stored, so callers can test it with equals("").
     */
    private String token = "";
    /**
     * Kept as an int rather than a boolean, so any value passed in is stored as given, not only 0
     * and 1.
     */
    private int product_notification_flag;
    private int offer_notification_flag;
    private String mobile_number;
    private int id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getProduct_notification_flag() {
        return product_notification_flag;
    }

    public void setProduct_notification_flag(int product_notification_flag) {
        this.product_notification_flag = product_notification_flag;
    }

    public int getOffer_notification_flag() {
        return offer_notification_flag;
    }

    public void setOffer_notification_flag(int offer_notification_flag) {
        this.offer_notification_flag = offer_notification_flag;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
