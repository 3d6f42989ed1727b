package com.belrotor.gallery.view;

import android.app.Activity;

import com.belrotor.gallery.callback.SortingHideVideoCallBack;
import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * Sort choice for the hidden videos, saved under its own keys with SortingDialogue's values.
 */
public class SortingHideVideoDialogue {
    public static final String SortingName = "SortingHideVideoName";
    public static final String SortingType = "SortingHideVideoType";

    private final Activity activity;
    private final ArrayList<Image> list;
    private final SortingHideVideoCallBack callBack;

    public SortingHideVideoDialogue(Activity activity, ArrayList<Image> list, SortingHideVideoCallBack callBack) {
        this.activity = activity;
        this.list = list;
        this.callBack = callBack;
    }

    /**
     * Sorts the list in place (unchanged for an unset choice), then hands it to the callback if any.
     */
    public void Sorting(String name, String type) {
        SortingDialogue.sortImages(list, name, type);
        if (callBack != null) {
            callBack.Sorting(list);
        }
    }

    public void ShowSortingDialogue() {
        SortingDialogue.showChoice(activity, SortingName, SortingType, new SortingDialogue.Choice() {
            @Override
            public void onChosen(String name, String type) {
                Sorting(name, type);
            }
        });
    }
}
