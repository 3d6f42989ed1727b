package com.belrotor.gallery.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belrotor.gallery.R;

import java.io.File;

/**
 * Plays the file at "imagePath" with a MediaController, titled as ImageEditor is.
 */
public class VideoEditor extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_editor);
        ImageEditor.initToolbar(this, videoTitle());
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(videoUri());
        videoView.start();
    }

    protected Uri videoUri() {
        return Uri.fromFile(new File(getIntent().getStringExtra("imagePath")));
    }

    protected String videoTitle() {
        return ImageEditor.position(getIntent());
    }
}
