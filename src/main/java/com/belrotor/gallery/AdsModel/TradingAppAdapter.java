/*
 * Binds a list of Trending_Apps to grid cells. Each cell shows the app name and an icon that Glide
 * loads from AppUtils.halfUrl plus the item's icon path, then plays the blink animation on the
 * icon. Tapping a cell passes the item's app id to ViraniConstant.rateApp. The whole list is
 * replaced through setData.
 */
package com.belrotor.gallery.AdsModel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.gallery.R;
import com.bumptech.glide.Glide;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;

public class TradingAppAdapter extends RecyclerView.Adapter<TradingAppAdapter.ViewHolder> {
    private static final String TAG = "TradingAppAdapter";
    private ArrayList<Trending_Apps> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;

    public TradingAppAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public void setData(ArrayList<Trending_Apps> data) {
        // Keeps the caller's list itself, not a copy, and redraws every row. A null list is
        // allowed and shows zero rows.
        this.data = data;
        notifyDataSetChanged();
    }

    public TradingAppAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trading_grid_row, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any failure while filling the row, such as an index past the end of the list, is logged
        // without detail and the row keeps what it showed before. The click listener below is
        // still attached.
        try {
            // Prefixing an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.txtAppTitle.setText("" + data.get(position).getApp_name());
            // Selecting the TextView lets a marquee-styled title scroll when the name is too long.
            holder.txtAppTitle.setSelected(true);
            Glide.with(activity)
                    .load(AppUtils.halfUrl + data.get(position).getApp_icon())
                    .into(holder.imgAppLogo);

            setFadeAnimation(holder.imgAppLogo);

        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder: ");
        }
        holder.main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listener captures the position at bind time but reads data when tapped, so
                // it uses whatever list setData holds at that moment.
                ViraniConstant.rateApp(activity, data.get(position).getApp_id());
            }
        });
    }

    /**
     * Set Fade Animation for View
     */
    private void setFadeAnimation(View view) {
        // The animation is loaded and started on every bind, so rows that scroll back into view
        // replay it.
        Animation blinkAnimation = AnimationUtils.loadAnimation(activity, R.anim.blink_animation);
        view.startAnimation(blinkAnimation);
    }

    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppLogo;
        TextView txtAppTitle;
        RelativeLayout main;
        LinearLayout rowbg;
        TextView txtadhint;

        ViewHolder(View view) {
            super(view);

            this.imgAppLogo = view.findViewById(R.id.imgAppLogo);
            this.txtAppTitle = view.findViewById(R.id.txtAppTitle);
            this.main = view.findViewById(R.id.main);
            this.rowbg = view.findViewById(R.id.rowbg);
            this.txtadhint = view.findViewById(R.id.txtadhint);
        }
    }
}
