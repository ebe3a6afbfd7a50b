/*
 * A text with its date string; both fields are set once and have no getters.
 */
package com.apps.scit.e_store.Model;

public class Notification {
    private String text;
    private String date;

    public Notification(String text, String date) {
        this.text = text;
        this.date = date;
    }
}
