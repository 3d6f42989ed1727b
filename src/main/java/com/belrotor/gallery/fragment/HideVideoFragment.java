/*
 * Shows the hidden-video grid, built from the list that getHideVideoFiles returns, sorted by the
 * saved order and then with folders moved to the front. From the grid the user can select items
 * and unlock them, or use a popup menu to rename an album folder, show its details or delete it.
 * Taps, long presses and the toolbar buttons in MainActivity share the static list hideVideo, the
 * static adapter and the selection flags isSingleSelection, countSelected and isSelectAll. A tap
 * on a video records the list and position in sendHideImage and bpos, and a later broadcast opens
 * VideoEditor at that spot. Every background task ends in refreshAdapter, which detaches and
 * reattaches the fragment so that onCreateView builds the list, adapter and listeners again.
 */
package com.belrotor.gallery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.belrotor.gallery.AdsModel.Ads_Management_Java;
import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.R;
import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.activity.VideoEditor;
import com.belrotor.gallery.adapter.HideVideoAdapter;
import com.belrotor.gallery.callback.OnClickHideCallback;
import com.belrotor.gallery.callback.RefreshAdapterCallBack;
import com.belrotor.gallery.callback.SortingHideVideoCallBack;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.model.RecoverImage;
import com.belrotor.gallery.utils.FileUtils;
import com.belrotor.gallery.utils.LoginPreferenceManager;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.view.SortingHideVideoDialogue;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.virani.socialshare.ViraniConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * getHideVideoFiles and setMyFont are called unqualified and are not defined here, so they come
 * from BaseFragment or its parents.
 */
public class HideVideoFragment extends BaseFragment {
    private static final String TAG = "HidePhotoFragment";
    /**
     * These are the request codes checked in onActivityResult. PRIVATE_ALBUM_RESULT reloads only
     * on RESULT_OK, while REFRESH_RESULT reloads whatever the result code is.
     */
    private int PRIVATE_ALBUM_RESULT = 444, REFRESH_RESULT = 555;
    private GridView hideVideoGridView;
    /**
     * The adapter is static and is replaced each time the list is rebuilt: in onCreateView, in the
     * sort callback and in refreshAdapter. orientationBasedUI checks it for null before sizing
     * cells.
     */
    public static HideVideoAdapter adapter;
    private RelativeLayout hintNoHideVideoLayout;
    /**
     * The activity is captured in onCreateView. The receiver uses it to start VideoEditor, and
     * onDestroyView uses it to unregister, so registration and unregistration happen on the same
     * activity.
     */
    public Activity activity;
    /**
     * Set in onAttach. The toasts use it, and DeletePhotoAlbum and RenamePhotoAlbum build their
     * ProgressDialog from it when they are constructed, so the fragment must be attached before
     * either task is created.
     */
    private Context context;
    /**
     * While this is true, a tap toggles selection instead of going down the video-open path. It
     * becomes true on the first selection and goes back to false when countSelected falls to zero
     * or below.
     */
    private boolean isSingleSelection = false;
    private int countSelected = 0;
    private RefreshAdapterCallBack refreshAdapterCallBack;
    private SortingHideVideoCallBack sortingHideVideoCallBack;
    private FloatingActionButton unlokButton;
    private ProgressDialog progressDialog;
    /**
     * Holds the list the adapter passed with the last tap or long press. The broadcast receiver
     * reads sendHideImage.get(bpos), so a tap must set it before the broadcast arrives.
     */
    public static ArrayList<Image> sendHideImage;
    private Preferenc preferenc;
    private boolean isSelectAll = false;
    private String folderPath;
    ArrayList<RecoverImage> recoverArray;
    /**
     * The position of the last plain tap. Only onClickCallBack sets it; a long press does not.
     */
    int bpos;

    public static HideVideoFragment newInstance() {
        return new HideVideoFragment();
    }

