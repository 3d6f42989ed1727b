/*
 * Shows the images of one MediaStore bucket, named by the "bucketid" extra and titled with the
 * "album" extra, as a selectable grid. From there the user can delete, rename, share, move or copy
 * to another album, lock the images away, or return the chosen images to the caller as a ClipData.
 * loadImages rebuilds the static images list from MediaStore while keeping earlier selections,
 * then getData applies the saved sort and installs the grid adapter. SortingListener swaps in an
 * adapter over the sorted list. Selection state is shared by the Image.isSelected flags,
 * countSelected, isSingleSelection and isSelectedAll. File work for move, copy, lock and delete
 * runs in AsyncTasks that reload the grid when they finish.
 */
package com.belrotor.gallery.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.belrotor.gallery.AdsModel.Ads_Management_Java;
import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.SharingModule.GalleryVaultGalleryLock_MediaType;
import com.belrotor.gallery.adapter.DialogAlbumAdapter;
import com.belrotor.gallery.adapter.DialogAlbumImageAdapter;
import com.belrotor.gallery.adapter.InnerImageSelectAdapter;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.callback.SortingCallBack;
import com.belrotor.gallery.helpers.StorageHelper;
import com.belrotor.gallery.model.DialogAlbum;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.FileUtils;
import com.belrotor.gallery.utils.LoginPreferenceManager;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;
import com.belrotor.gallery.view.SortingDialogue;
import com.virani.socialshare.ViraniConstant;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * Every toolbar button and bottom-bar icon uses this activity as its click listener, so onClick
 * tells them apart by view id.
 */
