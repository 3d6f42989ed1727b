package com.belrotor.gallery.activity;

import android.app.Activity;
import android.view.View;

import com.belrotor.gallery.model.Image;

import java.util.ArrayList;

/**
 * BaseActivity plus a stored root view, an activity reference and video sharing.
 */
public class HelperActivity extends BaseActivity {
    public Activity activity;
    protected View view;

    public void setView(View view) {
        this.view = view;
    }

    public void shareVideo(ArrayList<Image> arrayList) {
        share(arrayList, "video/*", "Share Video");
    }
}
