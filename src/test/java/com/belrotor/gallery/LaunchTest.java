/*
 * Checks the first-run hand-off from the launcher. TestApp.idle() returns each activity the last
 * one asked for, and the test starts it in turn to follow the chain one step at a time.
 */
package com.belrotor.gallery;

import static org.junit.Assert.assertEquals;

import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.activity.SecurityQuetion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestApp.standIns();
    }

    /** The launcher hands on to MainActivity, which with no security set asks for it. */
    @Test
    public void launcherHandsOnToMainThenSecurityQuestion() throws Exception {
        TestApp.start(TestApp.app().getPackageManager().getLaunchIntentForPackage(TestApp.app().getPackageName()));
        Intent main = TestApp.idle();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        TestApp.start(main);
        // With no security set, MainActivity's first request is the security-question screen.
        assertEquals(SecurityQuetion.class.getName(), TestApp.idle().getComponent().getClassName());
    }
}
