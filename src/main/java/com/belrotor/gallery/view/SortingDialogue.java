package com.belrotor.gallery.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.belrotor.gallery.R;
import com.belrotor.gallery.callback.SortingCallBack;
import com.belrotor.gallery.model.Album;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.LoginPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Sort choice for the image and video grids, also read by the album screens. It also holds the
 * dialog and the sort rules that the other sorting dialogues share.
 */
public class SortingDialogue {
    /**
     * LoginPreferenceManager keys of the saved choice.
     */
    public static final String SortingName = "SortingName";
    public static final String SortingType = "SortingType";
    /**
     * Values saved under a SortingName key.
     */
    public static final String BY_NAME = "name", BY_DATE = "date", BY_SIZE = "size";
    /**
     * Values saved under a SortingType key; anything but DESCENDING sorts ascending.
     */
    public static final String ASCENDING = "asc", DESCENDING = "desc";

    private final Activity activity;
    private final ArrayList<Image> list;
    private final String nameKey, typeKey;
    private final SortingCallBack callBack;

    public SortingDialogue(Activity activity, ArrayList<Image> list, SortingCallBack callBack) {
        this(activity, list, SortingName, SortingType, callBack);
    }

    /**
     * For the hidden tabs, which save their choice under their own keys.
     */
    SortingDialogue(Activity activity, ArrayList<Image> list, String nameKey, String typeKey, SortingCallBack callBack) {
        this.activity = activity;
        this.list = list;
        this.nameKey = nameKey;
        this.typeKey = typeKey;
        this.callBack = callBack;
    }

    /**
     * Sorts the list in place (unchanged for an unset choice), then hands it to the callback if any.
     */
    public void Sorting(String name, String type) {
        sortImages(list, name, type);
        if (callBack != null) {
            callBack.Sorting(list);
        }
    }

    public void ShowSortingDialogue() {
        showChoice(activity, nameKey, typeKey, new Choice() {
            @Override
            public void onChosen(String name, String type) {
                Sorting(name, type);
            }
        });
    }

    interface Choice {
        void onChosen(String name, String type);
    }

    /**
     * Shows the Name/Date/Size and ascending/descending choice with the saved one checked. OK
     * saves the choice under the given keys, closes the dialog and passes the choice on.
     */
    static void showChoice(final Activity activity, final String nameKey, final String typeKey, final Choice choice) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sorting_dialogue);
        dialog.setCancelable(true);
        final RadioGroup nameGroup = dialog.findViewById(R.id.rgSortName);
        final RadioGroup typeGroup = dialog.findViewById(R.id.rgSortType);
        String savedName = LoginPreferenceManager.GetStringData(activity, nameKey);
        nameGroup.check(BY_DATE.equals(savedName) ? R.id.rbSortDate
                : BY_SIZE.equals(savedName) ? R.id.rbSortSize : R.id.rbSortName);
        typeGroup.check(DESCENDING.equals(LoginPreferenceManager.GetStringData(activity, typeKey))
                ? R.id.rbSortDescending : R.id.rbSortAscending);
        dialog.findViewById(R.id.btnSortOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checkedName = nameGroup.getCheckedRadioButtonId();
                String name = checkedName == R.id.rbSortDate ? BY_DATE
                        : checkedName == R.id.rbSortSize ? BY_SIZE : BY_NAME;
                String type = typeGroup.getCheckedRadioButtonId() == R.id.rbSortDescending ? DESCENDING : ASCENDING;
                LoginPreferenceManager.SaveStringData(activity, nameKey, name);
                LoginPreferenceManager.SaveStringData(activity, typeKey, type);
                dialog.dismiss();
                choice.onChosen(name, type);
            }
        });
        dialog.show();
    }

    /**
     * Name is the image's name (or its file name), date and size are those of its file.
     */
    static void sortImages(List<Image> images, String name, String type) {
        sort(images, name, type, new SortKey<Image>() {
            @Override
            public Comparable<?> value(Image image, String name) {
                if (BY_NAME.equals(name)) {
                    return lower(image.name != null ? image.name : new File(image.path).getName());
                }
                File file = new File(image.path);
                return BY_DATE.equals(name) ? file.lastModified() : file.length();
            }
        });
    }

    /**
     * Name is the folder name, date that of the folder (or its cover), size the number of files.
     */
    static void sortAlbums(List<Album> albums, String name, String type) {
        sort(albums, name, type, new SortKey<Album>() {
            @Override
            public Comparable<?> value(Album album, String name) {
                if (BY_NAME.equals(name)) {
                    return lower(album.foldername);
                }
                if (BY_DATE.equals(name)) {
                    return new File(album.folderPath != null ? album.folderPath : album.coverThumb).lastModified();
                }
                return (long) (album.pathlist == null ? 0 : album.pathlist.size());
            }
        });
    }

    private interface SortKey<T> {
        Comparable<?> value(T item, String name);
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    /**
     * Stable sort by the key for name; a null list or a name outside the vocabulary changes nothing.
     */
    private static <T> void sort(List<T> list, final String name, String type, final SortKey<T> key) {
        if (list == null || !(BY_NAME.equals(name) || BY_DATE.equals(name) || BY_SIZE.equals(name))) {
            return;
        }
        Comparator<T> comparator = new Comparator<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(T a, T b) {
                return ((Comparable<Object>) key.value(a, name)).compareTo(key.value(b, name));
            }
        };
        Collections.sort(list, DESCENDING.equals(type) ? Collections.reverseOrder(comparator) : comparator);
    }
}
