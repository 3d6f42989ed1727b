package com.belrotor.gallery.model;

import java.util.ArrayList;

/**
 * One photo or video, or a hidden album folder (isDirectory) whose children are in subFile.
 */
public class Image {
    public long id;
    public String name;
    public String path;
    public String oldpath;
    public String directory;
    public boolean isSelected;
    public boolean isDirectory;
    public String folderName;
    public String folderPath;
    /**
     * Milliseconds; stays 0 for images.
     */
    public long duration;
    private ArrayList<Image> subFile = new ArrayList<>();

    public Image() {
    }

    public Image(long id, String name, String path, String oldpath, String directory, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.oldpath = oldpath;
        this.directory = directory;
        this.isSelected = isSelected;
    }

    public Image(long id, String name, String path, long duration, String oldpath, String directory, boolean isSelected) {
        this(id, name, path, oldpath, directory, isSelected);
        this.duration = duration;
    }

    /**
     * Children of a folder entry; empty for plain files.
     */
    public ArrayList<Image> getSubFile() {
        return subFile;
    }

    public void setSubFile(ArrayList<Image> subFile) {
        this.subFile = subFile;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
