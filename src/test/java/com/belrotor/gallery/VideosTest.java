/*
 * Drives the video screens from end to end under Robolectric. setUp writes three visible videos in
 * two albums (Trip holds a and b, Party holds c) and three hidden ones (x, z and Holiday/y),
 * prepares the environment, grants storage and stores the lock code 1-2-3-4. Tests reach a screen
 * as a user would: unlocked types the code, videoAlbums opens Videos and waits for the album grid,
 * and tripAlbum opens Trip. After each click, run or idle lets queued main-thread work happen, and
 * players counts the VideoEditor starts. Static fields of app classes outlive a test, so setUp
 * resets the ones the tests depend on.
 */
package com.belrotor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.SharingModule.ActivityVideo;
import com.belrotor.gallery.SharingModule.TimeUtils;
import com.belrotor.gallery.activity.InnerVideoSelectActivity;
import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.activity.VideoEditor;
import com.belrotor.gallery.fragment.HideVideoFragment;
import com.belrotor.gallery.model.Image;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Robolectric gives each test a fresh application and external storage folder, but static fields
 * of app classes keep their values between tests in the same sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * The external storage folder of the current test, set in setUp; every visible video path is
     * built from it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        // Set to the same value before every test, because the field is static and would otherwise
        // carry over from an earlier test.
        AppUtils.strResult = "false";
        InnerVideoSelectActivity.images = null; // as a new start: no selection left from another test
        root = Environment.getExternalStorageDirectory();
        // Modification times are given in seconds: a at 1000, b at 2000 and c at 3000. In Trip, b
        // is therefore newest and takes grid cell 0, which later tests rely on.
        video("Movies/Trip/a.mp4", 1000);
        video("Movies/Trip/b.mp4", 2000);
        video("DCIM/Party/c.mp4", 3000);
        // Only a gets a duration: 75000 ms is 75 s, which is 1 min 15 s and shows as "01:15"; b
        // has none and shows "00:00".
        ShadowMediaMetadataRetriever.addMetadata(new File(root, "Movies/Trip/a.mp4").getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
        // The hidden folder stays in the first test's storage, so it is emptied here to leave
        // exactly the three hidden files written below.
        FileUtils.deleteDirectory(new File(Utills.SDCARD_PATH_VIDEO));
        hide("x.mp4");
        hide("z.mp4");
        // A file in a subfolder makes Holiday a hidden album with one video, while x and z are
        // hidden loose.
        hide("Holiday/y.mp4");
        // Called only after the videos exist, so the media provider's index contains a, b and c.
        TestApp.standIns();
        TestApp.grantStorage();
        Preferenc preferenc = new Preferenc(TestApp.app());
        // The four digits match the buttons that unlocked presses, in the same order.
        preferenc.putListString("currentPassword", new ArrayList<>(Arrays.asList("1", "2", "3", "4")));
        preferenc.putInt("isLockStatus", 1);
        // Records the original location of hidden x.mp4, which the unlock test expects to be
        // restored to.
        preferenc.putListString("oldPath", new ArrayList<>(Collections.singletonList(root + "/Movies/x.mp4")));
    }

    private void video(String path, long modified) throws Exception {
        // setLastModified takes milliseconds, so the seconds given are multiplied by 1000.
        TestApp.file(path, 10).setLastModified(modified * 1000);
    }

    /** Utills' folders are fixed when the class first loads, in an earlier test's storage. */
    private static File hide(String name) throws Exception {
        File file = new File(Utills.SDCARD_PATH_VIDEO, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static void run() {
        // 50 ms of looper time is enough to run posted work such as adapter refreshes and toasts
        // before the test inspects the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View cell(Activity activity, int grid, int position) {
        run();
        // getChildAt counts visible children, so position equals the adapter position only while
        // the grid is not scrolled.
        return ((GridView) activity.findViewById(grid)).getChildAt(position);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** Counts the VideoEditor starts asked for since the last call and returns the last one. */
    private static int players(Intent[] last) {
        run();
        int count = 0;
        // Drains the whole started-activity queue and counts only VideoEditor starts, so one tap
        // that opened the player twice gives 2.
        for (Intent next; (next = shadowOf(TestApp.app()).getNextStartedActivity()) != null; ) {
            if (new ComponentName(TestApp.app(), VideoEditor.class).equals(next.getComponent())) {
                count++;
                last[0] = next;
            }
        }
        return count;
    }

    private MainActivity unlocked() throws Exception {
        MainActivity main = (MainActivity) TestApp.start(new Intent(TestApp.app(), MainActivity.class));
        for (int id : new int[]{R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3, R.id.btnNumber4}) {
            main.findViewById(id).performClick();
        }
        // Lets the unlock's main-thread work run; the returned intent is ignored here and read
        // again by callers through idle.
        TestApp.idle();
        return main;
    }

    /** MainActivity's Videos, with storage granted when ActivityVideo asks, until the albums show. */
    private ActivityVideo videoAlbums() throws Exception {
        unlocked().findViewById(R.id.btnVideos).performClick();
        // The Videos button queues the start of ActivityVideo, and idle hands back that intent so
        // it can be started directly.
        ActivityVideo videos = (ActivityVideo) TestApp.start(TestApp.idle());
        TestApp.answerPermissions(videos);
        GridView grid = videos.findViewById(R.id.grid_view_album_select);
        // Waits until the grid has at least one album and no loader thread is still running, so
        // later cell lookups see the final list.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return videos;
    }

    private ActivityController<? extends Activity> tripAlbum(ActivityVideo videos) throws Exception {
        // Has no upper bound: the scan ends only on finding Trip among the visible cells.
        for (int i = 0; ; i++) {
            View cell = cell(videos, R.id.grid_view_album_select, i);
            if (text(cell, R.id.text_view_album_name).equals("Trip")) {
                cell.findViewById(R.id.image_view_album_image).performClick();
                Intent open = TestApp.idle();
                assertEquals("Trip", open.getStringExtra("album"));
                // Returns the controller after setup, not the activity, so a caller can pause,
                // stop and destroy it to test reopening the album.
                return TestApp.controller(open).setup();
            }
        }
    }

    private int hidden(String name) {
        run();
        // Finds the first entry with that name in the static list and uses its index as the grid
        // child position; get throws if no such entry exists.
        return HideVideoFragment.hideVideo.indexOf(HideVideoFragment.hideVideo.stream().filter(i -> i.name.equals(name)).findFirst().get());
    }

    @Test
    public void videoAlbumsListAndAddAlbumCopiesChosenVideos() throws Exception {
        ActivityVideo videos = videoAlbums();
        // Only Trip and Party hold videos, so exactly two albums are listed.
        assertEquals(2, ((GridView) videos.findViewById(R.id.grid_view_album_select)).getAdapter().getCount());
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View cell = cell(videos, R.id.grid_view_album_select, i);
            shown.add(text(cell, R.id.text_view_album_name) + text(cell, R.id.text_view_album_size));
            // rel_play is expected to be visible on every album cell of this video screen.
            assertEquals(View.VISIBLE, cell.findViewById(R.id.rel_play).getVisibility());
        }
        // Sorted because the test does not depend on the order the albums are listed in; the count
        // is in brackets after each name.
        Collections.sort(shown);
        assertEquals(Arrays.asList("Party(1)", "Trip(2)"), shown);

        videos.findViewById(R.id.btnAddAlbum).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText("Clips");
        dialog.findViewById(R.id.btnDoneAlbum).performClick();
        // Done on the album-name dialog queues the selection screen, which is started here.
        Activity all = TestApp.start(TestApp.idle());
        all.findViewById(R.id.btnDone).performClick();
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());
        // Cell 0 is c.mp4, the newest of the three by setUp's modification times.
        cell(all, R.id.gridView, 0).findViewById(R.id.image_view_image_select).performClick();
        all.findViewById(R.id.btnDone).performClick();
        // The chosen video is expected to appear in a new Clips folder at the storage root.
        assertTrue(new File(root, "Clips/c.mp4").exists());
        assertTrue(all.isFinishing());
    }

    @Test
    public void deletingAVideoAlbumLeavesItsOtherFiles() throws Exception {
        // A non-video file in Trip, which deleting the album must leave alone.
        File photo = TestApp.file("Movies/Trip/p.jpg", 10);
        GridView grid = videoAlbums().findViewById(R.id.grid_view_album_select);
        // Opens Trip's menu through PhotosTest's helpers and confirms the delete.
        PhotosTest.at(grid, PhotosTest.items(grid).indexOf("Trip"), R.id.btnMoreDetails).performClick();
        PhotosTest.menu(R.id.menu_delete);
        PhotosTest.click(ShadowDialog.getLatestDialog(), R.id.btndeleteimage);
        assertFalse(new File(root, "Movies/Trip/a.mp4").exists());
        assertTrue(photo.exists());
        // The grid has to refresh to Party alone once the background reload finishes.
        TestApp.waitFor(() -> PhotosTest.items(grid).equals(Arrays.asList("Party")));
    }

    @Test
    public void albumVideosPlayShowDurationsAndLock() throws Exception {
        ActivityVideo videos = videoAlbums();
        ActivityController<? extends Activity> closed = tripAlbum(videos);
        // Starts a selection with a long press, then destroys the album without finishing it;
        // after reopening, the first tap must play rather than select.
        cell(closed.get(), R.id.grid_view_image_select, 0).findViewById(R.id.image_view_image_select).performLongClick();
        closed.pause().stop().destroy();
        Activity album = tripAlbum(videos).get();
        View newest = cell(album, R.id.grid_view_image_select, 0);
        assertEquals("00:00", text(newest, R.id.txt_size));
        // Cell 1 is a, whose 75000 ms duration shows as "01:15".
        assertEquals("01:15", text(cell(album, R.id.grid_view_image_select, 1), R.id.txt_size));

        Intent[] played = new Intent[1];
        newest.findViewById(R.id.image_view_image_select).performClick();
        players(played);
        assertEquals(new File(root, "Movies/Trip/b.mp4").getPath(), played[0].getStringExtra("imagePath"));

        album.findViewById(R.id.delete_ic).performClick();
        // Delete with nothing selected only shows a toast.
        assertEquals("Select Video.", ShadowToast.getTextOfLatestToast());
        newest.findViewById(R.id.image_view_image_select).performLongClick();
        album.findViewById(R.id.btnLockImage).performClick();
        run();
        // Locking moves b into the hidden video folder and adds its original path to oldPath,
        // leaving a as the only video in the grid.
        assertTrue(new File(Utills.SDCARD_PATH_VIDEO + "b.mp4").exists());
        assertFalse(new File(root, "Movies/Trip/b.mp4").exists());
        assertTrue(new Preferenc(album).getListString("oldPath").contains(root + "/Movies/Trip/b.mp4"));
        assertEquals(1, ((GridView) album.findViewById(R.id.grid_view_image_select)).getAdapter().getCount());
        View left = cell(album, R.id.grid_view_image_select, 0).findViewById(R.id.image_view_image_select);
        left.performLongClick();
        left.performLongClick();
        left.performClick();
        // The test expects a second long press to clear the selection, so the tap that follows
        // opens the player exactly once.
        assertEquals(1, players(played));

        cell(album, R.id.grid_view_image_select, 0).findViewById(R.id.image_view_image_select).performLongClick();
        album.findViewById(R.id.move_ic).performClick();
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.albumGridView);
        int p = 0;
        // Looks for Party by adapter position, since the target dialog's grid is read through its
        // adapter and not through laid-out children.
        while (!text(targets.getAdapter().getView(p, null, targets), R.id.text_view_album_name).equals("Party")) {
            p++;
        }
        targets.performItemClick(null, p, 0);
        Dialog party = ShadowDialog.getLatestDialog();
        GridView inParty = party.findViewById(R.id.albumGridView);
        // Item 0 of Party's dialog is c.mp4, the only video there before the paste.
        inParty.performItemClick(null, 0, 0);
        players(played);
        assertEquals(new File(root, "DCIM/Party/c.mp4").getPath(), played[0].getStringExtra("imagePath"));
        party.findViewById(R.id.btnPaste).performClick();
        run();
        // Paste moves a from Trip into DCIM/Party, which leaves two videos in Party's dialog.
        assertTrue(new File(root, "DCIM/Party/a.mp4").exists());
        assertFalse(new File(root, "Movies/Trip/a.mp4").exists());
        assertEquals(2, inParty.getAdapter().getCount());
        inParty.performItemClick(null, 1, 0);
        players(played);
        // Compared with the adapter's item instead of a fixed path, because the test does not fix
        // the order of the two entries.
        assertEquals(((Image) inParty.getAdapter().getItem(1)).path, played[0].getStringExtra("imagePath"));
    }

    /** Rename keeps the video when Done is tapped on its own name or the new name can't be made. */
    @Test
    public void renameThatCannotBeDoneKeepsTheVideo() throws Exception {
        Activity album = tripAlbum(videoAlbums()).get();
        // Cell 0 is b.mp4, the newest video, and both rename attempts reuse this selection.
        cell(album, R.id.grid_view_image_select, 0).findViewById(R.id.image_view_image_select).performLongClick();
        for (String name : new String[]{"b.mp4", "missing/b.mp4"}) {
            album.findViewById(R.id.rename_ic).performClick();
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.edit1)).setText(name);
            rename.findViewById(R.id.btnDoneRename).performClick();
            // The name is passed as the assertion message, so a failure shows which attempt lost
            // the file.
            assertTrue(name, new File(root, "Movies/Trip/b.mp4").exists());
        }
    }

    @Test
    public void refusedStorageIsExplainedWhenItMayBeAskedAgain() throws Exception {
        shadowOf(TestApp.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Denied permissions plus a rationale flag of true make the request look refused but still
        // askable.
        shadowOf(TestApp.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        unlocked().findViewById(R.id.btnVideos).performClick();
        ActivityVideo videos = (ActivityVideo) TestApp.start(TestApp.idle());
        TestApp.answerPermissions(videos);
        run();
        String text = TestApp.app().getString(R.string.permission_info);
        // Passes only if a view showing the permission_info string is actually visible on screen.
        assertTrue(PhotosTest.find(videos.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(PhotosTest.text(v)) && v.isShown()) != null);
    }

    @Test
    public void hiddenVideosTabPlaysAndUnlocksToOriginalPath() throws Exception {
        String gone = root + "/Gone/z.mp4";
        // Adds a second original path, Gone/z.mp4, under a folder that was never created.
        new Preferenc(TestApp.app()).putListString("oldPath", new ArrayList<>(Arrays.asList(root + "/Movies/x.mp4", gone)));
        hide("w.mp4");
        // w.mp4 is hidden with no oldPath entry, and a 3-byte file with the same name waits in
        // Gallery Backup.
        File backup = TestApp.file("Gallery Backup/w.mp4", 3);
        MainActivity main = unlocked();
        main.findViewById(R.id.btnHiddenVideos).performClick();
        View album = cell(main, R.id.grid_view_private_video_album, 0);
        // Albums are listed first, so cell 0 is Holiday with its one video.
        assertEquals("Holiday(1)", text(album, R.id.text_view_album_name) + text(album, R.id.text_view_album_size));
        View loose = cell(main, R.id.grid_view_private_video_album, hidden("x.mp4"));
        // x has no duration metadata, so it shows "00:00".
        assertEquals("00:00", text(loose, R.id.text_view_album_size));
        Intent[] played = new Intent[1];
        loose.findViewById(R.id.image_view_album_image).performClick();
        players(played);
        assertEquals(Utills.SDCARD_PATH_VIDEO + "x.mp4", played[0].getStringExtra("imagePath"));
        // A hidden video opens the player on its path in the hidden folder, marked with arrayType
        // private.
        assertEquals("private", played[0].getStringExtra("arrayType"));

        // The long press selects x, and the taps below add z and w to the same selection.
        loose.findViewById(R.id.image_view_album_image).performLongClick();
        for (String name : new String[]{"z.mp4", "w.mp4"}) {
            cell(main, R.id.grid_view_private_video_album, hidden(name)).findViewById(R.id.image_view_album_image).performClick();
        }
        main.findViewById(R.id.btnVideoUnloackButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        run();
        assertTrue(new File(root, "Movies/x.mp4").exists());
        assertFalse(new File(Utills.SDCARD_PATH_VIDEO + "x.mp4").exists());
        // Only x's entry is removed from oldPath; Gone/z.mp4 stays in the list.
        assertEquals(Arrays.asList(gone), new Preferenc(main).getListString("oldPath"));
        // The backup still holds its 3 bytes, so unlocking w did not overwrite it, and w stays in
        // the hidden folder.
        assertEquals(3, backup.length());
        assertTrue(new File(Utills.SDCARD_PATH_VIDEO + "w.mp4").exists());
        // Three entries are left out of the four: Holiday, z and w.
        assertEquals(3, ((GridView) main.findViewById(R.id.grid_view_private_video_album)).getAdapter().getCount());
    }

    /** After a refresh of the hidden tab, or an album closed and opened again, one tap plays once. */
    @Test
    public void oneTapOpensThePlayerOnceAfterARefresh() throws Exception {
        MainActivity main = unlocked();
        main.findViewById(R.id.btnHiddenVideos).performClick();
        cell(main, R.id.grid_view_private_video_album, hidden("x.mp4")).findViewById(R.id.image_view_album_image).performLongClick();
        main.findViewById(R.id.btnVideoUnloackButton).performClick();
        // Unlocking x refreshes the hidden tab, after which a single tap on z must start the
        // player once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        cell(main, R.id.grid_view_private_video_album, hidden("z.mp4")).findViewById(R.id.image_view_album_image).performClick();
        assertEquals(1, players(new Intent[1]));

        ActivityVideo videos = videoAlbums();
        // The first Trip album is destroyed right after setup, so the second one opened is a fresh
        // instance.
        tripAlbum(videos).pause().stop().destroy();
        Activity album = tripAlbum(videos).get();
        cell(album, R.id.grid_view_image_select, 0).findViewById(R.id.image_view_image_select).performClick();
        assertEquals(1, players(new Intent[1]));
    }

    @Test
    public void durationsFallBackToZero() throws Exception {
        File text = TestApp.file("notes.txt", 10);
        // A text file, a missing file and a negative duration all give 0.
        assertEquals(0, TimeUtils.getDurationFile(text.getPath()));
        assertEquals(0, TimeUtils.getDurationFile(new File(root, "gone.mp4").getPath()));
        File negative = TestApp.file("Movies/Trip/n.mp4", 10);
        ShadowMediaMetadataRetriever.addMetadata(negative.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "-5");
        assertEquals(0, TimeUtils.getDurationFile(negative.getPath()));
    }

    @Test
    public void hiddenListingKeepsVideosAndNonEmptyAlbums() throws Exception {
        // The test expects odd.Mp4 to be left out, so a video is recognised only by an exact-case
        // extension.
        hide("odd.Mp4");
        hide("notes.txt");
        hide("Holiday/readme.txt");
        File empty = new File(Utills.SDCARD_PATH_VIDEO + "Empty");
        empty.mkdirs();
        // 3725000 ms is 1 h 2 min 5 s, and it is reported unchanged.
        ShadowMediaMetadataRetriever.addMetadata(Utills.SDCARD_PATH_VIDEO + "z.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        // A plain FragmentActivity supplies the context, so the listing runs without MainActivity
        // or its lock.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Image> listed = new HideVideoFragment().getHideVideoFiles(host);
        ArrayList<String> names = new ArrayList<>();
        for (Image image : listed) {
            names.add(image.name + (image.isDirectory ? "/" + image.getSubFile().size() : "@" + image.duration));
        }
        Collections.sort(names);
        // Holiday counts 2 because its readme.txt is included with y.mp4; x has no metadata and so
        // reports 0.
        assertEquals(Arrays.asList("Holiday/2", "x.mp4@0", "z.mp4@3725000"), names);
        // The listing deletes an empty album folder rather than showing it.
        assertFalse(empty.exists());
    }
}
