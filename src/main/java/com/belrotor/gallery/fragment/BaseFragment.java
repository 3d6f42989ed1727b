/*
 * Base fragment whose helpers subclasses call to style views, hand files to other apps through a
 * FileProvider, and build Image lists from disk or MediaStore. onCreateView loads the SemiBold
 * typeface into a field, so setMyFont should run after it. The two hidden-file scans read only the
 * top level of their root: each non-empty subfolder becomes one album Image whose subFile list
 * holds its entries and whose path is the first entry, empty subfolders are deleted, and loose
 * files are kept only by extension. recoverImage instead flattens two folder levels into plain
 * entries.
 */
package com.belrotor.gallery.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrotor.gallery.R;
import com.belrotor.gallery.SharingModule.TimeUtils;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;

import java.io.File;
import java.util.ArrayList;

public class BaseFragment extends Fragment {
    /**
     * Log tag used when an empty album folder is deleted.
     */
    private static final String TAG = "BaseFragment";
    /**
     * Created in onCreateView and replaced in each hidden-file scan by one built from the activity
     * passed to that scan.
     */
    Preferenc preferenc;

    /**
     * Null until onCreateView runs; setMyFont applies whatever value it holds at call time.
     */
    private Typeface typeface;
    /**
     * Request code handed to startActivityForResult, so a subclass's onActivityResult can tell the
     * set-as chooser's result by the value 111.
     */
    private int REQUEST_ID_SET_AS_WALLPAPER = 111;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment is attached during onCreateView, so getActivity() gives the host activity
        // for the preferences and the asset lookup.
        preferenc = new Preferenc(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cairo-SemiBold.ttf");
        // The view comes from the plain Fragment implementation; this override only adds the
        // preference and font setup above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Walks the tree depth first: a child ViewGroup is recursed into before its later siblings,
     * and any other TextView, which includes buttons and edit fields, gets the font. Example: a
     * LinearLayout holding a FrameLayout that holds a Button gives the Button the font through one
     * recursive call.
     */
    public void setMyFont(ViewGroup viewTree) {
        for(int i=0;i<viewTree.getChildCount();i++) {
            View child = viewTree.getChildAt(i);
            if(child instanceof ViewGroup) {
                setMyFont((ViewGroup) child);
            }
            else if(child instanceof TextView) {
                ((TextView)child).setTypeface(typeface);
            }
        }
    }

    public void setImageWallpaper(String wallPaperPath) {
        try {
            // The authority is the package name plus ".provider"; a path outside that provider's
            // configured roots makes getUriForFile throw, and the catch below only prints it, so
            // nothing opens.
            Uri wallpaperUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider",
                    new File(wallPaperPath));
            // ATTACH_DATA with an image MIME type lets the user pick an app that accepts the
            // picture, such as a wallpaper or contact-photo setter.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(wallpaperUri, "image/*");
            intent.putExtra("jpg", "image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), REQUEST_ID_SET_AS_WALLPAPER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resolves the path against the working directory before taking the parent. Example:
     * "/sdcard/Pics/a.jpg" gives "/sdcard/Pics"; "/" has no parent and gives null.
     */
    public String GetParentPath(String str)
    {
        return new File(str).getAbsoluteFile().getParent();
    }
    /**
     * Returns the file paths of every external image whose BUCKET_ID equals id, in the provider's
     * default order because sortOrder is null. The id is bound through the "?" placeholder rather
     * than pasted into the SQL. No matching rows gives an empty list; the bucket name is read only
     * for the log line.
     */
    public ArrayList<String> getCameraCover(String id) {
        ArrayList<String> images = new ArrayList<>();
        ContentResolver cr = getActivity().getContentResolver();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = {id};
        Cursor cur = cr.query(imageUri, projection, selection, selectionArgs, null);
        // moveToFirst is false for an empty result, which skips the do-while so it never reads
        // from a cursor without rows.
        if (cur.moveToFirst()) {
            int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String data = cur.getString(dataColumn);
                String name = cur.getString(nameColumn);
                Log.e("data", data + "==" + name);
                images.add(data);
            } while (cur.moveToNext());
        }
        // Closed on both paths, after the loop or after an empty result.
        cur.close();

        return images;
    }
    /**
     * Builds one content URI per Image path, in list order, before the try block, so only the
     * chooser launch is guarded. An empty list still opens the chooser, with an empty stream list.
     */
    public void shareImage(ArrayList<Image> arrayList) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {

            File file3 = new File(arrayList.get(i).path);
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file3);
            uris.add(uri);
        }
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            // Replaces the ACTION_SEND set in the constructor; multiple-send is what reads
            // EXTRA_STREAM as a list of URIs.
            i.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
            i.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(i, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans only the top level of the hidden video root. A root that is missing or cannot be
     * listed gives an empty list. Entry order follows File.listFiles, which guarantees none.
     */
    public ArrayList<Image> getHideVideoFiles(FragmentActivity activity) {
        preferenc = new Preferenc(activity);
        ArrayList<Image> imageArrayList = new ArrayList<>();
        File folder = new File(Utills.SDCARD_PATH_VIDEO);

        File[] files = folder.listFiles();
        if(files == null) {
            return imageArrayList;
        }
        // The null check guards single array entries; the null array itself was handled above.
        for (final File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    Image image = new Image();
                    // For a top-level folder its parent is the scan root itself.
                    String absPathFile = file.getParent();
                    // Takes the text after the last slash. Example: "/root/Trip" gives "Trip"; a
                    // path without a slash gives the whole string, because lastIndexOf returns -1
                    // and the substring starts at 0.
                    String fname = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    ArrayList<Image> subFileArrayList = new ArrayList<>();
                    // Entries inside the album are not filtered by extension, and a nested folder
                    // is listed as an ordinary entry. Each one still gets a duration lookup.
                    for (File subFile : listFiles(file)) {
                        String subAbsPathFile = subFile.getParent();
                        String subFname = subFile.getPath().substring(subFile.getPath().lastIndexOf("/") + 1);
                        Image image2 = new Image();
                        image2.isDirectory = false;
                        image2.directory = subAbsPathFile;
                        image2.id = 0L;
                        image2.name = subFname;
                        image2.folderName = fname;
                        image2.folderPath = subAbsPathFile;
                        image2.path = subFile.getPath();
                        image2.duration = TimeUtils.getDurationFile(subFile.getPath());
                        image2.oldpath = "";
                        image2.isSelected = false;
                        subFileArrayList.add(image2);
                    }
                    // The album's path and duration come from its first listed entry, which acts
                    // as the cover.
                    if (subFileArrayList.size() > 0) {
                        image.setSubFile(subFileArrayList);
                        image.directory = absPathFile;
                        image.isDirectory = true;
                        image.id = 0L;
                        image.name = fname;
                        image.folderName = fname;
                        image.folderPath = file.getPath();
                        image.path = subFileArrayList.get(0).path;
                        image.duration = TimeUtils.getDurationFile(subFileArrayList.get(0).path);
                        // oldpath keeps the album folder's own path; loose files get "".
                        image.oldpath = file.getPath();
                        image.isSelected = false;
                        imageArrayList.add(image);
                    } else {
                        // Only reached when the folder lists no children. File.delete removes
                        // only an empty directory, so one that cannot be listed keeps its files.
                        file.delete();
                        Log.e(TAG, "Delete Empty Directory: " + absPathFile);

                    }

                } else {
                    String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    File file1 = new File(file.getParent());
                    // For a loose file the folder name is the scan root's last path segment.
                    String foldername = file1.getPath().substring(file1.getPath().lastIndexOf("/") + 1);
                    // Matches only all-lower or all-upper extensions. Example: "a.mp4" and "a.MP4"
                    // pass, while "a.Mp4" is skipped silently and kept on disk.
                    if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP") || fileName.endsWith(".mkv") || fileName.endsWith(".MKV")) {
                        Image image2 = new Image();
                        image2.id = 0L;
                        image2.name = fileName;
                        image2.path = file.getPath();
                        image2.duration = TimeUtils.getDurationFile(file.getPath());

                        image2.folderName = foldername;
                        image2.folderPath = file1.getPath();
                        image2.oldpath = "";
                        image2.directory = "";
                        image2.isDirectory = false;
                        image2.isSelected = false;
                        imageArrayList.add(image2);
                    }
                }
            }
        }
        return imageArrayList;
    }

    /**
     * Same walk as getHideVideoFiles over the hidden image root, but it sets no duration and
     * accepts jpg, jpeg, png and gif for loose files. Album entries are again unfiltered, and the
     * album path is its first entry.
     */
    public ArrayList<Image> getHideImageFiles(FragmentActivity activity) {
        preferenc = new Preferenc(activity);
        ArrayList<Image> imageArrayList = new ArrayList<>();
        File folder = new File(Utills.SDCARD_PATH_IMAGE);

        File[] files = folder.listFiles();
        if(files == null) {
            return imageArrayList;
        }
        for (final File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    Image image = new Image();
                    String absPathFile = file.getParent();
                    String fname = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    ArrayList<Image> subFileArrayList = new ArrayList<>();
                    for (File subFile : listFiles(file)) {
                        String subAbsPathFile = subFile.getParent();
                        String subFname = subFile.getPath().substring(subFile.getPath().lastIndexOf("/") + 1);
                        Image image2 = new Image();
                        image2.isDirectory = false;
                        image2.directory = subAbsPathFile;
                        image2.id = 0L;
                        image2.name = subFname;
                        image2.folderName = fname;
                        image2.folderPath = subAbsPathFile;
                        image2.path = subFile.getPath();
                        image2.oldpath = "";
                        image2.isSelected = false;
                        subFileArrayList.add(image2);
                    }
                    if (subFileArrayList.size() > 0) {
                        image.setSubFile(subFileArrayList);
                        image.directory = absPathFile;
                        image.isDirectory = true;
                        image.id = 0L;
                        image.name = fname;
                        image.folderName = fname;
                        image.folderPath = file.getPath();

                        // The first listed entry becomes the album's cover path.
                        image.path = subFileArrayList.get(0).path;
                        image.oldpath = file.getPath();
                        image.isSelected = false;
                        imageArrayList.add(image);
                    } else {
                        // Only reached when the folder lists no children. File.delete removes
                        // only an empty directory, so one that cannot be listed keeps its files.
                        file.delete();
                        Log.e(TAG, "Delete Empty Directory: " + absPathFile);
                    }
                } else {
                    // Loose files at the root are taken as their own entries, with the root folder
                    // as their folder.
                    String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    File file1 = new File(file.getParent());
                    String foldername = file1.getPath().substring(file1.getPath().lastIndexOf("/") + 1);
                    // Same case rule as the video scan: "b.Png" fails every test and is dropped.
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG") || fileName.endsWith(".png") || fileName.endsWith(".PNG") || fileName.endsWith(".gif") || fileName.endsWith(".GIF")) {
                        Image image2 = new Image();
                        image2.id = 0L;
                        image2.name = fileName;
                        image2.path = file.getPath();
                        image2.folderName = foldername;
                        image2.folderPath = file1.getPath();
                        image2.oldpath = "";
                        image2.directory = "";
                        image2.isDirectory = false;
                        image2.isSelected = false;
                        imageArrayList.add(image2);
                    }
                }
            }
        }
        return imageArrayList;
    }

    /**
     * Flattens everything under path into entries with isDirectory false and no albums. Inside
     * each top-level folder, files are taken directly and subfolders contribute their own entries,
     * unfiltered, while folderName stays the top-level name. Example: path/A/B/x.jpg gives name
     * "x.jpg", folderName "A", folderPath "path/A/B". Nothing is deleted, and the activity
     * argument is not read.
     */
    public static ArrayList<Image> recoverImage(Activity activity, String path) {
        ArrayList<Image> imageArrayList = new ArrayList<>();
        File folder = new File(path);
        File[] files = folder.listFiles();
        if(files == null) {
            return imageArrayList;
        }
        for (final File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    String foldername = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    for (File subFile : listFiles(file)) {
                        if (subFile.isDirectory()) {
                            // Stops at this depth: a folder found here is added as an entry rather
                            // than opened.
                            for (File subFile1 : listFiles(subFile)) {
                                Image image2 = new Image();
                                image2.isDirectory = false;
                                String absPathFile = subFile1.getParent();
                                String fname = subFile1.getPath().substring(subFile1.getPath().lastIndexOf("/") + 1);
                                image2.directory = absPathFile;
                                image2.id = 0L;
                                image2.name = fname;
                                image2.folderName = foldername;
                                image2.folderPath = absPathFile;
                                image2.path = subFile1.getPath();
                                image2.oldpath = "";
                                image2.isSelected = false;
                                imageArrayList.add(image2);
                            }
                        } else {
                            Image image2 = new Image();
                            image2.isDirectory = false;
                            String absPathFile = subFile.getParent();
                            String fname = subFile.getPath().substring(subFile.getPath().lastIndexOf("/") + 1);
                            image2.directory = absPathFile;
                            image2.id = 0L;
                            image2.name = fname;
                            image2.folderName = foldername;
                            image2.folderPath = absPathFile;
                            image2.path = subFile.getPath();
                            image2.oldpath = "";
                            image2.isSelected = false;
                            imageArrayList.add(image2);
                        }
                    }

                } else {
                    String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    File file1 = new File(file.getParent());
                    String foldername = file1.getPath().substring(file1.getPath().lastIndexOf("/") + 1);
                    // Loose top-level files are checked against image and video extensions, but
                    // unlike getHideImageFiles, gif is not among them.
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG") || fileName.endsWith(".png") || fileName.endsWith(".PNG") || fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP") || fileName.endsWith(".mkv") || fileName.endsWith(".MKV")) {

                        Image image2 = new Image();
                        image2.id = 0L;
                        image2.name = fileName;
                        image2.path = file.getPath();
                        image2.folderName = foldername;
                        image2.folderPath = file1.getPath();
                        image2.oldpath = "";
                        image2.directory = "";
                        image2.isDirectory = false;
                        image2.isSelected = false;
                        imageArrayList.add(image2);
                    }

                }
            }
        }
        return imageArrayList;
    }

    /** The folder's entries; a folder that cannot be listed gives none. */
    private static File[] listFiles(File folder) {
        // Turning null into an empty array lets the for-each loops above run zero times instead of
        // throwing.
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

}