    /**
     * This static list backs the grid and also holds the selection flags on its Image items, which
     * getSelected, selectAll and deselectAll all read. Each reload assigns a fresh list here
     * rather than clearing the old one.
     */
    public static ArrayList<Image> hideVideo;
    private Typeface typeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        View rootView = layoutInflater.inflate(R.layout.hide_video_fragment, container, false);
        activity = getActivity();
        preferenc = new Preferenc(getActivity());
        // The font is loaded from assets each time the view is created. The dialogs, the hint text
        // and setMyFont all use this field.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cairo-SemiBold.ttf");
        hideVideoGridView = rootView.findViewById(R.id.grid_view_private_video_album);
        hintNoHideVideoLayout = rootView.findViewById(R.id.hintNoHideVideoLayout);
        unlokButton = rootView.findViewById(R.id.btnVideoUnloackButton);


        // The action name is prefixed with this app's package name, and only a sender holding the
        // app's signature permission reaches the receiver. It is unregistered in onDestroyView
        // through the activity captured in onCreateView.
        getActivity().registerReceiver(broadcastReceiver,
                new IntentFilter(getActivity().getPackageName() + ".fraghidevideo_event"),
                getActivity().getPackageName() + ".permission.APP_EVENT", null);
        // The tag is written just before showFullscreen is called here. The tap handler writes a
        // different tag before its own showFullscreen call.
        AppUtils.IdentifyActivity = "HideVideoFragment";
        Ads_Management_Java.showFullscreen(getActivity());

        // The banner is requested only when a connection is reported, so the container stays empty
        // when offline.
        if(ViraniConstant.isConnected(getActivity())){
            LinearLayout bannerContainer = rootView.findViewById(R.id.adslayoutfraglockview);
            Ads_Management_Java.showGoogleBannerAds(getActivity(),bannerContainer);
        }

        hideVideo = new ArrayList<>();
        // The list is loaded before the empty check below and before sorting, which both depend on
        // it.
        hideVideo = getHideVideoFiles(getActivity());

        // When the list is empty, the hint is shown and the unlock button is hidden. The non-empty
        // branch leaves the unlock button's visibility unchanged; visibleView and hideView control
        // it after that.
        if (hideVideo.size() >= 1) {
            hintNoHideVideoLayout.setVisibility(View.GONE);
            hideVideoGridView.setVisibility(View.VISIBLE);
        } else {
            hideVideoGridView.setVisibility(View.GONE);
            unlokButton.setVisibility(View.GONE);
            hintNoHideVideoLayout.setVisibility(View.VISIBLE);
        }



        // Applies the sort name and type saved in LoginPreferenceManager to hideVideo, so the grid
        // opens in the order the user last chose.
        new SortingHideVideoDialogue(getActivity(), hideVideo, sortingHideVideoCallBack).Sorting(LoginPreferenceManager.GetStringData
                (getActivity(), SortingHideVideoDialogue.SortingName), LoginPreferenceManager.GetStringData
                (getActivity(), SortingHideVideoDialogue.SortingType));

        // Creates the sortCallBack that the sort dialog opened from btnSort reports back to.
        sortingCallBack();

        // Runs after the saved sort. Because the sort it uses is stable, folders come first and
        // the chosen order is kept inside each group.
        getFirstHiddenAlbum();

