/*
 * Lets the user pick items from the device's whole media library and copy them into an album
 * folder. onCreate queries MediaStore through contentUri, fills items, and hands them to
 * InnerImageSelectAdapter. The adapter's tap callback flips isSelected on those shared Image
 * objects. Done runs copySelected, which reads the flags, copies each file with FileUtils, and
 * inserts a MediaStore row per copy, using kind for the MIME type. Subclasses override contentUri
 * and kind to run the same flow over another collection.
 */
package com.belrotor.gallery.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.adapter.InnerImageSelectAdapter;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of every image in MediaStore, newest first. A tap toggles an image; Done copies the chosen
 * files into the folder "albumPath" (created), registers each copy and closes.
 */
public class AllImageActivity extends BaseActivity {
    private static final String TAG = "AllImageActivity";
    private final ArrayList<Image> items = new ArrayList<>();
    private InnerImageSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_media_activity);
        // Any value but "InnerVideoSelectActivity" keeps the adapter's play badges hidden.
        AppUtils.strplay = TAG;
        // The "albumPath" extra is required; the toolbar title is that path's last name component.
        ImageEditor.initToolbar(this, new File(getIntent().getStringExtra("albumPath")).getName());

        // The column order fixes the indexes read below: 0 is the id, 1 the display name and 2 the
        // file path.
        Cursor cursor = getContentResolver().query(contentUri(), new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows are added in cursor order, so the grid keeps the newest-first order of the
                // query.
                items.add(new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2), "", "", false));
            }
            cursor.close();
        }
        adapter = new InnerImageSelectAdapter(this, this, items);
        // Each cell is a third of the screen width. A 1080 px wide screen gives 360 px; integer
        // division drops any remainder.
        adapter.setLayoutParams(getResources().getDisplayMetrics().widthPixels / 3);
        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> list, Integer position) {
                // The toggle changes the same Image objects held in items, which copySelected
                // reads later. notifyDataSetChanged then redraws the selection state.
                list.get(position).isSelected = !list.get(position).isSelected;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClickCallBack(ArrayList<Image> list, Integer position) {
            }

            @Override
            public void onClickMore(ArrayList<Image> list, Integer position, View view) {
            }
        });
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copySelected();
            }
        });
    }

    protected Uri contentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * "image" or "video": the toast word and the MIME type's first half.
     */
    protected String kind() {
        return "image";
    }

    /**
     * A copy keeps its file name, so one of the same name already in the album is replaced. A
     * file that fails to copy is logged and skipped.
     */
    private void copySelected() {
        // Selection is read only when Done is tapped, so it reflects the final toggle state of
        // each item.
        ArrayList<File> selected = new ArrayList<>();
        for (Image image : items) {
            if (image.isSelected) {
                selected.add(new File(image.path));
            }
        }
        if (selected.isEmpty()) {
            Toast.makeText(this, "Select at least one " + kind(), Toast.LENGTH_SHORT).show();
            return;
        }
        File album = new File(getIntent().getStringExtra("albumPath"));
        // Also creates any missing parent folders; an existing folder is left as it is.
        album.mkdirs();
        for (File src : selected) {
            try {
                File copy = FileUtils.copyFile(src, new File(album, src.getName()));
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, copy.getPath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, kind() + "/*");
                // The row goes into the same collection that contentUri queried.
                getContentResolver().insert(contentUri(), values);
            } catch (Exception e) {
                Log.e(TAG, "copySelected: " + e);
            }
        }
        // The screen closes even when some copies failed; those failures appear only in the log.
        finish();
    }
}
