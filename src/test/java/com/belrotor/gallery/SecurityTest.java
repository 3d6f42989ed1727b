/*
 * Checks the app's PIN lock under Robolectric: first-run setup of a security question and then a
 * confirmed PIN, refusals on each screen, unlocking MainActivity with a stored PIN, rejecting a
 * wrong one, and resetting a forgotten PIN through the security answer. Each test starts from
 * TestApp.standIns() with a Preferenc over the app context, and storedSecurity() seeds what an
 * earlier setup would have left. Actions go through click(), which taps a view and returns the
 * started intent, so a test can assert null for no navigation or start that intent as the next
 * screen. As the tests show, isLockStatus is 0 before any PIN is set, 1 while locked and 2 after
 * unlocking.
 */
package com.belrotor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrotor.gallery.activity.ForgetPassword;
import com.belrotor.gallery.activity.MainActivity;
import com.belrotor.gallery.activity.PinLock;
import com.belrotor.gallery.activity.SecurityQuetion;
import com.belrotor.gallery.fragment.HidePhotoFragment;
import com.belrotor.gallery.utils.Preferenc;
import com.belrotor.gallery.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Indexed by digit value, so keys() maps a character with key - '0'; for example, '7' - '0' is
     * 7, which gives btnNumber7.
     */
    private static final int[] DIGITS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3, R.id.btnNumber4,
            R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};
    private Preferenc prefs;

    @Before
    public void setUp() throws Exception {
        TestApp.standIns();
        prefs = new Preferenc(TestApp.app());
    }

    /**
     * Returns the intent started by the tap, or null when the tap started nothing, as the refusal
     * tests assert.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return TestApp.idle();
    }

    /** Taps the digits; 'c' taps the clear key. */
    private static void keys(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Any character other than 'c' or 0 to 9 would fall outside DIGITS.
            click(activity, key == 'c' ? R.id.btnClearNumber : DIGITS[key - '0']);
        }
    }

    /**
     * choice is a spinner position; position 0 is refused as no question chosen. The looper runs
     * after the selection so its listener acts before the fields are filled.
     */
    private static Intent submitQuestion(Activity question, int choice, String answer, String email) {
        ((Spinner) question.findViewById(R.id.spinnerCustom)).setSelection(choice);
        TestApp.idle();
        ((EditText) question.findViewById(R.id.editAnswer)).setText(answer);
        ((EditText) question.findViewById(R.id.editEmail)).setText(email);
        return click(question, R.id.btnSubmit);
    }

    private Activity pinLockAfterQuestion() throws Exception {
        Activity question = TestApp.start(new Intent(TestApp.app(), SecurityQuetion.class));
        // Question 1 with the five-character answer Rocky and a valid email passes, so the
        // returned intent opens PinLock.
        return TestApp.start(submitQuestion(question, 1, "Rocky", "me@example.com"));
    }

    /** A PIN set up before: 1234, answer "Paris" to question 2. */
    private void storedSecurity() {
        prefs.putListString("currentPassword", new ArrayList<>(Arrays.asList("1", "2", "3", "4")));
        prefs.putInt("isLockStatus", 1);
        prefs.putString("question", "In what city or town did your parent meet?");
        prefs.putString("questionanswer", "Paris");
    }

    private static Activity main() throws Exception {
        return TestApp.start(new Intent(TestApp.app(), MainActivity.class));
    }

    /** The PIN file, which stays in the app's private files, out of shared storage. */
    private static String storedFile() throws Exception {
        // The file must not exist at the top of external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".password.txt").exists());
        // The file holds the PIN digits joined with nothing between them, for example 1234.
        return new String(Files.readAllBytes(new File(TestApp.app().getFilesDir(), ".password.txt").toPath()));
    }

    @Test
    public void setUpSecurityFromMain() throws Exception {
        main();
        // With no PIN stored, MainActivity starts the security question screen.
        Activity question = TestApp.start(TestApp.idle());
        assertTrue(question instanceof SecurityQuetion);
        Intent toPin = submitQuestion(question, 2, "Paris", "me@example.com");
        // Spinner position 2 stores that question's text along with the answer and email.
        assertEquals("In what city or town did your parent meet?", prefs.getString("question"));
        assertEquals("Paris", prefs.getString("questionanswer"));
        assertEquals("me@example.com", prefs.getString("email"));
        Activity pin = TestApp.start(toPin);
        assertTrue(pin instanceof PinLock);
        // The first four digits only move the screen on to confirmation.
        keys(pin, "1234");
        assertEquals("Confirm Password.", ((TextView) pin.findViewById(R.id.txtHintTextPassword)).getText().toString());
        // A matching second entry saves the PIN, sets the lock status to 1, writes the file and
        // closes both the PIN screen and the question screen.
        keys(pin, "1234");
        assertEquals(Arrays.asList("1", "2", "3", "4"), prefs.getListString("currentPassword"));
        assertEquals(1, prefs.getInt("isLockStatus", 0));
        assertEquals("1234", storedFile());
        assertTrue(pin.isFinishing());
        assertTrue(question.isFinishing());
    }

    @Test
    public void securityQuestionRefusals() throws Exception {
        Activity question = TestApp.start(new Intent(TestApp.app(), SecurityQuetion.class));
        // Each refusal starts nothing and shows its toast: no question chosen, an answer under
        // five characters, and an email without a domain ending.
        assertNull(submitQuestion(question, 0, "Paris", "me@example.com"));
        assertEquals("Please select question.", ShadowToast.getTextOfLatestToast());
        assertNull(submitQuestion(question, 3, "Pari", "me@example.com"));
        assertEquals("atleast enter 5 character in security answer", ShadowToast.getTextOfLatestToast());
        assertNull(submitQuestion(question, 3, "Paris", "me@example"));
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        // No answer is saved while the screen refuses.
        assertNull(prefs.getString("questionanswer"));
    }

    @Test
    public void pinLockMismatchStartsAgain() throws Exception {
        Activity pin = pinLockAfterQuestion();
        keys(pin, "1234");
        // A confirmation that differs returns to entering a new PIN and leaves the lock status at
        // 0.
        keys(pin, "1243");
        assertEquals("No match Password.", ShadowToast.getTextOfLatestToast());
        assertEquals("Add New Password.", ((TextView) pin.findViewById(R.id.txtHintTextPassword)).getText().toString());
        assertEquals(0, prefs.getInt("isLockStatus", 0));
        assertFalse(pin.isFinishing());
        // The next matching pair is accepted as if it were the first attempt.
        keys(pin, "5555");
        keys(pin, "5555");
        assertEquals(Arrays.asList("5", "5", "5", "5"), prefs.getListString("currentPassword"));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void pinLockCorrectionWhileConfirming() throws Exception {
        Activity pin = pinLockAfterQuestion();
        // The clear key removes the last digit, so 1, 9, clear, 2, 3, 4 enters 1234; the
        // confirmation is corrected the same way.
        keys(pin, "19c234");
        keys(pin, "129c34");
        assertEquals(Arrays.asList("1", "2", "3", "4"), prefs.getListString("currentPassword"));
        assertEquals(1, prefs.getInt("isLockStatus", 0));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void unlockShowsHiddenPhotosAndAsksAgainOnNextStart() throws Exception {
        // Utills' paths are fixed when the class first loads, so the file goes where they point.
        File hidden = new File(Utills.SDCARD_PATH_IMAGE, "a.jpg");
        hidden.getParentFile().mkdirs();
        Files.write(hidden.toPath(), new byte[10]);
        storedSecurity();
        Activity main = main();
        // With a PIN stored, MainActivity starts no other screen.
        assertNull(TestApp.idle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pinPad).getVisibility());
        // The content stays invisible until the pad is unlocked.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.contentLayout).getVisibility());
        keys(main, "1234");
        // A correct PIN sets the lock status to 2 and swaps the pad for the content.
        assertEquals(2, prefs.getInt("isLockStatus", 0));
        assertEquals(View.GONE, main.findViewById(R.id.pinPad).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentLayout).getVisibility());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container) instanceof HidePhotoFragment);
        // The bottom controls stay hidden until select all shows them.
        assertEquals(View.GONE, main.findViewById(R.id.bottomControlLayout).getVisibility());
        MainActivity.btnSelectAll.performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomControlLayout).getVisibility());
        MainActivity.btnSort.performClick();
        TestApp.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Sorting opens its dialog without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A new MainActivity resets the status to 1 and shows the pad again.
        Activity again = main();
        assertEquals(1, prefs.getInt("isLockStatus", 0));
        assertEquals(View.VISIBLE, again.findViewById(R.id.pinPad).getVisibility());
    }

    @Test
    public void wrongPinIsRefusedAndCleared() throws Exception {
        storedSecurity();
        Activity main = main();
        keys(main, "12");
        // The digits 1, 2, 4, 3 come in two calls and are checked once four are entered.
        keys(main, "43");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("isLockStatus", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pinPad).getVisibility());
        // 1234 then unlocks, so the wrong digits were cleared rather than kept.
        keys(main, "1234");
        assertEquals(2, prefs.getInt("isLockStatus", 0));
    }

    @Test
    public void forgotPinSetsANewOne() throws Exception {
        storedSecurity();
        Activity main = main();
        Activity forget = TestApp.start(click(main, R.id.txtForgotPassword));
        assertTrue(forget instanceof ForgetPassword);
        // The forgotten-PIN screen shows the stored question.
        assertEquals("In what city or town did your parent meet?", ((TextView) forget.findViewById(R.id.txtQuestion)).getText().toString());
        ((EditText) forget.findViewById(R.id.editAnswer)).setText(" paris ");
        Intent toPin = click(forget, R.id.btnSubmit);
        // The intent names its caller, so PinLock knows it was opened for a reset.
        assertEquals("ForgetPassword", toPin.getStringExtra("activityname"));
        Activity pin = TestApp.start(toPin);
        keys(pin, "5678");
        keys(pin, "5678");
        assertEquals(Arrays.asList("5", "6", "7", "8"), prefs.getListString("currentPassword"));
        assertEquals("5678", storedFile());
        assertTrue(pin.isFinishing());
        assertTrue(forget.isFinishing());
        // The MainActivity still on its pad accepts the new PIN.
        keys(main, "5678");
        assertEquals(2, prefs.getInt("isLockStatus", 0));
    }

    @Test
    public void forgetPasswordRefusesEmptyOrWrongAnswer() throws Exception {
        storedSecurity();
        Activity forget = TestApp.start(new Intent(TestApp.app(), ForgetPassword.class));
        // An empty answer and a wrong answer each start nothing, and the stored PIN stays
        // unchanged.
        assertNull(click(forget, R.id.btnSubmit));
        assertEquals("Please enter answer.", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.editAnswer)).setText("London");
        assertNull(click(forget, R.id.btnSubmit));
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1", "2", "3", "4"), prefs.getListString("currentPassword"));
    }
}
