/*
 * Shows the videos of one MediaStore bucket, named by the "bucketid" extra, in a grid with the
 * newest first, and lets the user select them to delete, rename, share, hide, or move or copy into
 * another video album. onCreate binds the views and calls loadImages, which queries MediaStore on
 * the main thread, fills the static images list and ends in getData, which sorts through
 * SortingDialogue and binds a new InnerImageSelectAdapter. Selection lives in each Image's
 * isSelected flag together with countSelected, isSingleSelection and isSelectedAll, and
 * getSelected rebuilds the selected list from images on every call. Delete and hide run in
 * AsyncTasks that reload the main grid when done, while move and copy run in one that re-lists the
 * target album in its dialog. A tap outside selection mode stores the list and index in sendImg
 * and lastPosition and opens VideoEditor, either at once when AppUtils.strResult is "true" or
 * otherwise from the broadcast receiver, which reads those same two fields.
 */
package com.belrotor.gallery.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import com.belrotor.gallery.AdsModel.Ads_Management_Java;
import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.SharingModule.TimeUtils;
import com.belrotor.gallery.adapter.DialogAlbumVideoAdapter;
import com.belrotor.gallery.adapter.DialogVideoAdapter;
import com.belrotor.gallery.adapter.InnerImageSelectAdapter;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.callback.SortingCallBack;
import com.belrotor.gallery.model.DialogAlbum;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.LoginPreferenceManager;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;
import com.belrotor.gallery.view.SortingDialogue;
import com.virani.socialshare.ViraniConstant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * All toolbar and bottom-bar buttons share this activity as their listener, so onClick dispatches
 * on the view id; grid and dialog taps go through separate callbacks.
 */
public class InnerVideoSelectActivity extends HelperActivity implements View.OnClickListener {
    private static final String TAG = "InnerVideoSelectActivit";
    /**
     * images holds the current bucket's videos, newest first. sendImg is the list handed over by
     * the last tap or sort, and myVideo is the target album the paste dialog shows.
     */
    public static ArrayList<Image> images;
    public static ArrayList<Image> sendImg;
    /**
     * These three lists are static, so every instance of this activity shares them and they
     * outlive it; onDestroy resets only images to null.
     */
    public static ArrayList<Image> myVideo;

    /**
     * Column order matters: loadImages reads id, display name and file path by index 0, 1 and 2.
     * The Images column constants name the shared media columns, so they also resolve against the
     * video table queried here.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA};
    /**
     * Replaced each time getData or SortingResultCallback binds the grid; the search filter, cell
     * sizing and selection refresh all act on whichever adapter was bound last.
     */
    private InnerImageSelectAdapter adapter;

    private ContentObserver observer;
    private Handler handler;
    private Thread thread;

    private TextView errorDisplay;
    private ProgressBar loader;
    private GridView gridView;
    private String album;
    private Toolbar toolbar;
    private ImageView btnBack, btnSelectAll, btnLock, btnSort;
    private TextView toolbarTitle;
    private Preferenc preferenc;
    /**
     * Key of the bucket whose videos loadImages lists; it comes from the "bucketid" extra and is
     * bound as the bucket_id selection argument.
     */
    private String bucketID;

    /**
     * Selection mode: while isSingleSelection is true, a grid tap toggles an item instead of
     * opening it. countSelected tracks toggles and selectAll sets it to the list size;
     * isSelectedAll decides whether the toolbar button selects all or clears all.
     */
    private boolean isSelectedAll = false;
    private int countSelected = 0;
    private boolean isSingleSelection = false;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    private LinearLayout linearLayout6;
    private ImageView editIc;
    private ImageView deleteIc;
    private ImageView rename_ic;
    private ImageView shareIc;
    private ImageView moveIc;
    private ImageView copy_ic;
    private Typeface typeface;
    /**
     * Grids of the two stacked dialogs, the album picker and the chosen album's contents. They are
     * reassigned each time a dialog is built and are read by the matching orientation helpers and
     * by refreshAdapterCopyMove.
     */
    private GridView albumGridView;
    private DialogVideoAdapter dialogAlbumAdapter;
    private Dialog albumDialog;
    private DialogAlbumVideoAdapter dialogAlbumVideoAdapter;
    private GridView albumVideoGridView;
    /**
     * Passed to SortingDialogue both in getData and when the sort button opens the sorting dialog.
     */
    private SortingCallBack photoSortingCallBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView, so the fullscreen
        // layout is in place when the content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_video_select_activity);
        setView(findViewById(R.id.layout_image_select));
        // Must be assigned before the receiver registration below, which reads the package name
        // through it.
        activity = InnerVideoSelectActivity.this;

