package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrotor.gallery.R;
import com.belrotor.gallery.model.Image;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of a target album's files in the move/copy dialog. Each Image carries just its path, which
 * is shown as a thumbnail. Taps reach the GridView's OnItemClickListener.
 */
public class DialogAlbumImageAdapter extends ImageAlbumGenericAdapter<Image> {

    public DialogAlbumImageAdapter(Activity activity, ArrayList<Image> arrayList) {
        super(activity, activity, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.image_grid_row, null);
            convertView.findViewById(R.id.view_alpha).setVisibility(View.GONE);
        }
        ImageView imageView = convertView.findViewById(R.id.image_view_image_select);
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        Glide.with(context).load(Uri.fromFile(new File(arrayList.get(position).path))).centerCrop().into(imageView);
        return convertView;
    }
}
