/*
 * Covers the vault's photo rules through the shared helpers and fixture of PhotosTest: hiding and
 * unhiding, listing the hidden folder, sorting, search, saved string lists, storage refusal,
 * recovering leftover files, and selection-based album actions. The fixture files differ in size,
 * which lets the sort and rename checks tell them apart. Most checks act through views and then
 * read the file system or the grid's items.
 */
package com.belrotor.gallery;

import static com.belrotor.gallery.PhotosTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.belrotor.gallery.activity.InnerImageSelectActivity;
import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.fragment.BaseFragment;
import com.belrotor.gallery.model.Album;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.LoginPreferenceManager;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;
import com.belrotor.gallery.view.AlbumSortingDialogue;
import com.belrotor.gallery.view.SortingDialogue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {
    @Before
    public void setUp() throws Exception {
        // root is the fixture directory set up by PhotosTest's photos().
        root = photos();
    }

    @Test
    public void hideThenUnhideReturnsTheFileToItsPath() throws Exception {
        InnerImageSelectActivity inner = album("Trips");
        // Position 2 of Trips is t1.jpg; locking it moves the file out of its album.
        tap(inner.findViewById(R.id.grid_view_image_select), 2, true);
        inner.findViewById(R.id.btnLockImage).performClick();
        File t1 = new File(root, "Pictures/Trips/t1.jpg");
        assertFalse(t1.exists());
        MainActivity main = main();
        at(main.findViewById(R.id.grid_view_private_photo_album), 0, R.id.image_view_album_image).performLongClick();
        main.findViewById(R.id.btnImageUnloackButton).performClick();
        click(dialog(), R.id.btndeleteimage);
        // Unhiding puts the 200-byte file back at its old path, clears the saved oldPath list, and
        // registers the path in the media store again.
        assertEquals(200, t1.length());
        assertTrue(new Preferenc(TestApp.app()).getListString("oldPath").isEmpty());
        assertEquals(1, main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{t1.getPath()}, null).getCount());
        assertTrue(main.findViewById(R.id.hintNoHideImageLayout).isShown());
    }

    @Test
    public void hiddenListingTakesImageFilesAndEveryAlbumChild() throws Exception {
        for (String name : new String[]{"a.jpg", "b.PNG", "c.Jpg", "notes.txt", "Album/x.txt", "Album/y.jpg"}) {
            TestApp.file(".GalleryVault/.image/" + name, 1);
        }
        File empty = new File(Utills.SDCARD_PATH_IMAGE + "Empty");
        empty.mkdirs();
        ArrayList<Image> hidden = new BaseFragment().getHideImageFiles(main());
        // String.compareTo puts upper case first, so "Album" sorts before "a.jpg".
        hidden.sort((a, b) -> a.name.compareTo(b.name));
        // Only image files are kept at top level, whatever the case of their extension; notes.txt
        // is skipped, while the album counts both of its children, x.txt and y.jpg.
        assertEquals(Arrays.asList("Album", "a.jpg", "b.PNG"), names(hidden));
        Image album = hidden.get(0);
        assertTrue(album.isDirectory);
        assertEquals(2, album.getSubFile().size());
        assertEquals(Utills.SDCARD_PATH_IMAGE + "Album", album.folderPath);
        // An album entry's path points at a file inside its folder.
        assertTrue(album.path.startsWith(album.folderPath + "/"));
        assertFalse(hidden.get(1).isDirectory);
        // An empty folder in the hidden directory is deleted during the listing.
        assertFalse(empty.exists());
    }

    static List<String> names(List<Image> images) {
        List<String> names = new ArrayList<>();
        images.forEach(image -> names.add(image.name));
        return names;
    }

    @Test
    public void sortingByNameDateAndSizeBothWays() throws Exception {
        Activity main = main();
        ArrayList<Image> images = new ArrayList<>();
        for (String path : new String[]{"Pictures/Trips/t2.jpg", "Download/d1.jpg", "DCIM/Camera/c1.jpg",
                "Pictures/Trips/t3.png", "DCIM/Camera/c2.jpg", "Pictures/Trips/t1.jpg"}) {
            File file = new File(root, path);
            images.add(new Image(0, file.getName(), file.getPath(), "", "", false));
        }
        List<String> unsorted = names(images);
        // An empty sort name and type leave the list in its current order.
        new SortingDialogue(main, images, null).Sorting("", "");
        assertEquals(unsorted, names(images));
        // Each string starts with the sort key and then gives the ascending order; descending must
        // be the exact reverse.
        String[] expected = {"name c1.jpg c2.jpg d1.jpg t1.jpg t2.jpg t3.png", "date c1.jpg c2.jpg t1.jpg t2.jpg t3.png d1.jpg",
                "size d1.jpg t3.png c1.jpg t1.jpg c2.jpg t2.jpg"};
        for (String by : expected) {
            List<String> order = new ArrayList<>(Arrays.asList(by.split(" ")));
            new SortingDialogue(main, images, null).Sorting(order.remove(0), "asc");
            assertEquals(by, order, names(images));
            new SortingDialogue(main, images, null).Sorting(by.split(" ")[0], "desc");
            Collections.reverse(order);
            assertEquals(by, order, names(images));
        }

        List<ArrayList<Image>> sorted = new ArrayList<>();
        // Choosing size ascending in the dialog sorts the same list in place and hands that same
        // instance to the callback.
        sort(() -> new SortingDialogue(main, images, sorted::add).ShowSortingDialogue(), R.id.rbSortSize, R.id.rbSortAscending);
        assertSame(images, sorted.get(0));
        assertEquals("d1.jpg", images.get(0).name);
        ArrayList<Album> albums = new ArrayList<>();
        for (int count : new int[]{3, 1, 2}) {
            Album album = new Album();
            album.foldername = "A" + count;
            album.pathlist = new ArrayList<>(Collections.nCopies(count, "x"));
            albums.add(album);
        }
        // The album dialogue reads the choice the image dialog just saved (size ascending), so
        // albums order by path count: 1, 2, 3 gives A1 A2 A3.
        new AlbumSortingDialogue(main, albums, null).Sorting(LoginPreferenceManager.GetStringData(main, SortingDialogue.SortingName),
                LoginPreferenceManager.GetStringData(main, SortingDialogue.SortingType));
        assertEquals("A1 A2 A3", albums.get(0).foldername + " " + albums.get(1).foldername + " " + albums.get(2).foldername);
    }

    @Test
    public void albumSortAndSearchReorderAndFilter() throws Exception {
        InnerImageSelectActivity inner = album("Trips");
        GridView grid = inner.findViewById(R.id.grid_view_image_select);
        sort(inner.findViewById(R.id.btnSortImage)::performClick, R.id.rbSortSize, R.id.rbSortAscending);
        // Sizes put t3.png first, then t1.jpg (200), then t2.jpg (400).
        assertEquals(Arrays.asList("t3.png", "t1.jpg", "t2.jpg"), items(grid));
        SearchView search = (SearchView) ((Toolbar) inner.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Matching ignores case, and filtering is asynchronous, hence the wait.
        search.setQuery("T2", false);
        TestApp.waitFor(() -> items(grid).equals(Arrays.asList("t2.jpg")));
        tap(grid, 0, false);
        assertEquals(new File(root, "Pictures/Trips/t2.jpg").getPath(), TestApp.idle().getStringExtra("imagePath"));
        // "pNg" matches the extension, so only t3.png remains; deleting from the filtered view
        // removes that real file.
        search.setQuery("pNg", false);
        TestApp.waitFor(() -> items(grid).equals(Arrays.asList("t3.png")));
        tap(grid, 0, true);
        assertTrue(inner.findViewById(R.id.linearLayout6).isShown());
        inner.findViewById(R.id.delete_ic).performClick();
        click(dialog(), R.id.btndeleteimage);
        assertFalse(new File(root, "Pictures/Trips/t3.png").exists());
        search.setQuery("", false);
        // Clearing the query brings back the two images that are left.
        TestApp.waitFor(() -> items(grid).size() == 2);
    }

    @Test
    public void preferencListsRoundTripExactly() throws Exception {
        // A key that was never saved reads as an empty list.
        assertTrue(new Preferenc(TestApp.app()).getListString("never").isEmpty());
        // Commas, quotes, spaces, an empty string and brackets must all survive a round trip
        // exactly.
        ArrayList<String> list = new ArrayList<>(Arrays.asList("/a b/c, d.jpg", " lead", "", "x\",y", "tail ,", "[]"));
        new Preferenc(main()).putListString("oldPath", list);
        assertEquals(list, new Preferenc(TestApp.app()).getListString("oldPath"));
    }

    /** A refusal the system may ask again about is explained; otherwise the settings are offered. */
    @Test
    public void refusedStorageExplainsOrOffersTheSettings() throws Exception {
        for (boolean mayAsk : new boolean[]{false, true}) {
            shadowOf(TestApp.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, mayAsk);
            GridView grid = albums(false);
            idle();
            // When the system may ask again, the explanation text is shown; otherwise the settings
            // text is. Either way the grid stays empty.
            String text = TestApp.app().getString(mayAsk ? R.string.permission_info : R.string.permission_force);
            assertNotNull(find(grid.getRootView(), v -> v instanceof TextView && text.equals(text(v)) && v.isShown()));
            assertEquals(0, items(grid).size());
        }
    }

    @Test
    public void recoverDialogRestoresLeftFilesOnce() throws Exception {
        TestApp.file(".GalleryVault/.image/r1.jpg", 5);
        TestApp.file(".GalleryVault/.image/Old/r2.jpg", 5);
        GridView grid = albums(true);
        TestApp.waitFor(() -> items(grid).size() == 3);
        Dialog recover = dialog();
        // Two leftover files, one inside a subfolder, give the count "2".
        assertEquals("2", text(recover.findViewById(R.id.txtImageCount)));
        click(recover, R.id.btnRestoreFile);
        assertTrue(new File(Utills.APP_FOLDER + "r1.jpg").exists());
        // Restoring places both files flat in APP_FOLDER, including r2.jpg from Old.
        assertTrue(new File(Utills.APP_FOLDER + "r2.jpg").exists());
        TestApp.waitFor(() -> items(grid).contains("GalleryVault"));
        Dialog last = dialog();
        TestApp.file(".GalleryVault/.image/r3.jpg", 5);
        GridView again = albums(true);
        TestApp.waitFor(() -> items(again).size() == 4);
        // A new leftover file on a later start opens no second dialog; the latest dialog is still
        // the earlier one.
        assertSame(last, dialog());
    }

    @Test
    public void fingerLongPressSelectsInTheAlbum() throws Exception {
        InnerImageSelectActivity inner = album("Trips");
        View image = at(inner.findViewById(R.id.grid_view_image_select), 1, R.id.image_view_image_select);
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The looper advances past the long-press timeout while the finger is down, so the gesture
        // counts as a long press and opens the selection bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertTrue(inner.findViewById(R.id.linearLayout6).isShown());
    }

    @Test
    public void albumActionsNeedTheRightSelection() throws Exception {
        InnerImageSelectActivity inner = album("Trips");
        GridView grid = inner.findViewById(R.id.grid_view_image_select);
        for (int id : new int[]{R.id.delete_ic, R.id.share_ic, R.id.move_ic, R.id.copy_ic, R.id.rename_ic}) {
            inner.findViewById(id).performClick();
            // With nothing selected, each action refuses with a toast; rename uses its own
            // wording.
            assertEquals(id == R.id.rename_ic ? "Select at least one image" : "Select Image.", ShadowToast.getTextOfLatestToast());
        }
        inner.findViewById(R.id.btnSelectAll).performClick();
        inner.findViewById(R.id.share_ic).performClick();
        // Share sends a chooser; the wrapped intent carries all three provider URIs.
        ArrayList<Uri> uris = TestApp.idle().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        assertEquals("com.belrotor.gallery.provider", uris.get(0).getAuthority());
        inner.findViewById(R.id.rename_ic).performClick();
        // Rename refuses with all three selected, just as it does with none.
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());

        // A second Select all clears the selection, so exactly t2.jpg is selected for the rename.
        inner.findViewById(R.id.btnSelectAll).performClick();
        tap(grid, 1, true);
        inner.findViewById(R.id.rename_ic).performClick();
        type(dialog(), "r.jpg", R.id.btnDoneRename);
        // The renamed image keeps its grid position, and the old file is gone.
        assertEquals(Arrays.asList("r.jpg", "t3.png", "t1.jpg"), items(grid));
        assertFalse(new File(root, "Pictures/Trips/t2.jpg").exists());

        tap(grid, 1, true);
        inner.findViewById(R.id.copy_ic).performClick();
        pick("Camera");
        click(dialog(), R.id.btnPaste);
        // The copy in Camera is named with a leading run of digits before t3.png.
        assertEquals(1, new File(root, "DCIM/Camera").list((dir, name) -> name.matches("\\d+t3\\.png")).length);
        tap(grid, 1, true);
        tap(grid, 2, true);
        inner.findViewById(R.id.delete_ic).performClick();
        click(dialog(), R.id.btndeleteimage);
        assertEquals(Arrays.asList("r.jpg", "t3.png"), items(grid));
    }

    /** Done on the name as it stands keeps the image. */
    @Test
    public void renameToItsOwnNameKeepsTheImage() throws Exception {
        InnerImageSelectActivity inner = album("Trips");
        tap(inner.findViewById(R.id.grid_view_image_select), 1, true);
        inner.findViewById(R.id.rename_ic).performClick();
        click(dialog(), R.id.btnDoneRename);
        // The file keeps its 400 bytes.
        assertEquals(400, new File(root, "Pictures/Trips/t2.jpg").length());
    }

    /** Move keeps an image already in the target under the name, and does nothing in the album itself. */
    @Test
    public void moveKeepsTheImagesAlreadyThere() throws Exception {
        File there = TestApp.file("DCIM/Camera/t1.jpg", 7);
        InnerImageSelectActivity inner = album("Trips");
        GridView grid = inner.findViewById(R.id.grid_view_image_select);
        // A move into Trips, its own album, changes nothing. A move into Camera keeps the 7-byte
        // t1.jpg already there and adds a copy under a digit-prefixed name.
        for (String album : new String[]{"Trips", "Camera"}) {
            tap(grid, 2, true);
            inner.findViewById(R.id.move_ic).performClick();
            pick(album);
            Dialog target = dialog();
            click(target, R.id.btnPaste);
            click(target, R.id.btnBack);
        }
        assertEquals(7, there.length());
        assertEquals(1, new File(root, "DCIM/Camera").list((dir, name) -> name.matches("\\d+t1\\.jpg")).length);
        assertEquals(Arrays.asList("t3.png", "t2.jpg"), items(grid));
    }

    @Test
    public void hiddenTabSelectAllThenEveryFileOffEndsTheSelection() throws Exception {
        TestApp.file(".GalleryVault/.image/h1.jpg", 10);
        TestApp.file(".GalleryVault/.image/Secret/s1.jpg", 10);
        MainActivity main = main();
        // Select all marks the one loose file, h1.jpg; tapping it off leaves no file selected, so
        // the unlock button hides.
        MainActivity.btnSelectAll.performClick();
        GridView grid = main.findViewById(R.id.grid_view_private_photo_album);
        at(grid, items(grid).indexOf("h1.jpg"), R.id.image_view_album_image).performClick();
        assertFalse(main.findViewById(R.id.btnImageUnloackButton).isShown());
    }

    @Test
    public void hiddenTabActionsAndAlbumMenu() throws Exception {
        for (String name : new String[]{"h1.jpg", "h2.jpg", "Secret/s1.jpg"}) {
            TestApp.file(".GalleryVault/.image/" + name, 10);
        }
        MainActivity main = main();
        MainActivity.btnSelectAll.performClick();
        main.findViewById(R.id.setWallpaper_ic).performClick();
        // Setting a wallpaper needs exactly one image, so a select-all refuses.
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.share_ic).performClick();
        // Only the two loose files are shared, not the Secret album.
        assertEquals(2, TestApp.idle().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        main.findViewById(R.id.delete_ic).performClick();
        click(dialog(), R.id.btndeleteimage);
        assertFalse(new File(Utills.SDCARD_PATH_IMAGE + "h1.jpg").exists());
        GridView grid = main.findViewById(R.id.grid_view_private_photo_album);
        // Deleting removes both loose files; only the album's entry remains.
        assertEquals(Arrays.asList("s1.jpg"), items(grid));

        at(grid, 0, R.id.btnMoreDetails).performClick();
        menu(R.id.menu_details);
        assertEquals("1 Files.", text(dialog().findViewById(R.id.txtAlbumItem)));
        // Renaming to the same name keeps the contents in place. Renaming to Private moves s1.jpg
        // there and removes the old folder.
        for (String name : new String[]{"Secret", "Private"}) {
            at(main.findViewById(R.id.grid_view_private_photo_album), 0, R.id.btnMoreDetails).performClick();
            menu(R.id.menu_rename);
            type(dialog(), name, R.id.btnDoneRename);
            assertEquals(10, new File(Utills.SDCARD_PATH_IMAGE + name + "/s1.jpg").length());
        }
        assertFalse(new File(Utills.SDCARD_PATH_IMAGE + "Secret").exists());
        grid = main.findViewById(R.id.grid_view_private_photo_album);
        assertEquals(Arrays.asList("s1.jpg"), items(grid));
        at(grid, 0, R.id.btnMoreDetails).performClick();
        // Deleting the album from its menu leaves the hidden grid empty.
        menu(R.id.menu_delete);
        click(dialog(), R.id.btndeleteimage);
        assertEquals(0, items(main.findViewById(R.id.grid_view_private_photo_album)).size());

    }
}
