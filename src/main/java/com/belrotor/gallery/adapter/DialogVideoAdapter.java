package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrotor.gallery.R;
import com.belrotor.gallery.model.DialogAlbum;

import java.util.ArrayList;

/**
 * DialogAlbumAdapter for video albums; the cover carries the play badge.
 */
public class DialogVideoAdapter extends DialogAlbumAdapter {

    public DialogVideoAdapter(Activity activity, ArrayList<DialogAlbum> arrayList) {
        super(activity, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        convertView.findViewById(R.id.rel_play).setVisibility(View.VISIBLE);
        return convertView;
    }
}
