package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.gallery.R;
import com.belrotor.gallery.model.DialogAlbum;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Album grid of the move/copy dialog: cover, folder name and item count. Taps reach the
 * GridView's OnItemClickListener, so no view in the row is left clickable.
 */
public class DialogAlbumAdapter extends ImageAlbumGenericAdapter<DialogAlbum> {

    public DialogAlbumAdapter(Activity activity, ArrayList<DialogAlbum> arrayList) {
        super(activity, activity, arrayList);
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.image_album_grid_row, null);
            View btnMore = convertView.findViewById(R.id.btnMoreDetails);
            btnMore.setVisibility(View.GONE);
            btnMore.setClickable(false);
            btnMore.setFocusable(false);
        }
        DialogAlbum album = arrayList.get(position);
        ImageView imageView = convertView.findViewById(R.id.image_view_album_image);
        TextView textView = convertView.findViewById(R.id.text_view_album_name);
        TextView txtCount = convertView.findViewById(R.id.text_view_album_size);
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        textView.setText(album.foldername);
        textView.setTypeface(typeface);
        txtCount.setText("(" + album.pathlist.size() + ")");
        txtCount.setTypeface(typeface);
        Glide.with(context).load(Uri.fromFile(new File(album.coverThumb))).centerCrop().into(imageView);
        return convertView;
    }
}
