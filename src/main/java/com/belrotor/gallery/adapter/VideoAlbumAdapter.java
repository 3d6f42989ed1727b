/*
 * Fills each cell of a video album grid from a list of Album items and forwards taps to one
 * OnClickCallback. getView reuses recycled cells through a ViewHolder tag and makes the cover
 * square. It shows the item count, folder name and selection overlay, plus a 200 by 200
 * center-cropped cover loaded from a local file. It shows a play badge when the shared
 * AppUtils.strplay flag equals "FragmentVideo". Listeners are rebound on every call so they carry
 * the current position, and without a callback set through setItemClickCallback they only log.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.model.Album;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumAdapter extends VideoAlbumGenericAdapter<Album> {

    private static final String TAG = "VideoAlbumAdapter";
    /**
     * Null until setItemClickCallback runs; every listener checks it before calling.
     */
    private OnClickCallback<ArrayList<Album>, Integer, View> mSingleCallback;

    public VideoAlbumAdapter(Activity activity, Context context, ArrayList<Album> arrayList) {
        super(activity, context, arrayList);
    }


    /*
     *getView(int position, View convertView, ViewGroup parent)
     * Initialize the views ,set data on views and return to layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The font is read from assets again on each bind and stored in the inherited field used
        // by both labels.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Cairo-SemiBold.ttf");
        ViewHolder viewHolder;
        // Only a fresh cell is inflated and looked up. A recycled one takes its holder back from
        // the tag, so every displayed value below must be set again on each call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.image_album_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image_view_album_image);
            viewHolder.textView = convertView.findViewById(R.id.text_view_album_name);
            viewHolder.txtCount = convertView.findViewById(R.id.text_view_album_size);
            viewHolder.view = convertView.findViewById(R.id.view_alpha);
            viewHolder.btnMoreDetail = convertView.findViewById(R.id.btnMoreDetails);
            viewHolder.rel_play = convertView.findViewById(R.id.rel_play);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;

        try {
            // Shows the pathlist size in parentheses; an album with 8 paths reads "(8)".
            viewHolder.txtCount.setText("(" + arrayList.get(position).pathlist.size() + ")");
            viewHolder.txtCount.setTypeface(typeface);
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
            // The cover value is treated as a local file path and wrapped in a file Uri. override
            // makes Glide decode it at 200 by 200 pixels before center-cropping into the view, and
            // any exception from building the request is logged and printed.
            Uri uri = Uri.fromFile(new File(arrayList.get(position).getCoverThumb()));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(200, 200);
            requestOptions.centerCrop();
            Glide.with(context)
                    .load(uri)
                    .apply(requestOptions)
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            Log.e(TAG, "getView: " + e);
            e.printStackTrace();
        }
        // The shared flag is compared at bind time; a match shows the play badge on this cell.
        if (AppUtils.strplay.equals("FragmentVideo")) {
            viewHolder.rel_play.setVisibility(View.VISIBLE);
        }
        // Each listener captures this call's position, so rebinding here keeps recycled cells
        // reporting the album they now show.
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
                // Returning false leaves the long press unconsumed, so the ordinary click may also
                // fire when the finger lifts.
                return false;
            }
        });


        return convertView;
    }

    /**
     * Stores the raw callback in the typed field; one instance serves every row.
     */
    public void setItemClickCallback(final OnClickCallback singleCallback) {
        mSingleCallback = singleCallback;
    }


    /*
     * ViewHolder
     * Cache of all the views of layout to reduce the number of times findviewbyid method is called
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView txtCount;
        ImageView view, btnMoreDetail;
        RelativeLayout rel_play;

    }

}
