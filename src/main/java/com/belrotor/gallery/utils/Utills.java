package com.belrotor.gallery.utils;

import android.net.Uri;
import android.os.Environment;

/**
 * Storage locations and state shared across screens. Every folder path ends with "/" so a file
 * name can be appended directly.
 */
public class Utills {
    /**
     * Visible folder that recovered files are moved into.
     */
    public static String APP_FOLDER = Environment.getExternalStorageDirectory() + "/GalleryVault/";
    /**
     * Hidden root; the dot keeps it out of the media scanner.
     */
    public static String HIDDEN_ROOT = Environment.getExternalStorageDirectory() + "/.GalleryVault/";
    public static String SDCARD_PATH_IMAGE = HIDDEN_ROOT + ".image/";
    public static String SDCARD_PATH_VIDEO = HIDDEN_ROOT + ".video/";
    /**
     * EXTRA_ALLOW_MULTIPLE of the external pick intent being served.
     */
    public static boolean bool_multi;
    /**
     * FileProvider uri of the last single picked image.
     */
    public static Uri image_uri;
}
