/*
 * Plain data holder for one popup ad entry; MainActivity takes the first one from getPopup_Ads and
 * passes it to adsDialog. Each field has a matching getter and setter with no validation, so the
 * String fields stay null until set.
 */
package com.belrotor.gallery.AdsModel;

/**
 * One promoted app for the popup dialog. The icon and image are paths relative to
 * AppUtils.halfUrl; is_redirect 1 means the dialog can only be left through the store page.
 */
public class Popup_Ads {
    private String app_id;
    private String app_name;
    private String app_description;
    private String app_icon;
    private String ads_image;
    /**
     * An int that defaults to 0 when never set, which is not the value 1 given meaning in the
     * class comment.
     */
    private int is_redirect;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_description() {
        return app_description;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getAds_image() {
        return ads_image;
    }

    public void setAds_image(String ads_image) {
        this.ads_image = ads_image;
    }

    public int getIs_redirect() {
        return is_redirect;
    }

    public void setIs_redirect(int is_redirect) {
        this.is_redirect = is_redirect;
    }
}
