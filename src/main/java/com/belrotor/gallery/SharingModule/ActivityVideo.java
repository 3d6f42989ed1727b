/*
 * Shows the device's videos as a grid of albums and lets the user browse, rename, inspect or
 * delete each album folder. Each start asks for storage permission, and a grant builds a
 * main-thread Handler and a ContentObserver on the MediaStore video table, then posts
 * MSG_DATA_CHANGES to start a background loader. The loader builds a new album list, stores it in
 * albums and posts MSG_FINISH_LOADING_ALBUM so setAdapterData binds the grid on the main thread.
 * Rename and delete run on AsyncTasks that move or remove the video files and keep their
 * MediaStore rows in step. onStop stops the loader and drops the observer and handler, and the
 * next permission grant rebuilds them.
 */
package com.belrotor.gallery.SharingModule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.activity.AllVideoActivity;
import com.belrotor.gallery.activity.BaseActivity;
import com.belrotor.gallery.activity.InnerVideoSelectActivity;
import com.belrotor.gallery.adapter.VideoAlbumAdapter;
import com.belrotor.gallery.callback.AlbumSortingCallBack;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.model.Album;
import com.belrotor.gallery.utils.FileUtils;
import com.belrotor.gallery.utils.LoginPreferenceManager;
import com.belrotor.gallery.utils.Utills;
import com.belrotor.gallery.view.AlbumSortingDialogue;
import com.belrotor.gallery.view.SortingDialogue;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Video album list. It groups MediaStore videos into one album per bucket id, opens an album to
 * browse, and offers rename, details and delete per album.
 */
public class ActivityVideo extends BaseActivity {

    private static final String TAG = "FragmentPhoto";
    // Handler message codes
    private static final int MSG_DATA_CHANGES = 1001;
    /**
     * Posted by the loader only while no adapter exists, which is only the first load; the handler
     * then shows the spinner and hides the grid.
     */
    private static final int MSG_START_LOADING_ALBUM = 2001;
    /**
     * Posted after the loader has assigned albums; the handler answers with setAdapterData.
     */
    private static final int MSG_FINISH_LOADING_ALBUM = 2002;
    /**
     * Posted when the video query returns no cursor; the spinner goes and the error text shows,
     * while the grid stays as the start message left it.
     */
    private static final int MSG_ALBUM_NOT_FOUND = 2005;
    private static final int MSG_ALBUM_DATA = 21;
    private RelativeLayout hintMainVideoListLayout;
    protected View view;
    Activity activity;
    /**
     * Index of the album last tapped in the grid, set by both click callbacks.
     */
    int bpos;
    private static final int STORAGE_PERMISSION = 222;
    ImageView img_back,btnSelectAll, btnSortAlbum, btnAddAlbum;
    TextView tootbatTitle;
    private Typeface typeface;
    private static final int RECORD_VIDEO = 111;
    private Thread thread;
    private Handler handler;
    private ContentObserver observer;
    private ArrayList<Album> albums;
    private GridView gridView;
    private TextView errorDisplay;
    private ProgressBar loader;
    private VideoAlbumAdapter adapter;
    /**
     * Selection state. countSelected counts the albums flagged isSelected, isSingleSelection makes
     * a tap toggle an album instead of opening it, and isSelectAll tracks the select-all button.
     * selectSingleImage, selectAll, deselectAll and the delete task keep these fields in step.
     */
    private int countSelected = 0;
    private boolean isSingleSelection = false;
    private boolean isSelectAll = false;
    /**
     * The list the adapter passed with the last tap, so selection toggles act on the list the grid
     * shows.
     */
    private ArrayList<Album> callBackAlbums;
    /**
     * MIME type of the launching intent, or null when it has none. It is static, so it keeps the
     * last value after this instance is gone.
     */
    public static String intentType = "";

    /**
     * Receives the sorted list from AlbumSortingDialogue; it is set in onCreate before any sort
     * can run.
     */
    private AlbumSortingCallBack albumSortingCallBack;

