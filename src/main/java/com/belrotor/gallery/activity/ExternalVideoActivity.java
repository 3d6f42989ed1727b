/*
 * Feeds VideoEditor the incoming intent's data URI and uses its last path segment as the title, so
 * the intent must carry data.
 */
package com.belrotor.gallery.activity;

import android.net.Uri;

/**
 * Plays the URI another app handed to the intent receiver, titled with its last path segment.
 */
public class ExternalVideoActivity extends VideoEditor {

    @Override
    protected Uri videoUri() {
        return getIntent().getData();
    }

    @Override
    protected String videoTitle() {
        return getIntent().getData().getLastPathSegment();
    }
}
