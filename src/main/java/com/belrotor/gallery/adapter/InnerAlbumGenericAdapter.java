package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Base for the filterable grid inside one album. mStringFilterList keeps the unfiltered list given
 * to the constructor, while arrayList is whatever the last filter published.
 */
public abstract class InnerAlbumGenericAdapter<T> extends ImageAlbumGenericAdapter<T> {
    protected ArrayList<T> mStringFilterList;

    public InnerAlbumGenericAdapter(Activity activity, Context context, ArrayList<T> arrayList) {
        super(activity, context, arrayList);
        mStringFilterList = arrayList;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        mStringFilterList = null;
    }
}