    public static ActivityVideo newInstance() {
        return new ActivityVideo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    private Uri imageToUploadUri;
    private Dialog detailAlbumDialog;

    public static final String galleryvaultgallerylock_PICK_PHOTOS = "PICK_PHOTOS";
    public static final int galleryvaultgallerylock_PICK_PHOTOS_REQUEST_CODE = 6;

    /**
     * Only wires views and buttons here. No album loads yet, because loading waits for the
     * permission result that onStart requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");

        errorDisplay = findViewById(R.id.text_view_error);
        activity = this;
        view = findViewById(android.R.id.content);
        AppUtils.IdentifyActivity = "FragmentVideooncraete";
        img_back = findViewById(R.id.img_back);
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnSortAlbum = findViewById(R.id.btnSortAlbum);
        btnAddAlbum = findViewById(R.id.btnAddAlbum);
        tootbatTitle = findViewById(R.id.tootbatTitle);
        tootbatTitle.setText("Videos");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        // getType returns null for an intent without a MIME type.
        intentType = getIntent().getType();
        Log.e("intent_type", "onCreate: " + intentType);

        // Defaults to false when the caller did not set EXTRA_ALLOW_MULTIPLE, and is copied to the
        // shared static Utills.bool_multi.
        boolean allowMultiple = getIntent().getBooleanExtra( Intent.EXTRA_ALLOW_MULTIPLE, false );
        Log.e("mainactivity_bleanextra", "" + allowMultiple);
        Utills.bool_multi=allowMultiple;

        errorDisplay.setVisibility(View.INVISIBLE);
        loader = findViewById(R.id.loader);
        gridView = findViewById(R.id.grid_view_album_select);
        hintMainVideoListLayout = findViewById(R.id.hintMainVideoListLayout);
        // Starts with the non-selection toolbar: sort and add are shown, select-all is hidden.
        hideView();
        // Must come before any sort, because both the sort button and setAdapterData hand
        // albumSortingCallBack to AlbumSortingDialogue.
        intializeSortingCallBack();
        btnSortAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // albums stays null until the first load finishes, so a tap before that passes a
                // null list to the dialogue.
                AlbumSortingDialogue dialogue = new AlbumSortingDialogue(ActivityVideo.this, albums, albumSortingCallBack);
                dialogue.ShowSortingDialogue();
            }
        });

        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on isSelectAll. selectAll sets it, and deselectAll clears it, as does a
                // single deselection down to zero or a finished delete.
                if (isSelectAll) {
                    deselectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }
            }
        });

        btnAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlbum();
            }
        });
        TextView txthint = findViewById(R.id.txtHintText);
        txthint.setTypeface(typeface);

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.strplay="FragmentVideo";
    }

    /**
     * Asks for a folder name and passes AllVideoActivity the path the folder would have; no folder
     * is created here. For example, entering Trips gives the external storage root followed by
     * /Trips/, with a trailing slash.
     */
    public void addAlbum()
    {

        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);

        TextView txtAddAlbum = dialog.findViewById(R.id.txtTitle);
        txtAddAlbum.setText("Add Video Album");
        txtAddAlbum.setTypeface(typeface);
        final EditText edt=(EditText)dialog.findViewById(R.id.edit1);
        edt.setTypeface(typeface);

        Button btnYes = dialog.findViewById(R.id.btnDoneAlbum);
        btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field leaves the dialog open. The name is not trimmed, so a name of
                // spaces only passes this check.
                if(edt.getText().toString().length()>0)
                {
                    String vid_path=Environment.getExternalStorageDirectory()+ File.separator+edt.getText().toString()+"/";
                    Intent intent=new Intent(ActivityVideo.this, AllVideoActivity.class);
                    intent.putExtra("albumPath", vid_path);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        Button btnNo = dialog.findViewById(R.id.btnCancelAlbum);
        btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful recording, the file path from the stored Uri gets a MediaStore row;
        // if no Uri is stored, a toast shows instead.
        if (requestCode == RECORD_VIDEO && resultCode == RESULT_OK) {
            if (imageToUploadUri != null) {
                Uri selectedImage = imageToUploadUri;
                Log.e(TAG, "onActivityResult: " + selectedImage.getPath());
                addVideoToGallery(selectedImage.getPath());
            } else {
                Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG)
                        .show();
            }
        }

        // For request code 2000, any returned intent is passed back as this activity's result. The
        // activity finishes whatever resultCode came back, and with no data the caller gets the
        // default canceled result.
        if (requestCode == 2000) {
            if (data != null) {
                data.setData(data.getData());
                setResult(RESULT_OK, data);
            }
            finish();

        }
    }

