/*
 * Shows the images of one MediaStore bucket, chosen by the "bucketid" extra, in a grid and lets
 * the user select them. Depending on mode, the selection is either returned to the calling screen
 * or used for file operations: delete, rename, share, lock, move or copy. loadImages reads the
 * bucket newest-first into the static images list, keeping earlier selection flags by id, then
 * hands off to getData, which applies the saved sort and attaches the adapter. Selection state
 * lives in each Image.isSelected flag together with countSelected, isSingleSelection and
 * isSelectedAll, and every selection helper must keep these in step. File work runs in AsyncTasks
 * whose onPostExecute reloads a grid.
 */
package com.belrotor.gallery.SharingModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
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
import com.belrotor.gallery.activity.BaseActivity;
import com.belrotor.gallery.activity.ImageEditor;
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
 * Implementing View.OnClickListener lets every toolbar button and bottom-bar icon registered in
 * onCreate and findView reach the single switch in onClick.
 */
public class sharringImageSelectActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private GridView albumGridView, albumImageGridView;
    private ProgressBar loader;
    private Toolbar toolbar;
    private TextView errorDisplay;
    private ImageView btnBack, btnSelectAll, btnLock, btnSort, copyIc, shareIc, moveIc, editIc, deleteIc, rename_ic;

    /**
     * album is only shown as the toolbar title, while bucketId is the BUCKET_ID value that
     * loadImages filters MediaStore rows by.
     */
    private String album, bucketId;
    private Thread thread;
    private boolean isSelectedAll = false, allowMultiple;
    /**
     * The column order matters, because loadImages, moveFileInsideDialog and
     * refreshAdapterCopyMove read columns by projection[0] to projection[3]. Reordering this array
     * changes which column each of them reads as id, name, path and date.
     */
    private final String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED};

    private InnerImageSelectAdapter adapter;
    /**
     * These lists are static, so every instance of this screen shares them. images holds the
     * current bucket listing that the selection helpers scan. sendImg holds the list most recently
     * passed to a click callback or sort result. myImage holds the listing shown in the
     * album-image dialog. onDestroy sets images to null.
     */
    public static ArrayList<Image> images,sendImg, myImage;// all image list
    /**
     * Goes up and down one per toggle in selectSingleImage and selectSingleImageintent, is set to
     * the list size by selectAll and reset to zero by deselectAll. Once it reaches zero or below,
     * selection mode ends.
     */
    private int countSelected = 0;
    Button btn_done;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    private Preferenc preferenc;
    private TextView toolbarTitle;
    private Typeface typeface;
    private SortingCallBack photoSortingCallBack;
    /**
     * Position of the image last opened in ImageEditor or tapped in the single-pick path; it is
     * passed on as the "currenrtPosition" extra.
     */
    private int lastPosition = 0;

    private static final String TAG = "InnerImageSelectActivit";
    /**
     * When true, a tap toggles an image's selection instead of opening it or returning it. It
     * turns on with the first long press or select-all and turns off when countSelected drops to
     * zero or deselectAll runs.
     */
    private boolean isSingleSelection = false;
    private DialogAlbumImageAdapter dialogAlbumImageAdapter;
    private LinearLayout linearLayout6;

    private Dialog albumDialog;
    private DialogAlbumAdapter dialogAlbumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the window is
        // built fullscreen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image_select_activity);
        // Records in a shared static field which screen is active. The image-click paths overwrite
        // it with another value before opening ImageEditor.
        AppUtils.IdentifyActivity = "InnerImageSelectActivitycreate";
        //getting the intent object through which intent was called
        Intent starterIntent = getIntent();

        //if intent is null, then return
        if (starterIntent == null) finish();

        //getting the overall action mode
        allowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

        // The typeface is loaded once here and reused for the titles, hints and buttons of the
        // delete and rename dialogs.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");

        //getting the album name and bucket id from which this intent was called
        album = starterIntent.getStringExtra("album");
        bucketId = starterIntent.getStringExtra("bucketid");
        // ads
        if (ViraniConstant.isConnected(this)) {
            // A native ad is loaded into the ad frame only when ViraniConstant.isConnected reports
            // a connection; otherwise the frame stays empty.
            Ads_Management_Java.loadGoogleNativeAds(this, (FrameLayout) findViewById(R.id.adslayout), 80);
        }

        preferenc = new Preferenc(getApplicationContext());

        //setting up the toolbar title
        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        btnSelectAll = toolbar.findViewById(R.id.btnSelectAll);
        btnLock = toolbar.findViewById(R.id.btnLockImage);
        btnSort = toolbar.findViewById(R.id.btnSortImage);

        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);

        toolbarTitle.setText(album);
        toolbarTitle.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        btnLock.setOnClickListener(this);
        btnSort.setOnClickListener(this);

        // The custom toolbar becomes the action bar so onCreateOptionsMenu can add the search item
        // to it.
        setSupportActionBar(toolbar);

        errorDisplay = findViewById(R.id.text_view_error);
        // The error text starts invisible and nothing in this class shows it again.
        errorDisplay.setVisibility(View.INVISIBLE);

        // gridView and loader must be found before loadImages runs, because loadImages calls
        // getData, which sets the adapter on gridView and hides the loader.
        loader = findViewById(R.id.loader);
        gridView = findViewById(R.id.grid_view_image_select);

        //loading the images in the gridview
        loadImages();

        // The bottom-bar icons and the done button are looked up after the first load. They are
        // only read later, from click callbacks.
        findView();

        // Applies the app font to every view in the content tree, including the grid just filled.
        setMyFont((ViewGroup) findViewById(android.R.id.content));

        intializeSortingCallBack();

    }

    /**
     * Binds the bottom action icons and the done button and routes all of their clicks to onClick.
     * btn_done stays hidden until the multi-pick branch in getData shows it.
     */
    private void findView() {
        linearLayout6 = findViewById(R.id.linearLayout6);

        editIc =  findViewById(R.id.edit_ic);
        deleteIc =  findViewById(R.id.delete_ic);
        rename_ic =  findViewById(R.id.rename_ic);
        shareIc = findViewById(R.id.share_ic);
        moveIc =  findViewById(R.id.move_ic);
        copyIc =  findViewById(R.id.copy_ic);
        btn_done =  findViewById(R.id.btn_done);
        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        rename_ic.setOnClickListener(this);
        shareIc.setOnClickListener(this);
        moveIc.setOnClickListener(this);
        copyIc.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }


    private void intializeSortingCallBack() {
        photoSortingCallBack = new SortingResultCallBack();
    }

    /**
     * Receives the list produced by SortingDialogue and rebuilds the grid on it. Unlike getData, a
     * plain tap here outside selection mode always opens ImageEditor; it never returns a result to
     * the caller.
     */
    class SortingResultCallBack implements SortingCallBack {

        @Override
        public void Sorting(ArrayList<Image> sendImages) {
            // The empty list made first is replaced right away, so sendImg ends up as the very
            // list SortingDialogue passed in.
            sendImg = new ArrayList<>();
            sendImg = sendImages;
            Log.e(TAG, "Toatal image file in gridview: 197 " + sendImg.size());
            // Each sort builds a new adapter rather than updating the old one, so the cell size
            // has to be set again below.
            adapter = new InnerImageSelectAdapter(sharringImageSelectActivity.this, getApplicationContext(), sendImg);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            //number of columns of gridview
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> images, Integer position) {
                    sendImg = new ArrayList<>();
                    sendImg = images;
                    // In selection mode a tap toggles the image. Otherwise it opens ImageEditor
                    // with the tapped path, the list size and the position, so the editor can page
                    // through the same list.
                    if (isSingleSelection) {
                        selectSingleImage(sendImg, position);
                    }
                    else {
                        lastPosition = position;

                        AppUtils.IdentifyActivity = "InnerImageSelectActivity";

                        Intent intent = new Intent(sharringImageSelectActivity.this, ImageEditor.class);
                        intent.putExtra("imagePath", sendImg.get(lastPosition).path);
                        intent.putExtra("totalimage", sendImg.size());
                        intent.putExtra("currenrtPosition", lastPosition);
                        intent.putExtra("arrayType", "open");
                        intent.putExtra("activityname", "InnerImageSelectActivity");
                        startActivity(intent);


                    }


                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> images, Integer position) {
                    sendImg = new ArrayList<>();
                    sendImg = images;
                    selectSingleImage(sendImg, position);
                }

                @Override
                public void onClickMore(ArrayList<Image> images, Integer position, View view) {
                }
            });
        }
    }

    /**
     * Builds the ClipData returned from the done button: one FileProvider content URI per selected
     * path, with authority packageName + ".provider", in list order. The MIME type of every file
     * is collected first because the ClipData description takes them all at once. For three
     * images, mimeTypes holds three entries, the clip is created with the first URI, and the loop
     * adds the second and third. The list must not be empty, since both branches read index 0;
     * onClick's done branch checks this before calling.
     */
    private ClipData createClipData(ArrayList<Image> arrayList) {
        // mime types of the selected files
        String[] mimeTypes = new String[arrayList.size()];

        Context context = this;

        // enter a list of mime types
        for(int i = 0; i < arrayList.size(); i++) {
            // Each MIME type comes from GalleryVaultGalleryLock_MediaType.getMimeType applied to
            // the content URI built for that path.
            mimeTypes[i] =
                    GalleryVaultGalleryLock_MediaType.getMimeType(context,
                            FileProvider.getUriForFile(this,
                                    context.getApplicationContext().getPackageName() + ".provider",
                                    new File(arrayList.get(i).path)));
        }

        // A single image goes into a one-item clip. Two or more start with the first URI, and the
        // loop appends the rest from index 1.
        switch (arrayList.size())
        {
            case 1:
                // create a list from the 1st uri
                // make sure it is from the content provider specified above else an error
                      Uri uri1 = FileProvider.getUriForFile(this,
                        context.getApplicationContext().getPackageName() + ".provider",
                        new File(arrayList.get(0).path));
                return new ClipData("Images", mimeTypes,
                        new ClipData.Item(uri1));
            default:
                Uri uri = FileProvider.getUriForFile(this,
                        context.getApplicationContext().getPackageName() + ".provider",
                        new File(arrayList.get(0).path));

                // create clip data with the list of mime types and the first uri
                ClipData clipData2 = new ClipData("Images", mimeTypes,
                        new ClipData.Item(uri));

                for(int i = 1; i < arrayList.size(); i++)
                {
                    Uri uri_1 = FileProvider.getUriForFile(this,
                            context.getApplicationContext().getPackageName() + ".provider",
                            new File(arrayList.get(i).path));

                    // add uris
                    clipData2.addItem(new ClipData.Item(uri_1));
                }

                return clipData2;
        }


    }

    /**
     * Looks up the MediaStore _ID of the row whose DATA matches filePath, then appends "/" and
     * that id to the external images content URI. For a row with id 42 the result is that URI
     * string followed by "/42". The path is passed as a LIKE pattern, so any % or _ in it acts as
     * a wildcard.
     */
    private Uri getUriFromPath(String filePath) {
        long photoId;
        Uri photoUri = MediaStore.Images.Media.getContentUri("external");
        String[] projection = {MediaStore.Images.ImageColumns._ID};
        // TODO This will break if we have no matching item in the MediaStore.
        Cursor cursor = getContentResolver().query(photoUri, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ?", new String[] { filePath }, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(projection[0]);
        photoId = cursor.getLong(columnIndex);

        cursor.close();
        return Uri.parse(photoUri.toString() + "/" + photoId);
    }

    /**
     * Toggles one image for multi-pick, keeping countSelected in step the same way as
     * selectSingleImage. It never sets isSingleSelection, so later taps keep going through
     * getData's multi-pick branch instead of plain toggling. When the count reaches zero, both
     * modes are cleared and the select-all icon goes back to unselected.
     */
    public void selectSingleImageintent(ArrayList<Image> sendImg, int position) {

        sendImg.get(position).isSelected = !sendImg.get(position).isSelected;
        if (sendImg.get(position).isSelected)
            countSelected = countSelected + 1;
        else
            countSelected = countSelected - 1;

        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectedAll = false;
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Switches selection mode on and flips one image's flag. Example: with two images selected,
     * tapping one drops the count to 1 and the mode stays on; tapping the other drops it to 0,
     * which clears isSingleSelection and isSelectedAll and resets the select-all icon.
     */
    public void selectSingleImage(ArrayList<Image> sendImg, int position) {

        isSingleSelection = true;
        sendImg.get(position).isSelected = !sendImg.get(position).isSelected;
        if (sendImg.get(position).isSelected) {
            countSelected = countSelected + 1;

        } else {
            countSelected = countSelected - 1;
        }

        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectedAll = false;
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }

        // The adapter draws its checkmarks from the isSelected flags, so it must be told to redraw
        // after every toggle.
        adapter.notifyDataSetChanged();
    }



 /**
  * Applies the saved sort name and type, read through LoginPreferenceManager, by calling
  * SortingDialogue.Sorting with images and the sort callback. It then builds the adapter on the
  * images list itself and sets up tap handling. loadImages calls this after every reload, so the
  * click handlers below are attached anew each time.
  */
 public void getData() {

     SortingDialogue sortingDialogue = new SortingDialogue(sharringImageSelectActivity.this, images, photoSortingCallBack);

     sortingDialogue.Sorting(LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingName), LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingType));
     adapter = new InnerImageSelectAdapter(sharringImageSelectActivity.this, getApplicationContext(), images);
     gridView.setAdapter(adapter);
     loader.setVisibility(View.GONE);
     gridView.setVisibility(View.VISIBLE);
     //number of columns of gridview
     orientationBasedUI(getResources().getConfiguration().orientation);
     adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
         @Override
         public void onClickCallBack(ArrayList<Image> images, Integer position) {
             sendImg = new ArrayList<>();
             sendImg = images;
             Log.e(TAG, "Toatal image file in gridview:291 " + sendImg.size());
             // The tap has three branches. In selection mode it toggles. In multi-pick mode
             // (Utills.bool_multi) it shows Done, toggles, and logs the selected URIs. Otherwise
             // it returns the tapped image as a single result and closes.
             if (isSingleSelection) {

                 selectSingleImage(sendImg, position);
             } else {
                 lastPosition = position;
                 if (Utills.bool_multi==true){
                     btn_done.setVisibility(View.VISIBLE);

                     // Toggles the tapped image without entering selection mode, so each tap in
                     // multi-pick adds or removes one image from what Done will return.
                     selectSingleImageintent(sendImg, position);
                     ArrayList<Image> selectedImages = new ArrayList<>();
                     selectedImages = getSelected();
                     // The outer loop acts only at its last index, so the inner loop builds and
                     // logs the content URI of every selected image once per tap. A URI that fails
                     // to build is logged and skipped.
                     for (int i = 0; i < selectedImages.size(); i++) {
                         try {
                             if (selectedImages.size() - 1 == i) {

                                 for (int j = 0; j < selectedImages.size(); j++) {
                                     try {
                                         Uri image_uri = FileProvider.getUriForFile(sharringImageSelectActivity.this, getApplicationContext().getPackageName() + ".provider", new File(selectedImages.get(j).path));
                                         Log.e(TAG, "onClickCallBack: " + image_uri);
                                     } catch (Exception e) {
                                         Log.e(TAG, "onClickCallBack: ");
                                     }
                                 }
                             }
                         } catch (Exception e) {
                             e.printStackTrace();

                         }
                     }

                     Log.e(TAG, "getselItem: " + getSelected().size());
                 }
                 else {

                     // The intent that started this activity is reused as the result, with its
                     // data set to the tapped image's content URI. The URI is also stored in
                     // Utills.image_uri.
                     Intent starterIntent = getIntent();
                     Utills.image_uri = FileProvider.getUriForFile(sharringImageSelectActivity.this, getApplicationContext().getPackageName() + ".provider", new File(sendImg.get(position).path));
                     starterIntent.setData(Utills.image_uri);
                     // The read grant lets the receiving app open the FileProvider URI returned in
                     // the result.
                     starterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     setResult(RESULT_OK, starterIntent);

                     finish();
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
         public void onClickMore(ArrayList<Image> images, Integer position, View view) {
         }
     });
 }
    /**
     * Reads the DATA column, the file path, for a content URI. The finally block closes the cursor
     * on both the return and any thrown exception. getColumnIndexOrThrow throws
     * IllegalArgumentException when the provider has no DATA column.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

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
     * Builds a file in the public Pictures folder named filename, then "_", then the current time
     * as day-month-year-hour-minute-second, then "." and ext. The "hh" pattern uses a 12-hour
     * clock.
     */
    public static File generateImagePath(String filename, String ext) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");

        return new File(getImagesDirectory(), filename + "_" + formatter.format(new Date()) + "." + ext);
    }

    /**
     * mkdirs returns false when the folder already exists, so isDirectory is checked too. Only a
     * real failure gets logged, and the folder is returned either way.
     */
    private static File getImagesDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!dir.mkdirs() && !dir.isDirectory()) {

            Log.e("mkdir", "Directory not created");
        }

        return dir;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Setting the shared static list to null means the next instance's loadImages finds no
        // earlier selection to carry over.
        images = null;

        // Lets the adapter free whatever it holds before the activity goes away.
        if (adapter != null) adapter.releaseResources();

        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the column count and cell size for the new orientation.
        super.onConfigurationChanged(newConfig);
        //setting number of columns
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait gives 3 columns with cells a third of the screen width; landscape gives 4 columns
     * at a quarter. Example: 1080 px wide in portrait gives 3 columns of 360 px each. The cell
     * size is set only when an adapter exists, but the column count is always applied.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            int gridviewImageLayoutParam = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 4;
            adapter.setLayoutParams(gridviewImageLayoutParam);
        }
        int gridviewImagenumcolumn = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4;
        gridView.setNumColumns(gridviewImagenumcolumn);
    }

    /**
     * Sizes the album-picker grid: portrait gives 2 columns of half the width (540 px on a 1080 px
     * screen), landscape gives 4. albumGridView must already be set, which happens in
     * getAlbumDialog.
     */
    private void orientationBasedUIAlbum(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (dialogAlbumAdapter != null) {
            int gridviewImageLayoutParam = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 4;
            dialogAlbumAdapter.setLayoutParams(gridviewImageLayoutParam);
        }
        int gridviewImagenumcolumn = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
        albumGridView.setNumColumns(gridviewImagenumcolumn);
    }

    /**
     * Sizes the album-image dialog grid with the same 2- or 4-column rule. albumImageGridView must
     * be set first, which moveFileInsideDialog does.
     */
    private void orientationBasedUIAlbumImage(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (dialogAlbumImageAdapter != null) {
            int gridviewImageLayoutParam = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 4;
            dialogAlbumImageAdapter.setLayoutParams(gridviewImageLayoutParam);
        }
        int gridviewImagenumcolumn = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
        albumImageGridView.setNumColumns(gridviewImagenumcolumn);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home item behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }


    /**
     * Clears the flag on every image in images and resets countSelected and both mode flags
     * together, so none of them falls out of step with the others.
     */
    private void deselectAll() {
        for (int i = 0, l = images.size(); i < l; i++) {
            images.get(i).isSelected = false;
        }
        countSelected = 0;
        isSelectedAll = false;
        isSingleSelection = false;
        btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        adapter.notifyDataSetChanged();
    }

    /**
     * Flags every image, sets the count to the list size and switches selection mode on, so later
     * taps toggle instead of opening. The select-all icon is changed by onClick, not here.
     */
    private void selectAll() {
        for (int i = 0, l = images.size(); i < l; i++) {
            images.get(i).isSelected = true;
        }
        countSelected = images.size();
        isSelectedAll = true;
        isSingleSelection = true;
        adapter.notifyDataSetChanged();
    }


    /**
     * Scans images in order and collects the flagged ones into a new list; the result is empty
     * when none are flagged. Callers often call this several times in a row, and each call scans
     * again.
     */
    private ArrayList<Image> getSelected() {

        ArrayList<Image> selected = new ArrayList<>();

        for (int i = 0, l = images.size(); i < l; i++) {
            if (images.get(i).isSelected) {
                selected.add(images.get(i));
            }
        }
        return selected;
    }

    /**
     * Load images in gridview
     */
    private void loadImages() {


        // Ids of the images that are still selected and still on disk are saved before the list is
        // rebuilt. Example: if image 7 was selected and survives a delete of others, it comes back
        // flagged after the reload.
        HashSet<Long> selectedImageIds = new HashSet<>();

        // The shared list may hold entries from an earlier load. A failure while scanning it is
        // only logged, and the reload goes on with whatever ids were gathered.
        try {
            if (images != null)
                for (int i = 0, l = images.size(); i < l; i++) {
                    Image image = images.get(i);
                    File file = new File(image.path);
                    if (!file.exists())
                        continue;
                    if (image.isSelected)
                        selectedImageIds.add(image.id);
                }
        } catch (Exception e) {
            Log.e(TAG, "run: " + e);
        }

        // Rows come back sorted by DATE_ADDED ascending. Walking from the last row back to the
        // first fills the list newest-first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED);

        ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        if (cursor.moveToLast()) {
            do {
                // Thread.interrupted also clears the interrupt flag. If the thread was
                // interrupted, the load stops here and images keeps its old contents.
                if (Thread.interrupted())
                    return;

                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                boolean isSelected = selectedImageIds.contains(id);
                File file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    Log.d("Exception : ", e.toString());
                }
                // Rows whose file no longer exists on disk are left out of the grid.
                if (file.exists()) {
                    // The literal text "null" goes into the two fields that LockImage fills with
                    // the locked copy's path and folder.
                    temp.add(new Image(id, name, path,  "null", "null", isSelected));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // The existing list is cleared and refilled in place, so any adapter or caller holding the
        // same list object sees the new contents.
        if (images == null)
            images = new ArrayList<>();

        images.clear();
        images.addAll(temp);

        getData();
    }

    //Onclick for toolbar and menu items
    @Override
    public void onClick(View view) {

        // Most actions need at least one image selected and show a toast otherwise. Back,
        // select-all and sort work without a selection.
        switch (view.getId()) {
            case R.id.delete_ic:
                if (getSelected().size()>=1) {
                    deleteImage();
                }else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rename_ic:
                // Rename runs only when exactly one image is selected.
                if (getSelected().size() == 1) {
                    renameFile(getSelected().get(0).path);
                }else {
                    Toast.makeText(this, "Select at least one image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_ic:
                if (getSelected().size()>=1) {
                    shareImage(getSelected());
                }else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.move_ic:
                if (getSelected().size()>=1) {
                    // Move and copy share one album-picker path. The boolean, true for move and
                    // false for copy, travels through moveFileInsideDialog and moveImageonAlbum to
                    // MoveToAlbum.
                    getAlbumDialog(true);
                }else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.copy_ic:
                if (getSelected().size()>=1) {
                    getAlbumDialog(false);
                }else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_done:
                // Taps may have deselected every image again; then there is nothing to return.
                if (getSelected().isEmpty()) {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The starting intent is returned with a ClipData of all selected images.
                // createClipData runs a second time only to build the logged value.
                Intent starterIntent = getIntent();
                starterIntent.setClipData(createClipData(getSelected()));
                    Log.e(TAG, "onClick: "+createClipData(getSelected()) );
                starterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(RESULT_OK, starterIntent);
                finish();
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnLockImage:
                // Locking needs a selection here, and HidePhotos checks again before it starts.
                if (getSelected().size() >= 1)
                    HidePhotos();
                break;
            case R.id.btnSelectAll:
                // isSelectedAll picks the direction, so one button both selects and clears
                // everything.
                if (isSelectedAll) {
                    deselectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }
                break;
            case R.id.btnSortImage:
                // Opens the sort dialog on the current list. Its result comes back through
                // SortingResultCallBack, which rebuilds the grid.
                if (images.size() >= 1) {
                    SortingDialogue sortingDialogue = new SortingDialogue(sharringImageSelectActivity.this, images, photoSortingCallBack);
                    sortingDialogue.ShowSortingDialogue();

                } else {
                    Toast.makeText(this, "No Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Asks for confirmation before deleting. The selection is read when the delete button is
     * pressed, not when the dialog opens.
     */
    private void deleteImage() {
        final Dialog dialog = new Dialog(sharringImageSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        TextView txtTitel = dialog.findViewById(R.id.txtTitle);
        txtTitel.setTypeface(typeface);
        TextView exit_hint = dialog.findViewById(R.id.exithint1);
        exit_hint.setTypeface(typeface);
        Button btndeleteimage = dialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background task gets a snapshot of the images selected at confirm time; it
                // refreshes the grid when it finishes.
                new DeleteImageBG(getSelected()).execute();
                dialog.dismiss();
            }
        });


        Button btncanceldelete = dialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Opens a dialog pre-filled with the file's full name, extension included. The typed text
     * becomes the new file name exactly as entered, so the extension must stay in it. On confirm,
     * the file is copied to the new name in the same folder, the original is deleted, its
     * MediaStore row is replaced by one for the new path, and the grid is cleared of selection and
     * reloaded. Example: "a.jpg" typed over as "b.jpg" ends up as b.jpg beside where a.jpg was.
     */
    public void renameFile(String paths) {

        final Dialog dialog = new Dialog(sharringImageSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        final File file = new File(paths);
        TextView txtTitel = dialog.findViewById(R.id.txtTitle);
        txtTitel.setTypeface(typeface);
        final EditText edt = dialog.findViewById(R.id.edit1);
        edt.setText(file.getName());
        edt.setTypeface(typeface);
        Button btnDoneRename = dialog.findViewById(R.id.btnDoneRename);
        btnDoneRename.setTypeface(typeface);
        btnDoneRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name does nothing and leaves the dialog open.
                if (edt.getText().toString().length() > 0) {
                    File file = new File(paths);
                    String path = file.getParent();
                    String filePath = file.getAbsolutePath();
                    // When FileUtils.getExtension returns null for the current path, nothing is
                    // renamed.
                    String extension = FileUtils.getExtension(filePath);
                    String newFilePath;
                    // A name already taken, the image's own included, is not renamed onto: the copy
                    // would overwrite that file and the delete below would then lose it.
                    if (extension != null && !new File(path, edt.getText().toString().trim()).exists()) {
                        newFilePath = path + "/" + edt.getText().toString().trim();
                        File newFile = new File(newFilePath);
                        try {
                            File file1 = FileUtils.copyFile(file, newFile);
                            // The original is deleted only after the copy is confirmed on disk, so
                            // a failed copy never loses the image.
                            if (file1.exists()) {
                                file.delete();
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image");
                                // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds.
                                // Example: 1234567 ms gives 1234 for DATE_ADDED.
                                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                // Selection is cleared before the reload so the renamed image does
                                // not come back flagged.
                                deselectAll();
                                loadImages();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(sharringImageSelectActivity.this, "Rename failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog closes after a non-empty name; a copy that threw is reported.
                    dialog.dismiss();

                }

            }
        });

        Button btnCancelRename = dialog.findViewById(R.id.btnCancelRename);
        btnCancelRename.setTypeface(typeface);
        btnCancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Root path of the primary external storage.
     */
    private String getInternalDirectoryPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    /**
     * Reads the SECONDARY_STORAGE environment variable, which is null when that variable is not
     * set.
     */
    private String getSDcardDirectoryPath(){
        return System.getenv("SECONDARY_STORAGE");
    }
    /**
     * Returns the parent folder of the absolute form of path. Example: "/a/b/c.jpg" gives "/a/b".
     * A relative path is first resolved against the current directory.
     */
    public String GetParentPath(String path)
    {
        return new File(path).getAbsoluteFile().getParent();
    }
    /**
     * Collects the DATA path of every image row whose BUCKET_ID equals the argument, in the
     * provider's default order. The list is empty when no row matches. getAlbumDialog passes a
     * bucket id here.
     */
    public ArrayList<String> getCameraCover(String folderName) {

        ArrayList<String> listFolderthumb = new ArrayList<String>();

        String[] projection = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

        Cursor cursor2 = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[] { folderName }, null);
        if (cursor2.moveToFirst()) {
            int column_index_data = cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            int column_index_Folder_name = cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String imagePath = cursor2.getString(column_index_data);
                String fordlerName = cursor2.getString(column_index_Folder_name);
                Log.e("data", imagePath+"=="+fordlerName);
                listFolderthumb.add(imagePath);
            } while (cursor2.moveToNext());
        }

        cursor2.close();

        return listFolderthumb;
    }

    /**
     * Lock images
     */
    public void HidePhotos() {
        // Locking needs a selection and storage that StorageHelper reports as both readable and
        // writable; otherwise a toast explains why nothing happens.
        if (getSelected().size() > 0) {
            if (StorageHelper.isExternalStorageReadableAndWritable()) {
                new LockImage(getSelected()).execute();
            } else {
                Toast.makeText(this, "not Read Write", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static storage helpers. isAvailable accepts mounted or read-only media; isWritable accepts
     * only fully mounted media.
     */
    public static class ExternalStorage {
        public static final String SD_CARD = "sdCard";
        public static final String EXTERNAL_SD_CARD = "externalSdCard";
        public static boolean isAvailable() {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }
        public static String getSdCardPath() {
            return Environment.getExternalStorageDirectory().getPath() + "/";
        }
        public static boolean isWritable() {
            boolean isWritable = false;
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                isWritable = true;

            }
            return isWritable;
        }
        /**
         * Lists writable storage roots. Mount points come from /proc/mounts lines starting
         * "/dev/block/vold/" (second field) and from vold.fstab lines starting "dev_mount" (third
         * field). Only paths found in both sources are kept. Roots whose file listings give the
         * same fingerprint are treated as one. If nothing qualifies, the primary external storage
         * is returned under the "sdCard" key.
         */
        public static Map<String, File> getAllStorageLocations() {
            Map<String, File> map = new HashMap<String, File>(10);
            List<String> mMounts = new ArrayList<String>(10);
            List<String> mVold = new ArrayList<String>(10);
            // "/mnt/sdcard" is put into both lists so that it always passes the intersection
            // below.
            mMounts.add("/mnt/sdcard");
            mVold.add("/mnt/sdcard");
            try {
                File mountFile = new File("/proc/mounts");
                if (mountFile.exists()) {
                    // Each source is read line by line. A failure reading either file is only
                    // logged, and the other file's results are still used.
                    Scanner scanner = new Scanner(mountFile);
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("/dev/block/vold/")) {
                            String[] lineElements = line.split(" ");
                            String element = lineElements[1];
                            if (!element.equals("/mnt/sdcard")) mMounts.add(element);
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
                            String element = lineElements[2];
                            // Any ":" suffix is cut off the fstab path, so "x:y" becomes "x"
                            // before it is compared with the mount list.
                            if (element.contains(":")) element = element.substring(0, element.indexOf(":"));
                            if (!element.equals("/mnt/sdcard")) mVold.add(element);
                        }
                    }
                    scanner.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < mMounts.size(); i++) {
                String mount = mMounts.get(i);
                // remove(i--) steps the index back after a removal so the element that moves into
                // slot i is not skipped.
                if (!mVold.contains(mount)) mMounts.remove(i--);
            }
            mVold.clear();
            List<String> mountHash = new ArrayList<String>(10);

            for (String mount : mMounts) {
                File root = new File(mount);
                if (root.exists() && root.isDirectory() && root.canWrite()) {
                    File[] list = root.listFiles();
                    // The fingerprint joins each entry's name hashCode and length. Example: a root
                    // holding one entry "a" of 10 bytes gives "[97:10, ]". Two mount points
                    // showing the same content produce the same fingerprint, so only the first is
                    // kept.
                    String hash = "[";
                    if (list != null) {
                    for (File f : list) {
                        hash += f.getName().hashCode() + ":" + f.length() + ", ";
                    }
                    }
                    hash += "]";
                    if (!mountHash.contains(hash)) {
                    // Keys depend on how many roots are already stored: the first is "sdCard", the
                    // second "externalSdCard", and later ones "sdCard_2", "sdCard_3" and so on.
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

    /**
     * Inflates the search menu and connects its SearchView to the searchable configuration of this
     * activity. Every text change and every submit is passed to the grid adapter's filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs on every keystroke, so the grid narrows while the user types;
                    // the filter works on whichever adapter getData or the sort callback set last.
                    adapter.getFilter().filter(newText);

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    adapter.getFilter().filter(query);
                    // After a submit, the field gives up focus, leaving the filtered grid on
                    // screen.
                    searchView.clearFocus();

                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Asynk For Delete Images
     */
    public class DeleteImageBG extends AsyncTask<Void, Void, Void> {
        /**
         * The images to delete, captured when the task is created.
         */
        ArrayList<Image> patharraylist = new ArrayList<>();
        /**
         * The progress dialog is built when the task is constructed, which happens on the UI
         * thread in the delete dialog's click handler.
         */
        ProgressDialog progress = new ProgressDialog(sharringImageSelectActivity.this);

        public DeleteImageBG(ArrayList<Image> patharraylist) {
            this.patharraylist = patharraylist;
        }

        /**
         * A spinner that cannot be cancelled blocks the screen until onPostExecute dismisses it.
         */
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

            // Each file is deleted from disk in turn. When the loop reaches its last index, the
            // MediaStore rows for every path in the batch are removed in one pass. An empty list
            // does nothing.
            for (int i = 0; i < patharraylist.size(); i++) {
                try {
                    File file = new File(patharraylist.get(i).path);
                    file.delete();

                    Log.e(TAG, "Delete File Count: " + i);

                    if (patharraylist.size() - 1 == i) {

                        for (int j = 0; j < patharraylist.size(); j++) {
                            File fdelete = new File(patharraylist.get(j).path);
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{fdelete.getPath()});
                            Log.e(TAG, "Delete Media Store Count: " + j);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Selection is cleared, the spinner dismissed and the bucket reloaded, so the deleted
         * images drop out of the grid.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            deselectAll();
            progress.dismiss();
            loadImages();
        }
    }

    /**
     * Locks images by copying each one into the folder named by Utills.SDCARD_PATH_IMAGE under its
     * own name. Each original path is appended to the "oldPath" list kept in Preferenc. When the
     * loop reaches its last index, every original file and its MediaStore row are removed and the
     * updated list is saved.
     */
    public class LockImage extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress = new ProgressDialog(sharringImageSelectActivity.this);

        public LockImage(ArrayList<Image> patharraylist) {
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
            ArrayList<Image> temp = new ArrayList<>();

            ArrayList<String> dbList = new ArrayList<>();
            // The stored list is loaded first and then written back whole, so earlier locked paths
            // are kept and the new ones are added at the end.
            dbList = preferenc.getListString("oldPath");


            // Target paths are formed by appending the file name directly to
            // Utills.SDCARD_PATH_IMAGE, so that value is expected to end with a path separator.
            new File(Utills.SDCARD_PATH_IMAGE).mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {

                File file = new File(patharraylist.get(i).path);
                File filetoLock = new File(Utills.SDCARD_PATH_IMAGE + file.getName());
                Log.e("new path", "" + filetoLock.getAbsolutePath());
                String path = filetoLock.getParent();
                try {
                    // The commons-io copy writes the locked copy before anything is deleted. An
                    // IOException skips only that image's bookkeeping.
                    org.apache.commons.io.FileUtils.copyFile(file, filetoLock);

                    long id = patharraylist.get(i).id;
                    String name = patharraylist.get(i).name;
                    String oldPath = patharraylist.get(i).path;

                    dbList.add(oldPath);
                    temp.add(new Image(id, name, oldPath, filetoLock.getPath(),  path, false));
                    Log.e(TAG, "Lock Image Count: " + i);
                    if (patharraylist.size() - 1 == i) {

                        for (int j = 0; j < patharraylist.size(); j++) {
                            File fDelete = new File(patharraylist.get(j).path);
                            fDelete.delete();
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{fDelete.getPath()});
                            Log.e(TAG, "Remove TO MediaStore Count: " + j);
                        }

                        preferenc.putListString("oldPath", dbList);
                        Log.e(TAG, "OldPath Size: " + dbList.size());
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
            // The counters and mode flags are reset here, but the isSelected flags are not
            // touched. The locked originals are gone from disk, so loadImages leaves them out
            // anyway.
            countSelected = 0;
            isSingleSelection = false;
            isSelectedAll = false;
            progress.dismiss();
            loadImages();
        }
    }

    /**
     * Builds an album picker from every image row. Rows are grouped by BUCKET_ID, and the first
     * row seen for a bucket supplies its name, cover path, folder path and id. getCameraCover then
     * runs one more query per bucket to fill pathlist. Tapping an album opens moveFileInsideDialog
     * with that album's folder and bucket id; operation is true for move and false for copy.
     */
    public void getAlbumDialog(final boolean operation){
        albumDialog = new Dialog(sharringImageSelectActivity.this, R.style.MyDialog);
        albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        albumDialog.setCancelable(false);
        albumDialog.setContentView(R.layout.album_dialog);
        ImageView btnBack = albumDialog.findViewById(R.id.btnBack);
        TextView toolbarTitle = albumDialog.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Select Image Album");
        toolbarTitle.setVisibility(View.VISIBLE);
        albumGridView = albumDialog.findViewById(R.id.albumGridView);
        //Get Image Path from Device
        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, null);
        ArrayList<DialogAlbum> folderListArray = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<>();
        Log.e("array size", bucketIds.size()+"==="+cur.getCount());
        if (cur != null) {
            while (cur.moveToNext()) {

                DialogAlbum dialogAlbum = new DialogAlbum();
                dialogAlbum.bucket_id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // bucketIds keeps one entry per bucket already added, so later rows of the same
                // bucket are skipped.
                if (!bucketIds.contains(dialogAlbum.bucket_id)) {


                    dialogAlbum.foldername = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    dialogAlbum.coverThumb = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    dialogAlbum.folderPath = GetParentPath(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                    dialogAlbum.id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
                    // One extra query per album fills that album's list of image paths.
                    dialogAlbum.pathlist = getCameraCover(""+dialogAlbum.bucket_id);
                    folderListArray.add(dialogAlbum);
                    bucketIds.add(dialogAlbum.bucket_id);
                }

            }
            cur.close();
        }

        dialogAlbumAdapter = new DialogAlbumAdapter(sharringImageSelectActivity.this, folderListArray);
        albumGridView.setAdapter(dialogAlbumAdapter);
        orientationBasedUIAlbum(getResources().getConfiguration().orientation);
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap when the album list is empty.
                if (folderListArray == null || folderListArray.isEmpty())
                    return;

                final File file = new File(folderListArray.get(position).folderPath);
                // albumBucketId here holds the bucket id, which the image dialog and the later
                // refresh query by. The File built above holds the real folder path.
                String albumBucketId = folderListArray.get(position).bucket_id;
                String folderName = folderListArray.get(position).foldername;
                Log.e(TAG, "onItemClick: "+file );
                moveFileInsideDialog(file, operation, albumBucketId,folderName);
            }
        });

        // Closing the picker leaves the current selection as it was.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDialog.dismiss();
            }
        });
        setMyFont((ViewGroup) albumDialog.findViewById(android.R.id.content));
        albumDialog.show();
    }



    /**
     * Shows the images of the chosen target album newest-first, using the same backward cursor
     * walk as loadImages, and keeps them in myImage. Tapping one opens it in ImageEditor. Paste
     * moves or copies the current selection into directoryPath and refreshes this grid by
     * albumBucketId.
     */
    private void moveFileInsideDialog(final File directoryPath, boolean operation,
                                            String albumBucketId,String folderName) {
        final Dialog insideFileDialog = new Dialog(sharringImageSelectActivity.this, R.style.MyDialog);
        insideFileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        insideFileDialog.setCancelable(false);
        insideFileDialog.setContentView(R.layout.dialog_album_image);
        // Set Toolbar and Back btn
        ImageView btnBack = insideFileDialog.findViewById(R.id.btnBack);
        TextView toolbarTitle = insideFileDialog.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(folderName);
        toolbarTitle.setVisibility(View.VISIBLE);
        albumImageGridView = insideFileDialog.findViewById(R.id.albumGridView);


        // set data in album image
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " =?",
                new String[]{albumBucketId},
                MediaStore.Images.Media.DATE_ADDED);

        ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        if (cursor.moveToLast()) {
            do {
                // Stops early, without building the dialog, if the running thread has been
                // interrupted.
                if (Thread.interrupted())
                    return;


                long id = cursor.getLong(cursor
                        .getColumnIndex(projection[0]));
                String name = cursor.getString(cursor
                        .getColumnIndex(projection[1]));
                String imagePath = cursor.getString(cursor
                        .getColumnIndex(projection[2]));
                String dateAddedString = cursor.getString(cursor
                        .getColumnIndex(projection[3]));
                File file = new File(imagePath);
                Date dateModified = new Date(file.lastModified());

                File file1 = null;
                try {
                    file1 = new File(imagePath);
                    if (file1.exists()) {
                        // Only the path is filled in for these entries; the dialog grid and the
                        // editor launch read nothing else.
                        Image image = new Image();
                        image.path = imagePath;

                        temp.add(image);
                    }
                } catch (Exception e) {
                    Log.e("Exception : ", e.toString());
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();


        // myImage and the dialog adapter share this same list object.
        myImage = temp;
        dialogAlbumImageAdapter = new DialogAlbumImageAdapter(sharringImageSelectActivity.this, temp);
        albumImageGridView.setAdapter(dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);


        dialogAlbumImageAdapter.notifyDataSetChanged();
        albumImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The editor receives a fresh copy of the dialog's list, with the tapped position.
                sendImg = new ArrayList<Image>();
                sendImg.addAll(myImage);
                lastPosition = position;

                AppUtils.IdentifyActivity = "InnerImageSelectActivity";

                Intent intent = new Intent(sharringImageSelectActivity.this, ImageEditor.class);
                intent.putExtra("imagePath", sendImg.get(lastPosition).path);
                intent.putExtra("totalimage", sendImg.size());
                intent.putExtra("currenrtPosition", lastPosition);
                intent.putExtra("arrayType", "open");
                intent.putExtra("activityname", "InnerImageSelectActivity");
                startActivity(intent);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out of the album view clears the selection in the main grid and closes
                // both dialogs.
                deselectAll();
                albumDialog.dismiss();
                insideFileDialog.dismiss();
            }
        });

        Button btnPaste = insideFileDialog.findViewById(R.id.btnPaste);
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 moveImageonAlbum(directoryPath, operation,albumBucketId);
                // Paste hides itself after one press, so a second tap cannot start the same move
                // or copy again.
                btnPaste.setVisibility(View.GONE);
            }
        });

        setMyFont((ViewGroup) insideFileDialog.findViewById(android.R.id.content));
        insideFileDialog.show();
    }

    /**
     * Starts the move or copy only when something is selected. The path argument is the target
     * album's bucket id, which is used later to refresh that album's grid.
     */
    public void moveImageonAlbum(File directoryPath, boolean operation,String path){
        if (getSelected().size() > 0) {
            new MoveToAlbum(getSelected(),directoryPath,operation,path).execute();
        }else {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        }
    }


/**
 * Moves (operation true) or copies (operation false) the selected images into albumDir, then
 * refreshes the album-image dialog by bucket id.
 */
public class MoveToAlbum extends AsyncTask<Void,Void,Void>{
        ArrayList<Image> patharraylist = new ArrayList<>();
        File albumDir;
        boolean operation;
        String bucketId;
        ProgressDialog progress = new ProgressDialog(sharringImageSelectActivity.this);

        public MoveToAlbum(ArrayList<Image> patharraylist,File albumDir,boolean operation,String bucketId) {
            this.patharraylist = patharraylist;
            this.albumDir = albumDir;
            this.operation = operation;
            this.bucketId = bucketId;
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

            // Move path: each file is copied and its original deleted. When the loop reaches its
            // last index, the MediaStore rows for every source path are removed. A new row for the
            // moved file is inserted on every iteration.
            if (operation){
                for (int i = 0; i < patharraylist.size(); i++) {
                    File originalFile = new File(patharraylist.get(i).path);
                    // The target keeps the source name, and commons-io copyFile overwrites a file
                    // of that name already in the album.
                    File moveFiletoFolder = new File(albumDir + "/" + originalFile.getName());

                    try {
                        org.apache.commons.io.FileUtils.copyFile(originalFile, moveFiletoFolder);
                        originalFile.delete();

                        if (patharraylist.size() - 1 == i) {

                            for (int j = 0; j < patharraylist.size(); j++) {
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media
                                        .DATA + "=?", new String[]{patharraylist.get(j).path});

                                Log.e(TAG, "Remove TO MediaStore Count: " + j);
                            }
                        }

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, moveFiletoFolder.getPath());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        Log.e(TAG, "Move Image Count: " + i);
                    } catch (IOException e) {
                        Log.e(TAG, "Move Image IOException: " + e);
                        e.printStackTrace();
                    }
                }
                }else {
                for (int i = 0; i < patharraylist.size(); i++) {

                    File sourceFile = new File(patharraylist.get(i).path);
                    // Copy path: the current millisecond time is put in front of the name so
                    // copies do not collide. Example: 1234567 and "a.jpg" give "1234567a.jpg". The
                    // folder is created before copying.
                    File copiedFile = new File(albumDir + "/" + System.currentTimeMillis() + sourceFile.getName());
                    albumDir.mkdirs();
                    try {
                        org.apache.commons.io.FileUtils.copyFile(sourceFile, copiedFile);

                        ContentValues image = new ContentValues();
                        image.put(MediaStore.Images.Media.TITLE, copiedFile.getName());
                        image.put(MediaStore.Images.Media.DESCRIPTION, "Gallery");
                        image.put(MediaStore.Images.Media.DATA, copiedFile.getPath());
                        image.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                        image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        // BUCKET_ID is filled with the hashCode of the lowercased parent path, and
                        // BUCKET_DISPLAY_NAME with the name of the parent folder.
                        image.put(MediaStore.Images.ImageColumns.BUCKET_ID, copiedFile.getParent().toLowerCase(Locale.US).hashCode());
                        image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, copiedFile.getParentFile().getName());
                        image.put(MediaStore.Images.ImageColumns.DATA, copiedFile.getPath());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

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
        // The target album's grid is reloaded before the spinner is dismissed. The main grid is
        // not reloaded here.
        refreshAdapterCopyMove(bucketId);
        progress.dismiss();
    }
}
    /**
     * Re-reads the images of the given bucket newest-first and puts a new adapter on the
     * album-image grid. albumImageGridView must already exist, so this only works after
     * moveFileInsideDialog has run.
     */
    public void refreshAdapterCopyMove(String path) {

        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " =?",
                new String[]{path},
                MediaStore.Images.Media.DATE_ADDED);

        ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        if (cursor.moveToLast()) {
            do {
                // Stops early if the running thread has been interrupted, and leaves the grid as
                // it was.
                if (Thread.interrupted())
                    return;


                long id = cursor.getLong(cursor
                        .getColumnIndex(projection[0]));
                String name = cursor.getString(cursor
                        .getColumnIndex(projection[1]));
                String imagePath = cursor.getString(cursor
                        .getColumnIndex(projection[2]));
                String dateAddedString = cursor.getString(cursor
                        .getColumnIndex(projection[3]));
                File file = new File(imagePath);
                Date dateModified = new Date(file.lastModified());

                File file1 = null;
                try {
                    file1 = new File(imagePath);
                    if (file1.exists()) {
                        Image image = new Image();
                        image.path = imagePath;

                        temp.add(image);
                    }
                } catch (Exception e) {
                    Log.e("Exception : ", e.toString());
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();


        // myImage becomes a fresh list holding the new listing, and the new adapter is built on
        // it.
        myImage = new ArrayList<>();
        myImage.addAll(temp);
        dialogAlbumImageAdapter = new DialogAlbumImageAdapter(sharringImageSelectActivity.this, myImage);
        albumImageGridView.setAdapter(dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);


        dialogAlbumImageAdapter.notifyDataSetChanged();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
