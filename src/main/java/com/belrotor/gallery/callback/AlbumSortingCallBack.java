package com.belrotor.gallery.callback;

import com.belrotor.gallery.model.Album;

import java.util.ArrayList;

/**
 * Receives the list after a sort dialogue has sorted it in place.
 */
public interface AlbumSortingCallBack {
    void Sorting(ArrayList<Album> list);
}
