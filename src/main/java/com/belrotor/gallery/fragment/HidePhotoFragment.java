/*
 * Shows the images and albums that the app keeps hidden in a grid, and lets the user select them
 * to restore, delete, share or set as wallpaper, or rename, delete or inspect an album through a
 * popup menu. onCreateView loads the list into the static hideImage, reapplies the saved sort and
 * puts directories first, and binds a HidePhotoAdapter whose callbacks drive selection. Selection
 * lives in each Image's isSelected flag together with countSelected, isSingleSelection and
 * isSelectAll, and getSelected gathers the flags whenever an action runs. Each change to files
 * ends in refreshAdapter or a detach and reattach, which rebuild the view and reload the list from
 * disk. The toolbar's select-all and sort buttons are static views on MainActivity and respond
 * only when the "isLockStatus" preference is neither 0 nor 1.
 */
package com.belrotor.gallery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.belrotor.gallery.activity.ImageEditor;
import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.adapter.HidePhotoAdapter;
import com.belrotor.gallery.callback.OnClickHideCallback;
import com.belrotor.gallery.callback.RefreshAdapterCallBack;
import com.belrotor.gallery.callback.SortingHideImageCallBack;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.FileUtils;
import com.belrotor.gallery.utils.LoginPreferenceManager;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.view.SortingHideImageDialogue;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.virani.socialshare.ViraniConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Holds the grid, the selection state and the background tasks that change hidden files. Every
 * task finishes by rebuilding the list, so Image objects taken from an earlier list should not be
 * reused afterwards.
 */
