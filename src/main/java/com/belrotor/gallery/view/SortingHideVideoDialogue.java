/*
 * Same arrangement as the hidden-image dialogue, but the sort choice is saved under separate video
 * keys, so the two hidden tabs keep independent orders. The wrapper forwards sorted lists to the
 * SortingHideVideoCallBack, and a null callback stays null.
 */
package com.belrotor.gallery.view;

import android.app.Activity;

import com.belrotor.gallery.callback.SortingCallBack;
import com.belrotor.gallery.callback.SortingHideVideoCallBack;
import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * Sort choice for the hidden videos, saved under its own keys with SortingDialogue's values.
 */
public class SortingHideVideoDialogue extends SortingDialogue {
    public static final String SortingName = "SortingHideVideoName";
    public static final String SortingType = "SortingHideVideoType";

    public SortingHideVideoDialogue(Activity activity, ArrayList<Image> list, final SortingHideVideoCallBack callBack) {
        super(activity, list, SortingName, SortingType, callBack == null ? null : new SortingCallBack() {
            @Override
            public void Sorting(ArrayList<Image> images) {
                callBack.Sorting(images);
            }
        });
    }
}
