package com.belrotor.gallery.callback;

import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * Receives the list after a sort dialogue has sorted it in place.
 */
public interface SortingHideVideoCallBack {
    void Sorting(ArrayList<Image> list);
}
