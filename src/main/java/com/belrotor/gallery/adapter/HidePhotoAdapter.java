package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.gallery.R;
import com.belrotor.gallery.callback.OnClickHideCallback;
import com.belrotor.gallery.model.Image;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for hidden entries: album folders show their name, item count and a "more"
 * control; loose files show only the thumbnail. Taps pass the entry's isDirectory to the callback.
 */
public class HidePhotoAdapter extends ImageAlbumGenericAdapter<Image> {
    private OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View> mCallback;

    public HidePhotoAdapter(Activity activity, Context context, ArrayList<Image> arrayList) {
        super(activity, context, arrayList);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Cairo-SemiBold.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.image_album_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image_view_album_image);
            viewHolder.textView = convertView.findViewById(R.id.text_view_album_name);
            viewHolder.txtCount = convertView.findViewById(R.id.text_view_album_size);
            viewHolder.view = convertView.findViewById(R.id.view_alpha);
            viewHolder.btnMoreDetail = convertView.findViewById(R.id.btnMoreDetails);
            viewHolder.textView.setTypeface(typeface);
            viewHolder.txtCount.setTypeface(typeface);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final Image image = arrayList.get(position);
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.view.setVisibility(image.isSelected ? View.VISIBLE : View.GONE);
        viewHolder.btnMoreDetail.setVisibility(image.isDirectory ? View.VISIBLE : View.GONE);
        viewHolder.textView.setText(image.isDirectory ? image.folderName : "");
        viewHolder.txtCount.setText(image.isDirectory ? "(" + image.getSubFile().size() + ")" : "");
        // A folder entry's path is its first child, which serves as the cover.
        Glide.with(context).load(Uri.fromFile(new File(image.path))).centerCrop().into(viewHolder.imageView);

        // Rebound on every call so a recycled row reports its current position.
        viewHolder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onClickMore(arrayList, position, view, image.isDirectory);
                }
            }
        });
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onClickCallBack(arrayList, position, image.isDirectory, view);
                }
            }
        });
        viewHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mCallback != null) {
                    mCallback.onLongClickCallBack(arrayList, position, image.isDirectory, view);
                }
                return true;
            }
        });
        return convertView;
    }

    public void setItemClickCallback(final OnClickHideCallback callback) {
        mCallback = callback;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView txtCount;
        ImageView view, btnMoreDetail;
    }
}
