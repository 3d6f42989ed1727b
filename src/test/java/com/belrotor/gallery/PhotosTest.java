/*
 * Exercises the gallery's photo screens under Robolectric, starting from six fixed image files:
 * listing, sorting, renaming, deleting and creating albums; opening, hiding and moving photos
 * inside one album; and restoring hidden photos from the private grid. setUp rebuilds the files
 * and preferences before each test. main() unlocks the app with the stored PIN, and albums() and
 * album() build on it to reach the album grid or one album's screen. The static helpers find grid
 * cells, popup menu items and dialogs, running the main looper after each action so that the views
 * reflect it. root holds the storage root that expected paths are built from.
 */
package com.belrotor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.SharingModule.ActivityPhoto;
import com.belrotor.gallery.activity.InnerImageSelectActivity;
import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.model.Album;
import com.belrotor.gallery.model.DialogAlbum;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * Set by setUp through photos(); every test forms its expected file paths from it.
     */
    static File root;

    @Before
    public void setUp() throws Exception {
        root = photos();
    }

    /** Albums Camera (c1, c2), Trips (t1, t2, t3 newest) and Download (d1) on indexed storage; PIN 1234. */
    static File photos() throws Exception {
        // Static state is reset as each test starts, so nothing carries over from a test run
        // earlier in the same process.
        AppUtils.strResult = "false";
        InnerImageSelectActivity.images = null; // as a new start: no selection left from another test
        String[] files = {"DCIM/Camera/c1.jpg", "DCIM/Camera/c2.jpg", "Pictures/Trips/t1.jpg", "Pictures/Trips/t2.jpg",
                "Pictures/Trips/t3.png", "Download/d1.jpg"};
        // Sizes differ from the name order, so ordering by size and ordering by name give
        // different lists.
        int[] sizes = {100, 300, 200, 400, 50, 10};
        for (int i = 0; i < files.length; i++) {
            // File i gets the modification time (i + 1) * 1,000,000 ms, so later entries are
            // newer: t3 gets 5,000,000, t2 4,000,000 and t1 3,000,000. This is why albumPhotos
            // expects Trips to list t3, t2, t1.
            TestApp.file(files[i], sizes[i]).setLastModified(1_000_000L * (i + 1));
        }
        TestApp.standIns();
        TestApp.grantStorage();
        TestApp.storageFolders();
        Preferenc preferenc = new Preferenc(TestApp.app());
        // A lock status of 1 together with a stored password makes MainActivity open on its PIN
        // pad, which main() then unlocks.
        preferenc.putInt("isLockStatus", 1);
        preferenc.putListString("currentPassword", new ArrayList<>(Arrays.asList("1", "2", "3", "4")));
        return Environment.getExternalStorageDirectory();
    }

    /** MainActivity after the PIN 1234 on its pad. */
    static MainActivity main() throws Exception {
        // The activity is started directly from an explicit intent, so it is certain to be
        // MainActivity.
        MainActivity main = (MainActivity) TestApp.start(new Intent(TestApp.app(), MainActivity.class));
        for (int id : new int[]{R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3, R.id.btnNumber4}) {
            main.findViewById(id).performClick();
        }
        // This uses the local idle() and not TestApp.idle(), so anything the unlock starts stays
        // queued for the caller.
        idle();
        return main;
    }

    /** MainActivity's Photos, its storage request answered as the system would; the album grid. */
    static GridView albums(boolean grant) throws Exception {
        main().findViewById(R.id.btnPhotos).performClick();
        // The Photos tap's started intent is taken and launched as the photo screen.
        ActivityPhoto photo = (ActivityPhoto) TestApp.start(TestApp.idle());
        if (!grant) {
            // Both storage permissions are denied before the request is answered, so the screen
            // receives a refusal rather than a grant.
            shadowOf(TestApp.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        TestApp.answerPermissions(photo);
        // Activities started while the screen loads are dropped, so later TestApp.idle() calls
        // return only what the test itself triggers.
        shadowOf(TestApp.app()).clearNextStartedActivities();
        return photo.findViewById(R.id.grid_view_album_select);
    }

    /** The album's screen, opened by a tap on its cell. */
    static InnerImageSelectActivity album(String name) throws Exception {
        GridView grid = albums(true);
        // Waits until the three albums from photos() are listed, so the name lookup below finds a
        // real position.
        TestApp.waitFor(() -> items(grid).size() == 3);
        // indexOf gives the adapter position of the named album; at() turns it into the laid-out
        // cell.
        at(grid, items(grid).indexOf(name), R.id.image_view_album_image).performClick();
        return (InnerImageSelectActivity) TestApp.start(TestApp.idle());
    }

    /** Lets the main thread run without taking the activities started meanwhile. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Album names or file names, as the grid lists them. */
    static List<String> items(GridView grid) {
        List<String> items = new ArrayList<>();
        // A null adapter yields an empty list, because the condition is checked again on every
        // step.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // Albums contribute their folder name; every other item is treated as an Image and
            // reduced to the file name of its path.
            items.add(item instanceof Album ? ((Album) item).foldername : new File(((Image) item).path).getName());
        }
        return items;
    }

    /** A view in the laid-out cell at this position. */
    static View at(GridView grid, int position, int id) {
        // The looper runs first so that the grid's layout is current before its children are read.
        idle();
        // getChildAt counts only laid-out cells, so the adapter position is shifted by the first
        // visible one; for example, position 5 with first visible 3 is child 2. A cell that has
        // not been laid out gives a null child.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id);
    }

    /**
     * Long-presses or plainly clicks the image in the cell at this position, then runs the looper
     * so the grid shows the result.
     */
    static void tap(GridView grid, int position, boolean longPress) {
        View image = at(grid, position, R.id.image_view_image_select);
        if (longPress) {
            image.performLongClick();
        } else {
            image.performClick();
        }
        idle();
    }

    /**
     * Depth-first search that returns the view itself if it passes the test, otherwise the first
     * passing descendant in child order, or null when none passes.
     */
    static View find(View view, Predicate<View> test) {
        // The loop stops at once when the view itself passes, so its children are not searched.
        for (int i = 0; !test.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return test.test(view) ? view : null;
    }

    /** Taps the item with this id in the popup menu on screen. */
    static void menu(int id) {
        idle();
        // The popup's content view is searched for the ListView whose items are the menu's
        // MenuItems.
        ListView list = (ListView) find(shadowOf(TestApp.app()).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == id) {
                // Every row with a matching id is clicked; the null view argument is enough for
                // the click to reach the list's listener.
                list.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    /** Taps the album with this name in the move/copy album dialog. */
    static void pick(String name) {
        // The move/copy dialog is the latest shown dialog; a name with no matching album clicks
        // nothing.
        GridView targets = dialog().findViewById(R.id.albumGridView);
        for (int i = 0; i < targets.getCount(); i++) {
            if (name.equals(((DialogAlbum) targets.getItemAtPosition(i)).foldername)) {
                targets.performItemClick(null, i, 0);
            }
        }
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void type(Dialog dialog, String text, int done) {
        ((EditText) dialog.findViewById(R.id.edit1)).setText(text);
        click(dialog, done);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * open performs the tap that shows the sort dialog; by and type are the radio button ids for
     * the sort key and the direction.
     */
    static void sort(Runnable open, int by, int type) {
        open.run();
        Dialog sort = dialog();
        ((RadioGroup) sort.findViewById(R.id.rgSortName)).check(by);
        ((RadioGroup) sort.findViewById(R.id.rgSortType)).check(type);
        click(sort, R.id.btnSortOk);
    }

    @Test
    public void photoAlbums() throws Exception {
        GridView grid = albums(true);
        TestApp.waitFor(() -> items(grid).size() == 3);
        int trips = items(grid).indexOf("Trips");
        // Trips holds t1, t2 and t3, so its size label reads (3).
        assertEquals("(3)", text(at(grid, trips, R.id.text_view_album_size)));
        assertTrue(((Album) grid.getAdapter().getItem(trips)).coverThumb.contains("/Pictures/Trips/"));

        // Sorting by name in descending order puts Trips, Download and Camera in that order.
        sort(grid.getRootView().findViewById(R.id.btnSortAlbum)::performClick, R.id.rbSortName, R.id.rbSortDescending);
        assertEquals(Arrays.asList("Trips", "Download", "Camera"), items(grid));
        at(grid, 0, R.id.btnMoreDetails).performClick();
        menu(R.id.menu_rename);
        // Confirming a rename without typing a new name leaves the list unchanged.
        click(dialog(), R.id.btnDoneRename);
        TestApp.waitFor(() -> items(grid).equals(Arrays.asList("Trips", "Download", "Camera")));
        ListAdapter shown = grid.getAdapter();
        at(grid, 1, R.id.btnMoreDetails).performClick();
        menu(R.id.menu_rename);
        type(dialog(), "Saved", R.id.btnDoneRename);
        assertTrue(new File(root, "Saved/d1.jpg").exists());
        TestApp.waitFor(() -> items(grid).equals(Arrays.asList("Trips", "Saved", "Camera")));
        // The earlier adapter still reports Download at position 1 while the grid shows Saved, so
        // the grid was refreshed rather than the old item changed in place.
        assertEquals("Download", ((Album) shown.getItem(1)).foldername);
        at(grid, 0, R.id.btnMoreDetails).performClick();
        menu(R.id.menu_details);
        assertEquals("3 Files.", text(dialog().findViewById(R.id.txtAlbumItem)));
        // A video is added to Camera before that album is deleted.
        File clip = TestApp.file("DCIM/Camera/clip.mp4", 10);
        at(grid, 2, R.id.btnMoreDetails).performClick();
        menu(R.id.menu_delete);
        click(dialog(), R.id.btndeleteimage);
        assertFalse(new File(root, "DCIM/Camera/c1.jpg").exists());
        // The video survives and c1 is removed, so the delete removes only the album's images;
        // Camera then leaves the list.
        assertTrue(clip.exists());
        TestApp.waitFor(() -> items(grid).equals(Arrays.asList("Trips", "Saved")));

        grid.getRootView().findViewById(R.id.btnAddAlbum).performClick();
        type(dialog(), "New", R.id.btnDoneAlbum);
        Activity all = TestApp.start(TestApp.idle());
        all.findViewById(R.id.btnDone).performClick();
        // Done with nothing selected is refused with a toast, and the picker stays open.
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        GridView allGrid = all.findViewById(R.id.gridView);
        tap(allGrid, 0, false);
        all.findViewById(R.id.btnDone).performClick();
        assertTrue(all.isFinishing());
        // The first image from the picker's grid now exists in the new New folder.
        assertTrue(new File(root, "New/" + items(allGrid).get(0)).exists());
        TestApp.waitFor(() -> items(grid).contains("New"));
    }

    @Test
    public void albumPhotos() throws Exception {
        InnerImageSelectActivity inner = album("Trips");
        GridView grid = inner.findViewById(R.id.grid_view_image_select);
        // Newest first by modification time, following the times set in photos().
        assertEquals(Arrays.asList("t3.png", "t2.jpg", "t1.jpg"), items(grid));
        tap(grid, 1, false);
        Intent editor = TestApp.idle();
        assertEquals(new File(root, "Pictures/Trips/t2.jpg").getPath(), editor.getStringExtra("imagePath"));
        // t2 is the second of three images, so the editor's title reads 2 / 3.
        assertEquals("2 / 3", text(TestApp.start(editor).findViewById(R.id.toolbarTitle)));

        // A long press selects t1; the lock button then moves it into the hidden folder and
        // records its original path under oldPath.
        tap(grid, 2, true);
        inner.findViewById(R.id.btnLockImage).performClick();
        idle();
        String t1 = new File(root, "Pictures/Trips/t1.jpg").getPath();
        assertFalse(new File(t1).exists());
        assertTrue(new File(Utills.SDCARD_PATH_IMAGE + "t1.jpg").exists());
        assertEquals(Arrays.asList(t1), new Preferenc(TestApp.app()).getListString("oldPath"));
        assertEquals(Arrays.asList("t3.png", "t2.jpg"), items(grid));
        // Two long presses select and then deselect t3, so the plain tap that follows opens it in
        // the editor instead of toggling its selection.
        tap(grid, 0, true);
        tap(grid, 0, true);
        tap(grid, 0, false);
        assertEquals(new File(root, "Pictures/Trips/t3.png").getPath(), TestApp.idle().getStringExtra("imagePath"));

        inner.findViewById(R.id.btnSelectAll).performClick();
        inner.findViewById(R.id.move_ic).performClick();
        pick("Camera");
        // Picking a target album starts no activity; it shows the target's own dialog.
        assertNull(TestApp.idle());
        Dialog target = dialog();
        ((GridView) target.findViewById(R.id.albumGridView)).performItemClick(null, 0, 0);
        // The target dialog lists Camera's photos, and tapping its first cell opens c2 in the
        // editor.
        assertEquals(new File(root, "DCIM/Camera/c2.jpg").getPath(), TestApp.idle().getStringExtra("imagePath"));
        // Paste moves both selected photos: each now exists in Camera, and t2 is gone from Trips.
        click(target, R.id.btnPaste);
        assertTrue(new File(root, "DCIM/Camera/t3.png").exists());
        assertTrue(new File(root, "DCIM/Camera/t2.jpg").exists());
        assertFalse(new File(root, "Pictures/Trips/t2.jpg").exists());
        click(target, R.id.btnBack);
        // Back returns to the album screen, which now lists nothing.
        assertTrue(items(grid).isEmpty());
    }

    @Test
    public void hiddenPhotos() throws Exception {
        // s1 sits in a Secret subfolder of the hidden directory, so the grid labels it by that
        // folder.
        for (String name : new String[]{"h1.jpg", "h2.png", "h3.jpg", "h4.jpg", "Secret/s1.jpg"}) {
            TestApp.file(".GalleryVault/.image/" + name, 10);
        }
        String original = new File(root, "Pictures/Trips/h1.jpg").getPath();
        String gone = new File(root, "Gone/h3.jpg").getPath();
        // oldPath gives h1 an original path and h3 a path in a Gone folder that is never created;
        // h2 and h4 have no entry.
        new Preferenc(TestApp.app()).putListString("oldPath", new ArrayList<>(Arrays.asList(original, gone)));
        // A 3-byte h4.jpg is already in Gallery Backup before the restore.
        File backup = TestApp.file("Gallery Backup/h4.jpg", 3);
        MainActivity main = main();
        GridView grid = main.findViewById(R.id.grid_view_private_photo_album);
        sort(MainActivity.btnSort::performClick, R.id.rbSortName, R.id.rbSortAscending);
        // Sorted by name ascending, the Secret entry comes first, ahead of h1 to h4.
        assertEquals(Arrays.asList("s1.jpg", "h1.jpg", "h2.png", "h3.jpg", "h4.jpg"), items(grid));
        assertEquals("Secret", text(at(grid, 0, R.id.text_view_album_name)));
        at(grid, 1, R.id.image_view_album_image).performClick();
        assertEquals(Utills.SDCARD_PATH_IMAGE + "h1.jpg", TestApp.idle().getStringExtra("imagePath"));

        MainActivity.btnSelectAll.performClick();
        main.findViewById(R.id.btnImageUnloackButton).performClick();
        click(dialog(), R.id.btndeleteimage);
        // h1 returns to its recorded path, and its entry leaves oldPath.
        assertTrue(new File(original).exists());
        // h2 had no recorded path, so it is restored into Gallery Backup.
        assertTrue(new File(root, "Gallery Backup/h2.png").exists());
        assertFalse(new File(Utills.SDCARD_PATH_IMAGE + "h1.jpg").exists());
        assertEquals(Arrays.asList(gone), new Preferenc(TestApp.app()).getListString("oldPath"));
        // The existing backup keeps its 3 bytes, and h4 stays hidden rather than overwriting it.
        assertEquals(3, backup.length());
        // h3 stays hidden and keeps its oldPath entry, since its recorded folder was never
        // created.
        assertEquals(Arrays.asList("s1.jpg", "h3.jpg", "h4.jpg"), items(main.findViewById(R.id.grid_view_private_photo_album)));
    }
}
