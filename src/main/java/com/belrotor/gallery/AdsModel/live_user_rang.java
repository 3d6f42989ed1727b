/*
 * Plain bean pairing a Summary text with a String value. Both stay null until set, and nothing
 * checks their content.
 */
package com.belrotor.gallery.AdsModel;

public class live_user_rang {
    private String Summary;
    private String value;

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
