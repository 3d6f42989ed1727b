/*
 * Base class for the app's screens. It adds a Preferenc created in onCreate, a font loaded on
 * first use and applied across a view tree, and a helper that shares files through FileProvider.
 * Subclasses must call super.onCreate before touching preferenc, which is null until then.
 */
package com.belrotor.gallery.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.belrotor.gallery.AdsModel.AdsApiActivity;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.Preferenc;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared helpers for screens: preferences, font styling and sharing files.
 */
public class BaseActivity extends AdsApiActivity {
    protected Preferenc preferenc;
    /**
     * Loaded on the first setMyFont call and reused for later calls on the same activity.
     */
    private Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenc = new Preferenc(this);
    }

    /**
     * Walks the tree depth-first and applies Cairo-SemiBold to every TextView (buttons and edit
     * texts included).
     */
    public void setMyFont(ViewGroup viewTree) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
        }
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Nested layouts are handled by recursion, so TextViews at any depth get the font.
                setMyFont((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    public void shareImage(ArrayList<Image> arrayList) {
        share(arrayList, "image/*", "Share Image");
    }

    /**
     * Sends the files as FileProvider URIs through a chooser, always as a stream list. The URIs are
     * built outside the try, so a path the provider does not cover throws to the caller.
     */
    protected void share(ArrayList<Image> arrayList, String type, String title) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Image image : arrayList) {
            // The authority is the package name plus ".provider"; it must match the app's declared
            // FileProvider.
            uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(image.path)));
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType(type);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // The user picks the receiving app from the chooser. Only exceptions from building or
            // starting the intent are caught, and they are printed.
            startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
