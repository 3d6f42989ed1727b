/*
 * Drives the in-app ad flow under Robolectric. A launch fetches a JSON configuration, stores the
 * ad rotation in the preference store that prefs reads, and broadcasts PKG.response. MainActivity
 * then shows popup ads, makes taps wait on the rotation, and runs the rate, trending-apps and exit
 * dialogs on back. Tests share the static AppUtils fields and that preference store with the app,
 * so setUp resets var_rate and assertions read rotation state straight from prefs. fetch() points
 * the app at a local server that serves files from the temporary folder.
 */
package com.belrotor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.gallery.AdsModel.Ads_Management_Java;
import com.belrotor.gallery.AdsModel.AppManage;
import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.AdsModel.Popup_Ads;
import com.belrotor.gallery.AdsModel.TradingAppActivity;
import com.belrotor.gallery.AdsModel.Trending_Apps;
import com.belrotor.gallery.activity.ImageEditor;
import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.stubs.AdsServerStandIn;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;
import com.virani.socialshare.ViraniPrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One constant serves three roles: the launch-intent lookup, the prefix of every broadcast
     * action checked here, and the id in the app's own store link.
     */
    private static final String PKG = "com.belrotor.gallery";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Reads the same store the app writes, so rotation keys such as AdsType and AdsPosition can be
     * asserted without going through any screen.
     */
    private ViraniPrefUtils prefs;
    /**
     * Assigned only in missingSectionsAndFailedFetchesLeaveDefaultRotation, which is the only
     * caller of fetch(); in every other test it stays null.
     */
    private AdsServerStandIn server;

    @Before
    public void setUp() throws Exception {
        TestApp.standIns();
        // var_rate is a static field. Clearing it means an assertion that a fetch set it to "1"
        // cannot pass on a value left over from an earlier test.
        AppUtils.var_rate = "";
        prefs = new ViraniPrefUtils(TestApp.app());
    }

    /** The splash starts, fetches the configuration and hands on to MainActivity. */
    private MainActivity startMain() throws Exception {
        TestApp.start(TestApp.app().getPackageManager().getLaunchIntentForPackage(PKG));
        // The splash queues MainActivity as its next started activity; starting that intent gives
        // the main screen after the configuration fetch.
        MainActivity main = (MainActivity) TestApp.start(TestApp.idle());
        // Drops queued start requests, so a later TestApp.idle() returns only an activity the test
        // itself triggers; several tests rely on that returning null.
        shadowOf(TestApp.app()).clearNextStartedActivities();
        return main;
    }

    private static String store(Intent intent) {
        // Every store link the app opens must be a VIEW intent; the returned data string is the
        // market URI the tests compare.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** A finger tap at the middle of the view, delivered through its window as a device would. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates. For example, a view at (100, 200) that is 80 by 40 gives
        // (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending the touch to the root view lets normal hit testing choose the receiver, so the
        // tap reaches whatever is really on top at that point, unlike performClick.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 10 ms after the DOWN, well below the long-press timeout, so the gesture is
        // a plain tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers run on the main looper, so it is drained before the caller checks for a
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the icon, fetched from AppUtils.halfUrl on the stand-in server. */
    private static void assertLoaded(ImageView icon) throws InterruptedException {
        // The icon is filled asynchronously, so the check polls instead of reading the drawable
        // once.
        TestApp.waitFor(() -> icon.getDrawable() != null);
    }

    /**
     * Each call returns only the broadcasts sent since the previous call, because it clears the
     * recorded list. The missing-sections test counts responses per fetch this way.
     */
    private List<String> responses() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(TestApp.app()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        shadowOf(TestApp.app()).clearBroadcastIntents();
        return actions;
    }

    @Test
    public void connectedStartFetchesConfiguration() throws Exception {
        TestApp.start(TestApp.app().getPackageManager().getLaunchIntentForPackage(PKG));
        // PKG.response is sent once the configuration has been parsed; the assertions that follow
        // read what that parse stored.
        assertTrue(responses().contains(PKG + ".response"));
        // Each fetch adds exactly one AppManage entry for the whole configuration.
        assertEquals(1, AppUtils.appManageArrayList.size());
        AppManage config = AppUtils.appManageArrayList.get(0);
        assertEquals("Gallery", config.getApp_Details().getApp_name());
        assertEquals("g,f,u", config.getFlags().getAds_sequence().getValue());
        Popup_Ads popup = config.getPopup_Ads().get(1);
        assertEquals("com.example.weather Sky Weather icons/weather.png 1", popup.getApp_id() + " " + popup.getApp_name() + " " + popup.getApp_icon() + " " + popup.getIs_redirect());
        Trending_Apps trending = config.getTrending_Apps().get(2);
        assertEquals("com.example.recorder Voice Recorder icons/recorder.png", trending.getApp_id() + " " + trending.getApp_name() + " " + trending.getApp_icon());
        assertEquals(3, config.getTrending_Apps().size());
        assertEquals("g,f,u", prefs.getString(AppUtils.AdsType));
        // A sequence of three letters gives a total of 3, and the rotation starts at position 0.
        assertEquals(0, prefs.getInt(AppUtils.AdsPosition, -1));
        assertEquals(3, prefs.getInt(AppUtils.AdsTotalPosition, -1));
        assertEquals(1, prefs.getInt(AppUtils.Priority, -1));
        assertEquals(1, prefs.getInt(AppUtils.extraparameter, -1));
        assertEquals("1", AppUtils.var_rate);
        assertEquals("1", prefs.getString(AppUtils.rate_screen));
        assertEquals("1000-5000", prefs.getString(AppUtils.show_user));
    }

    @Test
    public void startShowsFirstPopupAd() throws Exception {
        new Preferenc(TestApp.app()).putInt("isLockStatus", 1);
        MainActivity main = (MainActivity) TestApp.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quick Notes", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Jot down notes and checklists in a tap.", ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_close).getVisibility());
        assertLoaded(dialog.findViewById(R.id.imgLogo));
        tap(dialog.findViewById(R.id.btnInstall));
        // The Install button opens the popup's own app id in the store and closes the dialog.
        assertEquals("market://details?id=com.example.notes", store(TestApp.idle()));
        assertFalse(dialog.isShowing());
        // A fresh response broadcast makes MainActivity show the popup again; this time the
        // description, not the button, is tapped and leads to the same link.
        main.sendBroadcast(new Intent(PKG + ".response"));
        TestApp.idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtDescription));
        assertEquals("market://details?id=com.example.notes", store(TestApp.idle()));
        // Popup index 1 has is_redirect 1 (checked in connectedStartFetchesConfiguration), and its
        // dialog hides the close button.
        main.adsDialog(AppUtils.appManageArrayList.get(0).getPopup_Ads().get(1));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.img_close).getVisibility());
        Dialog last = ShadowDialog.getLatestDialog();
        // A null popup opens no dialog: the latest dialog is still the one from before.
        main.adsDialog(null);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapOnHiddenPhotoPassesAdGateToViewer() throws Exception {
        File photo = new File(Utills.SDCARD_PATH_IMAGE, "a.jpg");
        photo.getParentFile().mkdirs();
        // A 10-byte file in the hidden image folder gives the private grid exactly one entry to
        // tap.
        Files.write(photo.toPath(), new byte[10]);
        MainActivity main = startMain();
        // The start consumed one slot of the rotation, moving it from 0 to 1.
        assertEquals(1, prefs.getInt(AppUtils.AdsPosition, -1));
        GridView grid = main.findViewById(R.id.grid_view_private_photo_album);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // A second installed package lets the hide events be broadcast from a context other than
        // the app's own.
        shadowOf(TestApp.app().getPackageManager()).installPackage(other);
        for (String event : new String[]{".fraghidephoto_event", ".fraghidevideo_event"}) {
            TestApp.app().createPackageContext(other.packageName, 0).sendBroadcast(new Intent(PKG + event));
        }
        // Those foreign broadcasts start nothing, so the null result shows the viewer is not
        // opened by them.
        assertNull(TestApp.idle());
        grid.getChildAt(0).findViewById(R.id.image_view_album_image).performClick();
        Intent viewer = TestApp.idle();
        assertEquals(ImageEditor.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getPath(), viewer.getStringExtra("imagePath"));
        // The tap itself advances the rotation from 1 to 2 before ImageEditor opens with the
        // hidden file's path.
        assertEquals(2, prefs.getInt(AppUtils.AdsPosition, -1));
    }

    @Test
    public void backRatesThenShowsTrendingAppsThenExitDialog() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        // The fetch set var_rate to "1", so the first back press shows the rate dialog. Rating
        // opens the app's own store page and records isRated as 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_rateit).performClick();
        assertEquals("market://details?id=" + PKG, store(TestApp.idle()));
        assertEquals(1, prefs.getInt(AppUtils.isRated, 0));
        // With the rating done, the next back press starts the trending-apps screen instead of the
        // rate dialog.
        main.onBackPressed();
        TradingAppActivity trending = (TradingAppActivity) TestApp.start(TestApp.idle());
        RecyclerView grid = trending.findViewById(R.id.recyclerView);
        // One row for each of the three trending apps in the configuration.
        assertEquals(3, grid.getChildCount());
        assertEquals("Bright Torch", ((TextView) grid.getChildAt(1).findViewById(R.id.txtAppTitle)).getText().toString());
        assertLoaded(grid.getChildAt(1).findViewById(R.id.imgAppLogo));
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.flashlight", store(TestApp.idle()));
        trending.onBackPressed();
        // Back on the trending screen opens a dialog. It is dismissed so that the close button's
        // exit dialog becomes the latest one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        trending.findViewById(R.id.btnClose).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnContinue).performClick();
        assertTrue(trending.isFinishing());
    }

    @Test
    public void notNowThenExitDialogWithoutTrendingApps() throws Exception {
        // Started directly without the splash, so there is no fetch, no trending list and no
        // rotation; var_rate is set by hand.
        MainActivity main = (MainActivity) TestApp.start(new Intent(TestApp.app(), MainActivity.class));
        shadowOf(TestApp.app()).clearNextStartedActivities();
        AppUtils.var_rate = "1";
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rel_notnow).performClick();
        assertFalse(rate.isShowing());
        // Not now closes the dialog without recording a rating.
        assertEquals(0, prefs.getInt(AppUtils.isRated, 0));
        AppUtils.var_rate = "0";
        main.onBackPressed();
        // With var_rate "0" and no trending apps loaded, back starts no activity and goes straight
        // to the exit dialog.
        assertNull(TestApp.idle());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.findViewById(R.id.closeApp).isShown());
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=" + PKG, store(TestApp.idle()));
        exit.findViewById(R.id.closeApp).performClick();
        // The close button ends the process rather than only finishing the activity.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Each file is served as the configuration of the app id "<name>_com.belrotor.gallery". */
    private void fetch(MainActivity main, String name, String json) throws Exception {
        // A null json writes no file, so the server has nothing to serve for that id.
        if (json != null) {
            Files.write(new File(tmp.getRoot(), name + "_" + PKG + ".json").toPath(), json.getBytes());
        }
        // The app appends its own package id to this URL, which gives the file name written above.
        AppUtils.adsManageUrl = server.baseUrl() + "Services/app_services.php?app_id=" + name + "_";
        // A non-default rotation and an empty list are set first, so assertDefaultRotation and the
        // list checks prove that the fetch replaced them.
        prefs.putString(AppUtils.AdsType, "g,u");
        prefs.putInt(AppUtils.AdsPosition, 1);
        AppUtils.appManageArrayList = new ArrayList<>();
        main.getAppManageData();
    }

    /**
     * Default rotation: the single entry "f", at position 0, with a total of 1.
     */
    private void assertDefaultRotation() {
        assertEquals("f", prefs.getString(AppUtils.AdsType));
        assertEquals(0, prefs.getInt(AppUtils.AdsPosition, -1));
        assertEquals(1, prefs.getInt(AppUtils.AdsTotalPosition, -1));
    }

    @Test
    public void missingSectionsAndFailedFetchesLeaveDefaultRotation() throws Exception {
        server = AdsServerStandIn.start(tmp.getRoot());
        MainActivity main = (MainActivity) TestApp.start(new Intent(TestApp.app(), MainActivity.class));
        responses();
        // No ads_sequence: the rotation falls back to the default, yet the configuration is still
        // stored and one response is broadcast.
        fetch(main, "noseq", "{\"Flags\": {\"rate_flag\": {\"Summary\": \"\", \"value\": \"0\"}}, \"Popup_Ads\": [], \"Trending_Apps\": []}");
        assertDefaultRotation();
        AppManage config = AppUtils.appManageArrayList.get(0);
        assertNull(config.getApp_Details());
        assertNull(config.getFlags().getAds_sequence());
        assertEquals("0", AppUtils.var_rate);
        assertTrue(config.getPopup_Ads().isEmpty() && config.getTrending_Apps().isEmpty());
        assertEquals(1, responses().size());
        // No Flags section at all gives the same fallback, and getFlags() is null.
        fetch(main, "bare", "{\"Popup_Ads\": [], \"Trending_Apps\": []}");
        assertDefaultRotation();
        assertNull(AppUtils.appManageArrayList.get(0).getFlags());
        assertEquals(1, responses().size());
        // With Popup_Ads missing, the sequence "g,u" is still applied (total 2), but nothing is
        // stored and nothing is broadcast.
        fetch(main, "nopopup", "{\"Flags\": {\"ads_sequence\": {\"Summary\": \"\", \"value\": \"g,u\"}}, \"Trending_Apps\": []}");
        assertEquals(2, prefs.getInt(AppUtils.AdsTotalPosition, -1));
        assertTrue(AppUtils.appManageArrayList.isEmpty());
        assertTrue(responses().isEmpty());
        // Unknown id, and then a stopped server: both leave the default rotation and broadcast
        // nothing.
        fetch(main, "unknown", null);
        assertDefaultRotation();
        assertTrue(responses().isEmpty());
        server.stop();
        fetch(main, "down", null);
        assertDefaultRotation();
        assertTrue(responses().isEmpty());
    }

    @Test
    public void rotationAdvancesAndWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing is stored yet, so the rotation yields its default "f".
        assertEquals("f", AppUtils.getNextAds(activity));
        prefs.putString(AppUtils.AdsType, "g,f,u");
        prefs.putInt(AppUtils.AdsTotalPosition, 3);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            order.append(AppUtils.getNextAds(activity));
        }
        // The position wraps modulo the total of 3: five calls give g f u g f and leave the
        // position at 5 mod 3 = 2.
        assertEquals("gfugf", order.toString());
        assertEquals(2, prefs.getInt(AppUtils.AdsPosition, -1));
    }

    @Test
    public void onlyTheFourClickTagsSendTheirEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row gives the IdentifyActivity tag, the broadcast action suffix it must send, and
        // the boolean extra that must be true.
        String[][] routes = {{"InnerImageSelectActivity", ".innerimgsimple_event", AppUtils.adsinnerimgact},
                {"InnerVideoSelectActivity", ".innervideosimple_event", AppUtils.adsinnervideoact},
                {"HidePhotoFragmentclick", ".fraghidephoto_event", AppUtils.adshidephotofrag},
                {"HideVideoFragmentclick", ".fraghidevideo_event", AppUtils.adshidevideofrag}};
        for (String[] route : routes) {
            AppUtils.IdentifyActivity = route[0];
            Ads_Management_Java.showFullscreen(activity);
            List<Intent> sent = shadowOf(TestApp.app()).getBroadcastIntents();
            assertEquals(1, sent.size());
            assertEquals(PKG + route[1], sent.get(0).getAction());
            assertTrue(sent.get(0).getBooleanExtra(route[2], false));
            shadowOf(TestApp.app()).clearBroadcastIntents();
        }
        // Near-miss tags, a different letter case and the empty tag send nothing, so only an exact
        // match triggers an event.
        for (String tag : new String[]{"HidePhotoFragment", "HideVideoFragment", "FragmentPhoto", "hidephotofragmentclick", ""}) {
            AppUtils.IdentifyActivity = tag;
            Ads_Management_Java.showFullscreen(activity);
        }
        assertTrue(shadowOf(TestApp.app()).getBroadcastIntents().isEmpty());
    }
}
