/*
 * Resolves a URI to a MIME type, first asking the content resolver and then, if that gives null,
 * mapping the file extension of the last path segment through MimeTypeMap.
 */
package com.belrotor.gallery.SharingModule;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class GalleryVaultGalleryLock_MediaType {

    /**
     * The resolver's type for the uri, else the type of its file extension, else "image/*".
     * Never null.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            String name = uri.getLastPathSegment();
            if (name != null && name.lastIndexOf('.') >= 0) {
                // Takes the text after the last dot, lowercased with Locale.ROOT so device locale
                // rules do not change it. For example, "IMG_1.JPG" gives "jpg".
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return mimeType != null ? mimeType : "image/*";
    }
}