public class InnerImageSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "InnerImageSelectActivit";
    Button btn_done;
    /**
     * Static, so it outlives one activity instance. Once it exists, loadImages clears and refills
     * this same list object rather than replacing it, and onDestroy sets it back to null.
     */
    public static ArrayList<Image> images;
    /**
     * Chooses the branch in onClick for btnSelectAll: true means the next press calls deselectAll,
     * false means it calls selectAll.
     */
    private boolean isSelectedAll = false;
    private GridView gridView;
    private InnerImageSelectAdapter adapter;
    private Toolbar toolbar;
    private ImageView btnBack, btnSort, btnSelectAll, btnLock;
    private TextView errorDisplay;
    private ProgressBar loader;
    /**
     * Rows are read through projection[0] to projection[3] by index elsewhere, so this order fixes
     * which column is taken as id, name, path and date added.
     */
    private final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,};
    /**
     * bucketId is the selection argument for the grid query in loadImages; album is only shown as
     * the toolbar title.
     */
    private String bucketId,album;
    private Thread thread;
    /**
     * A running count kept apart from getSelected: selectSingleImage moves it by one per toggle,
     * selectAll sets it to the list size and deselectAll sets it to 0. When it reaches 0 or below,
     * selection mode ends.
     */
    private int countSelected = 0;
    private boolean galleryvaultgallerylock_allowMultiple;
    private Preferenc preferenc;
    /**
     * Passed to every SortingDialogue created here, which hands the sorted list back through it.
     */
    private SortingCallBack photoSortingCallBack;
    private TextView toolbarTitle;
    private ImageView editIc, deleteIc, shareIc, moveIc, copyIc,rename_ic;
    /**
     * Bottom action bar that holds the edit, delete, rename, share, move and copy icons; each
     * selection method shows it when getSelected is non-empty and hides it otherwise.
     */
    private LinearLayout linearLayout6;
    private Dialog albumDialog;
    private GridView albumGridView, albumImageGridView;
    private DialogAlbumAdapter dialogAlbumAdapter;
    private DialogAlbumImageAdapter dialogAlbumImageAdapter;
    /**
     * The list the move/copy dialog shows, set when it opens and by refreshAdapterCopyMove after a
     * paste; the album-image click handler reads it.
     */
    public static ArrayList<Image> myImage;
    private SearchView.OnQueryTextListener queryTextListener;
    private Typeface typeface;

    /**
     * The list that editor launches index into. Each grid tap points it at the list the adapter
     * reports, and the album-image tap sets it to a copy of myImage; the broadcast receiver reads
     * it with lastPosition.
     */
    public static ArrayList<Image> sendImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The full-screen window flag is set before super.onCreate and setContentView, so the
        // first layout pass already sees the status bar hidden.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_image_select_activity);
        // AppUtils.IdentifyActivity gets "InnerImageSelectActivitycreate" here and before the
        // album dialog's ad, and "InnerImageSelectActivity" before a grid or album-image tap opens
        // the editor or an ad.
        AppUtils.IdentifyActivity = "InnerImageSelectActivitycreate";
        // Paired with unregisterReceiver in onDestroy. The receiver stays registered for the whole
        // life of the activity, not only while it is visible, and only a sender holding the app's
        // signature permission reaches it.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".innerimgsimple_event"),
                getPackageName() + ".permission.APP_EVENT", null);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        galleryvaultgallerylock_allowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // Loaded once and applied by hand to the titles, hints and buttons of the delete and
        // rename dialogs.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");

        album = intent.getStringExtra("album");
        bucketId = intent.getStringExtra("bucketid");

        // The native ad is requested only when a connection is reported; otherwise adslayout is
        // left as inflated.
        if (ViraniConstant.isConnected(InnerImageSelectActivity.this)){
            Ads_Management_Java.loadGoogleNativeAds(this,findViewById(R.id.adslayout), 80);
        }

        // Preferenc wraps the application context; LockImage uses it to read and write the
        // "oldPath" list.
        preferenc = new Preferenc(getApplicationContext());
        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        btnSelectAll = toolbar.findViewById(R.id.btnSelectAll);
        btnLock = toolbar.findViewById(R.id.btnLockImage);
        btnSort = toolbar.findViewById(R.id.btnSortImage);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(album);
        toolbarTitle.setVisibility(View.VISIBLE);
        // Back, select-all, lock and sort are all routed to onClick.
        btnBack.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        btnLock.setOnClickListener(this);
        btnSort.setOnClickListener(this);

        // Making the toolbar the action bar lets onCreateOptionsMenu put the search item into it,
        // and lets onOptionsItemSelected receive the home item.
        setSupportActionBar(toolbar);

        errorDisplay = findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);
        loader = findViewById(R.id.loader);
        gridView = findViewById(R.id.grid_view_image_select);
        // loadImages runs before findView, so the grid and its adapter exist before the bottom bar
        // is wired. The selection methods that touch linearLayout6 only run later, from user taps.
        loadImages();
        findView();
        setMyFont((ViewGroup) findViewById(android.R.id.content));
        intializeSortingCallBack();
    }

    /**
     * Looks up the bottom-bar icons and the done button and routes their clicks to onClick.
     */
    private void findView() {
        linearLayout6 = findViewById(R.id.linearLayout6);
        editIc = findViewById(R.id.edit_ic);
        deleteIc = findViewById(R.id.delete_ic);
        rename_ic = findViewById(R.id.rename_ic);
        shareIc = findViewById(R.id.share_ic);
        moveIc = findViewById(R.id.move_ic);
        copyIc = findViewById(R.id.copy_ic);
        btn_done = findViewById(R.id.btn_done);

        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        rename_ic.setOnClickListener(this);
        shareIc.setOnClickListener(this);
        moveIc.setOnClickListener(this);
        copyIc.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }

    /**
     * SortingDialogue delivers its result to this listener, both from the initial sort in getData
     * and from the sort button.
     */
    private void intializeSortingCallBack() {
        photoSortingCallBack = new SortingListener();
    }



    /**
     * Receives the sorted list and rebuilds the grid around it. Outside selection mode a tap
     * records lastPosition and then either opens ImageEditor at once or shows a full-screen ad; a
     * long press starts selection through selectSingleImage.
     */
    class SortingListener implements SortingCallBack {
        @Override
        public void Sorting(ArrayList<Image> sortedImages) {

            // From here on sendImg refers to the sorted list itself, so editor launches index
            // positions in sorted order.
            sendImg = new ArrayList<>();
            sendImg = sortedImages;
            Log.e(TAG, "Toatal image file in gridview: 197 " + sendImg.size());
            // The new adapter replaces the one getData built, so the search filter and later
            // notifyDataSetChanged calls act on this sorted view.
            adapter = new InnerImageSelectAdapter(InnerImageSelectActivity.this, getApplicationContext(), sendImg);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // Reapplied because a fresh adapter starts without the cell size that
            // orientationBasedUI sets.
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> images, final Integer position) {
                    sendImg = new ArrayList<>();
                    sendImg = images;
                    // isSingleSelection true means selection mode is on, so a tap toggles the
                    // image instead of opening it.
                    if (isSingleSelection) {
                        selectSingleImage(sendImg, position);
                    } else {
                        // Stored for the broadcast receiver, which opens the editor later at
                        // sendImg.get(lastPosition) if the ad path is taken.
                        lastPosition = position;
                        AppUtils.IdentifyActivity = "InnerImageSelectActivity";
                        // Only the exact string "true" opens the editor directly; any other value
                        // takes the full-screen ad route.
                        if (AppUtils.strResult.equals("true")) {
                            // The extra keys used here ("imagePath", "totalimage",
                            // "currenrtPosition", "arrayType", "activityname") are spelled the
                            // same in all three editor launches in this class.
                            Intent i = new Intent(InnerImageSelectActivity.this, com.belrotor.gallery.activity.ImageEditor.class);
                            i.putExtra("imagePath", sendImg.get(position).path);
                            i.putExtra("totalimage", sendImg.size());
                            i.putExtra("currenrtPosition", position);
                            i.putExtra("arrayType", "open");
                            i.putExtra("activityname", "InnerImageSelectActivity");
                            startActivity(i);
                        } else {
                            Ads_Management_Java.showFullscreen(InnerImageSelectActivity.this);
                        }

                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> images, Integer position) {
                    sendImg = new ArrayList<>();
                    sendImg = images;
                    selectSingleImage(sendImg, position);
                }

                @Override
                public void onClickMore(ArrayList<Image> images, Integer position, View item) {

                }
            });
        }
    }

    /**
     * Toggles one image and enters selection mode. Example: two long presses give countSelected 2;
     * tapping both again brings it to 0, which turns selection mode and select-all off and resets
     * the icon.
     */
    public void selectSingleImage(ArrayList<Image> images, int pos) {
        isSingleSelection = true;
        images.get(pos).isSelected = !images.get(pos).isSelected;

        // countSelected follows the new flag, not getSelected, so the two can drift apart if flags
        // change elsewhere.
        if (images.get(pos).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        // Reaching 0 ends selection mode, so the next plain tap opens the editor again.
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectedAll = false;
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }
        // The bar follows getSelected over images, not the list that was passed in.
        if (getSelected().size() >= 1) {
            linearLayout6.setVisibility(View.VISIBLE);
        } else {
            linearLayout6.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same toggle as selectSingleImage but without setting isSingleSelection first, so a call can
     * end selection mode yet never start it.
     */
    public void selectSingleImageintent(ArrayList<Image> images, int pos) {
        images.get(pos).isSelected = !images.get(pos).isSelected;

        if (images.get(pos).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectedAll = false;
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }
        if (getSelected().size() >= 1) {
            linearLayout6.setVisibility(View.VISIBLE);
        } else {
            linearLayout6.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True while taps toggle selection. It is set by selectSingleImage and selectAll, and cleared
     * by deselectAll, by LockImage's finish and whenever countSelected drops to 0.
     */
    private boolean isSingleSelection = false;

    /**
     * Grid index of the last plain tap, read by the broadcast receiver.
     */
    private int lastPosition = 0;

    /**
     * Applies the sort stored under SortingDialogue.SortingName and SortingType, then installs an
     * adapter over images. Its plain-tap handler always takes the ad route and does not check
     * AppUtils.strResult as SortingListener does.
     */
    public void getData() {
        SortingDialogue sortingDialogue = new SortingDialogue(InnerImageSelectActivity.this, images, photoSortingCallBack);
        // The saved sort name and type come from LoginPreferenceManager with the application
        // context.
        sortingDialogue.Sorting(LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingName),
                LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingType));
        // This adapter is over the unsorted images list itself.
        adapter = new InnerImageSelectAdapter(this, getApplicationContext(), images);
        gridView.setAdapter(adapter);
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        orientationBasedUI(getResources().getConfiguration().orientation);
        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> images, final Integer position) {
                sendImg = new ArrayList<>();
                sendImg = images;
                Log.e(TAG, "Toatal image file in gridview:291 " + sendImg.size());
                if (isSingleSelection) {
                    selectSingleImage(sendImg, position);
                } else {
                    lastPosition = position;
                    AppUtils.IdentifyActivity = "InnerImageSelectActivity";
                    // The editor is opened afterwards by the broadcast receiver, using the
                    // lastPosition stored above.
                    Ads_Management_Java.showFullscreen(InnerImageSelectActivity.this);
                }
            }

            @Override
            public void onLongClickCallBack(ArrayList<Image> images, Integer position) {
                sendImg = new ArrayList<>();
                sendImg = images;
                selectSingleImage(sendImg, position);
            }

            @Override
            public void onClickMore(ArrayList<Image> images, Integer position, View item) {

            }
        });
    }

    /**
     * Resolves a content Uri to its DATA file path by reading the first row of a one-column query.
     * The finally block closes the cursor whether the read succeeds or throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a path in the public Pictures folder as prefix_timestamp.extension. Example: prefix
     * "IMG", extension "jpg", at 2:05:09 PM gives IMG_<day>-<month>-<year>-02-05-09.jpg.
     */
    public static File generateImagePath(String filePrefix, String extension) {
        File imageDirectory = getImagesDirectory();
        // hh is the 12-hour clock with no AM/PM field, so 2:05:09 AM and 2:05:09 PM on the same
        // day give the same name. The formatter uses the default locale.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");
        return new File(
                imageDirectory,
                filePrefix
                        + "_"
                        + dateTimeFormat.format(new Date())
                        + "."
                        + extension
        );
    }

    /**
     * Returns the public Pictures directory, creating it when needed.
     */
    private static File getImagesDirectory() {
        File extraPublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs also returns false when the folder already exists, so isDirectory separates that
        // case from a real failure. A failure is only logged and the File is returned anyway.
        if (!extraPublicDir.mkdirs()) {
            if (!extraPublicDir.isDirectory()) {
                Log.e("mkdir", "Directory not created");
            }
        }
        return extraPublicDir;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The unregister matches the registerReceiver in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // images is static, so clearing it here stops the next instance's loadImages from carrying
        // selections over from this one.
        images = null;
        if (adapter != null)
            adapter.releaseResources();
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is resized in place on rotation, without recreating the activity.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Sizes grid cells from the screen width: one third in portrait, one quarter otherwise.
     * Example: a 1080-pixel-wide portrait screen gives 3 columns of 360 pixels, and 1081 also
     * gives 360 because the division is on integers.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            // The cell size is only pushed when an adapter exists; the column count below is set
            // either way.
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 4;
            adapter.setLayoutParams(size);
        }
        // The column count matches the divisor above, so cells fill the width.
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4);
    }

    /**
     * Same scheme as orientationBasedUI, but for the album dialog: 2 columns in portrait, for
     * example 1080 / 2 = 540 pixels each, and 4 otherwise.
     */
    private void orientationBasedUIAlbum(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (dialogAlbumAdapter != null) {
            // The cell size is pushed only when dialogAlbumAdapter exists; albumGridView must
            // already be set by getAlbumDialog.
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 4;
            dialogAlbumAdapter.setLayoutParams(size);
        }
        albumGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }

    /**
     * Same sizing as the album grid, applied to the dialog that lists one album's images;
     * albumImageGridView must already be set.
     */
    private void orientationBasedUIAlbumImage(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (dialogAlbumImageAdapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 4;
            dialogAlbumImageAdapter.setLayoutParams(size);
        }
        albumImageGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }

    /**
     * Only the home item is handled, by going back. Returning false for anything else leaves other
     * items, such as search, to their default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }


        return false;

    }

    /**
     * Clears every flag in images and resets the counters, so after it runs the bottom bar is
     * always hidden and selection mode is off.
     */
    private void deselectAll() {
        for (int index = 0; index < images.size(); index++) {
            images.get(index).isSelected = false;
        }
        if (getSelected().size() >= 1) {
            linearLayout6.setVisibility(View.VISIBLE);
        } else {
            linearLayout6.setVisibility(View.GONE);
        }
        // Reset together with the two mode flags so the next long press starts counting from 1.
        countSelected = 0;
        isSelectedAll = false;
        isSingleSelection = false;
        btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks every image and turns selection mode on. Example: with 12 images countSelected becomes
     * 12, so twelve single untoggles are needed before selection mode ends.
     */
    private void selectAll() {
        for (int index = 0; index < images.size(); index++) {
            images.get(index).isSelected = true;
        }
        if (getSelected().size() >= 1) {
            linearLayout6.setVisibility(View.VISIBLE);
        } else {
            linearLayout6.setVisibility(View.GONE);
        }
        // If images is empty, countSelected becomes 0 while both mode flags are still set to true.
        countSelected = images.size();
        isSelectedAll = true;
        isSingleSelection = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list of flagged images in grid order on each call, so callers that call it
     * twice walk images twice.
     */
    private ArrayList<Image> getSelected() {
        ArrayList<Image> selected = new ArrayList<>();
        for (int index = 0; index < images.size(); index++) {
            if (images.get(index).isSelected) {
                selected.add(images.get(index));
            }
        }
        return selected;
    }

    /**
     * Rebuilds images from the bucket's MediaStore rows, newest first. It keeps only rows whose
     * file exists and restores selection for ids that were selected before, then hands the list to
     * getData.
     */
    private void loadImages() {
        Cursor cursor = null;
        // Remember which still existing images were selected before the reload
        HashSet set = new HashSet();
        try {
            // On the first load images is null, so no earlier selection is carried over.
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    Image image = images.get(i);
                    if (new File(image.path).exists() && image.isSelected) {
                        set.add(image.id);
                    }
                }
            }
        } catch (Exception ignored) {
            Log.e(TAG, "run: " + ignored);

        }

        // DATE_ADDED with no direction sorts ascending; the walk below reverses it.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " =?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED);

        final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        // Walking from the last row back gives newest first. Example: rows added at 100, 200 and
        // 300 seconds end up in temp as 300, 200, 100.
        if (cursor.moveToLast()) {
            do {
                // A set interrupt flag on the calling thread stops the reload and leaves images
                // unchanged; Thread.interrupted also clears the flag.
                if (Thread.interrupted()) {
                    return;
                }
                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                // Selection carries over by MediaStore _ID, so a renamed file, which gets a new
                // row, comes back unselected.
                boolean isSelected = set.contains(id);

                File file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    Log.d("Exception : ", e.toString());
                }
                if (file.exists()) {
                    // The two string slots, which LockImage fills with the locked copy's path and
                    // its folder, hold the literal text "null" here.
                    temp.add(new Image(id, name, path, "null", "null", isSelected));
                }

            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // After the first load the same list object is kept, so any holder of images sees the new
        // rows.
        if (images == null) {
            images = new ArrayList<>();
        }
        // clear and addAll happen on the main thread together, so readers never see a half-built
        // list.
        images.clear();
        images.addAll(temp);
        // getData then sorts and builds a new adapter, so every reload also reapplies the saved
        // sort.
        getData();

    }

    /**
     * Each action except back, select-all and done first checks the current selection. Lock,
     * share, move, copy and delete need at least one image; rename needs exactly one.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSelectAll:
                // The icon is set here as well as inside deselectAll, so both branches leave it
                // matching isSelectedAll.
                if (isSelectedAll) {
                    deselectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }

                break;
            case R.id.btnLockImage:
                if (getSelected().size() >= 1) {
                    HidePhotos();
                }
                break;
            case R.id.btnSortImage:

                if (images.size() >= 1) {
                    new SortingDialogue(InnerImageSelectActivity.this, images, photoSortingCallBack).ShowSortingDialogue();
                } else {
                    Toast.makeText(this, "No Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Returns the launching intent itself as the result, now carrying a ClipData of
            // FileProvider Uris for the selected files, and closes the activity.
            case R.id.btn_done:
                Intent intent = getIntent();
                intent.setClipData(createClipData(getSelected()));
                Log.e(TAG, "onClick: " + createClipData(getSelected()));
                // The read grant lets the receiving app open the content Uris carried in the
                // ClipData.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    deleteImage();
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rename_ic:
                // Exactly one selected image is required; two or more show the same toast as none.
                if (getSelected().size() == 1) {
                    renameFile(getSelected().get(0).path);
                } else {
                    Toast.makeText(this, "Select at least one image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareImage(getSelected());
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.move_ic:
                if (getSelected().size() >= 1) {
                    getAlbumDialog(true);
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.copy_ic:
                if (getSelected().size() >= 1) {
                    getAlbumDialog(false);
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Wraps the selected files as FileProvider content Uris in one ClipData. Example: three
     * selected files give a three-entry MIME array and items 0, 1 and 2 in selection order.
     */
    private ClipData createClipData(ArrayList<Image> selected) {
        String[] mime = new String[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            // The authority is the package name plus ".provider"; getUriForFile throws
            // IllegalArgumentException for a file outside that provider's configured paths.
            Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(selected.get(i).path));
            mime[i] = GalleryVaultGalleryLock_MediaType.getMimeType(this, uri);
        }
        // ClipData needs its first item at construction, so item 0 is built apart from the rest
        // and the loop below starts at 1.
        Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(selected.get(0).path));

        ClipData cd = new ClipData("Images", mime, new ClipData.Item(uri));

        // Every Uri is built a second time here; the first loop only collected MIME types.
        for (int i = 1; i < selected.size(); i++) {
            uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(selected.get(i).path));
            cd.addItem(new ClipData.Item(uri));
        }

        return cd;
    }

    /**
     * Finds the MediaStore _ID of a file path and turns it into a content Uri.
     */
    private Uri getUriFromPath(String filePath) {
        Cursor cur;
        long id;

        Uri imagesUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

        String[] proj = {MediaStore.Images.Media._ID};

        // The path is used as a LIKE pattern with no wildcards added, and only the first matching
        // row is read.
        cur = getContentResolver().query(imagesUri, proj, MediaStore.Images.Media.DATA + " LIKE ?", new String[]{filePath}, null);

        cur.moveToFirst();
        id = cur.getLong(cur.getColumnIndex(proj[0]));
        cur.close();

        return Uri.parse(imagesUri + "/" + id);
    }


    /**
     * Confirmation dialog for deleting the current selection; cancel only dismisses it.
     */
    private void deleteImage() {
        final Dialog dialog1 = new Dialog(InnerImageSelectActivity.this, R.style.ThemeWithCorners);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.delete_image_dialog);
        dialog1.setTitle("Delete Image");
        dialog1.setCancelable(true);

        TextView exitTitle = dialog1.findViewById(R.id.txtTitle);
        exitTitle.setTypeface(typeface);
        TextView exitHint = dialog1.findViewById(R.id.exithint1);
        exitHint.setTypeface(typeface);
        Button delete = dialog1.findViewById(R.id.btndeleteimage);
        delete.setTypeface(typeface);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The selection is read when delete is pressed, not when the dialog opened.
                new InnerImageSelectActivity.DeleteImageBG(getSelected()).execute();
                dialog1.dismiss();
            }
        });

        Button cancel = dialog1.findViewById(R.id.btncanceldelete);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * Opens a rename dialog prefilled with the file's current name. On done, the typed text
     * becomes the whole new name in the same folder: the file is copied there, the original and
     * its MediaStore row are removed, a new row is inserted, and the grid reloads.
     */
    public void renameFile(final String oldpath) {
        final Dialog dialog1 = new Dialog(InnerImageSelectActivity.this, R.style.ThemeWithCorners);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.rename_dialog);
        dialog1.setCancelable(true);
        final File file = new File(oldpath);

        TextView exitTitle = dialog1.findViewById(R.id.txtTitle);
        exitTitle.setTypeface(typeface);
        final EditText edt = dialog1.findViewById(R.id.edit1);
        // The text includes the extension, and nothing appends one later, so the user's text is
        // the complete new name.
        edt.setText(file.getName());
        edt.setTypeface(typeface);
        Button done = dialog1.findViewById(R.id.btnDoneRename);
        done.setTypeface(typeface);
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The length check runs before trim, so text of only spaces passes. It then trims
                // to "", which names the parent folder; that folder exists, so the dialog simply
                // closes.
                if (edt.getText().toString().length() > 0) {

                    File selectedFile = new File(oldpath);
                    String parentPath = selectedFile.getParent();

                    String fileExtension = FileUtils.getExtension(selectedFile);

                    // A file for which FileUtils.getExtension returns null is not renamed, but the
                    // dialog still closes below.
                    if (fileExtension != null) {

                        File oldFile = new File(selectedFile.getAbsolutePath());
                        // Example: old path /storage/DCIM/a.jpg and text " b.jpg " give
                        // /storage/DCIM/b.jpg.
                        File renamedFile = new File(parentPath + "/" + edt.getText().toString().trim());
                        // A name already taken, this image's own included, is left alone: the copy
                        // would overwrite that file.
                        if (renamedFile.exists()) {
                            dialog1.dismiss();
                            return;
                        }
                        try {
                            // Rename is a copy followed by a delete, so the new file gets its own
                            // MediaStore row and _ID.
                            File newfile = FileUtils.copyFile(oldFile, renamedFile);
                            if (newfile.exists()) {
                                // The original and its row are removed only once the copy is found
                                // on disk.
                                oldFile.delete();
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{oldFile.getPath()});
                                ContentValues data = new ContentValues();
                                data.put(MediaStore.Images.ImageColumns.DATA, renamedFile.getPath());
                                data.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image");
                                // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds.
                                // Example: 1,700,000,000,123 ms is stored as 1,700,000,000 for
                                // DATE_ADDED.
                                data.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                                data.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, data);
                                // Clearing the selection first keeps loadImages from marking any
                                // image selected after the reload.
                                deselectAll();
                                loadImages();
                            }
                        } catch (Exception e) {
                            // On a copy failure the toast is shown and the dialog still closes on
                            // the line below.
                            e.printStackTrace();
                            Toast.makeText(InnerImageSelectActivity.this, "Rename failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached whether or not the rename happened, as long as the text was
                    // non-empty.
                    dialog1.dismiss();
                }
            }
        });
        Button cancel = dialog1.findViewById(R.id.btnCancelRename);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    private String getInternalDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * System.getenv returns null when SECONDARY_STORAGE is not set.
     */
    private String getSDcardDirectoryPath() {
        return System.getenv("SECONDARY_STORAGE");
    }

    /**
     * Absolute parent folder of a path. Example: /storage/DCIM/a.jpg gives /storage/DCIM; a
     * relative path is resolved against the process working directory first.
     */
    public String GetParentPath(String FolderPath) {
        File file = new File(FolderPath);
        return file.getAbsoluteFile().getParent();
    }

    /**
     * Collects the DATA path of every image in one bucket, in the provider's default order since
     * no sort is given; each row is also logged.
     */
    public ArrayList<String> getCameraCover(String bucketId) {
        ArrayList<String> pathList = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        };
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketId},
                null);
        // An empty bucket skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucket_display_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do {
                String pathData = cursor.getString(dataColumn);
                String bucket_display = cursor.getString(bucket_display_name);
                Log.e("data", pathData + "==" + bucket_display);
                pathList.add(pathData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pathList;
    }

    /**
     * Lists one album per bucket, taking cover and folder path from the first row seen for each
     * bucket. move selects move over copy for the paste that follows.
     */
    public void getAlbumDialog(final boolean move) {
        // Cancel is off, so only the back button or picking an album and leaving that dialog
        // closes this one.
        albumDialog = new Dialog(InnerImageSelectActivity.this, R.style.MyDialog);
        albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        albumDialog.setCancelable(false);
        albumDialog.setContentView(R.layout.album_dialog);
        ImageView btnBack1 = albumDialog.findViewById(R.id.btnBack);
        TextView toolbarTitle1 = albumDialog.findViewById(R.id.toolbarTitle);
        toolbarTitle1.setText("Select Image Album");
        toolbarTitle1.setVisibility(View.VISIBLE);
        AppUtils.IdentifyActivity = "InnerImageSelectActivitycreate";
        // A full-screen ad is requested each time the album picker opens.
        Ads_Management_Java.showFullscreen(InnerImageSelectActivity.this);
        albumGridView = albumDialog.findViewById(R.id.albumGridView);

        // No selection and no sort order, so every image row on the external volume is read and
        // buckets appear in row order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,}, null, null, null);

        final ArrayList<DialogAlbum> folderListArray = new ArrayList<>();
        final ArrayList<String> idList = new ArrayList<>();
        DialogAlbum folder;

        Log.e("array size", idList.size() + "===" + cursor.getCount());


        if (cursor != null) {
            // One entry per bucket
            while (cursor.moveToNext()) {
                folder = new DialogAlbum();
                folder.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // idList.contains is a linear scan, and each new bucket runs a getCameraCover
                // query. Example: 50 buckets over 5,000 rows make 51 queries and up to 5,000 list
                // scans.
                if (!idList.contains(folder.bucket_id)) {
                    folder.foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    folder.coverThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // The album's target folder is the parent of whichever file came first for
                    // that bucket.
                    folder.folderPath = GetParentPath((cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
                    folder.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    // pathlist holds every image path in the bucket, for use by
                    // DialogAlbumAdapter.
                    folder.pathlist = getCameraCover("" + folder.bucket_id);

                    folderListArray.add(folder);
                    idList.add(folder.bucket_id);
                }
            }
            cursor.close();
        }

        dialogAlbumAdapter = new DialogAlbumAdapter(InnerImageSelectActivity.this, folderListArray);
        albumGridView.setAdapter(dialogAlbumAdapter);

        orientationBasedUIAlbum(getResources().getConfiguration().orientation);
        // Picking an album opens its image dialog on top of this one, with the move flag passed
        // through.
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (folderListArray == null || folderListArray.isEmpty()) {
                    return;
                }
                // folderPath is where MoveToAlbum will write when Paste is pressed.
                String folderPathName = folderListArray.get(position).folderPath;
                File folderPath = new File(folderPathName);
                String idbucket = folderListArray.get(position).bucket_id;
                String foldername = folderListArray.get(position).foldername;
                Log.e(TAG, "onItemClick: " + folderPath);
                moveFileInsideDialog(folderPath, move, idbucket, foldername);
            }
        });
        // Closes only the album picker; the selection is left as it was.
        btnBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDialog.dismiss();
            }
        });
        setMyFont((ViewGroup) albumDialog.findViewById(android.R.id.content));

        albumDialog.show();
    }

    /**
     * Second dialog, listing the target album's images newest first, with a Paste button that
     * moves or copies the selection into the album. Back clears the selection, reloads the grid
     * after a move, and closes both dialogs.
     */
    private void moveFileInsideDialog(File folderPath, boolean move, String idbucket, String foldername) {
        final Dialog moveFileDialog = new Dialog(InnerImageSelectActivity.this, R.style.MyDialog);
        moveFileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moveFileDialog.setCancelable(false);
        moveFileDialog.setContentView(R.layout.dialog_album_image);
        ImageView btnBack1 = moveFileDialog.findViewById(R.id.btnBack);
        TextView toolbarTitle1 = moveFileDialog.findViewById(R.id.toolbarTitle);
        toolbarTitle1.setText(foldername);
        toolbarTitle1.setVisibility(View.VISIBLE);

        albumImageGridView = moveFileDialog.findViewById(R.id.albumGridView);

        // Same query and newest-first walk as loadImages, but for the chosen bucket.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " =?",
                new String[]{idbucket}, MediaStore.Images.Media.DATE_ADDED);

        final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        // Example: rows added at 100, 200 and 300 are listed as 300, 200, 100.
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                String dateAddedSeconds = cursor.getString(cursor.getColumnIndex(projection[3]));

                Date dateAdded = new Date(new File(path).lastModified());

                File file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    Log.d("Exception : ", e.toString());
                }
                if (file.exists()) {
                    // These Image objects carry only a path; id, name and selection are left at
                    // their defaults.
                    Image image = new Image();
                    image.path = path;
                    temp.add(image);
                }

            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // myImage and the adapter share this same list until refreshAdapterCopyMove replaces
        // myImage.
        myImage = temp;
        dialogAlbumImageAdapter = new DialogAlbumImageAdapter(InnerImageSelectActivity.this, temp);
        albumImageGridView.setAdapter(dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
        dialogAlbumImageAdapter.notifyDataSetChanged();
        albumImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A copy, so a later refresh that replaces myImage does not change the list that
                // editor launches index.
                sendImg = new ArrayList<>();
                sendImg.addAll(myImage);
                lastPosition = position;
                AppUtils.IdentifyActivity = "InnerImageSelectActivity";
                if (AppUtils.strResult.equals("true")) {
                    Intent i = new Intent(InnerImageSelectActivity.this, ImageEditor.class);
                    i.putExtra("imagePath", sendImg.get(position).path);
                    i.putExtra("totalimage", sendImg.size());
                    i.putExtra("currenrtPosition", position);
                    i.putExtra("arrayType", "open");
                    i.putExtra("activityname", "InnerImageSelectActivity");
                    startActivity(i);
                } else {
                    Ads_Management_Java.showFullscreen(InnerImageSelectActivity.this);
                }
            }
        });

        // Paste hides itself once pressed, so its visibility tells the back handler whether a
        // paste happened.
        final Button btnPaste = moveFileDialog.findViewById(R.id.btnPaste);
        btnBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAll();
                // Only a pasted move changes the source bucket; a copy leaves it as it was, so the
                // grid reloads only in that case.
                if (move && btnPaste.getVisibility() == View.GONE) {
                    loadImages();
                }
                albumDialog.dismiss();
                moveFileDialog.dismiss();
            }
        });

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveImageonAlbum(folderPath, move, idbucket);
                // Hidden as soon as the task is started, which allows one paste per dialog; the
                // task runs on after this returns.
                btnPaste.setVisibility(View.GONE);
            }
        });
        setMyFont((ViewGroup) moveFileDialog.findViewById(android.R.id.content));
        moveFileDialog.show();
    }

    /**
     * Starts MoveToAlbum with a snapshot of the current selection; with nothing selected it only
     * shows a toast.
     */
    public void moveImageonAlbum(File folderPath, boolean move, String idbucket) {
        if (getSelected().size() > 0) {
            new InnerImageSelectActivity.MoveToAlbum(getSelected(), folderPath, move, idbucket).execute();
        } else {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The field targetBucketId receives the bucket id from moveImageonAlbum, and onPostExecute
     * reloads that bucket. When move is true, files are copied and then deleted; otherwise they
     * are only copied.
     */
    public class MoveToAlbum extends AsyncTask<Void, Void, Void> {
        /**
         * Snapshot of the selection taken when the task was created.
         */
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress;
        boolean move;
        String targetBucketId;
        File folderPath;

        /**
         * The ProgressDialog is built here on the caller's thread and shown in onPreExecute.
         */
        public MoveToAlbum(ArrayList<Image> pathList, File folderPath, boolean move, String targetBucketId) {

            this.progress = new ProgressDialog(InnerImageSelectActivity.this);
            this.patharraylist = pathList;
            this.folderPath = folderPath;
            this.move = move;
            this.targetBucketId = targetBucketId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Move branch: copy, delete the original, and insert a MediaStore row for the new
            // path.
            if (move) {
                for (int i = 0; i < patharraylist.size(); i++) {
                    File originalPath = new File(patharraylist.get(i).path);
                    // The target keeps the original file name; a file of that name already in
                    // folderPath is kept, and this one gets the copy's millis prefix. An image
                    // moved into its own album stays as it is.
                    File newPath = new File(folderPath + "/" + originalPath.getName());
                    // File.equals compares the abstract paths. Example: /x/A/a.jpg moved into
                    // folder /x/A gives /x/A/a.jpg, so it is skipped.
                    if (newPath.equals(originalPath)) {
                        continue;
                    } else if (newPath.exists()) {
                        // Example: a.jpg already in the target becomes <current millis>a.jpg, with
                        // no separator between the number and the name.
                        newPath = new File(folderPath + "/" + System.currentTimeMillis() + originalPath.getName());
                    }
                    try {
                        // The delete below is reached only after this copy returns without an
                        // IOException.
                        org.apache.commons.io.FileUtils.copyFile(originalPath, newPath);
                        // The boolean result of delete is not read, so an original that stays on
                        // disk still goes on to the row changes below.
                        originalPath.delete();
                        // After the last file, drop all old entries from the media store
                        if (patharraylist.size() - 1 == i) {
                            // Reached only in the iteration for the last index, and only when that
                            // file is neither skipped nor failing; it then removes the old rows
                            // for every selected path, skipped ones included.
                            for (int j = 0; j < patharraylist.size(); j++) {
                                getContentResolver()
                                        .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.Images.Media.DATA + "=?", new String[]{patharraylist.get(j).path});

                                Log.e(TAG, "Remove TO MediaStore Count: " + j);
                            }
                        }
                        // A new row is inserted for each moved file, right after its copy.
                        ContentValues data = new ContentValues();
                        data.put(MediaStore.Images.ImageColumns.DATA, newPath.getPath());
                        data.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                        data.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        data.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, data);

                        Log.e(TAG, "Move Image Count: " + i);
                    } catch (IOException e) {
                        Log.e(TAG, "Move Image IOException: " + e);
                        e.printStackTrace();
                    }
                }
            } else {
                // Copy branch: sources are left in place and every copy gets a millis prefix, even
                // when no file of that name exists.
                for (int i = 0; i < patharraylist.size(); i++) {
                    File originalPath = new File(patharraylist.get(i).path);
                    String fName = originalPath.getName();
                    // Example: a.jpg copied at 1,700,000,000,123 ms is named 1700000000123a.jpg.
                    File newPath = new File(folderPath + "/" + System.currentTimeMillis() + fName);
                    // The target folder is created before each copy, if it is missing.
                    folderPath.mkdirs();
                    try {
                        org.apache.commons.io.FileUtils.copyFile(originalPath, newPath);
                        ContentValues data = new ContentValues();
                        data.put(MediaStore.Images.ImageColumns.TITLE, newPath.getName());
                        data.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Gallery");
                        data.put(MediaStore.Images.ImageColumns.DATA, newPath.getPath());
                        data.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                        data.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                        // BUCKET_ID is the hashCode of the lowercased folder path, and the display
                        // name is the folder's name.
                        data.put(MediaStore.Images.ImageColumns.BUCKET_ID, newPath.getParent().toLowerCase(Locale.US).hashCode());
                        data.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, newPath.getParentFile().getName());
                        data.put(MediaStore.Images.ImageColumns.DATA, newPath.getPath());
                        getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, data);

                        Log.e(TAG, "Copy Image Count: " + i);
                    } catch (IOException e) {
                        Log.e(TAG, "Copy Image IOException: " + e);
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after all file work, so the target album's listing shows the
            // pasted files.
            refreshAdapterCopyMove(targetBucketId);
            progress.dismiss();
        }
    }

    /**
     * Re-reads one bucket newest first and rebuilds the album-image dialog's adapter. In this
     * class it runs only after a paste from that dialog, so albumImageGridView is already set.
     */
    public void refreshAdapterCopyMove(String bucketId) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " =?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED);
        final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                String dateAddedSeconds = cursor.getString(cursor.getColumnIndex(projection[3]));

                Date dateAdded = new Date(new File(path).lastModified());

                File file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    Log.d("Exception : ", e.toString());
                }
                // Rows whose file is gone are left out of the listing.
                if (file.exists()) {
                    Image image = new Image();
                    image.path = path;
                    temp.add(image);
                }

            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // A new list object, so copies taken earlier into sendImg keep their contents.
        myImage = new ArrayList<>();
        myImage.addAll(temp);

        dialogAlbumImageAdapter = new DialogAlbumImageAdapter(InnerImageSelectActivity.this, myImage);
        // A new adapter replaces the old one rather than updating it in place.
        albumImageGridView.setAdapter(dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
        dialogAlbumImageAdapter.notifyDataSetChanged();

    }

    /**
     * Locks the current selection after checking that external storage can be read and written.
     */
    public void HidePhotos() {
        if (getSelected().size() > 0) {
            // The storage check comes first so no copy is tried on storage that cannot be written.
            if (StorageHelper.isExternalStorageReadableAndWritable()) {
                new InnerImageSelectActivity.LockImage(getSelected()).execute();
            } else {

                Toast.makeText(InnerImageSelectActivity.this, "not Read Write", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(InnerImageSelectActivity.this, "Select Image.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Copies each selected file into Utills.SDCARD_PATH_IMAGE and records its old path under the
     * "oldPath" preference list. The copied originals and their MediaStore rows are removed only
     * after the last copy.
     */
    public class LockImage extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress;

        public LockImage(ArrayList<Image> patharraylist) {
            this.progress = new ProgressDialog(InnerImageSelectActivity.this);
            this.patharraylist = patharraylist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Records only the files whose copy succeeded; these are the originals removed after
            // the last copy.
            ArrayList<Image> pathuri = new ArrayList<>();
            ArrayList<String> preferencfromGallery = new ArrayList<>();
            // The stored "oldPath" list is loaded first so new paths are appended to it rather
            // than replacing it.
            preferencfromGallery = preferenc.getListString("oldPath");

            new File(Utills.SDCARD_PATH_IMAGE).mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {
                File originalPath = new File(patharraylist.get(i).path);
                // The folder constant and the file name are joined with no separator added, and a
                // file of the same name already there is overwritten by copyFile.
                File newPath = new File(Utills.SDCARD_PATH_IMAGE + originalPath.getName());
                Log.e("new path", "" + newPath.getAbsolutePath());
                String mediaPath = newPath.getParent();
                try {
                    // On IOException this file is skipped and is neither recorded nor deleted.
                    org.apache.commons.io.FileUtils.copyFile(originalPath, newPath);
                    long id = patharraylist.get(i).id;
                    String name = patharraylist.get(i).name;
                    String oldPath = patharraylist.get(i).path;
                    preferencfromGallery.add(oldPath);
                    // The original path stays in the path slot; the locked copy's path and its
                    // folder fill the two string slots.
                    pathuri.add(new Image(id, name, oldPath, newPath.getPath(), mediaPath, false));
                    Log.e(TAG, "Lock Image Count: " + i);

                    // After the last copy, remove the originals that were copied and remember their
                    // old paths
                    if (patharraylist.size() - 1 == i) {
                        // Runs only in the iteration for the last index. If that last copy throws,
                        // no original is deleted and "oldPath" is not saved, even though earlier
                        // copies exist.
                        for (int j = 0; j < pathuri.size(); j++) {
                            File file = new File(pathuri.get(j).path);
                            file.delete();

                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                            Log.e(TAG, "Remove TO MediaStore Count: " + j);
                        }
                        // Saved once, after the deletes, holding the earlier entries plus one per
                        // successful copy.
                        preferenc.putListString("oldPath", preferencfromGallery);
                        Log.e(TAG, "OldPath Size: " + preferencfromGallery.size());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The counters are reset directly instead of through deselectAll; the reload then
            // drops the moved files, so none stay selected.
            isSingleSelection = false;
            isSelectedAll = false;
            countSelected = 0;
            progress.dismiss();
            linearLayout6.setVisibility(View.GONE);
            // The locked originals no longer exist, so loadImages leaves them out.
            loadImages();
        }

    }

    /**
     * Deletes the selected files, then removes their MediaStore rows in one pass after the last
     * file, and finally clears the selection and reloads the grid.
     */
    public class DeleteImageBG extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress;

        public DeleteImageBG(ArrayList<Image> patharraylist) {
            this.progress = new ProgressDialog(InnerImageSelectActivity.this);
            this.patharraylist = patharraylist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < patharraylist.size(); i++) {
                try {

                    File imageFile = new File(patharraylist.get(i).path);
                    // File.delete returns false instead of throwing, so a file that cannot be
                    // deleted still has its MediaStore row removed below.
                    imageFile.delete();
                    Log.e(TAG, "Delete File Count: " + i);
                    // The row removal runs once, in the last iteration, for every path in the
                    // list.
                    if (patharraylist.size() - 1 == i) {
                        for (int j = 0; j < patharraylist.size(); j++) {
                            File file = new File(patharraylist.get(j).path);
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                            Log.e(TAG, "Delete Media Store Count: " + j);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing the selection before the reload keeps deleted entries from leaving
            // selection state behind.
            deselectAll();
            progress.dismiss();
            loadImages();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Called after setSupportActionBar, so the search item appears in the toolbar.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem searchViewItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        if (searchViewItem != null) {
            searchView = ((SearchView) searchViewItem.getActionView());
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {

                    // The adapter field is read at each keystroke, so after a sort replaces the
                    // adapter, filtering goes to the new one.
                    adapter.getFilter().filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    adapter.getFilter().filter(query);
                    // Submitting applies the same filter, then takes focus off the search field.
                    searchView.clearFocus();
                    return true;
                }
            };
            searchView.setOnQueryTextListener(
                    queryTextListener
            );
        }
        return super.onCreateOptionsMenu(menu);
    }

    private SearchView searchView = null;

    /**
     * Static helpers for external storage state and mount points; nothing in this activity calls
     * them.
     */
    public static class ExternalStorage {

        public static final String SD_CARD = "sdCard";
        public static final String EXTERNAL_SD_CARD = "externalSdCard";

        /**
         * @return True if the external storage is available. False otherwise.
         */
        public static boolean isAvailable() {
            String state = Environment.getExternalStorageState();
            // Counts as available when mounted, whether writable or read-only.
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            }
            return false;
        }

        /**
         * @return the creatable path of the external storage card
         */
        public static String getSdCardPath() {
            return Environment.getExternalStorageDirectory().getPath() + "/";
        }

        /**
         * @return true if the external storage is writable, false otherwise
         */
        public static boolean isWritable() {
            String state = Environment.getExternalStorageState();
            // Only a fully mounted state counts as writable; read-only returns false.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
            return false;
        }

        /**
         * @return A map of all storage locations available
         */
        public static Map<String, File> getAllStorageLocations() {
            // Builds a map of writable storage roots from mount points that appear both in
            // /proc/mounts and in vold.fstab, drops mounts whose top-level listing matches an
            // earlier one, and names them in order.
            Map<String, File> map = new HashMap<String, File>(10);

            List<String> mMounts = new ArrayList<String>(10);
            List<String> mVold = new ArrayList<String>(10);
            // /mnt/sdcard is put in both lists, so it always passes the intersection and is tried
            // first; matching lines later are skipped so it is not added twice.
            mMounts.add("/mnt/sdcard");
            mVold.add("/mnt/sdcard");
            try {
                File mountFile = new File("/proc/mounts");
                if (mountFile.exists()) {
                    Scanner scanner = new Scanner(mountFile);
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("/dev/block/vold/")) {
                            String[] lineElements = line.split(" ");
                            // Lines are split on single spaces, and field 1 is the mount point.
                            // Example: "/dev/block/vold/179:1 /mnt/ext vfat ..." gives /mnt/ext.
                            String element = lineElements[1];
                            if (element.equals("/mnt/sdcard")) {
                                continue;
                            }
                            mMounts.add(element);
                        }
                    }
                    scanner.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                File voldFile = new File("/system/etc/vold.fstab");
                if (voldFile.exists()) {
                    Scanner scanner = new Scanner(voldFile);
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("dev_mount")) {
                            String[] lineElements = line.split(" ");
                            // Field 2 of a dev_mount line is the mount point, with any ":" suffix
                            // cut off. Example: "/mnt/ext:emmc" gives /mnt/ext.
                            String element = lineElements[2];
                            if (element.contains(":"))
                                element = element.substring(0, element.indexOf(":"));
                            if (element.equals("/mnt/sdcard"))
                                continue;
                            mVold.add(element);
                        }
                    }
                    scanner.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Keep only mount points listed in both sources
            for (int i = 0; i < mMounts.size(); i++) {
                // remove(i--) steps the index back so the element that shifts into slot i is
                // checked next. Example: [/mnt/sdcard, /mnt/usb] against [/mnt/sdcard] removes
                // /mnt/usb at i = 1, and the loop then ends.
                String mount = mMounts.get(i);
                if (!mVold.contains(mount))
                    mMounts.remove(i--);
            }
            mVold.clear();

            List<String> mountHash = new ArrayList<String>(10);

            // Only existing, writable directories are kept.
            for (String mount : mMounts) {
                File root = new File(mount);
                if (root.exists() && root.isDirectory() && root.canWrite()) {
                    // Fingerprint of the directory content to skip duplicate mounts
                    File[] list = root.listFiles();
                    String hash = "[";
                    if (list != null) {
                        for (File f : list) {
                            // The fingerprint lists each top-level entry's name hash and length,
                            // so the same storage mounted at two paths gives the same string and
                            // is kept once.
                            hash += f.getName().hashCode() + ":" + f.length() + ", ";
                        }
                    }
                    hash += "]";
                    if (!mountHash.contains(hash)) {
                        // Keys follow the map size: the first root is "sdCard", the second
                        // "externalSdCard", then "sdCard_2", "sdCard_3" and so on.
                        String key = SD_CARD + "_" + map.size();
                        if (map.size() == 0) {
                            key = SD_CARD;
                        } else if (map.size() == 1) {
                            key = EXTERNAL_SD_CARD;
                        }
                        mountHash.add(hash);
                        map.put(key, root);
                    }
                }
            }

            mMounts.clear();

            // When nothing passes, the standard external storage directory is returned under
            // "sdCard", so the map is never empty.
            if (map.isEmpty()) {
                map.put(SD_CARD, Environment.getExternalStorageDirectory());
            }
            return map;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Opens the editor for the last tapped grid image when a broadcast arrives on this activity's
     * event action.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as true, so a broadcast without it also opens the editor.
            boolean openEditor = intent.getBooleanExtra(AppUtils.adsinnerimgact, true);
            if (openEditor) {
                Log.e("broadcast2","receive");
                Intent i = new Intent(InnerImageSelectActivity.this, com.belrotor.gallery.activity.ImageEditor.class);
                // Uses sendImg and lastPosition as the last tap left them.
                i.putExtra("imagePath", sendImg.get(lastPosition).path);
                i.putExtra("totalimage", sendImg.size());
                i.putExtra("currenrtPosition", lastPosition);
                i.putExtra("arrayType", "open");
                i.putExtra("activityname", "InnerImageSelectActivity");
                startActivity(i);

            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
}