        // The adapter is built only after both sorts, and orientationBasedUI runs after it so that
        // the new adapter gets its cell size.
        adapter = new HideVideoAdapter(getActivity(), getContext(), hideVideo);
        hideVideoGridView.setAdapter(adapter);
        orientationBasedUI(getResources().getConfiguration().orientation);
        // These three handlers are the same as the ones set in sortCallBack.Sorting, so any change
        // here must be made there too.
        adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> hideImages, Integer integer, Boolean aBoolean, View views) {
                // The new ArrayList is replaced at once; only the adapter's list is kept, and the
                // receiver reads it with bpos.
                sendHideImage = new ArrayList<>();
                sendHideImage = hideImages;
                bpos = integer;
                // In selection mode, an item whose flag is true only shows a toast. Any other item
                // is toggled by selectSingleImage.
                if (isSingleSelection) {
                    if (aBoolean) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        selectSingleImage(sendHideImage, integer);
                    }
                } else {
                    String videoPath = sendHideImage.get(integer).path;
                    videoPath.substring(videoPath.lastIndexOf("."));

                    // Only the six listed extensions trigger showFullscreen. VideoEditor is not
                    // started here; the broadcast receiver starts it with the stored path and
                    // position.
                    if (videoPath.endsWith(".mp4") || videoPath.endsWith(".MP4") || videoPath.endsWith(".3gp")
                            || videoPath.endsWith(".3GP") || videoPath.endsWith(".mkv") || videoPath.endsWith(".MKV")) {
                        AppUtils.IdentifyActivity = "HideVideoFragmentclick";
                        Ads_Management_Java.showFullscreen(getActivity());
                    }
                }
            }

            // A long press starts selection mode: it shows the unlock button through visibleView,
            // then toggles the pressed item. It does not change bpos.
            @Override
            public void onLongClickCallBack(ArrayList<Image> array, Integer integer, Boolean aBoolean, View views) {
                sendHideImage = new ArrayList<>();
                sendHideImage = array;
                if (aBoolean) {
                    Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                } else {
                    folderPath = sendHideImage.get(integer).folderPath;
                    visibleView();
                    selectSingleImage(sendHideImage, integer);
                }
            }

            @Override
            public void onClickMore(ArrayList<Image> array, Integer integer, View views, Boolean aBoolean) {
                morepopupWindow(array, integer, views);
            }
        });


        // Unlock goes ahead only when getSelected finds at least one selected item; otherwise a
        // toast is shown.
        unlokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSelected().size() > 0) {
                    unlockVideoDialog();
                } else {
                    Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_LONG).show();
                }
            }
        });
        MainActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An "isLockStatus" value of 0 or 1 only shows a toast. Any other value allows
                // select-all to toggle. The button icon follows isSelectAll.
                int islockstatus = preferenc.getInt("isLockStatus", 0);
                if (islockstatus == 0) {
                    Toast.makeText(context, "Please Set up Security and Add your private data!!", Toast.LENGTH_SHORT).show();
                } else if (islockstatus == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (isSelectAll) {
                        deselectAll();
                        MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                    } else {
                        // Select-all needs at least one item in the list. It checks the list size,
                        // not how many of the items are videos.
                        if (hideVideo.size() >= 1) {
                            selectAll();
                            MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                        } else {
                            Toast.makeText(context, "No Videos Found!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
        MainActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same "isLockStatus" check as select-all: 0 and 1 block the action,
                // and any other value opens the sort dialog with the current
                // sortingHideVideoCallBack.
                int islockstatus = preferenc.getInt("isLockStatus", 0);
                if (islockstatus == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();
                } else if (islockstatus == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (hideVideo.size() >= 1) {
                        new SortingHideVideoDialogue(getActivity(), hideVideo, sortingHideVideoCallBack).ShowSortingDialogue();
                    } else {
                        Toast.makeText(context, "No Videos Found!!", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        // Replaces refreshAdapterCallBack with a RefreshData, which only notifies whatever adapter
        // is current at that moment.
        initializeRefreshCallBack();

        ViewGroup vg = rootView.findViewById(R.id.rootview);
        TextView txtHintText = rootView.findViewById(R.id.txtHintText);

        // Applies the font to the views under the root; the hint text gets its typeface separately
        // on the next line.
        setMyFont(vg);

        txtHintText.setTypeface(typeface);

        return rootView;
    }

    /**
     * Receives the list in its new order. It copies the list into a fresh one, moves folders to
     * the front again and builds a new adapter and listeners in the same way as onCreateView.
     */
    class sortCallBack implements SortingHideVideoCallBack {
        @Override
        public void Sorting(ArrayList<Image> images) {
            hideVideo = new ArrayList<>();
            hideVideo.addAll(images);
            getFirstHiddenAlbum();


            adapter = new HideVideoAdapter(getActivity(), getContext(), hideVideo);
            hideVideoGridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);

            initializeRefreshCallBack();

            adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> array, Integer position, Boolean aBoolean, View views) {
                    sendHideImage = new ArrayList<>();
                    sendHideImage = array;
                    bpos = position;
                    if (isSingleSelection) {
                        if (aBoolean) {
                            Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                        } else {
                            selectSingleImage(sendHideImage, position);
                        }
                    } else {
                        String videoPath = sendHideImage.get(position).path;
                        videoPath.substring(videoPath.lastIndexOf("."));

                        if (videoPath.endsWith(".mp4") || videoPath.endsWith(".MP4") || videoPath.endsWith(".3gp")
                                || videoPath.endsWith(".3GP") || videoPath.endsWith(".mkv") || videoPath.endsWith(".MKV")) {
                            AppUtils.IdentifyActivity = "HideVideoFragmentclick";
                            Ads_Management_Java.showFullscreen(getActivity());
                        }
                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> array, Integer integer, Boolean aBoolean, View views) {
                    sendHideImage = new ArrayList<>();
                    sendHideImage = array;
                    if (aBoolean) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        folderPath = sendHideImage.get(integer).folderPath;
                        visibleView();
                        selectSingleImage(sendHideImage, integer);
                    }
                }

                @Override
                public void onClickMore(ArrayList<Image> array, Integer integer, View views, Boolean aBoolean) {
                    morepopupWindow(array, integer, views);
                }
            });

        }
    }

    /**
     * The PopupMenu only provides the inflated menu and the click listener. It is shown through
     * MenuPopupHelper, anchored to the tapped view with END gravity, so that item icons can be
     * forced visible.
     */
    private void morepopupWindow(ArrayList<Image> array, Integer integer, View views) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyPopupMenu);
        PopupMenu popUpMenu = new PopupMenu(ctw, views);
        popUpMenu.getMenuInflater().inflate(R.menu.private_popup_menu, popUpMenu.getMenu());
        popUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Rename, details and delete each get the list and position of the pressed item.
                // Every click returns true, including ids that match no case.
                switch (menuItem.getItemId()) {
                    case R.id.menu_rename:
                        renameAlbum(array, integer);
                        break;
                    case R.id.menu_details:
                        getAlbumDetailDialog(array, integer);
                        break;
                    case R.id.menu_delete:
                        deleteImageAlbum(array, integer);
                        break;
                }
                return true;
            }
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popUpMenu.getMenu(), views);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();


    }

    /**
     * Builds the details dialog from the Image at the given position: its folder name and path,
     * the size of its video files, the number of entries from getSubFile, and the last-modified
     * time of its own path.
     */
    private void getAlbumDetailDialog(ArrayList<Image> array, Integer integer) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.album_detail_dialog);
        dialog.setTitle("Details");
        dialog.setCancelable(true);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView hintname = dialog.findViewById(R.id.hintname);
        TextView txtAlbumName = dialog.findViewById(R.id.txtAlbumName);
        TextView hintpath = dialog.findViewById(R.id.hintpath);
        TextView txtAlbumPath = dialog.findViewById(R.id.txtAlbumPath);
        TextView hintsize = dialog.findViewById(R.id.hintsize);
        TextView txtAlbumSize = dialog.findViewById(R.id.txtAlbumSize);
        TextView hintitem = dialog.findViewById(R.id.hintitem);
        TextView txtAlbumItem = dialog.findViewById(R.id.txtAlbumItem);
        TextView hintdate = dialog.findViewById(R.id.hintdate);
        TextView txtAlbumCreatedOn = dialog.findViewById(R.id.txtAlbumCreatedOn);
        TextView btnCloseDialog = dialog.findViewById(R.id.btnCloseDialog);

        // Only files directly inside the folder are counted, and only those with one of the six
        // video extensions. For example, a.mp4 at 10 MB, b.MKV at 5 MB and c.jpg give 15 MB.
        File file = new File(array.get(integer).getFolderPath());
        long size = 0L;
        String[] children = file.list();
        // list() returns null when the path is not a readable directory, and the size then stays
        // at 0.
        if (children != null) {
            for (String aChildren : children) {
                File file1 = new File((file) + "/" + aChildren);
                if (file1.exists()) {
                    // This takes the file name after the last slash so the extension test runs on
                    // the name only.
                    String videoPath = file1.getPath().substring(file1.getPath().lastIndexOf("/") +
                            1);
                    if (videoPath.endsWith(".mp4") || videoPath.endsWith(".MP4") || videoPath.endsWith(".3gp")
                            || videoPath.endsWith(".3GP") || videoPath.endsWith(".mkv") || videoPath.endsWith(".MKV")) {
                        size += file1.length();
                    }
                }

            }
        }

        File file1 = new File(array.get(integer).path);
        // File.lastModified returns 0 for a missing path, so the dialog then shows the epoch date.
        long ms = file1.lastModified();
        Date date = new Date(ms);
        txtAlbumName.setText("" + array.get(integer).folderName);
        txtAlbumPath.setText(array.get(integer).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(), size));
        // The item count comes from getSubFile, not from the folder listing above, so it can
        // differ from the files counted in the size.
        txtAlbumItem.setText((array.get(integer).getSubFile()).size() + " Files.");
        txtAlbumCreatedOn.setText("" + date);

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getFirstHiddenAlbum() {
        // Collections.sort is stable, and Boolean.compare(o2, o1) puts true first. For example,
        // [video A, folder X, video B, folder Y] becomes [X, Y, A, B].
        Collections.sort(hideVideo, new Comparator<Image>() {
            @Override
            public int compare(Image o1, Image o2) {
                return Boolean.compare(o2.isDirectory, o1.isDirectory);
            }
        });
    }

    private void sortingCallBack() {
        sortingHideVideoCallBack = new sortCallBack();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The extra defaults to true, so a broadcast without it also opens the editor.
            boolean isAdRead = intent.getBooleanExtra(AppUtils.adshidevideofrag, true);
            if (isAdRead) {
                Log.e("broadcast", "receivehidephotofrag");
                // Passes VideoEditor the tapped path, the list size, the position and the
                // "private" array type taken from sendHideImage and bpos.
                Intent intent1 = new Intent(activity, VideoEditor.class);
                intent1.putExtra("imagePath", sendHideImage.get(bpos).path);
                intent1.putExtra("totalimage", sendHideImage.size());
                intent1.putExtra("currenrtPosition", bpos);
                intent1.putExtra("arrayType", "private");
                intent1.putExtra("activityname", "HideVideoFragment");
                activity.startActivity(intent1);
            }
        }
    };

    /**
     * Shows the unlock confirmation. On confirm, it shows the progress dialog, resets the
     * selection flags and starts UnLockVideo with the current selection.
     */
    private void unlockVideoDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_video_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);

        Button buttonRemove = dialog.findViewById(R.id.btndeleteimage);
        buttonRemove.setTypeface(typeface);
        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Only the fragment's flags are reset here. The isSelected flags on the items stay
                // set, so the getSelected call just below still returns the chosen items.
                isSelectAll = false;
                isSingleSelection = false;
                countSelected = 0;
                new UnLockVideo(getSelected()).execute();
                dialog.dismiss();
            }
        });

        Button buttonCancel = dialog.findViewById(R.id.btncanceldelete);
        buttonCancel.setTypeface(typeface);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Moves each selected hidden video back out. If a stored original path has the same file name,
     * the file is renamed to the first such path and the entry is dropped from "oldPath". Otherwise
     * the file goes to a "Gallery Backup" folder under external storage, unless a backup of that
     * name exists. A file whose move fails stays hidden. Either way, a MediaStore row is inserted
     * for the new location when the name has one of the six video extensions.
     */
    public class UnLockVideo extends AsyncTask<Void, Void, Void> {
        /**
         * This is the selection taken from getSelected when the task was built. Later changes to
         * hideVideo do not affect it.
         */
        ArrayList<Image> patharraylist = new ArrayList<>();
        /**
         * Reset to true for each file and set to false as soon as a name matches. After that, the
         * backup branch is skipped even if the rename to the original path fails.
         */
        private boolean isRecover = true;

        public UnLockVideo(ArrayList<Image> selected) {
            this.patharraylist = selected;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // The list is read once for the whole run. Removing matched entries as they are used
            // means two hidden files with the same name go to two different stored paths, in list
            // order.
            ArrayList<String> oldPathList = preferenc.getListString("oldPath");
            for (int i = 0; i < patharraylist.size(); i++) {
                File file = new File(patharraylist.get(i).path);
                String imgName = file.getName();

                isRecover = true;
                for (int j = 0; j < oldPathList.size(); j++) {
                    File originalFile = new File(oldPathList.get(j));
                    String recoverImgName = originalFile.getName();

                    // Only file names are compared, not folders. For example, a hidden a.mp4
                    // matches both "/DCIM/a.mp4" and "/Movies/a.mp4", and the first of these in
                    // the list is used.
                    if (imgName.equals(recoverImgName)) {
                        isRecover = false;

                        //rename file
                        if (!file.renameTo(originalFile)) {
                            break;
                        }
                        // The entry is removed and the list saved straight after a rename
                        // succeeds, so the preference matches the files even if a later file
                        // fails.
                        oldPathList.remove(j);
                        preferenc.putListString("oldPath", oldPathList);
                        ContentValues values = new ContentValues();

                        if (recoverImgName.endsWith(".mp4") || recoverImgName.endsWith(".MP4") || recoverImgName.endsWith(".3gp")
                                || recoverImgName.endsWith(".3GP") || recoverImgName.endsWith(".mkv") || recoverImgName.endsWith(".MKV")) {
                            file.delete();
                            values.put(MediaStore.Video.Media.DATA, originalFile.getPath());
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video");
                            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());

                            getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    values);
                            // getUriForFile requires the file to lie under a path configured for
                            // the provider whose authority is the package name plus ".provider".
                            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", originalFile);

                            getActivity().getContentResolver().notifyChange(uri, null);

                            Log.e(TAG, "UnLock Image Count: " + i);
                        }
                        break;
                    } else {
                        Log.e(TAG, "doInBackground: no match imaggname" + imgName);
                    }
                }

                //RECOVERY GALLERY BACKUP
                if (isRecover) {
                    Log.e(TAG, "Recover File: " + i + "  " + patharraylist.get(i).path);
                    //create official backup
                    File backupFolder = new File(Environment.getExternalStorageDirectory()
                            + "/Gallery Backup");
                    if (!backupFolder.exists()) {
                        backupFolder.mkdirs();
                    }
                    File backupPrivateFile = new File(backupFolder + "/" + imgName);

                    // An existing backup with the same name is never overwritten. The hidden file
                    // is kept and the loop moves on to the next one.
                    if (backupPrivateFile.exists() || !file.renameTo(backupPrivateFile)) {
                        continue;
                    }
                    file.delete();
                    ContentValues values = new ContentValues();

                    if (imgName.endsWith(".mp4") || imgName.endsWith(".MP4") || imgName.endsWith(".3gp")
                            || imgName.endsWith(".3GP") || imgName.endsWith(".mkv") || imgName.endsWith(".MKV")) {

                        values.put(MediaStore.Video.Media.DATA, backupPrivateFile.getPath());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());

                        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", backupPrivateFile);

                        getActivity().getContentResolver().notifyChange(uri, null);
                    }
                }
            }
            // refreshAdapter posts its work to the UI thread, so the reload runs after this method
            // returns.
            refreshAdapter();
            progressDialog.dismiss();
            return null;
        }
    }

    /**
     * Shows the delete confirmation. Confirming starts DeletePhotoAlbum for the pressed album.
     */
    private void deleteImageAlbum(ArrayList<Image> array, Integer integer) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_album_dialog);
        dialog.setTitle("Delete Video");
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button buttonRemove = dialog.findViewById(R.id.btndeleteimage);
        buttonRemove.setTypeface(typeface);
        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeletePhotoAlbum(array, integer).execute();
                dialog.dismiss();
            }
        });

        Button buttonCancel = dialog.findViewById(R.id.btncanceldelete);
        buttonCancel.setTypeface(typeface);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void renameAlbum(ArrayList<Image> arrayList, Integer index) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final EditText updateAlbumName = dialog.findViewById(R.id.edit1);
        updateAlbumName.setText(arrayList.get(index).folderName);
        updateAlbumName.setTypeface(typeface);
        Button button = dialog.findViewById(R.id.btnDoneRename);
        button.setTypeface(typeface);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateAlbumName.getText().toString().length() > 0) {
                    String newName = updateAlbumName.getText().toString().trim();
                    new RenamePhotoAlbum(arrayList, index, newName).execute();
                    dialog.dismiss();
                }
            }
        });

        Button buttonCancel = dialog.findViewById(R.id.btnCancelRename);
        buttonCancel.setTypeface(typeface);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Cells are sized from the display width: three columns in portrait and six otherwise. For
     * example, 1080 px wide in portrait gives 360 px, and 2340 px in landscape gives 390 px.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            final int size;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                size = metrics.widthPixels / 3;
            } else {
                size = metrics.widthPixels / 6;
            }
            adapter.setLayoutParams(size);
        }
        hideVideoGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
    }

    /**
     * Toggles one item and updates countSelected. For example, selecting two items and then
     * clearing both brings the count back to 0, which ends selection mode and hides the unlock
     * button through hideView.
     */
    public void selectSingleImage(ArrayList<Image> imageList, int position) {
        isSingleSelection = true;
        imageList.get(position).isSelected = !imageList.get(position).isSelected;
        if (imageList.get(position).isSelected) {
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

    /**
     * visibleView and hideView differ only in the unlock button. Both hide addAlbum and keep the
     * select-all and sort buttons visible.
     */
    private void visibleView() {
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        unlokButton.setVisibility(View.VISIBLE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    private void hideView() {
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        unlokButton.setVisibility(View.GONE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flag on every item, folders included, and resets all three selection fields
     * together.
     */
    private void deselectAll() {
        for (int i = 0; i < hideVideo.size(); i++) {
            hideVideo.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        hideView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only items that are not directories are selected. The count is taken from getSelected so
     * that it matches the flags exactly.
     */
    private void selectAll() {
        for (int i = 0; i < hideVideo.size(); i++) {
            if (!hideVideo.get(i).isDirectory) {
                hideVideo.get(i).isSelected = true;
            }
        }
        countSelected = getSelected().size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected items in grid order. It is empty when nothing is
     * selected.
     */
    private ArrayList<Image> getSelected() {
        ArrayList<Image> selected = new ArrayList<Image>();
        for (int i = 0; i < hideVideo.size(); i++) {
            if (hideVideo.get(i).isSelected) {
                selected.add(hideVideo.get(i));
            }
        }
        return selected;
    }


    /**
     * Deletes every entry directly inside the album folder, whatever its type, and removes the
     * MediaStore video row whose DATA equals each path. It then deletes the folder when nothing is
     * left in it.
     */
    private class DeletePhotoAlbum extends AsyncTask<String, String, String> {
        private int postion;
        /**
         * Built at construction from the fragment's context, so the fragment must already be
         * attached when the task is created.
         */
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private ArrayList<Image> arrayList = new ArrayList<>();

        public DeletePhotoAlbum(ArrayList<Image> array, Integer integer) {
            this.arrayList = array;
            this.postion = integer;

        }

        @Override
        protected String doInBackground(String... strings) {
            String selectedAlbumPath = arrayList.get(postion).folderPath;

            File file = new File(selectedAlbumPath);


            try {
                String[] children = file.list();
                if (children != null) {
                    for (String aChildren : children) {
                        String childPath = (file.getPath()) + "/" + aChildren;
                        File file1 = new File((file.getPath()) + "/" + aChildren);
                        // A subfolder that still has contents cannot be removed by delete. It
                        // stays behind, and so does the album folder.
                        if (file1.exists()) {
                            Log.e(TAG, "Delete Album Inside Video : " + file1.getPath());
                            file1.delete();
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{childPath});
                        }
                    }
                    // The folder is listed again after the deletions. If this listing returns
                    // null, the NullPointerException is caught below and the folder is left as it
                    // is.
                    if (file.list().length <= 0) {
                        file.delete();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {


        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after the work is done, so the reload sees the deletions.
            refreshAdapter();
            progressDialog.dismiss();


        }

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, where runOnUiThread runs the Runnable at
            // once, so the dialog is shown before the work starts.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            });
        }

    }

    /**
     * Moves the album's video files into a sibling folder named by the new name. For example,
     * /x/Old holding a.mp4 and note.txt becomes /x/New/a.mp4, and /x/Old keeps note.txt and is not
     * deleted.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {
        private int postion;
        private String newAlbumName = "";
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private ArrayList<Image> arrayList = new ArrayList<>();

        public RenamePhotoAlbum(ArrayList<Image> array, Integer integer, String newName) {
            this.arrayList = array;
            this.postion = integer;
            this.newAlbumName = newName;
        }

        @Override
        protected void onPreExecute() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String oldAlbumPath = arrayList.get(postion).folderPath;
            File oldFileAlbumPath = new File(oldAlbumPath);
            String parentPath = oldFileAlbumPath.getParent();
            // The new folder sits under the same parent as the old one. The name comes already
            // trimmed from the rename dialog.
            File newAlbumPath = new File(parentPath + "/" + newAlbumName);
            String[] children = oldFileAlbumPath.list();
            if (children != null) {
                for (String aChildren : children) {
                    File oldAlbumFiles = new File((oldFileAlbumPath) + "/" + aChildren);
                    File newAlbumFiles = new File((newAlbumPath) + "/" + aChildren);
                    if (oldAlbumFiles.exists()) {

                        String videoPath = oldAlbumFiles.getPath().substring(oldAlbumFiles.getPath().lastIndexOf("/") +
                                1);
                        if (videoPath.endsWith(".mp4") || videoPath.endsWith(".MP4") || videoPath.endsWith(".3gp")
                                || videoPath.endsWith(".3GP") || videoPath.endsWith(".mkv") || videoPath.endsWith(".MKV")) {
                            // The target folder is created only when a video file is found, so an
                            // album with no videos creates no new folder.
                            newAlbumPath.mkdirs();
                            // A MediaStore row is added for each file that moved. This method does
                            // not remove the row for the old path.
                            if (oldAlbumFiles.renameTo(newAlbumFiles)) {

                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                                values.put(MediaStore.Video.Media.DATA, newAlbumFiles.getPath());
                                getActivity().getContentResolver().insert(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                            }
                        }
                    }

                }

            }
            // remove the old album folder once nothing is left in it
            String[] remaining = oldFileAlbumPath.list();
            // A null listing, for example when the old folder is already gone, counts as empty, so
            // delete is attempted as well.
            if (remaining == null || remaining.length == 0)
                oldFileAlbumPath.delete();


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshAdapter();
            progressDialog.dismiss();
        }
    }

    /**
     * The detach and the attach are committed asynchronously as two transactions (one holding both
     * leaves the view in place), so the reload below first runs against the current views. When
     * they execute, onCreateView runs again and rebuilds the list, adapter and listeners.
     */
    private void refreshAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFragmentManager()
                        .beginTransaction()
                        .detach(HideVideoFragment.this)
                        .commit();
                getFragmentManager()
                        .beginTransaction()
                        .attach(HideVideoFragment.this)
                        .commit();

                // This reload runs against the views that exist now, before the queued detach and
                // attach take effect.
                hideVideo = new ArrayList<>();

                hideVideo = getHideVideoFiles(getActivity());


                getFirstHiddenAlbum();

                adapter = new HideVideoAdapter(getActivity(), getContext(), hideVideo);
                hideVideoGridView.setAdapter(adapter);
                orientationBasedUI(getResources().getConfiguration().orientation);

                initializeRefreshCallBack();

                // Resets the select-all icon to match the cleared flags that unlockVideoDialog
                // sets.
                MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));

            }
        });
    }

    private void initializeRefreshCallBack() {
        refreshAdapterCallBack = new RefreshData();
    }

    /**
     * Notifies only the adapter that is current when Refresh is called.
     */
    class RefreshData implements RefreshAdapterCallBack {

        @Override
        public void Refresh(Boolean aBoolean) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Stores the context that toasts and the task progress dialogs use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Each detach and attach cycle runs onCreateView and onDestroyView again, so every
     * registration made in onCreateView is matched by one unregistration here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Both request codes lead to the same reload. Any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PRIVATE_ALBUM_RESULT) {
            refreshAdapter();
        } else if (requestCode == REFRESH_RESULT) {
            refreshAdapter();
        }
    }
}
