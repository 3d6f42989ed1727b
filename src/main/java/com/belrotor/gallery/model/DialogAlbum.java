package com.belrotor.gallery.model;

import java.util.ArrayList;

/**
 * One bucket offered as a target in the move/copy album dialogs.
 */
public class DialogAlbum {
    public String bucket_id;
    public String foldername;
    public String coverThumb;
    public String folderPath;
    public String id;
    public ArrayList<String> pathlist;
}
