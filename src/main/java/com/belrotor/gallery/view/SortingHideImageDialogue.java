package com.belrotor.gallery.view;

import android.app.Activity;

import com.belrotor.gallery.callback.SortingHideImageCallBack;
import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * Sort choice for the hidden images, saved under its own keys with SortingDialogue's values.
 */
public class SortingHideImageDialogue {
    public static final String SortingName = "SortingHideImageName";
    public static final String SortingType = "SortingHideImageType";

    private final Activity activity;
    private final ArrayList<Image> list;
    private final SortingHideImageCallBack callBack;

    public SortingHideImageDialogue(Activity activity, ArrayList<Image> list, SortingHideImageCallBack callBack) {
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
