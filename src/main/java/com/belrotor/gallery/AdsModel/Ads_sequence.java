/*
 * Holds the ads_sequence flag: a summary and a comma-separated string that the fetch turns into
 * the ad rotation.
 */
package com.belrotor.gallery.AdsModel;

public class Ads_sequence {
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
