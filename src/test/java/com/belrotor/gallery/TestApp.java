/*
 * Test helpers that set up the app's environment under Robolectric and drive its activities the
 * way a user's taps would. standIns prepares the environment: storage, the ad server and the media
 * provider. A test that needs media on storage calls file first and standIns after, so the
 * provider's index includes those files. Activities are reached through controller, which resolves
 * an intent via the package manager, and follow and idle then start whatever the app queued while
 * virtual main-looper time passes. waitFor polls until the app's background album loading has
 * settled. All of this state sits in static fields of the app and of Robolectric shadows, so each
 * test's setUp has to prepare it again.
 */
package com.belrotor.gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.stubs.AdsServerStandIn;
import com.belrotor.gallery.stubs.MediaStoreStandIn;
import com.belrotor.gallery.utils.Utills;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Joins the app to its stand-ins inside Robolectric and starts activities as Android would: each
 * intent is resolved through the manifest, and every activity the app starts in turn is started
 * after it.
 */
public final class TestApp {
    /**
     * Created on the first call and kept for every later test in the same class loader, so only
     * pointApp runs again; the port, and so baseUrl, stays the same.
     */
    private static AdsServerStandIn server;

    /**
     * Mounts external storage, serves the ad configuration on 127.0.0.1 and points the app at it,
     * and registers the MediaStore stand-in, which indexes the files already on storage. Background
     * tasks run at once on the thread that starts them, so every step is in order. No ad
     * configuration from an earlier test is left.
     */
    public static void standIns() throws IOException {
        // Puts a fresh empty list in the app's static field, so entries loaded in an earlier test
        // are dropped before the app can ask again.
        AppUtils.appManageArrayList = new ArrayList<>();
        if (server == null) {
            // The relative path is resolved against the process working directory, so tests must
            // run from the folder that holds stubs/ads.
            server = AdsServerStandIn.start(new File("stubs/ads"));
        }
        server.pointApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Comes last so the provider sees mounted storage, and the files that a test wrote before
        // this call are the ones it indexes.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
    }

    /** Writes a file of the given size under external storage, before the stand-ins index it. */
    public static File file(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing parent folders, such as Movies/Trip, so that nested paths can be written
        // in one call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every byte is zero; only the length matters, so size 10 gives a 10-byte file and
            // size 0 gives an empty one.
            out.write(new byte[size]);
        }
        return file;
    }

    public static void grantStorage() {
        // Grants both permissions in the shadow application, so checkSelfPermission reports them
        // as granted until a test denies them.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity named by the manifest's MAIN/LAUNCHER filter. */
    public static Activity launch() throws Exception {
        // After the launcher starts, follow starts every activity the launcher asks for in turn,
        // so the result is the screen on top.
        return follow(start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
    }

    /** Starts the activity the intent resolves to and brings it to the front. */
    public static Activity start(Intent intent) throws Exception {
        // setup drives the activity through create, start, postCreate, resume and visible, as a
        // real launch would.
        return controller(intent).setup().get();
    }

    public static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        // The class named in the manifest entry is loaded by name, so implicit intents build the
        // same activity that Android would pick.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent);
    }

    /** Lets time pass, then starts each activity the app has asked for; returns the one on top. */
    public static Activity follow(Activity top) throws Exception {
        // Each started activity may queue another, so the loop runs until idle finds nothing new;
        // top always holds the last one started.
        for (Intent next = idle(); next != null; next = idle()) {
            top = start(next);
        }
        return top;
    }

    /** Runs the main thread for ten seconds of its time; returns the next activity asked for. */
    public static Intent idle() {
        // Advances the paused main looper's clock by 10 s and runs every message due in that span,
        // so delayed posts such as a splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Takes one queued intent off the front of the queue, or null when the queue is empty;
        // follow calls it again for each further intent.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Answers the activity's last permission request as the device would, with what the app holds. */
    public static void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Each grant result comes from checkSelfPermission, so a granted permission answers
        // PERMISSION_GRANTED (0) and a denied one PERMISSION_DENIED (-1).
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                Arrays.stream(asked.requestedPermissions).mapToInt(activity::checkSelfPermission).toArray());
    }

    /** Runs the main thread until the condition holds steadily with no album loader thread running. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds, about 5 s of real time and 500 s of looper time, and stops
        // early once three rounds in a row are calm.
        for (int i = 0, calm = 0; i < 500 && calm < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The loader runs on real threads, so they are found by scanning every thread's stack
            // for a frame containing AlbumLoader; the sleep above gives those threads real time to
            // finish.
            boolean loading = Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.toString(s).contains("AlbumLoader"));
            // A round counts as calm only if no loader thread is running and the condition holds;
            // any other round sets the count back to 0. For example, if the condition turns true
            // at round 4, the loop ends after round 6.
            calm = loading || !condition.getAsBoolean() ? 0 : calm + 1;
        }
        // Checked once more, so a loop that ran out of rounds fails the test instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Points Utills' folders at this test's external storage; the class keeps the first test's. */
    public static void storageFolders() {
        Utills.APP_FOLDER = Environment.getExternalStorageDirectory() + "/GalleryVault/";
        Utills.HIDDEN_ROOT = Environment.getExternalStorageDirectory() + "/.GalleryVault/";
        // Both hidden folders are built from HIDDEN_ROOT, so it has to be assigned before them.
        Utills.SDCARD_PATH_IMAGE = Utills.HIDDEN_ROOT + ".image/";
        Utills.SDCARD_PATH_VIDEO = Utills.HIDDEN_ROOT + ".video/";
    }
}
