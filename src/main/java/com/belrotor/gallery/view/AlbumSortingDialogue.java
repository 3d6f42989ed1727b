package com.belrotor.gallery.view;

import android.app.Activity;

import com.belrotor.gallery.callback.AlbumSortingCallBack;
import com.belrotor.gallery.model.Album;

import java.util.ArrayList;

/**
 * Sort choice for the album grids. It shares SortingDialogue's saved keys and values, so the
 * albums follow the order chosen inside an album and the other way round.
 */
public class AlbumSortingDialogue {
    private final Activity activity;
    private final ArrayList<Album> list;
    private final AlbumSortingCallBack callBack;

    /**
     * The list may be null (albums not loaded yet); then nothing is sorted or reported.
     */
    public AlbumSortingDialogue(Activity activity, ArrayList<Album> list, AlbumSortingCallBack callBack) {
        this.activity = activity;
        this.list = list;
        this.callBack = callBack;
    }

    public void Sorting(String name, String type) {
        SortingDialogue.sortAlbums(list, name, type);
        if (callBack != null && list != null) {
            callBack.Sorting(list);
        }
    }

    public void ShowSortingDialogue() {
        SortingDialogue.showChoice(activity, SortingDialogue.SortingName, SortingDialogue.SortingType,
                new SortingDialogue.Choice() {
                    @Override
                    public void onChosen(String name, String type) {
                        Sorting(name, type);
                    }
                });
    }
}
