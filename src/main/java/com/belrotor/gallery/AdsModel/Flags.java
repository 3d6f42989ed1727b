/*
 * Groups six ad-related settings objects into one plain bean with a getter and setter per field
 * and no logic or validation. Every field stays null until its setter is called. Show_rate holds
 * an int value, while rate_flag and live_user_rang hold String values, each beside a Summary text.
 */
package com.belrotor.gallery.AdsModel;

public class Flags {
    private Ads_sequence ads_sequence;
    private Ads_priority ads_priority;
    private Ads_type ads_type;

    private Show_rate show_rate;
    private rate_flag rate_flag;
    private live_user_rang live_user_rang;

    public Ads_sequence getAds_sequence() {
        return ads_sequence;
    }

    public void setAds_sequence(Ads_sequence ads_sequence) {
        this.ads_sequence = ads_sequence;
    }

    public Ads_priority getAds_priority() {
        return ads_priority;
    }

    public void setAds_priority(Ads_priority ads_priority) {
        this.ads_priority = ads_priority;
    }

    public Ads_type getAds_type() {
        return ads_type;
    }

    public void setAds_type(Ads_type ads_type) {
        this.ads_type = ads_type;
    }

    public Show_rate getShow_rate() {
        return show_rate;
    }

    public void setShow_rate(Show_rate show_rate) {
        this.show_rate = show_rate;
    }

    /**
     * The rate_flag and live_user_rang fields share their types' names. Inside this class the bare
     * name means the field, so these accessors write the package-qualified type to refer to the
     * class.
     */
    public com.belrotor.gallery.AdsModel.rate_flag getRate_flag() {
        return rate_flag;
    }

    public void setRate_flag(com.belrotor.gallery.AdsModel.rate_flag rate_flag) {
        this.rate_flag = rate_flag;
    }

    public com.belrotor.gallery.AdsModel.live_user_rang getLive_user_rang() {
        return live_user_rang;
    }

    public void setLive_user_rang(com.belrotor.gallery.AdsModel.live_user_rang live_user_rang) {
        this.live_user_rang = live_user_rang;
    }
}
