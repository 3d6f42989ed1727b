/*
 * Stands in for the device's MediaStore provider (authority "media"): the image and video
 * collections content://media/<volume>/images/media and .../video/media, and single rows
 * .../media/<id>, kept in an in-memory SQLite database. When created it indexes the image and
 * video files already on external storage, skipping hidden entries and folders holding a .nomedia
 * file, as a device's media scanner does. The start and the tests register it for authority
 * "media"; the app's manifest does not name it.
 */
package com.belrotor.gallery.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Keeps its rows in an in-memory database and indexes storage only once, when created, so rows
 * last only while the process runs and files written later appear only if inserted; the device's
 * provider keeps its index and its scanner picks up new files.
 */
public class MediaStoreStandIn extends ContentProvider {
    public static final String AUTHORITY = "media";
    /**
     * Table per collection: index 0 images, 1 video. Both have the same columns.
     */
    private static final String[] TABLES = {"images", "video"};
    private static final Uri[] COLLECTIONS = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
    private static final String[] EXTENSIONS = {" jpg jpeg png gif webp bmp ", " mp4 3gp mkv webm avi mov "};
    /**
     * The * segment accepts any volume name, and every volume shares one table per kind, whereas
     * the device's provider keeps the internal and external volumes apart.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Match code: table index * 2, plus 1 for a single row.
        MATCHER.addURI(AUTHORITY, "*/images/media", 0);
        MATCHER.addURI(AUTHORITY, "*/images/media/#", 1);
        MATCHER.addURI(AUTHORITY, "*/video/media", 2);
        MATCHER.addURI(AUTHORITY, "*/video/media/#", 3);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    // Has no width, height or orientation columns, which the device's tables have,
                    // so a projection naming them fails.
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                            + " _display_name TEXT, title TEXT, description TEXT, mime_type TEXT, bucket_id TEXT,"
                            + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
                            + " datetaken INTEGER, _size INTEGER, duration INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        index(Environment.getExternalStorageDirectory());
        return true;
    }

    private void index(File dir) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            int table = tableOf(file.getName());
            if (file.getName().startsWith(".")) {
                continue;
            } else if (file.isDirectory()) {
                index(file);
            } else if (table >= 0) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getPath());
                values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
                db.insert(TABLES[table], null, derive(values, table));
            }
        }
    }

    /**
     * 0 for an image file name, 1 for a video, -1 for anything else.
     */
    private static int tableOf(String name) {
        int dot = name.lastIndexOf('.');
        String extension = " " + name.substring(dot + 1).toLowerCase(Locale.ROOT) + " ";
        for (int i = 0; dot >= 0 && i < EXTENSIONS.length; i++) {
            if (EXTENSIONS[i].contains(extension)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the bucket columns from _data's folder, as a device does whatever the caller gave.
     */
    private static void bucket(ContentValues values) {
        String parent = new File(values.getAsString(MediaStore.MediaColumns.DATA)).getParent();
        parent = parent == null ? "" : parent;
        values.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, new File(parent).getName());
    }

    /**
     * The values plus what a device derives from _data: the bucket columns always, the others
     * only when not given.
     */
    private static ContentValues derive(ContentValues values, int table) {
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        if (data == null) {
            return values;
        }
        File file = new File(data);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        ContentValues all = new ContentValues();
        all.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        all.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        all.put(MediaStore.MediaColumns.MIME_TYPE, mime != null ? mime : table == 0 ? "image/*" : "video/*");
        all.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        all.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        all.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        all.put(MediaStore.MediaColumns.SIZE, file.length());
        all.putAll(values);
        bucket(all);
        return all;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    /**
     * The selection, narrowed to the row's _id for a single-row uri.
     */
    private static String where(Uri uri, String selection) {
        return match(uri) % 2 == 0 ? selection : DatabaseUtils.concatenateWhere(selection, "_id = ?");
    }

    /**
     * The selection's arguments, followed by the row's _id for a single-row uri.
     */
    private static String[] args(Uri uri, String[] selectionArgs) {
        return match(uri) % 2 == 0 ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(COLLECTIONS[match(uri) / 2], null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Checks no storage permission, unlike the device's provider.
        Cursor cursor = db.query(TABLES[match(uri) / 2], projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), COLLECTIONS[match(uri) / 2]);
        return cursor;
    }

    /**
     * A row's MIME_TYPE; null for a collection or a missing row.
     */
    @Override
    public String getType(Uri uri) {
        if (match(uri) % 2 == 0) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) % 2 != 0) {
            throw new IllegalArgumentException("Insert into a collection, not " + uri);
        }
        long id = db.insert(TABLES[match(uri) / 2], null, derive(values, match(uri) / 2));
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes only the row and leaves the file on storage, whereas the device's provider also
        // deletes the media file.
        int count = db.delete(TABLES[match(uri) / 2], where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues changed = new ContentValues(values);
        if (changed.getAsString(MediaStore.MediaColumns.DATA) != null) {
            bucket(changed);
        }
        int count = db.update(TABLES[match(uri) / 2], changed, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
