/*
 * Fills each cell of an album grid from a list of Album items and sends taps back to one
 * OnClickCallback. The list, context, inflater, typeface field and cell size come from the base
 * adapter. For each cell, getView reuses a recycled cell through its ViewHolder tag, makes the
 * thumbnail square, and shows the selection overlay, name, item count and cover. It then rebinds
 * the listeners for that position. Until setItemClickCallback is called, taps only log.
 */
package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.gallery.R;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.model.Album;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class ImageAlbumAdapter extends ImageAlbumGenericAdapter<Album> {
    private static final String TAG = "ImageAlbumAdapter";
    /**
     * Receives the more-button, tap and long-press events for every row. It stays null until
     * setItemClickCallback runs, and while it is null each listener only logs.
     */
    private OnClickCallback<ArrayList<Album>, Integer, View> mSingleCallback;

    public ImageAlbumAdapter(Activity activity, Context context, ArrayList<Album> arrayList) {
        super(activity, context, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The font is loaded from assets on every getView call and stored in the inherited field
        // before the text views use it.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Cairo-SemiBold.ttf");
        ViewHolder viewHolder;
        // A null convertView means no recycled cell is available, so the row layout is inflated
        // and its child views are looked up once and kept in the tag. A recycled cell reuses that
        // holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.image_album_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image_view_album_image);
            viewHolder.textView = convertView.findViewById(R.id.text_view_album_name);
            viewHolder.txtCount = convertView.findViewById(R.id.text_view_album_size);
            viewHolder.view = convertView.findViewById(R.id.view_alpha);
            viewHolder.btnMoreDetail = convertView.findViewById(R.id.btnMoreDetails);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        try {
            // Both branches set visibility because a recycled cell keeps the overlay state of the
            // album it showed before.
            if (arrayList.get(position).isSelected) {
                viewHolder.view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "getView: " + e);
        }

        try {
            viewHolder.textView.setText(arrayList.get(position).getFoldername());
            viewHolder.textView.setTypeface(typeface);
        } catch (Exception e) {
            Log.e(TAG, "getView: " + e);
        }

        try {
            // Shows the size of the album's pathlist in parentheses; a list of 12 paths gives
            // "(12)".
            viewHolder.txtCount.setText("(" + arrayList.get(position).pathlist.size() + ")");
            viewHolder.txtCount.setTypeface(typeface);
        } catch (Exception e) {
            Log.e(TAG, "getView: " + e);
        }
        try {
            // The album named "Take Photo" hands its cover value to Glide unchanged. Every other
            // album treats the cover as a local file path and loads it as a file Uri. Both are
            // center-cropped into the square view, and any exception is logged.
            if (arrayList.get(position).getFoldername().equals("Take Photo")) {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(context).load(arrayList.get(position).getCoverThumb()).apply(options).into(viewHolder.imageView);

            } else {
                Uri uri = Uri.fromFile(new File(arrayList.get(position).getCoverThumb()));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();


                Glide.with(context)
                        .load(uri)
                        .apply(requestOptions)
                        .into(viewHolder.imageView);
            }
        } catch (Exception e) {
            Log.e(TAG, "getView: " + e);

        }

        // Listeners are replaced on each bind so they capture this call's position; otherwise a
        // recycled cell would report the position it was first built for.
        viewHolder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSingleCallback != null) {
                    mSingleCallback.onClickMore(arrayList, position, view);
                } else {
                    Log.e(TAG, "onClick: ");
                }
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSingleCallback != null) {
                    mSingleCallback.onClickCallBack(arrayList, position);
                } else {
                    Log.e(TAG, "onClick: ");
                }
            }
        });

        viewHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mSingleCallback != null) {
                    mSingleCallback.onLongClickCallBack(arrayList, position);
                } else {
                    Log.e(TAG, "onLongClick: ");
                }
                // Returning false leaves the long press unconsumed, so Android may also deliver
                // the ordinary click when the finger lifts.
                return false;
            }
        });


        return convertView;
    }

    /**
     * Stores the raw callback in the typed field; one instance serves all rows.
     */
    public void setItemClickCallback(final OnClickCallback singleCallback) {
        mSingleCallback = singleCallback;
    }


    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView txtCount;
        ImageView view, btnMoreDetail;
    }
}
