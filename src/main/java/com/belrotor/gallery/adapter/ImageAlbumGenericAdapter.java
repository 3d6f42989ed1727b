package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base for the grid adapters: holds the list, the context, an inflater and the square cell edge
 * that subclasses apply in getView.
 */
public abstract class ImageAlbumGenericAdapter<T> extends BaseAdapter {
    protected ArrayList<T> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int size;
    protected Typeface typeface;

    public ImageAlbumGenericAdapter(Activity activity, Context context, ArrayList<T> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Inflating through the Activity keeps its theme for the row layouts.
        layoutInflater = LayoutInflater.from(activity);
    }

    /** Reads the current list; 0 once the resources are released. */
    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Stores the cell edge in pixels and redraws, so a rotation resizes the cells. */
    public void setLayoutParams(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    /** Drops the held references; called from onDestroy. */
    public void releaseResources() {
        arrayList = null;
        context = null;
        layoutInflater = null;
    }
}
