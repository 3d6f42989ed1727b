package com.belrotor.gallery.activity;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * AllImageActivity over the videos in MediaStore.
 */
public class AllVideoActivity extends AllImageActivity {

    @Override
    protected Uri contentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String kind() {
        return "video";
    }
}