    public void addVideoToGallery(final String filePath) {

        final ContentValues values = new ContentValues();

        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.Media.DATA, filePath);

        ActivityVideo.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Runs on every start. After each onStop teardown, the permission request and, on a grant, the
     * observer and handler setup run again.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            checkPermission();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Activity.requestPermissions needs API 23 or later. The answer comes back through
     * onRequestPermissionsResult with code STORAGE_PERMISSION.
     */
    public void checkPermission() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermissions(PERMISSIONS, STORAGE_PERMISSION);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Only the first result, for READ_EXTERNAL_STORAGE, decides. Any other request code
            // also takes the denied path.
            if (requestCode == STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImageFile();
            } else {
                requestPermission();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * After a denial, shouldShowRequestPermissionRationale tells whether the system still lets the
     * app ask. If it does, a snackbar explains and retries; otherwise the user is pointed to the
     * app's system settings page.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showRequestPermissionRationale();
        } else {
            showAppPermissionSettings();
        }
    }

    private void showRequestPermissionRationale() {
        Snackbar.make(view, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPermission();
                    }
                })
                .show();
    }

    private void showAppPermissionSettings() {
        Snackbar.make(view, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a URI from the scheme in permission_package and this app's
                        // package name for the details settings screen. Request code 1000 has no
                        // case in onActivityResult; on return, onStart runs the check again.
                        Uri uri = Uri.fromParts(getString(R.string.permission_package), getPackageName(), null);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setData(uri);
                        startActivityForResult(intent, 1000);
                    }
                }).show();
    }

    /**
     * The Handler is made without a Looper argument on the thread that handles the permission
     * result, the main thread, so its messages and the observer's onChange run there. The loader
     * thread therefore reaches the UI only through sendMessage. Registering the observer and then
     * posting MSG_DATA_CHANGES starts the first load.
     */
    private void getImageFile() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_LOADING_ALBUM:
                        ActivityVideo.this.loader.setVisibility(View.VISIBLE);
                        ActivityVideo.this.gridView.setVisibility(View.INVISIBLE);
                        break;
                    // On a null cursor the spinner is removed, but the grid keeps the INVISIBLE
                    // state set by MSG_START_LOADING_ALBUM.
                    case MSG_ALBUM_NOT_FOUND:
                        ActivityVideo.this.loader.setVisibility(View.GONE);
                        ActivityVideo.this.errorDisplay.setVisibility(View.VISIBLE);
                        break;
                    case MSG_FINISH_LOADING_ALBUM:
                        ActivityVideo.this.setAdapterData();
                        break;
                    case MSG_DATA_CHANGES:
                        ActivityVideo.this.loadAlbums();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }

            }
        };
        // Every change to the video table reloads all albums. startThread stops a load still in
        // progress, so a burst of changes ends in one complete load from the last call.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                ActivityVideo.this.loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, observer);
        this.sendMessage(MSG_DATA_CHANGES);
    }


    /**
     * A non-empty list shows the grid and hides the hint; an empty list does the opposite.
     */
    private void chekVideoFound(ArrayList<Album> albums) {
        if (albums.size() >= 1) {
            hintMainVideoListLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            hintMainVideoListLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs on the main thread after the loader set albums. It shows either the empty hint or
     * the grid, passes on the stored sort name and type, then builds a fresh adapter over albums.
     */
    private void setAdapterData() {
        chekVideoFound(albums);
        new AlbumSortingDialogue(this, albums,albumSortingCallBack).Sorting(LoginPreferenceManager.GetStringData(this, SortingDialogue.SortingName), LoginPreferenceManager.GetStringData(this, SortingDialogue.SortingType));
        // A new adapter is made on each load, so the adapter always holds the list that albums
        // points to at this moment.
        adapter = new VideoAlbumAdapter(this,ActivityVideo.this, albums);
        gridView.setAdapter(adapter);
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        // Applies the column count and tile size to the new adapter, which has none set yet.
        orientationBasedUI(getResources().getConfiguration().orientation);
        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Album>, Integer, View>() {
            @Override
            public void onClickCallBack(ArrayList<Album> array, Integer index) {
                // In selection mode a tap toggles the album. Otherwise it opens the album in
                // InnerVideoSelectActivity with its bucket id and name.
                callBackAlbums = new ArrayList<>();
                // The adapter's own list replaces the empty one built just above.
                callBackAlbums = array;
                bpos = index;
                if (isSingleSelection) {
                    selectSingleImage(callBackAlbums, index);
                } else {
                    AppUtils.IdentifyActivity = "FragmentVideo";
                    Intent mainIntent = new Intent(ActivityVideo.this, InnerVideoSelectActivity.class);
                    mainIntent.putExtra("bucketid", callBackAlbums.get(index).bucket_id);
                    mainIntent.putExtra("album", callBackAlbums.get(index).foldername);
                    startActivity(mainIntent);
                }
            }

            @Override
            public void onLongClickCallBack(final ArrayList<Album> array, final Integer index) {
            }

            @Override
            public void onClickMore(ArrayList<Album> array, Integer index, View view) {
                morepopupWindow(array, index, view);
            }

        });

    }
    /**
     * MenuBuilder and MenuPopupHelper are restricted AndroidX classes, hence the lint suppression.
     * Showing the menu through the helper instead of menu.show lets item icons appear and aligns
     * the popup to the end of the anchor view.
     */
    @SuppressLint("RestrictedApi")
    private void morepopupWindow(ArrayList<Album> arrayList, Integer postion,View view)
    {
        PopupMenu menu=new PopupMenu(ActivityVideo.this,view);
        menu.getMenuInflater().inflate(R.menu.popup_menu,menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_rename:
                        renameAlbum(arrayList,postion);
                        break;

                    case R.id.menu_details:
                        getAlbumDetailDialog(arrayList,postion);
                        break;

                    case R.id.menu_delete:
                        deleteVideoAlbum(arrayList,postion);
                        break;
                }

                // Returns true for every item, marking the click as handled.
                return true;
            }
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(ActivityVideo.this, (MenuBuilder) menu.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();

    }

    /**
     * Prefills the current folder name. The typed name is trimmed before use, and the rename
     * itself runs on a background task.
     */
    private void renameAlbum(ArrayList<Album> arrayList, Integer postion) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);

        TextView txtTitle=(TextView)dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        final EditText edt=(EditText)dialog.findViewById(R.id.edit1);
        edt.setText(arrayList.get(postion).foldername);
        edt.setTypeface(typeface);

        Button btnYes = dialog.findViewById(R.id.btnDoneRename);
        btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(edt.getText().toString().length()>0)
                {
                    String name=edt.getText().toString().trim();
                    new RenameVideoAlbum(arrayList,postion,name).execute();
                    dialog.dismiss();
                }
            }
        });

        Button btnNo = dialog.findViewById(R.id.btnCancelRename);
        btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Moves only the album's video files into a sibling folder under the same parent, keeping each
     * file name, and replaces each moved file's MediaStore row with one at the new path. For
     * example, /storage/emulated/0/DCIM/Trip holding a.mp4 and notes.txt, renamed to Holiday,
     * moves a.mp4 to /storage/emulated/0/DCIM/Holiday/a.mp4. notes.txt stays, and Trip is kept
     * because it is not empty.
     */
    public class RenameVideoAlbum extends AsyncTask<Void,Void,Void> {
        String newAlbumFolder;
        int pos;
        ArrayList<Album> arrayList=new ArrayList<>();
        /**
         * Built when the task is constructed on the main thread, then shown in onPreExecute and
         * dismissed in onPostExecute, both also on the main thread.
         */
        ProgressDialog progress=new ProgressDialog(ActivityVideo.this);

        public RenameVideoAlbum(ArrayList<Album>arrayList,Integer pos,String folder) {
            this.arrayList=arrayList;
            this.pos=pos;
            this.newAlbumFolder=folder;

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
        protected Void doInBackground(Void... voids) {

            File oldFolder = new File(arrayList.get(pos).folderPath);
            String parentPath=oldFolder.getParent();
            // The new folder sits beside the old one under the same parent; the typed name is only
            // its last path segment.
            File newFolder = new File(parentPath+"/"+newAlbumFolder);
            String[] children = oldFolder.list();
            // The unchanged name leaves the album as it is: moving its videos onto themselves
            // would delete the MediaStore rows of their paths.
            if(children!=null && !newFolder.equals(oldFolder))
            {
                for (String nameFile : children) {
                    File from = new File(oldFolder + "/" + nameFile);
                    File to = new File(newFolder + "/" + nameFile);
                    if (from.exists()) {
                        String vidPath=from.getPath();
                        String fileExtension = FileUtils.getExtension(vidPath);
                        // Only these six spellings at the end of the extension FileUtils returns
                        // count as video. Any other file stays in the old folder.
                        if (fileExtension.endsWith("mp4") || fileExtension.endsWith("MP4") || fileExtension.endsWith("3gp") || fileExtension.endsWith("3GP") || fileExtension.endsWith("mkv") || fileExtension.endsWith("MKV"))
                        {
                            // Created only once a video is about to move, so an album with no
                            // matching files gets no new folder. mkdirs does nothing when the
                            // folder already exists.
                            newFolder.mkdirs();
                            // A failed move leaves that file and its MediaStore row as they were.
                            if(from.renameTo(to))
                            {
                                // The insert comes before the delete, so for a moment both rows
                                // exist rather than neither. The new row gets a fresh DATE_TAKEN,
                                // not the file's earlier one.
                                final ContentValues values = new ContentValues();

                                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                                values.put(MediaStore.Video.Media.DATA, to.getPath());

                                ActivityVideo.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                ActivityVideo.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});

                            }
                        }
                    }
                }
            }
            // list returns null for a folder that no longer exists; there delete simply returns
            // false.
            if (oldFolder.list()==null || oldFolder.list().length==0)
            {
                oldFolder.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only the grid is redrawn. The Album entries keep the old name and path until
            // loadAlbums builds a new list.
            adapter.notifyDataSetChanged();
            progress.dismiss();
        }
    }

    /**
     * Counts and sums the video files directly inside the album folder, using the same extension
     * test as rename; subfolders and other files are left out. For example, a.mp4 of 3 MB and
     * b.mkv of 2 MB give 5 MB before formatting and "2 Files."; a missing folder gives 0 and "0
     * Files.".
     */
    private void getAlbumDetailDialog(ArrayList<Album> arrayList, Integer postion)
    {
        detailAlbumDialog = new Dialog(this, R.style.ThemeWithCorners);
        detailAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailAlbumDialog.setContentView(R.layout.album_detail_dialog);
        detailAlbumDialog.setTitle("Details");
        detailAlbumDialog.setCancelable(true);

        TextView txtTitle=(TextView)detailAlbumDialog.findViewById(R.id.txtTitle);

        TextView hintname=(TextView)detailAlbumDialog.findViewById(R.id.hintname);

        TextView txtAlbumName=(TextView)detailAlbumDialog.findViewById(R.id.txtAlbumName);

        TextView hintpath=(TextView)detailAlbumDialog.findViewById(R.id.hintpath);

        TextView txtAlbumPath=(TextView)detailAlbumDialog.findViewById(R.id.txtAlbumPath);

        TextView hintsize=(TextView)detailAlbumDialog.findViewById(R.id.hintsize);

        TextView txtAlbumSize=(TextView)detailAlbumDialog.findViewById(R.id.txtAlbumSize);

        TextView hintitem=(TextView)detailAlbumDialog.findViewById(R.id.hintitem);

        TextView txtAlbumItem=(TextView)detailAlbumDialog.findViewById(R.id.txtAlbumItem);

        TextView hintdate=(TextView)detailAlbumDialog.findViewById(R.id.hintdate);

        TextView txtAlbumCreatedOn=(TextView)detailAlbumDialog.findViewById(R.id.txtAlbumCreatedOn);

        TextView btnCloseDialog=(TextView)detailAlbumDialog.findViewById(R.id.btnCloseDialog);

        //size calculate
        File directory = new File(arrayList.get(postion).folderPath);
        String[] children = directory.list();

        long size = 0;
        int i=0;
        if (children!=null)
        {
            for (String nameFile : children)
            {
                File from = new File(directory +"/" +nameFile);
                if (from.exists())
                {
                    String vidPath=from.getPath();
                    String fileExtension = FileUtils.getExtension(vidPath);
                    if (fileExtension.endsWith("mp4") || fileExtension.endsWith("MP4") || fileExtension.endsWith("3gp") || fileExtension.endsWith("3GP") || fileExtension.endsWith("mkv") || fileExtension.endsWith("MKV")) {
                        size+=from.length();
                        i++;
                    }

                }
            }

        }

        File locOnDir=new File(arrayList.get(postion).folderPath);
        // The date shown is the folder's lastModified time, which changes whenever files are added
        // or removed. It is 0 for a missing folder, which shows as the 1970 epoch in the device's
        // time zone.
        long folderCreatedOn=locOnDir.lastModified();
        Date date = new Date(folderCreatedOn);

        txtAlbumName.setText(""+arrayList.get(postion).foldername);
        txtAlbumPath.setText(arrayList.get(postion).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(ActivityVideo.this, size));
        txtAlbumItem.setText(i+" Files.");
        // Date.toString uses its fixed English pattern, not the device locale.
        txtAlbumCreatedOn.setText(""+date);


        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailAlbumDialog.dismiss();
            }
        });
        setMyFont((ViewGroup) detailAlbumDialog.findViewById(android.R.id.content));
        detailAlbumDialog.show();
    }

    /**
     * Only asks for confirmation; the delete button starts DeleteAlbumAndVideos, and cancel closes
     * the dialog with nothing changed.
     */
    private void deleteVideoAlbum(ArrayList<Album> arrayList, Integer postion)
    {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_video_album_dialog);
        dialog.setCancelable(true);

        TextView txtTitle=dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        TextView exithint1=dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);

        Button btndeleteimage = dialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteAlbumAndVideos(arrayList,postion).execute();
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
     * Deletes the videos in the album folder, with the same extension test as rename, and drops
     * the MediaStore row for each path; other files stay. The folder itself is removed only once
     * it lists as empty. It also resets all selection state.
     */
    public class DeleteAlbumAndVideos extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(ActivityVideo.this);
        ArrayList<Album> arrayList = new ArrayList<>();
        int pos;

        public DeleteAlbumAndVideos(ArrayList<Album> arrayList, Integer pos) {
            this.arrayList = arrayList;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivityVideo.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String vidfolPath = arrayList.get(pos).folderPath;
            File file = new File(vidfolPath);
            try {
                String[] children = file.list();
                if(children!=null){
                    for (String nameFile : children)
                    {
                        String vidPath=file.getPath()+"/"+nameFile;
                        File videoFile = new File(file.getPath()+"/"+nameFile);
                        String fileExtension = FileUtils.getExtension(vidPath);
                        // The existence check skips a listed name whose file is already gone,
                        // which also keeps that name's MediaStore row.
                        if (videoFile.exists() && (fileExtension.endsWith("mp4") || fileExtension.endsWith("MP4") || fileExtension.endsWith("3gp") || fileExtension.endsWith("3GP") || fileExtension.endsWith("mkv") || fileExtension.endsWith("MKV")))
                        {
                            videoFile.delete();
                            ActivityVideo.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{vidPath});
                        }
                    }

                    // Any non-video file left behind keeps the folder. A folder that vanished
                    // meanwhile lists as null here, and the resulting NullPointerException is
                    // caught below.
                    if (file.list().length<=0) {
                        file.delete();
                    }
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Selection fields are reset on the background thread; onPostExecute then shows the
            // matching toolbar on the main thread.
            countSelected=0;
            isSingleSelection=false;
            isSelectAll=false;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideView();
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }


    /**
     * Toggles one album and keeps countSelected equal to the number of flagged albums. For
     * example, with two selected, tapping both in turn takes the count 2, then 1, then 0; at 0,
     * selection mode ends and the toolbar returns to sort and add.
     */
    public void selectSingleImage(ArrayList<Album> albums, int index) {
        isSingleSelection = true;
        albums.get(index).isSelected = !albums.get(index).isSelected;
        if (albums.get(index).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }

        if(countSelected<=0 ) {
            isSingleSelection=false;
            isSelectAll=false;
            hideView();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Flags every album and sets countSelected to the list size, so later single toggles count
     * down from there.
     */
    private void selectAll() {
        for (int n = 0; n < albums.size(); n++) {
            albums.get(n).isSelected = true;
        }
        countSelected = albums.size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag and all selection fields, then restores the non-selection toolbar.
     */
    private void deselectAll() {
        for (int n = 0; n < albums.size(); n++) {
            albums.get(n).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        adapter.notifyDataSetChanged();
        hideView();
    }

    /**
     * Returns a new list of the flagged albums in list order, or an empty list when none is
     * flagged. It walks albums, so it needs a finished load.
     */
    private ArrayList<Album> getSelected() {
        ArrayList<Album> selected = new ArrayList<Album>();
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).isSelected) {
                selected.add(albums.get(i));
            }
        }
        return selected;
    }

    private void intializeSortingCallBack() {
        albumSortingCallBack = new ActivityVideo.AlbumSortingListener();
    }


    /**
     * Rebinds the grid to the list AlbumSortingDialogue hands back, with the same tap and menu
     * handling as setAdapterData. The albums field is not reassigned here, so selectAll and
     * getSelected still walk the loader's list.
     */
    class AlbumSortingListener implements AlbumSortingCallBack {

        @Override
        public void Sorting(ArrayList<Album> array) {
            chekVideoFound(array);
            adapter = new VideoAlbumAdapter(ActivityVideo.this,ActivityVideo.this, array);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Album>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Album> array, Integer index) {
                    callBackAlbums = new ArrayList<>();
                    callBackAlbums = array;
                    bpos = index;

                    if (isSingleSelection) {
                        selectSingleImage(callBackAlbums, index);
                    } else {
                        AppUtils.IdentifyActivity = "FragmentVideo";

                        Intent mainIntent = new Intent(ActivityVideo.this, InnerVideoSelectActivity.class);
                        mainIntent.putExtra("bucketid", callBackAlbums.get(index).bucket_id);
                        mainIntent.putExtra("album", callBackAlbums.get(index).foldername);
                        startActivity(mainIntent);
                    }
                }

                @Override
                public void onLongClickCallBack(final ArrayList<Album> array, final Integer index) {

                }

                @Override
                public void onClickMore(ArrayList<Album> array, Integer index, View view) {
                    morepopupWindow(array, index, view);
                }

                });

        }
    }

    /**
     * The steps run in order. The loader is joined first so it cannot post to a handler being
     * cleared. Then the observer is unregistered so no new onChange arrives, and then queued
     * messages are dropped. With handler null, sendMessage does nothing until getImageFile runs
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.observer != null) {
            this.stopThread();
            getContentResolver().unregisterContentObserver(this.observer);
            this.observer = null;
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulling albums is reversible, because the loader sets a new list on its next load.
        super.onDestroy();
        albums = null;
        if (adapter != null) {
            adapter.releaseResources();
        }
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait uses 2 columns with tiles half the screen width, and landscape uses 4 with tiles a
     * quarter wide. For example, 1080 px wide in portrait gives 540 px tiles. The tile size is
     * skipped while no adapter exists, but the column count is always set.
     */
    private void orientationBasedUI(int orientation) {
        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int size = 0;
        if (adapter != null) {
            size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 4;
            adapter.setLayoutParams(size);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }


    /**
     * The action bar's home button acts as back; every other item returns false, so it is not
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Called on the main thread by the handler and the observer. startThread may block that thread
     * briefly while a running load stops.
     */
    private void loadAlbums() {
        this.startThread(new AlbumLoaderRunnable());
    }

    /**
     * Runs off the main thread and reports only through sendMessage, apart from assigning albums
     * at the end. One cursor pass takes the first row of each bucket for the album's cover, folder
     * path and id. A second query per album then collects all of that bucket's paths.
     */
    private class AlbumLoaderRunnable implements Runnable {
        @Override
        public void run() {
            // Background priority lets a long scan yield CPU time to the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (adapter == null) {
                sendMessage(MSG_START_LOADING_ALBUM);
            }


            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_ID,
                            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA}, null, null, null);

            if (cursor == null) {
                sendMessage(MSG_ALBUM_NOT_FOUND);
                return;
            }

            ArrayList<Album> loadedAlbums = new ArrayList<>();
            ArrayList<String> bucketIds = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // stopThread interrupts a loader that is replaced or stopped; the load is dropped.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    Album album = new Album();
                    // Rows of a bucket already seen are skipped. Which row comes first depends on
                    // the provider's default order, because the query gives no sort order.
                    album.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));

                    // one album per bucket
                    if (bucketIds.contains(album.bucket_id)) {

                        continue;
                    }


                    album.foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));


                    album.coverThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // The album folder is the parent directory of this first video. Rename, delete
                    // and details all act on that folder.
                    album.folderPath=GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                    // Runs a further query for each new bucket. It sits outside the per-row
                    // interrupt check, so stopThread may wait for it to finish.
                    album.pathlist = getCameraVideoCover("" + album.bucket_id);

                    loadedAlbums.add(album);
                    bucketIds.add(album.bucket_id);
                }
                cursor.close();


                Message msg = new Message();
                msg.what = MSG_ALBUM_DATA;
                msg.obj = loadedAlbums;

            }

            // The field is given the new list; the list the grid's adapter shows is never changed
            // from this thread.
            albums = loadedAlbums;
            sendMessage(MSG_FINISH_LOADING_ALBUM);
        }
    }

    /**
     * Returns the absolute parent directory of a path. For example,
     * /storage/emulated/0/DCIM/Camera/v.mp4 gives /storage/emulated/0/DCIM/Camera. A relative path
     * is first resolved against the working directory.
     */
    public String GetParentPath(String filePath) {
        return new File(filePath).getAbsoluteFile().getParent();
    }

    /**
     * Returns every DATA path in the bucket, in the provider's default order, or an empty list
     * when the bucket has no rows. The display-name column is requested and its index checked, but
     * its value is not read.
     */
    public ArrayList<String> getCameraVideoCover(String BUCKET_ID) {
        ArrayList<String> videoPaths = new ArrayList<>();

        Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{BUCKET_ID},
                null);

        if (cur.moveToFirst()) {
            int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cur.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            do {
                videoPaths.add(cur.getString(dataColumn));
            }
            while (cur.moveToNext());
        }
        cur.close();
        return videoPaths;
    }

    /**
     * At most one loader runs at a time. stopThread interrupts the running loader, which gives up
     * at its next row, and blocks the calling thread until it returns.
     */
    private void startThread(Runnable runnable) {
        this.stopThread();
        this.thread = new Thread(runnable);
        this.thread.start();
    }

    /**
     * A thread that has finished or never started is left alone; the next startThread replaces the
     * reference. An InterruptedException from join is only logged.
     */
    private void stopThread() {
        if (this.thread != null && this.thread.isAlive()) {
            this.thread.interrupt();
            try {
                this.thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing while handler is null, which is before the permission grant and after onStop.
     * obtainMessage takes a Message from the shared pool.
     */
    private void sendMessage(int what) {
        if (handler == null) return;
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }


    /**
     * Non-selection toolbar: sort and add are visible, select-all is hidden.
     */
    private void hideView() {

        btnSortAlbum.setVisibility(View.VISIBLE);
        btnSelectAll.setVisibility(View.GONE);
        btnAddAlbum.setVisibility(View.VISIBLE);
    }

    /**
     * Selection toolbar, shown by selectAll: select-all is visible, add is hidden, and sort stays.
     */
    private void visibleView() {
        btnSelectAll.setVisibility(View.VISIBLE);
        btnAddAlbum.setVisibility(View.GONE);
        btnSortAlbum.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }


}
