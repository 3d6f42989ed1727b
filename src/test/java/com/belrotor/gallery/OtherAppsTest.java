/*
 * Plays another app that sends pick and view intents to the vault. Each step starts the activity
 * the previous one requested and remembers its intent in requests. resultOf then walks the chain
 * back from picker to photo to receiver, delivering results as the system would. File sizes 100,
 * 200 and 300 identify which photo a returned URI points to.
 */
package com.belrotor.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.belrotor.gallery.activity.ExternalVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashMap;
import java.util.Map;

/** Another app picks photos from the vault's albums or opens a video with it. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
    /**
     * Maps each started activity to the intent that started it; receiveResult needs that original
     * request to route a result back.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();
    /**
     * caller, then receiver (the app's entry point), then photo (the album list); the picker
     * itself is local to each test.
     */
    private Activity caller, receiver, photo;

    @Before
    public void setUp() throws Exception {
        // Modification times order the album newest first: c.jpg at position 0, b.png at 1, a.jpg
        // at 2.
        TestApp.file("Pictures/Trip/a.jpg", 100).setLastModified(1_000_000L);
        TestApp.file("Pictures/Trip/b.png", 200).setLastModified(2_000_000L);
        TestApp.file("Pictures/Trip/c.jpg", 300).setLastModified(3_000_000L);
        TestApp.standIns();
        TestApp.grantStorage();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts what the activity asked for with startActivityForResult. */
    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // A copy is started, so the intent kept in requests is unchanged by whatever the started
        // activity does.
        Activity started = TestApp.start(new Intent(intent));
        requests.put(started, intent);
        return started;
    }

    /** Sends the request as another app would; returns the image grid of the album tapped. */
    private Activity openAlbum(Intent request) throws Exception {
        caller.startActivityForResult(request, 42);
        receiver = next(caller);
        photo = next(receiver);
        TestApp.answerPermissions(photo);
        GridView albums = photo.findViewById(R.id.grid_view_album_select);
        // Albums load asynchronously, so the test waits for a first child before tapping it.
        TestApp.waitFor(() -> albums.getChildCount() > 0);
        albums.getChildAt(0).findViewById(R.id.image_view_album_image).performClick();
        TestApp.idle();
        return next(photo);
    }

    private void tap(Activity picker, int position) {
        ((GridView) picker.findViewById(R.id.grid_view_image_select)).getChildAt(position)
                .findViewById(R.id.image_view_image_select).performClick();
        TestApp.idle();
    }

    /** Hands each finished screen's result to the one that started it; returns the caller's. */
    private Intent resultOf(Activity picker, int expectedCode) {
        // Results move one hop at a time, from picker to photo and from photo to receiver; each
        // screen must already be finishing before its result is handed on.
        for (Activity[] pair : new Activity[][]{{picker, photo}, {photo, receiver}}) {
            assertTrue(pair[0].isFinishing());
            shadowOf(pair[1]).receiveResult(requests.get(pair[0]), shadowOf(pair[0]).getResultCode(), shadowOf(pair[0]).getResultIntent());
        }
        assertTrue(receiver.isFinishing());
        assertEquals(expectedCode, shadowOf(receiver).getResultCode());
        return shadowOf(receiver).getResultIntent();
    }

    private int sizeOf(Uri uri) throws Exception {
        // Returned URIs must come from the app's own provider authority.
        assertEquals("content://com.belrotor.gallery.provider", uri.getScheme() + "://" + uri.getAuthority());
        // The size column identifies the file, for example 200 for b.png.
        try (Cursor c = caller.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void pickOnePhotoReturnsItsContentUriWithReadGrant() throws Exception {
        for (Intent request : new Intent[]{
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                new Intent(Intent.ACTION_PICK).setType("image/*")}) {
            Activity picker = openAlbum(request);
            // Position 1 is b.png, so the single result has size 200.
            tap(picker, 1);
            Intent result = resultOf(picker, Activity.RESULT_OK);
            assertEquals(200, sizeOf(result.getData()));
            assertEquals("b.png", result.getData().getLastPathSegment());
            assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void pickSeveralPhotosReturnsClipDataOrCancelsOnBack() throws Exception {
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Activity picker = openAlbum(request);
        View done = picker.findViewById(R.id.btn_done);
        tap(picker, 0);
        assertEquals(View.VISIBLE, done.getVisibility());
        // Tapping the only selected photo again deselects it, so Done with nothing selected does
        // not finish.
        tap(picker, 0);
        done.performClick();
        assertFalse(picker.isFinishing());
        tap(picker, 0);
        tap(picker, 1);
        tap(picker, 2);
        // Positions 0, 1 and 2 are selected, then 2 again deselects a.jpg. That leaves c.jpg (300)
        // and b.png (200), in the order they were selected.
        tap(picker, 2);
        done.performClick();
        Intent result = resultOf(picker, Activity.RESULT_OK);
        ClipData clip = result.getClipData();
        assertEquals(2, clip.getItemCount());
        assertEquals(300, sizeOf(clip.getItemAt(0).getUri()));
        assertEquals(200, sizeOf(clip.getItemAt(1).getUri()));
        assertArrayEquals(new String[]{"image/jpeg", "image/png"},
                new String[]{clip.getDescription().getMimeType(0), clip.getDescription().getMimeType(1)});
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        picker = openAlbum(request);
        picker.findViewById(R.id.btnBack).performClick();
        // Back on the picker cancels the request, with no result intent.
        assertNull(resultOf(picker, Activity.RESULT_CANCELED));
    }

    /** Locking the selected photo ends the selection: one selected and deselected again, a tap picks. */
    @Test
    public void afterLockingATapPicksOnceTheSelectionIsUndone() throws Exception {
        TestApp.storageFolders();
        Activity picker = openAlbum(new Intent(Intent.ACTION_PICK).setType("image/*"));
        GridView grid = picker.findViewById(R.id.grid_view_image_select);
        PhotosTest.tap(grid, 0, true);
        // Locking c.jpg removes it from the grid, leaving b.png at 0 and a.jpg at 1.
        picker.findViewById(R.id.btnLockImage).performClick();
        PhotosTest.idle();
        PhotosTest.tap(grid, 0, true);
        PhotosTest.tap(grid, 0, true);
        // The two taps above select and then deselect b.png, so this plain tap picks a.jpg at
        // position 1.
        tap(picker, 1);
        assertEquals("a.jpg", resultOf(picker, Activity.RESULT_OK).getData().getLastPathSegment());
    }

    @Test
    public void openVideoPlaysTheUriOfTheOtherApp() throws Exception {
        Uri video = Uri.parse("content://com.other.files/videos/clip.mp4");
        // VIEW and the camera REVIEW action both finish their entry at once and hand the foreign
        // URI to ExternalVideoActivity, which starts playing it.
        for (String action : new String[]{Intent.ACTION_VIEW, "com.android.camera.action.REVIEW"}) {
            receiver = TestApp.start(new Intent(action).setDataAndType(video, "video/mp4"));
            assertTrue(receiver.isFinishing());
            Intent next = TestApp.idle();
            assertEquals(ExternalVideoActivity.class.getName(), next.getComponent().getClassName());
            VideoView view = TestApp.start(next).findViewById(R.id.videoView);
            ShadowVideoView shadow = shadowOf(view);
            assertEquals(video.toString(), shadow.getVideoURIString());
            assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        }
    }
}
