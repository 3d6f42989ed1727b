/*
 * Fills a grid of Image items, each cell a center-cropped square thumbnail with a selection
 * overlay and a duration label. It also supports case-insensitive name search through Android's
 * Filter. getView binds one cell and, when the shared AppUtils.strplay flag equals
 * "InnerVideoSelectActivity", also shows the play badge and duration strip. Taps and long presses
 * go to the callback set by setItemClickCallback. getFilter hands out one ValueFilter, which
 * searches mStringFilterList, swaps the displayed arrayList for its result and refreshes the grid.
 */
package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.model.Image;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InnerImageSelectAdapter extends InnerAlbumGenericAdapter<Image> implements Filterable {

    /**
     * Created on the first getFilter call and reused for later searches.
     */
    ValueFilter valueFilter;
    private OnClickCallback<ArrayList<Image>, Integer, View> mSingleCallback;
    public InnerImageSelectAdapter(Activity activity, Context context, ArrayList<Image> arrayList) {
        super(activity, context, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.image_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image_view_image_select);
            viewHolder.view = convertView.findViewById(R.id.view_alpha);
            viewHolder.rel_play = convertView.findViewById(R.id.rel_play);
            viewHolder.txt_size = convertView.findViewById(R.id.txt_size);
            viewHolder.lin_size = convertView.findViewById(R.id.lin_size);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // The thumbnail and the overlay get the same inherited square size so the overlay covers
        // the image exactly.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.view.getLayoutParams().width = size;
        viewHolder.view.getLayoutParams().height = size;

        // The shared flag is compared at bind time; a match shows the play badge and the duration
        // strip.
        if (AppUtils.strplay.equals("InnerVideoSelectActivity")) {
            viewHolder.rel_play.setVisibility(View.VISIBLE);
            viewHolder.lin_size.setVisibility(View.VISIBLE);
        }
        try {
            if (arrayList.get(position).isSelected) {
                viewHolder.view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("InnerAlbumGenericAdapte", "getView: " + e);
        }


        try {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // Glide loads the item's path field as given and center-crops it into the square view;
            // exceptions thrown while starting the load are logged.
            Glide.with(context)
                    .load(arrayList.get(position).path)
                    .apply(options)
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            Log.e("InnerAlbumGenericAdapte", "getView Size: " + e);
        }

        // The item's duration is read as milliseconds.
        String durationText = milliSecondsToTimer(arrayList.get(position).duration);

        viewHolder.txt_size.setText("" + durationText.toString());

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no callback has been set, this call throws and the exception is only
                    // printed, so the tap has no effect.
                    mSingleCallback.onClickCallBack(arrayList, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    mSingleCallback.onLongClickCallBack(arrayList, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so Android does not also deliver the
                // ordinary click for the same touch.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Formats a millisecond count as zero-padded minutes and seconds within the hour. For
     * 3,725,000 ms: hours is 1, minutes is 125,000 / 60,000 = 2, seconds is 5,000 / 1,000 = 5, and
     * the result is "02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";
        // Convert total duration into time; hours are not shown
        long hours = milliseconds / (1000 * 60 * 60);
        // Taking the remainder by one hour first keeps minutes in 0 to 59, so a duration of an
        // hour or more shows only its part past the whole hours.
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Prepending 0 to minutes
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        // Prepending 0 to seconds
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = minutesString + ":" + secondsString;
        // return timer string
        return finalTimerString;
    }

    public String formatFileSize(int i) {
        String format;
        double d = (double) i;
        Double.isNaN(d);

        d = d / 1024.0d;
        if (d > 1.0d) {
            format = new DecimalFormat("0.00").format(d);
            return format.concat(" MB");
        } else {
            format = new DecimalFormat("0.00").format((double) i);
            return format.concat(" KB");
        }
    }

    /**
     * Caches the cell's child views so findViewById runs only when a cell is first inflated.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public RelativeLayout view;
        public RelativeLayout rel_play;
        public TextView txt_size;
        public LinearLayout lin_size;

    }

    public void setItemClickCallback(final OnClickCallback singleCallback) {
        mSingleCallback = singleCallback;
    }

    /**
     * Returns the same ValueFilter instance each time.
     */
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the whole source list. Otherwise each Image whose
            // upper-cased name contains the upper-cased constraint is copied in order, so "cat"
            // matches "MyCat.png".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Image> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).name.toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        filterList.add(mStringFilterList.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. It points the adapter's list at the
            // filter result and redraws. For an empty constraint that result is mStringFilterList
            // itself.
            arrayList = (ArrayList<Image>) results.values;
            notifyDataSetChanged();
        }

    }
}
