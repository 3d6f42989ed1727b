/*
 * Keeps the hidden-image sort choice under its own preference keys while reusing SortingDialogue's
 * sorting. The anonymous SortingCallBack only forwards each sorted list to the
 * SortingHideImageCallBack. A null callback is passed up as null rather than wrapped, so the base
 * class sees no callback at all.
 */
package com.belrotor.gallery.view;

import android.app.Activity;

import com.belrotor.gallery.callback.SortingCallBack;
import com.belrotor.gallery.callback.SortingHideImageCallBack;
import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * Sort choice for the hidden images, saved under its own keys with SortingDialogue's values.
 */
public class SortingHideImageDialogue extends SortingDialogue {
    public static final String SortingName = "SortingHideImageName";
    public static final String SortingType = "SortingHideImageType";

    public SortingHideImageDialogue(Activity activity, ArrayList<Image> list, final SortingHideImageCallBack callBack) {
        super(activity, list, SortingName, SortingType, callBack == null ? null : new SortingCallBack() {
            @Override
            public void Sorting(ArrayList<Image> images) {
                callBack.Sorting(images);
            }
        });
    }
}
