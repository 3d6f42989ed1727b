/*
 * Full-screen viewer for a single image path, and a home for two static helpers used by other
 * screens. position builds the "n / total" title from intent extras. initToolbar sets full-screen
 * mode, wires btnBack, sets toolbarTitle and applies the font, so it must run after setContentView
 * has inflated those views.
 */
package com.belrotor.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.gallery.R;
import com.bumptech.glide.Glide;

/**
 * Shows the image at "imagePath" full screen, titled "position+1 / totalimage".
 */
public class ImageEditor extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor);
        initToolbar(this, position(getIntent()));
        // Glide loads the path asynchronously, so the screen appears before the image does.
        Glide.with(this).load(getIntent().getStringExtra("imagePath")).into((ImageView) findViewById(R.id.imageView));
    }

    /**
     * The editors' title from the callers' extras; the key "currenrtPosition" is spelled as they
     * spell it. Position 2 of 10 gives "3 / 10".
     */
    static String position(Intent intent) {
        // Missing extras default to 0, so an intent without them gives "1 / 0".
        return (intent.getIntExtra("currenrtPosition", 0) + 1) + " / " + intent.getIntExtra("totalimage", 0);
    }

    /**
     * Full screen, btnBack closes the screen, toolbarTitle shows title, fonts applied.
     */
    static void initToolbar(final BaseActivity activity, String title) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        ((TextView) activity.findViewById(R.id.toolbarTitle)).setText(title);
        activity.setMyFont((ViewGroup) activity.findViewById(android.R.id.content));
    }
}
