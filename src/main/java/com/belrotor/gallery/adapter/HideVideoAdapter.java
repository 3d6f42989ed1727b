package com.belrotor.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrotor.gallery.R;
import com.belrotor.gallery.SharingModule.TimeUtils;
import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * HidePhotoAdapter for hidden videos: every cell shows the play badge, and loose files show their
 * duration where folders show their item count.
 */
public class HideVideoAdapter extends HidePhotoAdapter {

    public HideVideoAdapter(Activity activity, Context context, ArrayList<Image> arrayList) {
        super(activity, context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        convertView.findViewById(R.id.rel_play).setVisibility(View.VISIBLE);
        Image image = arrayList.get(position);
        if (!image.isDirectory) {
            ((ViewHolder) convertView.getTag()).txtCount.setText(TimeUtils.formatTime(image.duration));
        }
        return convertView;
    }
}
