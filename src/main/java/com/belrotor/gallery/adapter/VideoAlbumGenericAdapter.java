package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Base for the video album grid; it behaves as ImageAlbumGenericAdapter.
 */
public abstract class VideoAlbumGenericAdapter<T> extends ImageAlbumGenericAdapter<T> {

    public VideoAlbumGenericAdapter(Activity activity, Context context, ArrayList<T> arrayList) {
        super(activity, context, arrayList);
    }
}