public class HidePhotoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HidePhotoFragment";

    public static HidePhotoFragment newInstance() {
        return new HidePhotoFragment();
    }

    private GridView hidePhotoGridView;
    /**
     * Static, and replaced whole by onCreateView, refreshAdapter and each sort. orientationBasedUI
     * and RefreshData always act on whichever adapter was assigned last.
     */
    public static HidePhotoAdapter adapter;
    private RelativeLayout hintNoHideImageLayout;
    /**
     * The list currently shown. getSelected, selectAll and deselectAll read it, and it is
     * reassigned, not cleared, on every reload or sort.
     */
    public static ArrayList<Image> hideImage;
    /**
     * Points at the list that the adapter passed to its most recent click or long click.
     * broadcastReceiver uses it together with bpos to choose the image to open.
     */
    public static ArrayList<Image> sendHideImage;
    private FloatingActionButton unlokButton;
    private String folderPath;
    /**
     * Request codes checked in onActivityResult. GRANT_PERMISSION takes the returned URI grant and
     * then offers the unlock dialog, PRIVATE_ALBUM_RESULT reloads only on RESULT_OK, and
     * REFRESH_RESULT reloads whatever the result code.
     */
    private int ACTIVITY_RESULT_SDK = 222;
    private int REFRESH_RESULT = 555;
    private int GRANT_PERMISSION = 333;
    private int PRIVATE_ALBUM_RESULT = 444;
    /**
     * While true, a tap toggles an item's selection instead of opening it. It is set by
     * selectSingleImage and selectAll and cleared when countSelected drops to zero, on
     * deselectAll, and when unlocking starts.
     */
    private boolean isSingleSelection = false;
    /**
     * Kept apart from the isSelected flags and changed by one per toggle. selectAll resets it to
     * the real count, and deselectAll and unlocking reset it to zero.
     */
    private int countSelected = 0;
    /**
     * Makes the select-all button toggle: when true the next press deselects, when false the next
     * press selects.
     */
    private boolean isSelectAll = false;
    private Typeface typeface;
    private Preferenc preferenc;
    private RefreshAdapterCallBack refreshAdapterCallBack;
    private SortingHideImageCallBack sortingHideImageCallBack;
    /**
     * Both are set in the onAttach overloads. activity is set again in onCreateView, and the
     * background tasks and the receiver read these fields.
     */
    private Context context;
    private Activity activity;

    public HidePhotoFragment() {

    }

    /**
     * Matches the registerReceiver call in onCreateView. refreshAdapter and deleteSelected detach
     * and reattach this fragment, which destroys and recreates the view, so registration and
     * unregistration alternate once per view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.hide_photo_fragment, container, false);
        // Taken again here so the receiver, the dialogs and the tasks use the activity that hosts
        // this view.
        activity = getActivity();
        // The action is the package name plus ".fraghidephoto_event", and only a sender holding
        // the app's signature permission reaches this receiver, so other apps cannot open the
        // editor.
        activity.registerReceiver(broadcastReceiver, new IntentFilter(activity.getPackageName() + ".fraghidephoto_event"),
                activity.getPackageName() + ".permission.APP_EVENT", null);
        preferenc = new Preferenc(getActivity());
        // The font is loaded from assets on every view creation and applied to the dialogs' titles
        // and buttons and to the hint text.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cairo-SemiBold.ttf");
        findView(rootView);

        // Set before the showFullscreen call just below. The item-click path sets a different
        // value before making the same call.
        AppUtils.IdentifyActivity = "HidePhotoFragment";

        Ads_Management_Java.showFullscreen(getActivity());
        // The banner is requested only when ViraniConstant reports a connection. Otherwise its
        // container is left as the layout defines it.
        if (ViraniConstant.isConnected(getActivity())) {
            LinearLayout banner_container = rootView.findViewById(R.id.adslayoutfraglockview);
            Ads_Management_Java.showGoogleBannerAds(getActivity(), banner_container);
        }

        hideImage = new ArrayList<>();
        // The empty list made on the line above is replaced at once by the list read from storage.
        hideImage = getHideImageFiles(getActivity());
        // With no hidden items the grid and the unlock button are hidden and the hint is shown.
        // With one or more items the grid is shown and the hint hidden.
        if (hideImage.size() >= 1) {
            hintNoHideImageLayout.setVisibility(View.GONE);
            hidePhotoGridView.setVisibility(View.VISIBLE);
        } else {
            hidePhotoGridView.setVisibility(View.GONE);
            unlokButton.setVisibility(View.GONE);
            hintNoHideImageLayout.setVisibility(View.VISIBLE);
        }
        SortingHideImageDialogue sortingHideImageDialogue = new SortingHideImageDialogue(getActivity(), hideImage, sortingHideImageCallBack);
        // Reapplies the sort name and sort type that the sorting dialogue saved through
        // LoginPreferenceManager, so a rebuilt view keeps the user's last order.
        sortingHideImageDialogue.Sorting(LoginPreferenceManager.GetStringData(getActivity(), SortingHideImageDialogue.SortingName),
                LoginPreferenceManager.GetStringData(getActivity(), SortingHideImageDialogue.SortingType));
        sortingCallBack();
        // Runs after the saved sort so that albums come first. The sort is stable, so the saved
        // order still holds inside each group.
        getFirstHiddenAlbum();
        adapter = new HidePhotoAdapter(getActivity(), getContext(), hideImage);
        hidePhotoGridView.setAdapter(adapter);
        orientationBasedUI(getResources().getConfiguration().orientation);
        // sortCallBack.Sorting installs the same four handlers on the adapters it creates, so a
        // change made here also has to be made there.
        adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> hideImages, Integer position, Boolean isPrivateAlbum, View view) {
                sendHideImage = new ArrayList<>();
                // The new list made on the line above is discarded; sendHideImage ends up sharing
                // the adapter's list.
                sendHideImage = hideImages;
                // Stored for broadcastReceiver, which opens the editor at this position of
                // sendHideImage.
                bpos = position;
                // In selection mode, album entries only show a toast and are never toggled, and
                // other entries flip their selection.
                if (isSingleSelection) {
                    if (isPrivateAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        selectSingleImage(sendHideImage, position);
                    }
                } else {
                    String imagePath = sendHideImage.get(position).path;
                    // The extension is taken from the last dot onward. For example "/h/a.b.JPG"
                    // gives ".JPG", which matches, while ".mp4" only logs.
                    int dotIndex = imagePath.lastIndexOf(".");

                    String result = imagePath.substring(dotIndex);
                    if (result.endsWith(".jpg") || result.endsWith(".JPG") || result.endsWith(".jpeg") ||
                            result.endsWith(".JPEG") || result.endsWith(".png") || result.endsWith(".PNG") ||
                            result.endsWith(".gif") || result.endsWith(".GIF")) {
                        AppUtils.IdentifyActivity = "HidePhotoFragmentclick";
                        // The editor is not started here. It opens in broadcastReceiver when the
                        // app's event broadcast arrives, using the bpos and sendHideImage set
                        // above.
                        Ads_Management_Java.showFullscreen(getActivity());
                    } else {
                        Log.e(TAG, "other format: " + imagePath);
                    }
                }
            }

            @Override
            public void onLongClickCallBack(ArrayList<Image> hideImages, Integer position, Boolean isPrivateAlbum, View view) {
                sendHideImage = new ArrayList<>();
                sendHideImage = hideImages;
                // A long press enters selection mode: it shows the bottom controls and the unlock
                // button, then toggles the pressed item. Album entries ignore long presses.
                if (!isPrivateAlbum) {
                    folderPath = sendHideImage.get(position).folderPath;
                    visibleView();
                    selectSingleImage(sendHideImage, position);
                }
            }

            @Override
            public void onClickMore(ArrayList<Image> arrayList, Integer postion, View view, Boolean isDirectory) {
                morepopupWindow(arrayList, postion, view);
            }
        });

        // Unlocking needs at least one item whose isSelected flag is set, whatever countSelected
        // says.
        unlokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSelected().size() > 0) {
                    unlockImageDialog();
                } else {
                    Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_SHORT).show();
                }
            }
        });

        MainActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "isLockStatus" value of 0 asks the user to set up security and 1 asks for the
                // passcode. Only other values reach select-all. Missing values count as 0.
                int lockStatus = preferenc.getInt("isLockStatus", 0);
                if (lockStatus == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();
                } else if (lockStatus == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {
                    // Alternates on isSelectAll. Selecting also needs a non-empty list, and the
                    // button icon is swapped to match the new state.
                    if (isSelectAll) {
                        deselectAll();
                        MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                    } else if (hideImage.size() >= 1) {
                        selectAll();
                        MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                    } else {
                        Toast.makeText(context, "No Photos Found!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        MainActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same lock-status gate as select-all. Each press builds a fresh dialogue
                // over the current hideImage, and the result comes back through
                // sortingHideImageCallBack.
                int lockStatus = preferenc.getInt("isLockStatus", 0);
                if (lockStatus == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();
                } else if (lockStatus == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {

                    if (hideImage.size() >= 1) {
                        SortingHideImageDialogue sortingHideImageDialogue = new SortingHideImageDialogue(getActivity(), hideImage, sortingHideImageCallBack);
                        sortingHideImageDialogue.ShowSortingDialogue();
                    } else {
                        Toast.makeText(context, "No Photos Found!!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Sets refreshAdapterCallBack, then applies the font to every view under the root and
        // separately to the hint text.
        intializeRefreshAdapter();
        setMyFont((ViewGroup) rootView.findViewById(R.id.rootview));
        TextView hint = rootView.findViewById(R.id.txtHintText);
        hint.setTypeface(typeface);
        return rootView;
    }

    /**
     * Opens ImageEditor for the item that was last tapped. The extra defaults to true, so a
     * broadcast that lacks it still opens the editor.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean setadsvalue = intent.getBooleanExtra(AppUtils.adshidephotofrag, true);

            if (setadsvalue) {
                Log.e("broadcast", "receivehidephotofrag");
                Intent intent1 = new Intent(activity, ImageEditor.class);
                // The editor receives the path, the list size, the position and an "arrayType" of
                // "private". The position key is spelled as the editor expects it.
                intent1.putExtra("imagePath", sendHideImage.get(bpos).path);
                intent1.putExtra("totalimage", sendHideImage.size());
                intent1.putExtra("currenrtPosition", bpos);
                intent1.putExtra("arrayType", "private");
                intent1.putExtra("activityname", "HidePhotoFragment");
                activity.startActivity(intent1);
            }
        }
    };

    /**
     * Shows the album menu anchored to the tapped view. The menu belongs to a PopupMenu but is
     * displayed by MenuPopupHelper so that icons can be forced on and the menu aligned to the end.
     * Item clicks still reach the listener set on popup.
     */
    private void morepopupWindow(ArrayList<Image> hideImages, Integer postion, View view) {

        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.getMenuInflater().inflate(R.menu.private_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Delete, rename and details each open their own dialog. Every item, known or not,
                // returns true.
                switch (menuItem.getItemId()) {
                    case R.id.menu_delete:
                        deleteImageAlbum(hideImages, postion);
                        break;
                    case R.id.menu_rename:
                        renameAlbum(hideImages, postion);
                        break;
                    case R.id.menu_details:
                        getAlbumDetailDialog(hideImages, postion);
                        break;
                }
                return true;
            }
        });

        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

    /**
     * Shows the album's name, path, total image size, item count and a date taken from the entry's
     * path.
     */
    private void getAlbumDetailDialog(ArrayList<Image> hideImages, Integer postion) {
        Dialog albumDetaildialog;
        albumDetaildialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        albumDetaildialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        albumDetaildialog.setContentView(R.layout.album_detail_dialog);
        albumDetaildialog.setTitle("Details");
        albumDetaildialog.setCancelable(true);

        TextView txtTitle = albumDetaildialog.findViewById(R.id.txtTitle);

        TextView hintname = albumDetaildialog.findViewById(R.id.hintname);
        TextView txtAlbumName = albumDetaildialog.findViewById(R.id.txtAlbumName);

        TextView hintpath = albumDetaildialog.findViewById(R.id.hintpath);
        TextView txtAlbumPath = albumDetaildialog.findViewById(R.id.txtAlbumPath);

        TextView hintsize = albumDetaildialog.findViewById(R.id.hintsize);
        TextView txtAlbumSize = albumDetaildialog.findViewById(R.id.txtAlbumSize);

        TextView hintitem = albumDetaildialog.findViewById(R.id.hintitem);
        TextView txtAlbumItem = albumDetaildialog.findViewById(R.id.txtAlbumItem);

        TextView createdOn = albumDetaildialog.findViewById(R.id.hintdate);
        TextView txtAlbumCreatedOn = albumDetaildialog.findViewById(R.id.txtAlbumCreatedOn);

        TextView btnCloseDialog = albumDetaildialog.findViewById(R.id.btnCloseDialog);

        File nFile = new File(hideImages.get(postion).getFolderPath());
        String[] filenames = nFile.list();
        long size = 0;
        // Only files directly inside the folder with a listed image extension count toward the
        // size. For example a.jpg of 1000 bytes, notes.txt of 500 and b.PNG of 2000 give 3000. A
        // folder that cannot be listed gives 0.
        if (filenames != null) {
            for (String filename : filenames) {
                File file = new File(nFile + "/" + filename);
                if (file.exists()) {
                    String tempString = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    if (tempString.endsWith(".jpg") || tempString.endsWith(".JPG") || tempString.endsWith(".jpeg") ||
                            tempString.endsWith(".JPEG") || tempString.endsWith(".png") || tempString.endsWith(".PNG") ||
                            tempString.endsWith(".gif") || tempString.endsWith(".GIF")) {
                        size += file.length();
                    }
                }
            }
        }
        // File.lastModified returns 0 when the path is missing, in which case the epoch date is
        // shown.
        long lastModified = new File(hideImages.get(postion).path).lastModified();
        Date date = new Date(lastModified);

        txtAlbumName.setText("" + hideImages.get(postion).folderName);
        txtAlbumPath.setText(hideImages.get(postion).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(), size));
        // The count is the entry's getSubFile() list, not the folder listing used for the size, so
        // the two figures can describe different sets of files.
        txtAlbumItem.setText(hideImages.get(postion).getSubFile().size() + " Files.");
        txtAlbumCreatedOn.setText("" + date);

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDetaildialog.dismiss();
            }
        });

        albumDetaildialog.show();
    }

    /**
     * Opens a dialog prefilled with the album name. Done with an empty field leaves the dialog
     * open; otherwise the trimmed name goes to RenamePhotoAlbum.
     */
    private void renameAlbum(ArrayList<Image> hideImages, Integer postion) {
        Dialog renamed;
        renamed = new Dialog(activity, R.style.ThemeWithCorners);
        renamed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renamed.setContentView(R.layout.rename_dialog);
        renamed.setCancelable(true);
        TextView txtTitle = renamed.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final EditText edt = renamed.findViewById(R.id.edit1);
        edt.setText(hideImages.get(postion).folderName);
        edt.setTypeface(typeface);
        Button btnDone = renamed.findViewById(R.id.btnDoneRename);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt.getText().toString().length() > 0) {
                    String newAlbumName = edt.getText().toString().trim();
                    // Any exception while starting the task is swallowed, and the dialog closes
                    // either way.
                    try {
                        new RenamePhotoAlbum(hideImages, postion, newAlbumName).execute();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    renamed.dismiss();
                }
            }
        });

        Button btnCancel = renamed.findViewById(R.id.btnCancelRename);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renamed.dismiss();
            }
        });
        renamed.show();
    }

    /**
     * Asks for confirmation before DeletePhotoAlbum runs. Cancel and a touch outside only close
     * the dialog.
     */
    private void deleteImageAlbum(ArrayList<Image> hideImages, Integer postion) {
        Dialog exitdialog;
        exitdialog = new Dialog(activity, R.style.ThemeWithCorners);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setContentView(R.layout.delete_image_album_dialog);
        exitdialog.setTitle("Delete Image");
        exitdialog.setCancelable(true);
        TextView txtTitle = exitdialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exithint1 = exitdialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button btndeleteimage = exitdialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeletePhotoAlbum(hideImages, postion).execute();
                exitdialog.dismiss();
            }
        });

        Button btncanceldelete = exitdialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
            }
        });
        exitdialog.show();
    }

    /**
     * Puts albums before single images by comparing the second item's isDirectory against the
     * first's, which places true before false. Collections.sort is stable, so [img1, dirA, img2,
     * dirB] becomes [dirA, dirB, img1, img2].
     */
    private void getFirstHiddenAlbum() {
        Collections.sort(hideImage, new Comparator<Image>() {
            @Override
            public int compare(Image hideImage1, Image hideImage2) {
                return Boolean.compare(hideImage2.isDirectory, hideImage1.isDirectory);
            }
        });
    }

    /**
     * Binds the grid, the hint, the bottom bar and its four icons, and routes each icon's clicks
     * to onClick in this fragment.
     */
    private void findView(View rootView) {
        hidePhotoGridView = rootView.findViewById(R.id.grid_view_private_photo_album);
        hintNoHideImageLayout = rootView.findViewById(R.id.hintNoHideImageLayout);
        bottomControlLayout = rootView.findViewById(R.id.bottomControlLayout);
        unlokButton = rootView.findViewById(R.id.btnImageUnloackButton);
        editIc = rootView.findViewById(R.id.edit_ic);
        deleteIc = rootView.findViewById(R.id.delete_ic);
        setWallpaperIc = rootView.findViewById(R.id.setWallpaper_ic);
        shareIc = rootView.findViewById(R.id.share_ic);
        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        setWallpaperIc.setOnClickListener(this);
        shareIc.setOnClickListener(this);
    }

    private LinearLayout bottomControlLayout;
    private ImageView editIc;
    private ImageView deleteIc;
    private ImageView setWallpaperIc;
    private ImageView shareIc;

    /**
     * Edit does nothing. Delete and share need one or more selected items, and wallpaper needs
     * exactly one, so two selected items also show its toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_ic:
                break;
            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    deleteImage();
                } else {
                    Toast.makeText(getActivity(), "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setWallpaper_ic:
                if (getSelected().size() == 1) {
                    setImageWallpaper(getSelected().get(0).path);
                } else {
                    Toast.makeText(getActivity(), "Select at least one image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareImage(getSelected());
                } else {
                    Toast.makeText(getActivity(), "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Set only by a tap, not by a long press. It indexes sendHideImage.
     */
    int bpos;

    /**
     * Confirmation dialog for deleting the selected items. Only Delete calls deleteSelected.
     */
    private void deleteImage() {
        Dialog exitdialog;
        exitdialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setContentView(R.layout.delete_image_dialog);
        exitdialog.setTitle("Delete Image");
        exitdialog.setCancelable(true);


        TextView txtTitle = exitdialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exithint1 = exitdialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button btndeleteimage = exitdialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
                exitdialog.dismiss();
            }
        });

        Button btncanceldelete = exitdialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
            }
        });
        exitdialog.show();
    }

    public void deleteSelected() {
        // Copies the selection first, so the two loops below work on the same items.
        ArrayList<Image> photoDelete = new ArrayList<>(getSelected());
        for (int i = 0; i < photoDelete.size(); i++) {
            File file = new File(photoDelete.get(i).path);
            try {
                // The return value of File.delete is not checked, so the loop moves on whether or
                // not the file was removed.
                file.delete();
                Log.e(TAG, "deleteSelected: " + file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < photoDelete.size(); i++) {
            File file = new File(photoDelete.get(i).path);
            ContentResolver contentResolver = getActivity().getContentResolver();
            // Removes the MediaStore image rows whose DATA column equals each item's path.
            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
        }
        // Detaching and reattaching destroys and recreates the view. onCreateView then reloads the
        // list, so deleted files disappear from the grid.
        getFragmentManager().beginTransaction().detach(this).commit();
        getFragmentManager().beginTransaction().attach(this).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == GRANT_PERMISSION) {
            Uri uri = data.getData();
            // Keeps only the read and write grant bits from the returned intent, and asks the
            // resolver to persist exactly those for the chosen URI.
            final int flags = data.getFlags() &
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().getContentResolver().takePersistableUriPermission(uri, flags);
            if (getSelected().size() > 0) {
                unlockImageDialog();
            } else {
                Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PRIVATE_ALBUM_RESULT) {
            refreshAdapter();
        } else if (requestCode == REFRESH_RESULT) {
            refreshAdapter();
        }
    }

    /**
     * Confirmation dialog for restoring the selected items. The button's ID reuses the delete
     * dialog's name.
     */
    private void unlockImageDialog() {
        Dialog exitdialog;
        exitdialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setContentView(R.layout.unlock_image_dialog);
        exitdialog.setTitle("Delete Image");
        exitdialog.setCancelable(true);
        TextView txtTitle = exitdialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exithint1 = exitdialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button btndeleteimage = exitdialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing these counters does not affect getSelected on the next line, which
                // reads the items' isSelected flags.
                isSelectAll = false;
                isSingleSelection = false;
                countSelected = 0;
                new UnLockImage(getSelected()).execute();
                exitdialog.dismiss();
            }
        });

        Button btncanceldelete = exitdialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
            }
        });
        exitdialog.show();
    }

    /**
     * Restores hidden images in the background. A file goes back to its stored original path when
     * one shares its name, otherwise to the backup folder. A file that cannot be moved there stays
     * hidden. The list is then refreshed.
     */
    public class UnLockImage extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is constructed, so getActivity() must be non-null at that moment.
         */
        private ProgressDialog progressDialog = new ProgressDialog(getActivity());
        ArrayList<Image> patharraylist = new ArrayList<>();
        /**
         * Reset to true for each file. It stays true only when no stored path has the file's name,
         * which sends the file to the backup folder.
         */
        private boolean isRecover = true;

        public UnLockImage(ArrayList<Image> arrayList) {
            patharraylist = arrayList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<String> stringArrayList = new ArrayList<>();
            // "oldPath" holds stored full paths that are matched to the selected files by bare
            // file name only, and only the first match is tried. When a match is restored, its
            // entry is removed and the shortened list is saved to preferences at once.
            stringArrayList = preferenc.getListString("oldPath");
            for (int i = 0; i < patharraylist.size(); i++) {
                File file = new File(patharraylist.get(i).path);
                String fileName = file.getName();
                isRecover = true;
                for (int j = 0; j < stringArrayList.size(); j++) {
                    File file1 = new File(stringArrayList.get(j));
                    String oldfileName = file1.getName();
                    // A name match with an extension outside the image list sets isRecover to
                    // false and moves nothing, so that file stays hidden.
                    if (fileName.equals(oldfileName)) {
                        isRecover = false;
                        ContentValues values = new ContentValues();
                        if (oldfileName.endsWith(".jpg") || oldfileName.endsWith(".JPG") || oldfileName.endsWith(".jpeg") ||
                                oldfileName.endsWith(".JPEG") || oldfileName.endsWith(".png") || oldfileName.endsWith(".PNG") ||
                                oldfileName.endsWith(".gif") || oldfileName.endsWith(".GIF")) {
                            // If the move to the stored path fails, the inner loop stops with
                            // isRecover false, so the file stays hidden and its stored entry
                            // remains.
                            if (!file.renameTo(file1)) {
                                break;
                            }
                            stringArrayList.remove(j);
                            preferenc.putListString("oldPath", stringArrayList);
                            file.delete();

                            // The restored file is added to MediaStore, and a change is announced
                            // on its FileProvider URI so observers can reload.
                            values.put(MediaStore.MediaColumns.DATA, file1.getPath());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Uri uri = FileProvider.getUriForFile(context,
                                    context.getApplicationContext().getPackageName() + ".provider",
                                    file1);

                            getActivity().getContentResolver().notifyChange(uri, null);
                            Log.e(TAG, "UnLock Image Count: " + (i));
                        }
                        break;
                    }
                }
                // No stored path had this file name, so the file goes to "Gallery Backup" under
                // the external storage root. The folder is created on first use. A backup of the
                // same name is kept, and the file then stays hidden.
                if (isRecover) {
                    Log.e(TAG, "Recover File: " + (i) + "  " + patharraylist.get(i).path);

                    File recoverFile = new File(Environment.getExternalStorageDirectory() + "/Gallery Backup");
                    if (!recoverFile.exists()) {
                        recoverFile.mkdirs();
                    }
                    File recoverFile1 = new File(recoverFile + "/" + fileName);
                    if (recoverFile1.exists() || !file.renameTo(recoverFile1)) {
                        Log.e(TAG, "doInBackground: ");
                        continue;
                    }
                    // The move has already succeeded at this point, so the old path no longer
                    // holds the file.
                    file.delete();
                    ContentValues values2 = new ContentValues();


                    // Files of other types are still moved to the backup folder but get no
                    // MediaStore row.
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") ||
                            fileName.endsWith(".JPEG") || fileName.endsWith(".png") || fileName.endsWith(".PNG") ||
                            fileName.endsWith(".gif") || fileName.endsWith(".GIF")) {
                        values2.put(MediaStore.MediaColumns.DATA, recoverFile1.getPath());
                        values2.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                        values2.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
                        values2.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
                        Uri uri = FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".provider",
                                recoverFile1);
                        getActivity().getContentResolver().notifyChange(uri, null);
                    }
                }

            }
            // refreshAdapter posts its work to the UI thread. Dialog.dismiss also hands itself to
            // the dialog's own thread when called from elsewhere.
            refreshAdapter();
            progressDialog.dismiss();
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Sizes grid cells from the screen width: portrait uses a third of it and three columns, other
     * orientations a sixth and six columns. For example a 1080-pixel-wide portrait screen gives
     * 360-pixel cells, and a 2340-pixel landscape width gives 390.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            final int width = (orientation == Configuration.ORIENTATION_PORTRAIT) ? metrics.widthPixels / 3 : metrics.widthPixels / 6;
            adapter.setLayoutParams(width);
        }
        hidePhotoGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
    }

    /**
     * Flips one item's flag and moves countSelected by one to match. When the count reaches zero,
     * selection mode ends and the controls are hidden. For example a long press gives 1 and a tap
     * on the same item gives 0.
     */
    public void selectSingleImage(ArrayList<Image> arrayList, int postion) {
        isSingleSelection = true;
        arrayList.get(postion).isSelected = !arrayList.get(postion).isSelected;

        if (arrayList.get(postion).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        adapter.notifyDataSetChanged();
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
    }

    /**
     * Enters selection mode: shows the unlock button and the bottom bar, and hides MainActivity's
     * add-album button.
     */
    private void visibleView() {
        unlokButton.setVisibility(View.VISIBLE);
        bottomControlLayout.setVisibility(View.VISIBLE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * The toolbar's select-all and sort buttons stay visible in both modes; only the bottom bar
     * and the unlock button are hidden.
     */
    private void hideView() {
        bottomControlLayout.setVisibility(View.GONE);
        unlokButton.setVisibility(View.GONE);
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every flag and counter, then hides the selection controls.
     */
    private void deselectAll() {
        for (int i = 0, l = hideImage.size(); i < l; i++) {
            hideImage.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        Log.e(TAG, "deselectAll: 215 " + isSingleSelection);
        isSelectAll = false;
        hideView();
        adapter.notifyDataSetChanged();
    }

    private void selectAll() {
        // Albums are skipped, so with five entries of which two are directories, countSelected
        // becomes 3.
        for (int i = 0, l = hideImage.size(); i < l; i++) {
            if (!hideImage.get(i).isDirectory) {
                hideImage.get(i).isSelected = true;
            }
        }
        countSelected = getSelected().size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list on every call, in grid order, so callers that call it twice get two
     * separate lists.
     */
    private ArrayList<Image> getSelected() {
        ArrayList<Image> arrayList = new ArrayList<>();
        for (int i = 0, l = hideImage.size(); i < l; i++) {
            if (hideImage.get(i).isSelected) {
                arrayList.add(hideImage.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Runs on the UI thread because the background tasks call it. commit only schedules the detach
     * and attach, so the reload below runs first, and onCreateView rebuilds the list and the
     * adapter with its click handlers once the reattach executes.
     */
    private void refreshAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFragmentManager().beginTransaction().detach(HidePhotoFragment.this).commit();
                getFragmentManager().beginTransaction().attach(HidePhotoFragment.this).commit();
                hideImage = new ArrayList<>();
                hideImage = getHideImageFiles(getActivity());
                // Only albums-first ordering is applied here. The saved sort is reapplied when
                // onCreateView runs after the reattach.
                getFirstHiddenAlbum();
                adapter = new HidePhotoAdapter(getActivity(), getContext(), hideImage);
                hidePhotoGridView.setAdapter(adapter);
                orientationBasedUI(getResources().getConfiguration().orientation);
                // The icon is reset to unselected, but isSelectAll keeps its value.
                MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
            }
        });

    }

    private void intializeRefreshAdapter() {
        refreshAdapterCallBack = new RefreshData();
    }

    private void sortingCallBack() {
        sortingHideImageCallBack = new sortCallBack();
    }

    /**
     * Takes the sorted list from the sorting dialogue, copies it into a new hideImage, puts albums
     * first and binds a new adapter. It installs the same handlers as onCreateView, except that a
     * tap on a non-image only logs.
     */
    class sortCallBack implements SortingHideImageCallBack {

        @Override
        public void Sorting(ArrayList<Image> arrayList) {
            hideImage = new ArrayList<>();
            hideImage.addAll(arrayList);
            getFirstHiddenAlbum();
            adapter = new HidePhotoAdapter(getActivity(), getContext(), hideImage);
            hidePhotoGridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> hideImages, Integer position, Boolean isPrivateAlbum, View view) {
                    sendHideImage = new ArrayList<>();
                    sendHideImage = hideImages;
                    bpos = position;
                    if (isSingleSelection) {
                        if (isPrivateAlbum) {
                            Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                        } else {
                            selectSingleImage(sendHideImage, position);
                        }
                    } else {
                        String imagePath = sendHideImage.get(position).path;
                        int dotIndex = imagePath.lastIndexOf(".");

                        String result = imagePath.substring(dotIndex);
                        if (result.endsWith(".jpg") || result.endsWith(".JPG") || result.endsWith(".jpeg") ||
                                result.endsWith(".JPEG") || result.endsWith(".png") || result.endsWith(".PNG") ||
                                result.endsWith(".gif") || result.endsWith(".GIF")) {
                            AppUtils.IdentifyActivity = "HidePhotoFragmentclick";
                            Ads_Management_Java.showFullscreen(getActivity());
                        } else {
                            Log.e(TAG, "onClickCallBack: ");
                        }


                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> hideImages, Integer position, Boolean isPrivateAlbum, View view) {
                    sendHideImage = new ArrayList<>();
                    sendHideImage = hideImages;
                    if (!isPrivateAlbum) {
                        folderPath = sendHideImage.get(position).folderPath;
                        visibleView();
                        selectSingleImage(sendHideImage, position);
                    }
                }

                @Override
                public void onClickMore(ArrayList<Image> arrayList, Integer postion, View view, Boolean isDirectory) {
                    morepopupWindow(arrayList, postion, view);
                }
            });
        }
    }

    /**
     * Only redraws the current adapter. The getPhotoType argument is not read.
     */
    class RefreshData implements RefreshAdapterCallBack {
        @Override
        public void Refresh(Boolean getPhotoType) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Background task that moves an album's images into a renamed sibling folder, then refreshes
     * the list.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {
        /**
         * Uses the context field from onAttach and is built when the task is constructed.
         */
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private ArrayList<Image> arrayList = new ArrayList<>();
        private int postion;
        private String newAlbumName;

        public RenamePhotoAlbum(ArrayList<Image> arrayList, Integer postion, String newAlbumName) {
            this.arrayList = arrayList;
            this.postion = postion;
            this.newAlbumName = newAlbumName;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, and runOnUiThread runs its Runnable
            // immediately in that case.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A rename is done as a copy, and each original is deleted once its copy exists. The
            // new folder is a sibling of the old one, named newAlbumName; the same name moves
            // nothing. Only files with the listed image extensions are moved, and each copy is
            // added to MediaStore.
            String albumPath = arrayList.get(postion).folderPath;
            File originalFolder = new File(albumPath);
            String parentPath = originalFolder.getParent();
            // For example, renaming "/h/Trips" to "Beach" targets "/h/Beach".
            File newFolder = new File(parentPath + "/" + newAlbumName);

            String[] filenames = originalFolder.list();
            if (filenames != null && !newFolder.equals(originalFolder)) {
                try {
                    for (String filename : filenames) {
                        File originalFile = new File(originalFolder + "/" + filename);
                        File renamedFile = new File(newFolder + "/" + filename);
                        if (originalFile.exists()) {
                            String ext = FileUtils.getExtension(originalFile);

                            // Called for every existing entry; once the folder exists, later calls
                            // return false and change nothing.
                            newFolder.mkdirs();

                            if (ext.endsWith("jpg") || ext.endsWith("JPG") || ext.endsWith("jpeg") ||
                                    ext.endsWith("JPEG") || ext.endsWith("png") || ext.endsWith("PNG") ||
                                    ext.endsWith("gif") || ext.endsWith("GIF")) {
                                try {

                                    // The original is deleted and its copy indexed only when the
                                    // copy returned by FileUtils.copyFile exists. A failure for
                                    // one file is logged and the loop goes on.
                                    File copiedFile = FileUtils.copyFile(originalFile, renamedFile);
                                    if (copiedFile.exists()) {
                                        originalFile.delete();
                                        ContentValues values = new ContentValues();

                                        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                                        values.put(MediaStore.MediaColumns.DATA, renamedFile.getPath());
                                        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception outside the per-file try ends the loop and is swallowed. The
                    // folder check below still runs.
                    e.getMessage();
                }
            }

            // The source folder is deleted once it lists nothing, so a folder that still holds
            // files (such as ones without an image extension) stays in place.
            if (originalFolder.list() == null || originalFolder.list().length == 0) {
                originalFolder.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Rebuilds the list so the new album name shows, then closes the progress dialog.
            refreshAdapter();
            progressDialog.dismiss();
        }
    }

    /**
     * Deletes every entry in an album folder whatever its type, removes each path's MediaStore
     * image row, then deletes the folder if it has become empty.
     */
    private class DeletePhotoAlbum extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private ArrayList<Image> arrayList = new ArrayList<>();
        private int postion;

        public DeletePhotoAlbum(ArrayList<Image> arrayList, Integer postion) {
            this.arrayList = arrayList;
            this.postion = postion;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Holds the path of the entry being processed and is used as the argument of the
            // MediaStore delete. The task always returns null.
            String deletedPath = null;
            String albumPath = arrayList.get(postion).folderPath;
            File albumFolder = new File(albumPath);
            try {
                String[] filenames = albumFolder.list();

                if (filenames != null) {
                    for (String filename : filenames) {
                        deletedPath = albumFolder.getPath() + "/" + filename;
                        File albumFile = new File(albumFolder.getPath() + "/" + filename);
                        if (albumFile.exists()) {
                            Log.e(TAG, "Delete Album Inside Image : " + albumFile.getPath());
                            albumFile.delete();
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{deletedPath});
                        }
                    }

                    // If the folder can no longer be listed, list() returns null here, and the
                    // resulting NullPointerException is caught below.
                    if (albumFolder.list().length <= 0) {

                        albumFolder.delete();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Does nothing; the task never publishes progress.
         */
        protected void onProgressUpdate(String... strings) {

        }

        /**
         * Overrides AsyncTask's method even without the annotation, so the dialog shows before the
         * work starts.
         */
        protected void onPreExecute() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        /**
         * Rebuilds the grid after the album is gone, then closes the progress dialog.
         */
        protected void onPostExecute(String id) {
            refreshAdapter();
            progressDialog.dismiss();

        }

    }

    /**
     * The base onAttach(Context) also calls onAttach(Activity) when the host has an activity, so
     * both fields are set during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Adds nothing to the base behavior.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Adds nothing to the base behavior. The receiver is unregistered earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
