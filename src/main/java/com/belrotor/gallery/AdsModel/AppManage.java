/*
 * Holds one parsed ads response: app details, flags, popup ads and trending apps. The fetch fills
 * it and stores it as the single entry of AppUtils.appManageArrayList; App_Details and Flags stay
 * null when their JSON objects are absent.
 */
package com.belrotor.gallery.AdsModel;

import java.util.ArrayList;

public class AppManage {
    private App_Details App_Details;

    private ArrayList<Popup_Ads> Popup_Ads;

    private ArrayList<Trending_Apps> Trending_Apps;


    private Flags Flags;


    public App_Details getApp_Details() {
        return App_Details;
    }

    public void setApp_Details(App_Details app_Details) {
        App_Details = app_Details;
    }

    public ArrayList<Popup_Ads> getPopup_Ads() {
        return Popup_Ads;
    }

    public void setPopup_Ads(ArrayList<Popup_Ads> popup_Ads) {
        Popup_Ads = popup_Ads;
    }

    public ArrayList<Trending_Apps> getTrending_Apps() {
        return Trending_Apps;
    }

    public void setTrending_Apps(ArrayList<Trending_Apps> trending_Apps) {
        Trending_Apps = trending_Apps;
    }

    public Flags getFlags() {
        return Flags;
    }

    public void setFlags(Flags flags) {
        Flags = flags;
    }
}
