/*
 * Holds the ads_priority flag from the ads response: a summary text and an integer value saved
 * under Priority.
 */
package com.belrotor.gallery.AdsModel;

public class Ads_priority {

    private String Summary;
    private int value;

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
