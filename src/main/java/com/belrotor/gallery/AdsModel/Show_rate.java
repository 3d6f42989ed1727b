/*
 * Plain bean pairing a Summary text with an int value. The value is 0 and Summary is null until
 * they are set.
 */
package com.belrotor.gallery.AdsModel;

public class Show_rate {
    private String Summary;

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

    private int value;
}
