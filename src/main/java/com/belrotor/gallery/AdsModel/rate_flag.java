/*
 * Plain bean pairing a Summary text with a String value. Both stay null until set, and nothing
 * checks their content.
 */
package com.belrotor.gallery.AdsModel;

public class rate_flag {
    private String Summary;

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

    private String value;
}