        // Static markers kept in AppUtils; a tap that opens a video later sets IdentifyActivity to
        // "InnerVideoSelectActivity" instead.
        AppUtils.IdentifyActivity = "InnerVideoSelectActivitycreate";
        AppUtils.strplay = "InnerVideoSelectActivity";
        // The action is prefixed with the package name. The receiver opens VideoEditor at
        // lastPosition when the broadcast arrives from a sender holding the app's signature
        // permission; onDestroy unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter(activity.getPackageName() + ".innervideosimple_event"),
                activity.getPackageName() + ".permission.APP_EVENT", null);
        // Loaded once and applied to the texts and buttons of the delete and rename dialogs.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // The native ad is requested only when ViraniConstant.isConnected reports a connection.
        if (ViraniConstant.isConnected(InnerVideoSelectActivity.this)) {
            Ads_Management_Java.loadGoogleNativeAds(this, (FrameLayout) findViewById(R.id.adslayoutfraglockview), 80);
        }
        // album is only shown as the toolbar title; bucketID decides which videos are listed.
        album = intent.getStringExtra("album");
        bucketID = intent.getStringExtra("bucketid");

        preferenc = new Preferenc(getApplicationContext());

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

        // Making the toolbar the support action bar is what lets onCreateOptionsMenu place the
        // search item in it.
        setSupportActionBar(toolbar);

        findView();

        errorDisplay = findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);

        loader = findViewById(R.id.loader);
        gridView = findViewById(R.id.grid_view_image_select);

        // loadImages runs synchronously on the main thread and ends in getData, which needs loader
        // and gridView to be bound above.
        loadImages();
        intializeSortingCallBack();
        setMyFont((ViewGroup) findViewById(android.R.id.content));

    }

    /**
     * Binds the bottom action bar and its six buttons, all routed to onClick. The selection
     * methods show and hide the bar, and edit_ic has no action in onClick.
     */
    private void findView() {
        linearLayout6 = findViewById(R.id.linearLayout6);
        editIc = findViewById(R.id.edit_ic);
        deleteIc = findViewById(R.id.delete_ic);
        rename_ic = findViewById(R.id.rename_ic);
        shareIc = findViewById(R.id.share_ic);
        moveIc = findViewById(R.id.move_ic);
        copy_ic = findViewById(R.id.copy_ic);
        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        rename_ic.setOnClickListener(this);
        shareIc.setOnClickListener(this);
        moveIc.setOnClickListener(this);
        copy_ic.setOnClickListener(this);
    }

    private void intializeSortingCallBack() {
        photoSortingCallBack = new InnerVideoSelectActivity.SortingResultCallback();
    }

    /**
     * Toggles one item in the list the adapter handed over and updates countSelected. Any toggle
     * turns selection mode on; when the count falls to zero or below, the mode ends and the
     * select-all icon is reset. Example: with two items selected the count is 2, and untapping
     * both gives 1 then 0, so the next plain tap opens a video again. getSelected decides whether
     * the bottom bar shows, and it reads images rather than arrayList.
     */
    public void selectSingleImage(ArrayList<Image> arrayList, int position) {
        isSingleSelection = true;
        arrayList.get(position).isSelected = !arrayList.get(position).isSelected;
        if (arrayList.get(position).isSelected) {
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
        // The item views repaint from the changed isSelected flags only after this notify.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hands images and the sort name and type saved in LoginPreferenceManager to
     * SortingDialogue.Sorting. It then binds a fresh adapter over images, swaps the loader for the
     * grid and sizes the cells. loadImages calls it after every reload, so any earlier adapter and
     * its callbacks are dropped.
     */
    public void getData() {
        SortingDialogue sortDialog = new SortingDialogue(this, images, photoSortingCallBack);
        sortDialog.Sorting(LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingName),
                LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingType));
        adapter = new InnerImageSelectAdapter(InnerVideoSelectActivity.this, getApplicationContext(), images);
        gridView.setAdapter(adapter);
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        // Called after the adapter exists so the cell size reaches it; without an adapter,
        // orientationBasedUI only sets the column count.
        orientationBasedUI(getResources().getConfiguration().orientation);
        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> arrayList, Integer position) {
                // sendImg keeps the list the adapter reports, so the broadcast receiver can index
                // it later with lastPosition.
                sendImg = new ArrayList<>();
                sendImg = arrayList;
                // In selection mode a tap toggles the item; otherwise it opens the video.
                if (isSingleSelection) {
                    selectSingleImage(sendImg, position);
                } else {
                    // Stored before the branch so the direct path and the broadcast path both open
                    // the same index.
                    lastPosition = position;
                    AppUtils.IdentifyActivity = "InnerVideoSelectActivity";

                    // Only the exact string "true" opens VideoEditor here. Any other value shows a
                    // fullscreen ad instead, and this handler opens nothing.
                    if (AppUtils.strResult.equals("true")) {
                        Intent intent = new Intent(InnerVideoSelectActivity.this, VideoEditor.class);
                        // The same five extras are built in each of the four places in this class
                        // that open VideoEditor, so a change to one key belongs in all four.
                        intent.putExtra("imagePath", sendImg.get(position).path);
                        intent.putExtra("totalimage", sendImg.size());
                        intent.putExtra("currenrtPosition", position);
                        intent.putExtra("arrayType", "open");
                        intent.putExtra("activityname", "InnerVideoSelectActivity");

                        startActivity(intent);
                    } else {
                        Ads_Management_Java.showFullscreen(InnerVideoSelectActivity.this);
                    }

                }


            }

            // A long press always toggles, which is how selection mode starts from a plain grid.
            @Override
            public void onLongClickCallBack(ArrayList<Image> arrayList, Integer position) {
                sendImg = new ArrayList<>();
                sendImg = arrayList;
                selectSingleImage(sendImg, position);
            }

            @Override
            public void onClickMore(ArrayList<Image> images, Integer position, View v) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
        // Clearing the static list means the next instance's loadImages finds no earlier selection
        // to restore.
        images = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the column count and cell size when the activity handles an orientation
        // change itself.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Matches the cell size to the column count so a row fills the screen width. Example: a screen
     * 1080 px wide in portrait gives 3 columns of 360 px, and 2340 px in landscape gives 6 columns
     * of 390 px. Integer division drops any remainder pixels.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 6;
            adapter.setLayoutParams(size);
        }

        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);

    }

    /**
     * Same sizing rule for the album picker grid. albumGridView must already be found in the
     * dialog, which getVideoAlbumDialog does before calling this.
     */
    private void orientationBasedUIAlbum(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (dialogAlbumAdapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 6;
            dialogAlbumAdapter.setLayoutParams(size);
        }

        albumGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);

    }

    /**
     * Same sizing rule for the album contents grid, which moveFileInsideDialog and
     * refreshAdapterCopyMove set up before they call this.
     */
    private void orientationBasedUIAlbumVideo(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (dialogAlbumVideoAdapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 6;
            dialogAlbumVideoAdapter.setLayoutParams(size);
        }

        albumVideoGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only the home item is handled here. Any other id returns false, and the search item
        // works through the SearchView listener set in onCreateOptionsMenu.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
        }
        return false;
    }

    /**
     * Clears every flag in images and resets all three selection fields, so the next tap opens a
     * video rather than toggling it. getSelected is empty afterwards, so the bar is always hidden
     * here; resetting the select-all icon is left to the caller.
     */
    private void deselectAll() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            images.get(i).isSelected = false;
        }
        if (getSelected().size() >= 1) {
            linearLayout6.setVisibility(View.VISIBLE);
        } else {
            linearLayout6.setVisibility(View.GONE);
        }
        countSelected = 0;
        isSelectedAll = false;
        isSingleSelection = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Flags every item and sets countSelected to the list size, so untapping the items one by one
     * ends selection mode at the last one. Example: 4 videos give a count of 4, and four toggles
     * bring it to 0. isSingleSelection is set so that taps toggle afterwards.
     */
    private void selectAll() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            images.get(i).isSelected = true;
        }
        if (getSelected().size() >= 1) {
            linearLayout6.setVisibility(View.VISIBLE);
        } else {
            linearLayout6.setVisibility(View.GONE);
        }
        countSelected = images.size();
        isSelectedAll = true;
        isSingleSelection = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list on every call by scanning images in order. Callers in onClick call it more
     * than once per click, and each call is a full scan.
     */
    private ArrayList<Image> getSelected() {
        ArrayList<Image> selected = new ArrayList<>();
        int size = images.size();
        for (int i = 0; i < size; i++) {
            if (images.get(i).isSelected) {
                selected.add(images.get(i));
            }
        }
        return selected;
    }

    /**
     * Reloads the bucket's videos into images with the newest first, keeping only rows whose file
     * exists, then rebinds the grid through getData. It first gathers the ids of items that are
     * selected and still on disk, so their selection survives the reload. An interrupt of the
     * calling thread ends the walk early and returns before images or the grid are touched.
     */
    private void loadImages() {
        final HashSet<Long> temp = new HashSet<>();
        // Any exception ends this scan; the ids gathered up to that point are still used.
        try {
            if (images != null) {
                final int size = images.size();
                for (int i = 0; i < size; i++) {
                    final Image image = images.get(i);
                    if (new File(image.path).exists() && image.isSelected) {
                        temp.add(image.id);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Rows come back in ascending DATE_ADDED order, and the walk below reads them from the
        // last row back.
        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?",
                new String[]{bucketID}, MediaStore.Files.FileColumns.DATE_ADDED);

        final ArrayList<Image> buffer = new ArrayList<>(cursor.getCount());
        // Example: videos added at times 1, 2 and 3 are read as 3, 2, 1, so the newest appears
        // first in the grid.
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                // Restores a selection only for ids gathered above; every other row starts
                // unselected.
                boolean isSelected = temp.contains(id);
                File vFile = null;
                try {
                     vFile = new File(path);
                }
                catch (Exception e){
                    Log.d("Exception : ",e.toString());
                }
                // The duration is read from the file path through TimeUtils, and the row is kept
                // only when that file exists.
                long videoDuration = TimeUtils.getDurationFile(vFile.getPath());
                if (vFile.exists()) {
                    buffer.add(new Image(id, name, path, videoDuration, "null","null", isSelected));
                }

            } while (cursor.moveToPrevious());
        }

        cursor.close();
        // An existing list is refilled in place rather than replaced, so any holder of the same
        // object sees the new contents.
        if (images == null) {
            images = new ArrayList<>();
        }

        images.clear();
        images.addAll(buffer);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSelectAll:
                // The toolbar icon is switched after the state change to show which action the
                // next press will take.
                if (isSelectedAll) {
                    deselectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }
                break;
            // Hide works only with a selection; with none, the press does nothing and no toast is
            // shown.
            case R.id.btnLockImage:
                if (getSelected().size() >= 1) {
                    HideVideos();
                }
                break;
            case R.id.btnSortImage:
                // The sort dialog opens only when the bucket has at least one video.
                if (images.size() >= 1) {
                    SortingDialogue sortDialog1 = new SortingDialogue(this, images, photoSortingCallBack);
                    sortDialog1.ShowSortingDialogue();
                }
                break;
            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    deleteVideo();

                } else {
                    Toast.makeText(this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.edit_ic:
                break;

            case R.id.rename_ic:
                // Rename needs exactly one selected video; with two or more selected, the press
                // falls through to the toast.
                if (getSelected().size() == 1) {
                    renameFile(getSelected().get(0).path);
                } else {
                    Toast.makeText(this, "Select at least one video", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.move_ic:
                if (getSelected().size() >= 1) {
                    // true asks the album dialogs to move the selection; the copy button below
                    // passes false to copy it.
                    getVideoAlbumDialog(true);
                } else {
                    Toast.makeText(this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.copy_ic:
                if (getSelected().size() >= 1) {
                    getVideoAlbumDialog(false);
                } else {
                    Toast.makeText(this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareVideo(getSelected());

                } else {
                    Toast.makeText(this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    /**
     * Asks for confirmation first. The selection is read when Delete is pressed, so the task gets
     * whatever is selected at that moment.
     */
    private void deleteVideo() {
        final Dialog dialog = new Dialog(InnerVideoSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_video_dialog);
        dialog.setTitle("Delete Video");
        dialog.setCancelable(true);

        TextView txt = dialog.findViewById(R.id.txtTitle);
        txt.setTypeface(typeface);

        TextView txt11 = dialog.findViewById(R.id.exithint1);
        txt11.setTypeface(typeface);

        Button doneButton = dialog.findViewById(R.id.btndeleteimage);
        doneButton.setTypeface(typeface);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DeleteImageBG(getSelected()).execute();
                dialog.dismiss();
            }
        });

        Button cancelButton = dialog.findViewById(R.id.btncanceldelete);
        cancelButton.setTypeface(typeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Offers the current file name, extension included, for editing; the typed text, trimmed,
     * becomes the whole new name in the same folder. After a successful rename, the old MediaStore
     * row is removed and a new one is inserted for the new path. Selection is then cleared and the
     * grid reloaded.
     */
    public void renameFile(final String paths) {
        final Dialog dialog = new Dialog(InnerVideoSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);

        File file = new File(paths);
        TextView txt = dialog.findViewById(R.id.txtTitle);
        txt.setTypeface(typeface);

        final EditText edt = dialog.findViewById(R.id.edit1);
        edt.setText(file.getName());
        edt.setTypeface(typeface);

        Button doneButton = dialog.findViewById(R.id.btnDoneRename);
        doneButton.setTypeface(typeface);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text leaves the dialog open. Text of spaces only trims to an empty name,
                // so desFile is the folder itself, which exists, and the dialog just closes.
                if (edt.getText().toString().length() > 0) {
                    File sourceFile = new File(paths);
                    final String parentPath = sourceFile.getParent();
                    String extesion = com.belrotor.gallery.utils.FileUtils.getExtension(sourceFile);
                    // When getExtension returns null, nothing is renamed and the dialog closes.
                    if (extesion != null) {
                        File desFile = new File(parentPath + "/" + edt.getText().toString().trim());
                        // A name already taken, this video's own included, or a rename that
                        // fails leaves the files and their rows as they are.
                        if (desFile.exists() || !sourceFile.renameTo(desFile)) {
                            dialog.dismiss();
                            return;
                        }
                        sourceFile.delete();
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?", new String[]{sourceFile.getPath()});

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, desFile.getPath());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds; for
                        // example, 12345678 ms gives 12345 for DATE_ADDED.
                        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                        // Clearing the selection before the reload leaves loadImages nothing to
                        // restore, so the renamed item is not selected afterwards.
                        deselectAll();
                        loadImages();
                    }
                    dialog.dismiss();
                }

            }
        });

        Button cancelButton = dialog.findViewById(R.id.btnCancelRename);
        cancelButton.setTypeface(typeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Resolves the path to an absolute one and returns its folder; for example, "/a/b/c.mp4" gives
     * "/a/b". Returns null when the path has no parent.
     */
    public String GetParentPath(String path) {
        File aFile = new File(path).getAbsoluteFile();
        return aFile.getParent();
    }

    /**
     * Returns the file path of every video row in the given bucket, in the provider's default
     * order, or an empty list for a bucket with no rows. getVideoAlbumDialog stores the result as
     * each folder's pathlist, with one query per bucket.
     */
    public ArrayList<String> getCameraVideoCover(String bucketid) {
        ArrayList<String> tempDirectory = new ArrayList<>();
        Cursor imagecursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, MediaStore.Video
                        .Media.BUCKET_ID + "" +
                        " = ?",
                new String[]{bucketid}, null);

        if (imagecursor.moveToFirst()) {
            String data;
            int dataColumn = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketName = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                data = imagecursor.getString(dataColumn);
                tempDirectory.add(data);
            } while (imagecursor.moveToNext());
        }
        imagecursor.close();
        return tempDirectory;
    }

    /**
     * Deletes the given videos off the main thread behind a spinner that can't be cancelled, then
     * clears the selection and reloads the grid.
     */
    public class DeleteImageBG extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress;

        public DeleteImageBG(ArrayList<Image> patharraylist) {
            super();
            this.patharraylist = patharraylist;
            progress = new ProgressDialog(InnerVideoSelectActivity.this);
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

        /**
         * Files are deleted one by one. On the last index, the MediaStore rows of every item are
         * removed by path in one pass, whether or not each file delete succeeded. An empty list
         * does neither.
         */
        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < patharraylist.size(); i++) {
                try {
                    File videoFile = new File(patharraylist.get(i).path);
                    videoFile.delete();
                    Log.e(TAG, "Delete File Count: " + i);
                    if (patharraylist.size() - 1 == i) {
                        for (int j = 0; j < patharraylist.size(); j++) {
                            File file = new File(patharraylist.get(j).path);
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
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
            // The selection is cleared before the reload so no deleted id is carried over, and the
            // spinner is dismissed before the grid is rebuilt.
            deselectAll();
            progress.dismiss();
            loadImages();

        }
    }

    /**
     * Hides the given videos by copying each one into Utills.SDCARD_PATH_VIDEO under its own name.
     * It records the original paths in the "oldPath" list preference and then removes the
     * originals.
     */
    public class LockImage extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress;

        public LockImage(ArrayList<Image> patharraylist) {
            super();
            this.patharraylist = patharraylist;
            progress = new ProgressDialog(InnerVideoSelectActivity.this);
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
            ArrayList<Image> pathArray = new ArrayList<>();
            ArrayList<String> oldPath = new ArrayList<>();
            // New paths are appended to the stored list, so paths from earlier hides stay
            // recorded.
            oldPath = preferenc.getListString("oldPath");
            File videoDir = new File(Utills.SDCARD_PATH_VIDEO);
            videoDir.mkdirs();

            for (int i = 0; i < patharraylist.size(); i++) {

                File dir = new File(patharraylist.get(i).path);
                // The folder path is joined to the file name with no separator added, so
                // Utills.SDCARD_PATH_VIDEO has to end in one. The commons-io copy overwrites a
                // hidden file of the same name.
                File newDir = new File(Utills.SDCARD_PATH_VIDEO + dir.getName());
                Log.e("new path", "" + newDir.getAbsolutePath());
                final String parentPath = newDir.getParent();
                try {
                    FileUtils.copyFile(dir, newDir);
                    long id = patharraylist.get(i).id;
                    String name = patharraylist.get(i).name;
                    String path = patharraylist.get(i).path;
                    oldPath.add(path);
                    pathArray.add(new Image(id, name, path, newDir.getPath(), parentPath, false));

                    Log.e(TAG, "Lock Image Count: " + i);

                    // The copied originals are deleted and their MediaStore rows removed only
                    // once the last item's copy has succeeded. If that copy throws, no original
                    // is deleted and oldPath is not saved.
                    if (patharraylist.size() - 1 == i) {
                        for (int j = 0; j < pathArray.size(); j++) {
                            File file = new File(pathArray.get(j).path);
                            file.delete();
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                            Log.e(TAG, "Remove TO MediaStore Count: " + j);
                        }
                        preferenc.putListString("oldPath", oldPath);
                        Log.e(TAG, "OldPath Size: " + oldPath.size());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only the selection fields are reset. The originals are gone from disk, so loadImages
            // drops them and has no selection to restore for them.
            super.onPostExecute(aVoid);
            isSingleSelection = false;
            isSelectedAll = false;
            countSelected = 0;
            progress.dismiss();
            loadImages();
        }
    }

    /**
     * Starts LockImage with the current selection, or shows a toast when nothing is selected.
     */
    public void HideVideos() {
        if (getSelected().size() > 0) {
            new LockImage(getSelected()).execute();
        } else {
            Toast.makeText(this, "Select Video.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the search item to the grid adapter's filter: each keystroke refilters, and a submit
     * also clears focus from the search field. adapter is built during onCreate, which runs before
     * the options menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem itemSearch = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (itemSearch != null) {
            searchView = (SearchView) itemSearch.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    String text = newText;
                    adapter.getFilter().filter(text);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    adapter.getFilter().filter(query);
                    searchView.clearFocus();
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Builds an album picker, which can't be cancelled, from every video row on the device, with
     * one entry per bucket id in the order buckets are first met. The first row of a bucket
     * supplies its name, cover path, folder path and id. Example: rows A and B in bucket 1 and C
     * in bucket 2 give two entries with covers A and C. Choosing an entry opens
     * moveFileInsideDialog for that folder and passes operation through.
     */
    public void getVideoAlbumDialog(final boolean operation) {
        albumDialog = new Dialog(InnerVideoSelectActivity.this, R.style.MyDialog);
        albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        albumDialog.setCancelable(false);
        albumDialog.setContentView(R.layout.album_dialog);

        ImageView back = albumDialog.findViewById(R.id.btnBack);
        TextView titletxt = albumDialog.findViewById(R.id.toolbarTitle);
        titletxt.setText("Select Video Album");
        titletxt.setVisibility(View.VISIBLE);
        albumGridView = albumDialog.findViewById(R.id.albumGridView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDialog.dismiss();
            }
        });
        Cursor imageCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore
                        .Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA}, null, null, null);

        final ArrayList<DialogAlbum> folderListArray = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<>();
        Log.e("array size", "" + bucketIds.size() + "===" + imageCursor.getCount());
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                DialogAlbum folder = new DialogAlbum();
                folder.bucket_id = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                // bucketIds is a plain list, so each row costs a scan of the buckets seen so far.
                if (!bucketIds.contains(folder.bucket_id)) {
                    folder.foldername = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    folder.coverThumb = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    folder.folderPath = GetParentPath(imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                    folder.id = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // Each new bucket triggers one more MediaStore query for its paths.
                    folder.pathlist = getCameraVideoCover(folder.bucket_id + "");
                    folderListArray.add(folder);
                    bucketIds.add(folder.bucket_id);

                }
            }
            imageCursor.close();
        }
        dialogAlbumAdapter = new DialogVideoAdapter(InnerVideoSelectActivity.this, folderListArray);
        albumGridView.setAdapter(dialogAlbumAdapter);

        orientationBasedUIAlbum(getResources().getConfiguration().orientation);

        dialogAlbumAdapter.notifyDataSetChanged();
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The folder's parent directory becomes the target directory of the move or copy.
                if ((folderListArray != null && !folderListArray.isEmpty())) {
                    File aFile = new File(folderListArray.get(position).folderPath);
                    Log.e(TAG, "onItemClick: " + aFile);
                    String BucketId = folderListArray.get(position).bucket_id;
                    String FolderName = folderListArray.get(position).foldername;
                    moveFileInsideDialog(aFile, operation, BucketId, FolderName);
                }

            }
        });

        albumDialog.show();

    }


    /**
     * Opens a second dialog showing the chosen album's videos newest first, read the same way as
     * loadImages but without durations, and stores them in myVideo. Paste runs MoveToAlbum into
     * dir with the current selection and then hides itself. Back clears the selection, reloads the
     * main grid only after a pasted move, and closes both dialogs.
     */
    private void moveFileInsideDialog(final File dir, final boolean operation, final String bucketid, final String foldername) {
        final Dialog dialog = new Dialog(InnerVideoSelectActivity.this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_album_image);

        ImageView back = dialog.findViewById(R.id.btnBack);
        TextView titletxt = dialog.findViewById(R.id.toolbarTitle);
        titletxt.setText(foldername);
        titletxt.setVisibility(View.VISIBLE);
        albumVideoGridView = dialog.findViewById(R.id.albumGridView);

        final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,MediaStore.MediaColumns.DATE_ADDED};

        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?",
                new String[]{bucketid}, MediaStore.Files.FileColumns.DATE_ADDED);

        final ArrayList<Image> buffer = new ArrayList<>(cursor.getCount());
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                String fdate = cursor.getString(cursor.getColumnIndex(projection[3]));


                Date date = new Date(new File(path).lastModified());
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        Image folder = new Image();
                        folder.path = path;
                        buffer.add(folder);
                    }
                }
                catch (Exception e){
                    Log.e("Exception : ",e.toString());
                }

            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // myVideo is what the item click below copies into sendImg, so a refresh after a paste
        // changes what the click opens.
        myVideo = buffer;
        dialogAlbumVideoAdapter = new DialogAlbumVideoAdapter(InnerVideoSelectActivity.this, buffer);
        albumVideoGridView.setAdapter(dialogAlbumVideoAdapter);

        orientationBasedUIAlbumVideo(getResources().getConfiguration().orientation);

        dialogAlbumVideoAdapter.notifyDataSetChanged();

        albumVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // sendImg and lastPosition are shared with the main grid, so the broadcast
                // receiver opens from whichever list was tapped last.
                sendImg = new ArrayList<>();
                try {
                    // myVideo is the list the dialog shows: this album, refilled after a paste.
                    sendImg.addAll(myVideo);
                } catch (Exception e) {
                    e.getMessage();
                }
                lastPosition = position;
                AppUtils.IdentifyActivity = "InnerVideoSelectActivity";

                if (AppUtils.strResult.equals("true")) {
                    Intent intentnew = new Intent(InnerVideoSelectActivity.this, VideoEditor.class);
                    intentnew.putExtra("imagePath", sendImg.get(position).path);
                    intentnew.putExtra("totalimage", sendImg.size());
                    intentnew.putExtra("currenrtPosition", position);
                    intentnew.putExtra("arrayType", "open");
                    intentnew.putExtra("activityname", "InnerVideoSelectActivity");

                    startActivity(intentnew);
                } else {
                    Ads_Management_Java.showFullscreen(InnerVideoSelectActivity.this);
                }

            }
        });


        Button btnPaste = dialog.findViewById(R.id.btnPaste);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAll();
                // Only a pasted move removes files from the source bucket, so only then is the
                // main grid reloaded; a copy leaves the source album unchanged.
                if (operation && btnPaste.getVisibility() == View.GONE) {
                    loadImages();
                }
                albumDialog.dismiss();
                dialog.dismiss();
            }
        });

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveImageonAlbum(dir, operation, bucketid);
                // Hiding the button limits the dialog to one paste and tells the back handler that
                // a paste happened.
                btnPaste.setVisibility(View.GONE);

            }
        });
        setMyFont((ViewGroup) dialog.findViewById(android.R.id.content));
        dialog.show();


    }

    /**
     * Starts MoveToAlbum with the current selection, or shows a toast when none is selected.
     */
    public void moveImageonAlbum(File albumDir, boolean operation, String bucketid) {

        if (getSelected().size() > 0) {
            new MoveToAlbum(getSelected(), albumDir, operation, bucketid).execute();
        } else {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves or copies the given videos into albumDir off the main thread behind a spinner, then
     * re-lists the target bucket in the open dialog.
     */
    public class MoveToAlbum extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress;
        File albumDir;
        boolean operation;
        String bucketid = "";

        public MoveToAlbum(ArrayList<Image> patharraylist, File albumDir, boolean operation, String bucketid) {
            super();
            this.patharraylist = patharraylist;
            this.albumDir = albumDir;
            this.operation = operation;
            this.bucketid = bucketid;
            progress = new ProgressDialog(InnerVideoSelectActivity.this);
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

            // operation == true moves the files, false copies them
            if (operation) {
                for (int i = 0; i < patharraylist.size(); i++) {

                    File dir = new File(patharraylist.get(i).path);
                    // A move keeps the file name; a same-named file already in the target folder is
                    // kept, and this one gets the copy's millis prefix. A video moved into its own
                    // album stays as it is.
                    File newDir = new File(albumDir + "/" + dir.getName());
                    if (newDir.equals(dir)) {
                        continue;
                    } else if (newDir.exists()) {
                        newDir = new File(albumDir + "/" + System.currentTimeMillis() + dir.getName());
                    }
                    try {
                        FileUtils.copyFile(dir, newDir);

                        // On the last index, the MediaStore rows of every source path are removed
                        // in one pass before that last file is deleted.
                        if (patharraylist.size() - 1 == i) {
                            for (int j = 0; j < patharraylist.size(); j++) {
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.MediaColumns.DATA + "=?", new String[]{patharraylist.get(j).path});
                                Log.e(TAG, "Remove MediaStore: Video " + j);
                            }
                        }

                        // Each source file is deleted only after its copy has returned without an
                        // exception.
                        dir.delete();
                        Log.e(TAG, "Move Video : " + i);
                        ContentValues k = new ContentValues();
                        k.put(android.provider.MediaStore.Video.VideoColumns.TITLE, newDir.getName());
                        k.put(android.provider.MediaStore.Video.VideoColumns.DESCRIPTION, "Name");
                        k.put(android.provider.MediaStore.Video.VideoColumns.DATA, newDir.getPath());
                        k.put(android.provider.MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                        k.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        // The bucket id is the hash of the lowercased parent path, so "/A/B" and
                        // "/a/b" get the same id; the display name is the parent folder's own
                        // name.
                        k.put(MediaStore.Video.Media.BUCKET_ID, newDir.getParent().toLowerCase(Locale.US).hashCode());
                        k.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, newDir.getParentFile().getName());
                        k.put(MediaStore.Video.Media.DATA, newDir.getPath());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, k);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Every copy gets the current millis prefix even without a name clash; for
                // example, at 1234 ms "clip.mp4" becomes "1234clip.mp4". Only the file path is
                // stored in its new MediaStore row.
                for (int i = 0; i < patharraylist.size(); i++) {
                    File dir = new File(patharraylist.get(i).path);
                    File newDir = new File(albumDir + "/" + System.currentTimeMillis() + dir.getName());
                    try {
                        FileUtils.copyFile(dir, newDir);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, newDir.getPath());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Log.e(TAG, "Copy Video: copy Sucsess " + i);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only the target album's list is refreshed; the main grid waits for the dialog's back
            // handler.
            refreshAdapterCopyMove(bucketid);
            progress.dismiss();
        }
    }

    /**
     * Re-queries the target bucket newest first and keeps only files present on disk. The result
     * goes into myVideo, which the paste dialog shows and its item click reads by position.
     */
    private void refreshAdapterCopyMove(String bucketid) {
        final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,MediaStore.MediaColumns.DATE_ADDED};

        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?",
                new String[]{bucketid}, MediaStore.Files.FileColumns.DATE_ADDED);

        final ArrayList<Image> buffer = new ArrayList<>(cursor.getCount());
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                String fdate = cursor.getString(cursor.getColumnIndex(projection[3]));


                Date date = new Date(new File(path).lastModified());
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        Image folder = new Image();
                        folder.path = path;
                        buffer.add(folder);
                    }
                }
                catch (Exception e){
                    Log.e("Exception : ",e.toString());
                }

            } while (cursor.moveToPrevious());
        }
        cursor.close();
        // A new list is filled, so the list the previous adapter held stays as it was.
        myVideo = new ArrayList<>();
        myVideo.addAll(buffer);
        dialogAlbumVideoAdapter = new DialogAlbumVideoAdapter(InnerVideoSelectActivity.this, myVideo);
        albumVideoGridView.setAdapter(dialogAlbumVideoAdapter);

        orientationBasedUIAlbumVideo(getResources().getConfiguration().orientation);
        dialogAlbumVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the list SortingDialogue produces and binds a new adapter over it, with the same
     * tap, long-press and open logic as getData. Toggles made here change the Image objects in
     * arrayList, while getSelected and the bottom bar read images.
     */
    class SortingResultCallback implements SortingCallBack {

        @Override
        public void Sorting(ArrayList<Image> arrayList) {
            sendImg = new ArrayList<>();
            sendImg = arrayList;
            adapter = new InnerImageSelectAdapter(InnerVideoSelectActivity.this, getApplicationContext(), sendImg);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.notifyDataSetChanged();
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> arrayList, Integer position) {
                    sendImg = new ArrayList<>();
                    sendImg = arrayList;
                    if (isSingleSelection) {
                        selectSingleImage(sendImg, position);
                    } else {
                        lastPosition = position;
                        AppUtils.IdentifyActivity = "InnerVideoSelectActivity";
                        if (AppUtils.strResult.equals("true")) {
                            Intent intent = new Intent(InnerVideoSelectActivity.this, VideoEditor.class);
                            intent.putExtra("imagePath", sendImg.get(position).path);
                            intent.putExtra("totalimage", sendImg.size());
                            intent.putExtra("currenrtPosition", position);
                            intent.putExtra("arrayType", "open");
                            intent.putExtra("activityname", "InnerVideoSelectActivity");
                            startActivity(intent);
                        } else {
                            Ads_Management_Java.showFullscreen(InnerVideoSelectActivity.this);
                        }
                    }


                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> arrayList, Integer position) {
                    sendImg = new ArrayList<>();
                    sendImg = arrayList;
                    selectSingleImage(sendImg, position);
                }

                @Override
                public void onClickMore(ArrayList<Image> images, Integer position, View v) {

                }
            });
        }
    }

    /**
     * Index into sendImg of the last video tapped to open; the broadcast receiver reads it.
     */
    int lastPosition;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag defaults to true, so a broadcast without it also opens the editor; only an
            // explicit false skips the open.
            if (intent.getBooleanExtra(AppUtils.adsinnervideoact, true)) {
                Log.e("broadcast3", "receive");
                Intent intent1 = new Intent(InnerVideoSelectActivity.this, VideoEditor.class);
                intent1.putExtra("imagePath", sendImg.get(lastPosition).path);
                intent1.putExtra("totalimage", sendImg.size());
                intent1.putExtra("currenrtPosition", lastPosition);
                intent1.putExtra("arrayType", "open");
                intent1.putExtra("activityname", "InnerVideoSelectActivity");
                startActivity(intent1);
            }
        }
    };

}
