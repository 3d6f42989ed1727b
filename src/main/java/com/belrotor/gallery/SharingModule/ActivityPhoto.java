/*
 * Shows the device's image folders, grouped by MediaStore bucket, as a grid of albums; the user
 * can open, rename, delete or inspect an album, and in pick mode the chosen images are returned to
 * the caller. Each onStart asks for storage permission. Once it is granted, getImageFile creates a
 * main-thread Handler and a ContentObserver on the images table and posts the first load. Loads
 * run on one background thread at a time through startThread and stopThread, store the result in
 * the albums field and post 2002, so setAdapterData rebuilds the grid on the UI thread. Rename,
 * delete and restore run as AsyncTasks that move files on disk and mirror each change with
 * MediaStore inserts and deletes. onStop undoes what getImageFile set up, and the next onStart
 * sets it up again.
 */
package com.belrotor.gallery.SharingModule;

import android.Manifest;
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
import android.os.Process;
import android.provider.MediaStore;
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

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.activity.AllImageActivity;
import com.belrotor.gallery.activity.BaseActivity;
import com.belrotor.gallery.activity.InnerImageSelectActivity;
import com.belrotor.gallery.adapter.ImageAlbumAdapter;
import com.belrotor.gallery.callback.AlbumSortingCallBack;
import com.belrotor.gallery.callback.OnClickCallback;
import com.belrotor.gallery.fragment.BaseFragment;
import com.belrotor.gallery.model.Album;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.FileUtils;
import com.belrotor.gallery.utils.LoginPreferenceManager;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;
import com.belrotor.gallery.view.AlbumSortingDialogue;
import com.belrotor.gallery.view.SortingDialogue;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class ActivityPhoto extends BaseActivity{
    private static final String TAG = "FragmentPhoto";
    /**
     * Static, so the MIME type from the most recent onCreate remains readable after this instance
     * is gone; it is null when the starting intent carries no type.
     */
    public static String intentType = "";

    public static ActivityPhoto newInstance() {
        return new ActivityPhoto();
    }

    protected View view;
    private TextView errorDisplay;
    private ProgressBar loader;
    /**
     * Latest album list built by the loader thread; it is assigned on that thread and read on the
     * main thread only after message 2002 arrives, and stays null until the first load finishes.
     */
    private ArrayList<Album> albums;
    /**
     * Created in getImageFile on the main thread and set back to null in onStop; sendMessage drops
     * any message while it is null.
     */
    private Handler handler;
    /**
     * The current loader. startThread and stopThread are only reached from the main thread,
     * through the handler, the observer and onStop, and the old loader is joined before a new one
     * starts, so at most one loader runs at a time.
     */
    private Thread thread;
    /**
     * Non-null only between getImageFile and onStop; onStop uses it as the sign that there is a
     * loader, observer and handler to release.
     */
    private ContentObserver observer;
    private GridView gridView;
    private ImageAlbumAdapter adapter;
    private RelativeLayout hintMainPhotoLayout;

    TextView tootbatTitle;
    ImageView img_back;

    private Context context;
    private Activity activity;
    /**
     * Kept as fields because their button handlers dismiss them, and
     * DeleteAlbumAndImage.onPostExecute dismisses the delete dialog as well.
     */
    private Dialog deletAlbumDialog;
    private Dialog detailAlbumDialog;
    /**
     * Recover-offer dialog; recoverBG.onPostExecute also dismisses it after a restore finishes.
     */
    private Dialog dialog;
    private AlbumSortingCallBack albumSortingCallBack;
    private ProgressDialog progressDialog;
    private Typeface typeface;
    private Preferenc preferenc;

    /**
     * Read by onActivityResult for CAMERA_PHOTO; when it is null a successful capture is reported
     * as an error instead of being added to MediaStore.
     */
    private Uri imageToUploadUri;
    /**
     * Request codes: CAMERA_PHOTO is routed in onActivityResult, and STORAGE_PERMISSION is matched
     * in onRequestPermissionsResult.
     */
    private static final int CAMERA_PHOTO = 111;
    private static final int STORAGE_PERMISSION = 222;

    /**
     * Holds the list and index of the last album tapped; callBackAlbums refers to the list the
     * adapter passed to the click callback, not to a copy.
     */
    private ArrayList<Album> callBackAlbums;
    /**
     * Number of albums currently marked isSelected. selectSingleImage changes it by one per
     * toggle, and the select-all, deselect-all and delete paths set or reset it in one step.
     */
    private int countSelected = 0;
    int bpos;
    private boolean isSingleSelection = false, isSelectAll = false;
    /** Started by the intent receiver with PICK_PHOTOS: album taps pick; otherwise they browse. */
    private boolean isPick;

    /**
     * Intent action that onCreate compares to switch this screen into pick mode.
     */
    public static final String galleryvaultgallerylock_PICK_PHOTOS = "PICK_PHOTOS";
    public static final int galleryvaultgallerylock_PICK_PHOTOS_REQUEST_CODE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set on the window before super.onCreate and before the content
        // view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        activity = this;
        // The content root is kept as the anchor for the permission snackbars.
        view = findViewById(android.R.id.content);
        // equals is called on the constant, so an intent with no action gives false rather than
        // throwing.
        isPick = galleryvaultgallerylock_PICK_PHOTOS.equals(getIntent().getAction());
        // Stores the oneTimeRecover flag, which setAdapterData reads and recoverBG writes.
        preferenc = new Preferenc(activity);
        AppUtils.IdentifyActivity = "FragmentPhotocreate";
        intentType = getIntent().getType();
        Log.e("intent_type", "onCreate: " + intentType);
        // Stored in the static Utills.bool_multi so that onActivityResult can later choose between
        // passing back ClipData for several items and a single data URI.
        boolean allowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        Log.e("mainactivity_bleanextra", allowMultiple + "");
        Utills.bool_multi = allowMultiple;

        // Loaded once and reused by every dialog this screen builds.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf");

        hintMainPhotoLayout = findViewById(R.id.hintMainPhotoLayout);

        errorDisplay = findViewById(R.id.text_view_error);
        tootbatTitle = findViewById(R.id.tootbatTitle);
        tootbatTitle.setText("Photos");

        errorDisplay.setVisibility(View.INVISIBLE);
        loader = findViewById(R.id.loader);
        gridView = findViewById(R.id.grid_view_album_select);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hideView();
        // The sorting callback must exist before the sort button can be tapped and before
        // setAdapterData hands it to AlbumSortingDialogue.
        intializeSortingCallBack();
        findViewById(R.id.btnSortAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sort dialog with the album list from the last completed load and the
                // shared sorting callback.
                new AlbumSortingDialogue(activity, albums, albumSortingCallBack).ShowSortingDialogue();
            }
        });
        findViewById(R.id.btnAddAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlbum();
            }
        });

        final TextView txtHint = findViewById(R.id.txtHintText);
        txtHint.setTypeface(typeface);


    }

    /**
     * Offers to move the given hidden images into Utills.APP_FOLDER and shows that folder and
     * recoveImage.size() as the count. The dialog stays open until Not now, a cancel, or the end
     * of recoverBG.
     */
    public void recoverDialog(final ArrayList<Image> recoveImage) {
        dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.recover_dialog);
        dialog.setCancelable(true);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txthintPath = dialog.findViewById(R.id.txthintPath);
        TextView hintPath = dialog.findViewById(R.id.hintPath);
        TextView txtImageCount = dialog.findViewById(R.id.txtImageCount);
        TextView txthintImageCount = dialog.findViewById(R.id.txthintImageCount);
        Button btnRestoreFile = dialog.findViewById(R.id.btnRestoreFile);
        Button btnNotNow = dialog.findViewById(R.id.btnNotNow);

        hintPath.setText("" + Utills.APP_FOLDER);
        txtImageCount.setText("" + recoveImage.size());

        txtTitle.setTypeface(typeface);
        hintPath.setTypeface(typeface);
        txthintPath.setTypeface(typeface);
        txtImageCount.setTypeface(typeface);
        txthintImageCount.setTypeface(typeface);
        btnRestoreFile.setTypeface(typeface);
        btnNotNow.setTypeface(typeface);

        btnRestoreFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restore runs as an AsyncTask and leaves this dialog open;
                // recoverBG.onPostExecute closes it.
                new recoverBG(recoveImage).execute();
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Asks for a folder name and opens AllImageActivity with the path the new album would have; no
     * folder is created here.
     */
    public void addAlbum() {

        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Add Photo Album");
        txtTitle.setTypeface(typeface);

        final EditText edt = dialog.findViewById(R.id.edit1);
        edt.setTypeface(typeface);

        Button btnDone = dialog.findViewById(R.id.btnDoneAlbum);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; unlike renameAlbum, the text is used untrimmed.
                if (edt.getText().toString().length() > 0) {

                    // For the input Trips, the extra is the external storage root, a separator,
                    // then Trips/ with a trailing slash.
                    String albumPath = Environment.getExternalStorageDirectory() + File.separator + edt.getText().toString() + "/";
                    Intent intent = new Intent(activity, AllImageActivity.class);
                    intent.putExtra("albumPath", albumPath);
                    startActivity(intent);

                    dialog.dismiss();
                }
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btnCancelAlbum);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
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
        switch (requestCode) {
            case CAMERA_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (imageToUploadUri != null) {
                        Log.e(TAG, "onActivityResult: " + imageToUploadUri.getPath());
                        addImageToGallery(imageToUploadUri.getPath());
                    } else {
                        Toast.makeText(activity, "Error while capturing Image", Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }

        // A pick result is passed back as this activity's result on the same intent: with
        // Utills.bool_multi set it carries the received ClipData, otherwise the single data URI.
        // When data is null, as on a cancelled pick, no result is set, so finish gives the caller
        // the default RESULT_CANCELED.
        if (requestCode == 2000) {
            if (data != null) {
                if (Utills.bool_multi) {
                    data.setClipData(data.getClipData());
                } else {
                    data.setData(data.getData());
                    Log.e("fragment_result", data.getData() + "");
                }
                activity.setResult(Activity.RESULT_OK, data);
            }
            activity.finish();
        }
    }


    /**
     * Registers a file path in MediaStore's external images table with the current time as
     * DATE_TAKEN; it only inserts a row and does not copy or check the file.
     */
    public void addImageToGallery(String filePath) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    @Override
    public void onStart() {
        super.onStart();
        checkPermission();
    }

    public void checkPermission() {
        // Both storage permissions are requested together, but onRequestPermissionsResult only
        // looks at the first result, WRITE_EXTERNAL_STORAGE.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {

        try {
            // When grantResults has no entries, grantResults[0] throws. The catch below only logs
            // it, so in that case nothing loads and no snackbar is shown.
            if (requestCode == STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImageFile();
            } else {
                requestPermission();
            }
        } catch (Exception e) {
            Log.e(TAG, "onRequestPermissionsResult: " + e);
        }
    }

    private void requestPermission() {
        // The choice between the two snackbars depends only on the write permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Never ask again" checkbox.
            showRequestPermissionRationale();
        } else {
            // Otherwise point the user to the app settings.
            showAppPermissionSettings();
        }
    }

    private void showRequestPermissionRationale() {
        // This snackbar stays until acted on; its action asks for the permissions again, which
        // leads back through onRequestPermissionsResult.
        Snackbar.make(view, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.permission_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        }).show();
    }

    private void showAppPermissionSettings() {
        Snackbar.make(view, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.permission_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's system settings page. Request code 1000 has no branch in
                // onActivityResult; the permissions are asked for again at the next onStart.
                Uri uri = Uri.fromParts(getString(R.string.permission_package), activity.getPackageName(), null);
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setData(uri);
                startActivityForResult(intent, 1000);
            }
        }).show();
    }


    private void getImageFile() {
        // The handler is created here on the main thread, so every message, including those sent
        // from the loader thread, is handled on the UI thread: 2001 shows the spinner, 2002 builds
        // the grid, 2005 shows the error text and 1001 starts a load.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        loader.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        setAdapterData();
                        break;
                    case 2005:
                        loader.setVisibility(View.GONE);
                        errorDisplay.setVisibility(View.VISIBLE);
                        break;
                    case 1001:
                        loadAlbums();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Passing the handler makes onChange run on the main thread. Each change restarts the load
        // through loadAlbums, which drops any load already in progress.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        // With notifyForDescendants set to false, only notifications for this table URI itself
        // trigger a reload.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, observer);
        // Posting 1001 puts off the first load until onRequestPermissionsResult has returned,
        // instead of calling loadAlbums directly.
        Message msg = handler.obtainMessage();
        msg.what = 1001;
        msg.sendToTarget();
    }

    /**
     * Runs on the main thread for message 2002 and rebuilds the grid from the albums field: the
     * empty-state check, the stored sort, a new adapter, the column layout, click handling, then
     * the recovery offer.
     */
    private void setAdapterData() {
        chekPhotoFound(albums);

        // Each reload calls Sorting with the sort name and type stored under SortingDialogue's
        // keys in LoginPreferenceManager.
        new AlbumSortingDialogue(activity, albums, albumSortingCallBack)
                .Sorting(LoginPreferenceManager.GetStringData(activity, SortingDialogue.SortingName),
                        LoginPreferenceManager.GetStringData(activity, SortingDialogue.SortingType));

        // Every load builds a new adapter instead of updating the old one.
        adapter = new ImageAlbumAdapter(activity, this, albums);
        gridView.setAdapter(adapter);
        loader.setVisibility(View.GONE);

        gridView.setVisibility(View.VISIBLE);
        // Called after the adapter exists, so the item size is set along with the column count.
        orientationBasedUI(getResources().getConfiguration().orientation);

        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Album>, Integer, View>() {
            @Override
            public void onClickCallBack(ArrayList<Album> arrayList, Integer position) {
                // The new empty list is replaced at once by the callback's list; only that
                // reference is kept.
                callBackAlbums = new ArrayList<>();
                callBackAlbums = arrayList;
                AppUtils.IdentifyActivity = "FragmentPhoto";
                bpos = position;
                AppUtils.strplay = "Photofrag";
                // Pick mode opens sharringImageSelectActivity for a result, and browsing opens
                // InnerImageSelectActivity. Both receive the album's MediaStore bucket ID and its
                // display name.
                Intent intent = new Intent(activity, isPick ? sharringImageSelectActivity.class : InnerImageSelectActivity.class);
                intent.putExtra("bucketid", callBackAlbums.get(bpos).bucket_id);
                intent.putExtra("album", callBackAlbums.get(bpos).foldername);
                // A pick comes back to onActivityResult with request code 2000.
                if (isPick) startActivityForResult(intent, 2000); else startActivity(intent);
            }

            @Override
            public void onClickMore(ArrayList<Album> arrayList, Integer position, View view) {
                // Opens the rename, delete and details menu for the tapped album.
                morepopupWindow(arrayList, position, view, ActivityPhoto.this);
            }

            @Override
            public void onLongClickCallBack(ArrayList<Album> arrayList, Integer position) {
            }
        });
        // Hidden files left under the hidden root are offered for restore once per screen (only
        // recoverDialog sets dialog), until a restore stores "noRecover".
        if (dialog == null && !"noRecover".equals(preferenc.getString("oneTimeRecover"))) {
            // This lookup runs on the main thread during every load until a recover dialog has
            // been created or the flag is stored.
            ArrayList<Image> hidden = BaseFragment.recoverImage(activity, Utills.HIDDEN_ROOT);
            if (hidden.size() > 0) {
                recoverDialog(hidden);
            }
        }
    }


    /**
     * The PopupMenu supplies the inflated menu and the click listener, but MenuPopupHelper shows
     * it, so icons are forced visible and the menu is aligned to the end of the anchor view.
     */
    private void morepopupWindow(final ArrayList<Album> album, final Integer pos, View v, FragmentActivity activity) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this.activity, R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        deleteImageAlbum(album, pos);
                        break;
                    case R.id.menu_rename:
                        renameAlbum(album, pos);
                        break;
                    case R.id.menu_details:
                        getAlbumDetailDialog(album, pos);
                        break;

                }
                // Every item returns true, including ids with no case, so each click counts as
                // handled.
                return true;
            }
        });

        // The cast holds because AppCompat's PopupMenu builds its menu as a MenuBuilder.
        MenuPopupHelper menuHelper = new MenuPopupHelper(this, (MenuBuilder) popupMenu.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

    /**
     * Fills the field with the current folder name; a non-empty entry is trimmed and passed to
     * RenamePhotoAlbum, which moves the images into a folder of that name beside the old one.
     */
    private void renameAlbum(final ArrayList<Album> album, final Integer pos) {

        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        final EditText edt = dialog.findViewById(R.id.edit1);
        edt.setText(album.get(pos).foldername);
        edt.setTypeface(typeface);

        Button btnDone = dialog.findViewById(R.id.btnDoneRename);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt.getText().toString().length() > 0) {

                    final String albumName = edt.getText().toString().trim();
                    new RenamePhotoAlbum(album, pos, albumName).execute();
                    dialog.dismiss();
                }
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btnCancelRename);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Moves an album's image files into a folder named after the new name, next to the old one,
     * and keeps MediaStore rows in step; a spinner that can't be cancelled covers the screen
     * meanwhile.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog = new ProgressDialog(activity);
        ArrayList<Album> arrayList = new ArrayList<>();
        int pos;
        String newAlbumFolder;

        public RenamePhotoAlbum(ArrayList<Album> album, Integer pos, String albumName) {
            this.arrayList = album;
            this.pos = pos;
            this.newAlbumFolder = albumName;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, where runOnUiThread runs the Runnable at
            // once, so the spinner is showing before doInBackground starts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {

            File oldFolder = new File(arrayList.get(pos).folderPath);
            String parentPath = oldFolder.getParent();
            // Example: folderPath /sdcard/DCIM/Old and the name Trips give /sdcard/DCIM/Trips.
            File newFolder = new File(parentPath + "/" + newAlbumFolder);
            String files[] = oldFolder.list();
            // The unchanged name leaves the album as it is: moving its images onto themselves
            // would delete the MediaStore rows of their paths.
            if (files != null && !newFolder.equals(oldFolder)) {

                for (int i = 0; i < files.length; i++) {
                    File f = new File(oldFolder + "/" + files[i]);
                    File move = new File(newFolder + "/" + files[i]);

                    if (f.exists()) {
                        String filePath = f.getPath();
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                        // Extensions match only in these exact casings: a.jpg and a.JPG move, but
                        // a.Jpg stays in the old folder and keeps its row.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG")
                                || fileName.endsWith(".png") || fileName.endsWith(".PNG") || fileName.endsWith(".gif") || fileName.endsWith(".GIF")) {
                            // mkdirs is called again for every image and does nothing once the
                            // folder exists; it is reached only when a matching image is present,
                            // so an album with no matching files gets no new folder.
                            newFolder.mkdirs();
                            // A failed renameTo leaves the file and its MediaStore row as they
                            // were; only successful moves reach the MediaStore update.
                            boolean moved = f.renameTo(move);

                            if (moved) {
                                // The row for the new path is inserted before the old one is
                                // deleted, so the image always has at least one row. DATE_TAKEN
                                // becomes the time of the move, not the capture time.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                                values.put(MediaStore.MediaColumns.DATA, move.getPath());
                                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + "=?", new String[]{f.getPath()});
                            }
                        }
                    }
                }
            }
            // Runs even when no move was attempted. list() is null when the folder is missing or
            // can't be read, and File.delete removes only an empty directory, so the folder stays
            // whenever any non-image file remains.
            if (oldFolder.list() == null || oldFolder.list().length == 0) {
                oldFolder.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void position) {
            super.onPostExecute(position);
            // Only redraws the existing adapter; the Album entries themselves are not edited here.
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the details on the main thread from a direct listing of the folder, not from
     * MediaStore. The count and byte total use the same eight extensions as rename and delete, so
     * a.jpg of 2000 bytes, b.PNG of 3000 bytes and c.mp4 give 2 files and 5000 bytes.
     */
    private void getAlbumDetailDialog(final ArrayList<Album> albums, final Integer pos) {
        detailAlbumDialog = new Dialog(activity, R.style.ThemeWithCorners);
        detailAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailAlbumDialog.setContentView(R.layout.album_detail_dialog);
        detailAlbumDialog.setTitle("Details");
        detailAlbumDialog.setCancelable(true);

        TextView txtTitle = detailAlbumDialog.findViewById(R.id.txtTitle);
        TextView hintname = detailAlbumDialog.findViewById(R.id.hintname);
        TextView txtname = detailAlbumDialog.findViewById(R.id.txtAlbumName);
        TextView hintpath = detailAlbumDialog.findViewById(R.id.hintpath);
        TextView txtpath = detailAlbumDialog.findViewById(R.id.txtAlbumPath);
        TextView hintsize = detailAlbumDialog.findViewById(R.id.hintsize);
        TextView txtsize = detailAlbumDialog.findViewById(R.id.txtAlbumSize);
        TextView hintitem = detailAlbumDialog.findViewById(R.id.hintitem);
        TextView txtitem = detailAlbumDialog.findViewById(R.id.txtAlbumItem);
        TextView hintdate = detailAlbumDialog.findViewById(R.id.hintdate);
        TextView txtdate = detailAlbumDialog.findViewById(R.id.txtAlbumCreatedOn);

        TextView txtclose = detailAlbumDialog.findViewById(R.id.btnCloseDialog);

        File folder = new File(albums.get(pos).folderPath);
        int countFile = 0;
        long albumSize = 0;
        String[] listOfFile = folder.list();
        if (listOfFile != null) {
            for (String files : listOfFile) {
                File file = new File(folder + "/" + files);
                if (file.exists()) {
                    String filePath = file.getPath();
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG")
                            || fileName.endsWith(".png") || fileName.endsWith(".PNG") || fileName.endsWith(".gif") || fileName.endsWith(".GIF")) {
                        countFile++;

                        long size = file.length();
                        albumSize += size;
                    }
                }
            }
        }

        File dateFolder = new File(albums.get(pos).folderPath);
        // The date shown is the folder's last-modified time, which also changes when entries
        // inside it are added or removed; a missing folder gives 0, the epoch.
        long dateTime = dateFolder.lastModified();
        Date date = new Date(dateTime);


        txtname.setText("" + albums.get(pos).foldername);
        txtpath.setText(albums.get(pos).folderPath);
        txtsize.setText(FileUtils.convertToHumanReadableSize(activity, albumSize));
        txtitem.setText(countFile + " Files.");
        // Date.toString formats the time in the device's default time zone.
        txtdate.setText("" + date);


        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailAlbumDialog.dismiss();
            }
        });
        ViewGroup root = detailAlbumDialog.findViewById(android.R.id.content);
        setMyFont(root);
        detailAlbumDialog.show();

    }

    /**
     * Asks for confirmation first. The confirm button starts DeleteAlbumAndImage and closes this
     * dialog at once; the dismiss in the task's onPostExecute then finds it already closed.
     */
    private void deleteImageAlbum(final ArrayList<Album> album, final Integer pos) {

        deletAlbumDialog = new Dialog(activity, R.style.ThemeWithCorners);

        deletAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletAlbumDialog.setContentView(R.layout.delete_image_album_dialog);
        deletAlbumDialog.setTitle("Delete Image");
        deletAlbumDialog.setCancelable(true);

        TextView txtTitle = deletAlbumDialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        TextView exitHint = deletAlbumDialog.findViewById(R.id.exithint1);
        exitHint.setTypeface(typeface);

        Button delete = deletAlbumDialog.findViewById(R.id.btndeleteimage);
        delete.setTypeface(typeface);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DeleteAlbumAndImage(album, pos).execute();
                deletAlbumDialog.dismiss();

            }
        });

        Button cancel = deletAlbumDialog.findViewById(R.id.btncanceldelete);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deletAlbumDialog.dismiss();
            }
        });
        deletAlbumDialog.show();


    }

    /**
     * Deletes an album's images from disk and MediaStore, removes the folder if nothing else is
     * left in it, and resets the selection state.
     */
    public class DeleteAlbumAndImage extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog = new ProgressDialog(activity);
        ArrayList<Album> arrayList = new ArrayList<>();
        int pos;

        public DeleteAlbumAndImage(ArrayList<Album> album, Integer pos) {
            this.arrayList = album;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String folderpath = arrayList.get(pos).folderPath;
            File deleteFile = new File(folderpath);
            try {
                String files[] = deleteFile.list();
                if (files != null) {
                    // Only the images, with the same extensions that rename moves, are deleted,
                    // each with the MediaStore row of the same DATA path. Videos and other files
                    // in the folder stay.
                    for (String file : files) {
                        String deleteFilepath = deleteFile.getPath() + "/" + file;
                        File filedelete = new File(deleteFile.getPath() + "/" + file);

                        if (filedelete.exists() && (file.endsWith(".jpg") || file.endsWith(".JPG") || file.endsWith(".jpeg") || file.endsWith(".JPEG")
                                || file.endsWith(".png") || file.endsWith(".PNG") || file.endsWith(".gif") || file.endsWith(".GIF"))) {
                            Log.e(TAG, "Delete Album Inside Image : " + filedelete.getPath());
                            filedelete.delete();
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{deleteFilepath});
                        }
                    }
                    // list() is null if the folder has vanished or can't be read; the
                    // NullPointerException that follows is caught below and the folder is left in
                    // place.
                    int count = deleteFile.list().length;
                    if (count <= 0) {
                        deleteFile.delete();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Deleting an album clears the selection count and both flags, whether or not anything
            // was deleted.
            countSelected = 0;
            isSingleSelection = false;
            isSelectAll = false;

            return null;
        }

        @Override
        protected void onPostExecute(Void position) {
            super.onPostExecute(position);

            hideView();

            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            deletAlbumDialog.dismiss();
        }
    }

    /**
     * Moves each hidden image back into Utills.APP_FOLDER, adds MediaStore rows for the moved
     * files, and records the restore so the offer is not repeated.
     */
    public class recoverBG extends AsyncTask<Void, Void, Void> {

        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress = new ProgressDialog(ActivityPhoto.this);

        public recoverBG(ArrayList<Image> patharraylist) {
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
        protected Void doInBackground(Void... voids) {
            // The target folder is created first; the return value of mkdirs, which is false when
            // the folder already exists, is not checked.
            new File(Utills.APP_FOLDER).mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {
                File oldFile = new File(patharraylist.get(i).path);
                String fileName = oldFile.getPath().substring(oldFile.getPath().lastIndexOf("/") + 1);
                // The new path is APP_FOLDER with the file name appended directly; no separator is
                // added in between.
                File newFile = new File(Utills.APP_FOLDER + oldFile.getName());
                boolean moved = oldFile.renameTo(newFile);

                // The MediaStore row is added only when renameTo succeeded. The table used, image
                // or video, depends only on the extension. Files with any other extension,
                // including .gif, get no row.
                if (moved && (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG")
                        || fileName.endsWith(".png") || fileName.endsWith(".PNG"))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else if (moved && (fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP")
                        || fileName.endsWith(".mkv") || fileName.endsWith(".MKV"))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, newFile.getPath());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                    values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                    values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                }
                // Written for every entry, moved or not, so any restore run over at least one
                // image stops future offers, even when some moves failed.
                preferenc.putString("oneTimeRecover", "noRecover");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void position) {
            super.onPostExecute(position);
            progress.dismiss();
            // dialog is the activity's recover dialog field, closed once all moves have run.
            dialog.dismiss();
        }
    }

    /**
     * Switches between the grid and the empty-state hint: one album or more shows the grid, and an
     * empty list shows the hint.
     */
    private void chekPhotoFound(ArrayList<Album> albums) {
        if (albums.size() >= 1) {
            hintMainPhotoLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            hintMainPhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void intializeSortingCallBack() {
        albumSortingCallBack = new onCallbackRecive();
    }

    /**
     * Sort results arrive here. The grid gets a new adapter built from the sorted list, along with
     * the same click handling as in setAdapterData.
     */
    class onCallbackRecive implements AlbumSortingCallBack {

        @Override
        public void Sorting(ArrayList<Album> albums) {
            chekPhotoFound(albums);
            adapter = new ImageAlbumAdapter(activity, ActivityPhoto.this, albums);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);

            gridView.setVisibility(View.VISIBLE);
            orientationBasedUI(getResources().getConfiguration().orientation);

            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Album>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Album> arrayList, Integer position) {
                    callBackAlbums = new ArrayList<>();
                    callBackAlbums = arrayList;
                    // Unlike the handler in setAdapterData, this one leaves AppUtils.strplay
                    // untouched.
                    AppUtils.IdentifyActivity = "FragmentPhoto";
                    bpos = position;
                    Intent intent = new Intent(activity, isPick ? sharringImageSelectActivity.class : InnerImageSelectActivity.class);
                    intent.putExtra("bucketid", callBackAlbums.get(bpos).bucket_id);
                    intent.putExtra("album", callBackAlbums.get(bpos).foldername);
                    if (isPick) startActivityForResult(intent, 2000); else startActivity(intent);
                }

                @Override
                public void onClickMore(ArrayList<Album> arrayList, Integer position, View view) {
                    morepopupWindow(arrayList, position, view, ActivityPhoto.this);
                }

                @Override
                public void onLongClickCallBack(ArrayList<Album> arrayList, Integer position) {

                }
            });

        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (observer != null) {
            stopThread();
            activity.getContentResolver().unregisterContentObserver(observer);
            observer = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader thread was already joined in onStop, so no loader sets this field after it
        // is cleared.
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
     * Cell size is the screen width divided by the column count: 2 columns in portrait and 4 for
     * any other value. A 1080-pixel-wide portrait screen gives 540-pixel cells. Before the first
     * load there is no adapter, so only the column count changes.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 4;

            adapter.setLayoutParams(size);
        }
        int columns = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
        gridView.setNumColumns(columns);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Every reload, whether from the first message or from an observer change, replaces any load
     * still running.
     */
    private void loadAlbums() {
        startThread(new AlbumLoaderRunnable());
    }

    /**
     * Builds one Album per MediaStore bucket on a background thread and reports the outcome to the
     * handler.
     */
    private class AlbumLoaderRunnable implements Runnable {

        @Override
        public void run() {

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The spinner is shown only for the first load; later reloads keep the current grid
            // visible until 2002 replaces it.
            if (adapter == null) {
                sendMessage(2001);
            }
            // No selection and no sort order are given, so every image row is read in the order
            // MediaStore returns it; each album's cover and folder come from the first row seen
            // for its bucket.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA
            }, null, null, null);

            // A null cursor shows the error text; the same message also hides the spinner shown by
            // 2001.
            if (cursor == null) {
                sendMessage(2005);
                return;
            }
            ArrayList<Album> albums = new ArrayList<>();
            // Bucket IDs already turned into albums; contains scans this list once for every row.
            ArrayList<String> al_path = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // stopThread interrupts a loader that is replaced or stopped; the load is dropped.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }

                    Album album = new Album();
                    album.bucket_id = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns.BUCKET_ID));

                    // one album per bucket
                    if (!al_path.contains(album.bucket_id)) {
                        album.foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        album.coverThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        // folderPath is the directory of that first image, and rename, delete and
                        // details all treat it as the album folder.
                        album.folderPath = GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // Each new bucket costs one more query for all of its paths; with 40
                        // albums that is 40 extra queries on this thread, and an interrupt is
                        // noticed only after the current query returns.
                        album.pathlist = getCameraCover("" + album.bucket_id);
                        albums.add(album);
                        al_path.add(album.bucket_id);

                    }
                }
                cursor.close();

                Message localMessage = new Message();
                localMessage.what = 21;
                localMessage.obj = albums;
            }


            // The field is given the new list; the list the grid's adapter shows is never changed
            // from this thread. Message 2002 then has the main thread rebuild the grid from it.
            ActivityPhoto.this.albums = albums;
            // When the handler is null the message is dropped and the grid is not rebuilt.
            sendMessage(2002);

        }
    }

    /**
     * Example: /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera; a relative path is first
     * resolved against the process working directory.
     */
    public String GetParentPath(String filePath) {
        return new File(filePath).getAbsoluteFile().getParent();
    }

    /**
     * Returns every DATA path whose BUCKET_ID equals bucketKey, in MediaStore's default order; the
     * list is empty when the bucket has no rows.
     */
    public ArrayList<String> getCameraCover(String bucketKey) {


        ArrayList<String> mediaData = new ArrayList<>();
        String img = "";
        Cursor imgcursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketKey},
                null);

        // moveToFirst is false for an empty result, so the loop is skipped and the cursor is still
        // closed below.
        if (imgcursor.moveToFirst()) {
            final int mediaPathColumn = imgcursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            imgcursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                img = imgcursor.getString(mediaPathColumn);
                File file = new File(img);
                String name = file.getName();
                FilenameUtils.getExtension(name);
                mediaData.add(img);


            } while (imgcursor.moveToNext());

        }
        imgcursor.close();


        return mediaData;
    }

    /**
     * Stops and joins any earlier loader before starting the new one, so the thread field always
     * refers to the newest loader.
     */
    private void startThread(Runnable runnable) {

        stopThread();
        this.thread = new Thread(runnable);
        this.thread.start();
    }

    /**
     * Returns at once when no loader exists or it has already ended. Otherwise the loader is
     * interrupted, which it notices at its next row, and join waits until its run returns.
     */
    private void stopThread() {

        if ((this.thread == null) || (!this.thread.isAlive())) {
            return;
        }
        this.thread.interrupt();

        try {
            // join blocks the calling main thread until the old loader returns, which can take as
            // long as the getCameraCover query it is running.
            this.thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called mostly from the loader thread; a null handler makes it a no-op.
     */
    private void sendMessage(int what) {

        if (handler == null) {
            return;
        }
        Message localMessage = handler.obtainMessage();
        localMessage.what = what;
        localMessage.sendToTarget();
    }

    /**
     * Marks every album in the albums field as selected and sets the count to the list size.
     */
    private void selectAll() {

        int size = albums.size();
        for (int i = 0; i < size; i++) {
            albums.get(i).isSelected = true;
        }
        countSelected = albums.size();
        isSingleSelection = true;
        isSelectAll = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every album's selection in the albums field and resets the count and both flags to
     * their empty state.
     */
    private void deselectAll() {

        int size = albums.size();
        for (int i = 0; i < size; i++) {
            albums.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        adapter.notifyDataSetChanged();
        hideView();
    }

    /**
     * Toggles one album and keeps countSelected in step: selecting two albums and then clearing
     * both gives 1, 2, 1, 0, and reaching 0 clears both flags.
     */
    public void selectSingleImage(ArrayList<Album> arrayList, int position) {

        isSingleSelection = true;
        arrayList.get(position).isSelected = !arrayList.get(position).isSelected;
        if (arrayList.get(position).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }

        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    private void hideView() {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
