package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrotor.gallery.R;
import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * DialogAlbumImageAdapter for video files; each thumbnail carries the play badge.
 */
public class DialogAlbumVideoAdapter extends DialogAlbumImageAdapter {

    public DialogAlbumVideoAdapter(Activity activity, ArrayList<Image> arrayList) {
        super(activity, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        convertView.findViewById(R.id.rel_play).setVisibility(View.VISIBLE);
        return convertView;
    }
}
