package com.belrotor.gallery.model;

import java.util.ArrayList;

/**
 * One MediaStore bucket shown as an album: its first file is the cover, pathlist holds its files.
 */
public class Album {
    public String bucket_id;
    public String foldername;
    public String coverThumb;
    public String folderPath;
    public String id;
    public ArrayList<String> pathlist;
    public boolean isSelected;

    public String getFoldername() {
        return foldername;
    }

    public String getCoverThumb() {
        return coverThumb;
    }
}
