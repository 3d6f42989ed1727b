/*
 * Runs a two-pass, four-digit PIN setup screen: the user enters a PIN, then enters it again to
 * confirm. Each digit tap goes through onClick to checkPassword, which adds the digit to the
 * password list and fills the matching dot. The backspace goes to clearPassword, which removes the
 * last digit. The confirmPassword flag splits the two passes: the first pass saves the digits to
 * preferences under "currentPassword", and the second compares the new entry with that saved list.
 * On a match the lock status is set, the caller named by the "activityname" extra is finished, and
 * the digits are written to a file.
 */
package com.belrotor.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belrotor.gallery.AdsModel.Ads_Management_Java;
import com.belrotor.gallery.R;
import com.virani.socialshare.ViraniConstant;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * The ten digit buttons, the backspace and the toolbar back button all send their clicks to this
 * activity's onClick.
 */
public class PinLock extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PinLockView";
    private LinearLayout pinLockViewLayout, layoutShakeAnimation;
    private Button hidePin1, hidePin2, hidePin3, hidePin4;
    private Button btnNumber1, btnNumber2, btnNumber3, btnNumber4, btnNumber5, btnNumber6, btnNumber7, btnNumber8, btnNumber9, btnNumber0;
    private ImageView btnClearNumber, btnBack;
    private TextView txtHintTextPassword;
    /**
     * Digits entered in the current pass, one string per digit, in tap order. Its size, 0 to 4,
     * decides which indicator dot is filled or emptied.
     */
    private ArrayList<String> password;
    /**
     * False while the first PIN is entered and true while the confirmation is entered.
     * confirmPassword() sets it; a mismatch, or a backspace with nothing entered, resets it.
     */
    private boolean confirmPassword = false;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Name of the screen that opened this one. checkPassword compares it to decide which caller to
     * finish once the PIN is confirmed.
     */
    private String activityname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate and setContentView, so
        // the layout appears without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinlock);
        Ads_Management_Java.showFullscreen(this);

        password = new ArrayList<>();
        // findViews must run before the hint text is set, because findViews is what assigns
        // txtHintTextPassword.
        findViews();
        txtHintTextPassword.setText("Add new Password.");
        Intent intent = getIntent();
        if (intent == null)
            finish();

        activityname = intent.getStringExtra("activityname");
        // The font is applied to the content root only after the layout has been inflated and its
        // views looked up.
        setMyFont((ViewGroup) this.findViewById(android.R.id.content));
    }

    /**
     * Binds the toolbar and keypad views and registers this activity as their click listener. The
     * four indicator dots also get the listener, but onClick has no case for their ids, so tapping
     * them does nothing.
     */
    private void findViews() {
        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Set Password");
        toolbarTitle.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        setSupportActionBar(toolbar);

        // The native ad is requested only when a network connection is reported.
        if (ViraniConstant.isConnected(this)) {
            Ads_Management_Java.loadGoogleNativeAds(this, (FrameLayout) findViewById(R.id.adslayoutfrag), 100);
        }

        layoutShakeAnimation = findViewById(R.id.layoutShakeAnimation);
        pinLockViewLayout = findViewById(R.id.pinLockViewLayout);
        txtHintTextPassword = findViewById(R.id.txtHintTextPassword);
        hidePin1 = findViewById(R.id.hidePin1);
        hidePin2 = findViewById(R.id.hidePin2);
        hidePin3 = findViewById(R.id.hidePin3);
        hidePin4 = findViewById(R.id.hidePin4);
        btnNumber1 = findViewById(R.id.btnNumber1);
        btnNumber2 = findViewById(R.id.btnNumber2);
        btnNumber3 = findViewById(R.id.btnNumber3);
        btnNumber4 = findViewById(R.id.btnNumber4);
        btnNumber5 = findViewById(R.id.btnNumber5);
        btnNumber6 = findViewById(R.id.btnNumber6);
        btnNumber7 = findViewById(R.id.btnNumber7);
        btnNumber8 = findViewById(R.id.btnNumber8);
        btnNumber9 = findViewById(R.id.btnNumber9);
        btnNumber0 = findViewById(R.id.btnNumber0);
        btnClearNumber = findViewById(R.id.btnClearNumber);

        hidePin1.setOnClickListener(this);
        hidePin2.setOnClickListener(this);
        hidePin3.setOnClickListener(this);
        hidePin4.setOnClickListener(this);
        btnNumber1.setOnClickListener(this);
        btnNumber2.setOnClickListener(this);
        btnNumber3.setOnClickListener(this);
        btnNumber4.setOnClickListener(this);
        btnNumber5.setOnClickListener(this);
        btnNumber6.setOnClickListener(this);
        btnNumber7.setOnClickListener(this);
        btnNumber8.setOnClickListener(this);
        btnNumber9.setOnClickListener(this);
        btnNumber0.setOnClickListener(this);
        btnClearNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each digit button passes its own digit as a one-character string, so after four taps the
        // list holds, for example, ["1","9","0","4"].
        switch (view.getId()) {
            case R.id.btnNumber1:
                checkPassword("1");
                break;
            case R.id.btnNumber2:
                checkPassword("2");
                break;
            case R.id.btnNumber3:
                checkPassword("3");
                break;
            case R.id.btnNumber4:
                checkPassword("4");
                break;
            case R.id.btnNumber5:
                checkPassword("5");
                break;
            case R.id.btnNumber6:
                checkPassword("6");
                break;
            case R.id.btnNumber7:
                checkPassword("7");
                break;
            case R.id.btnNumber8:
                checkPassword("8");
                break;
            case R.id.btnNumber9:
                checkPassword("9");
                break;
            case R.id.btnNumber0:
                checkPassword("0");
                break;
            case R.id.btnClearNumber:
                clearPassword();
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Removes the last digit. The list size shows which dot holds it: with two digits entered,
     * hidePin2 is emptied and the second entry removed, leaving size 1.
     */
    private void clearPassword() {

        // A backspace with nothing entered restarts from the first pass, even during confirmation,
        // so the user can choose a different PIN.
        if (password.size() == 0) {
            txtHintTextPassword.setText("Add New Password.");
            password.clear();
            confirmPassword = false;
        } else if (password.size() == 1) {
            hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        } else if (password.size() == 2) {
            hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        } else if (password.size() == 3) {
            hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        } else if (password.size() == 4) {
            hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
            password.remove(password.size() - 1);
        }

        // During the first pass the shortened list replaces the saved "currentPassword". During
        // confirmation the saved PIN is left alone, so the comparison still has its target. When
        // the size-0 branch has just reset the flag, an empty list is saved here.
        if (!confirmPassword) preferenc.putListString("currentPassword", password);
        Log.e(TAG, "checkPassword: " + password.size());
    }

    /**
     * Handles one digit tap. The digit is added before the size check, so the new size is the
     * position of the digit just entered: the first tap fills hidePin1, and the fourth fills
     * hidePin4 and ends the pass.
     */
    private void checkPassword(String num) {

        password.add(num);
        if (password.size() == 1) {
            hidePin1.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 2) {
            hidePin2.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 3) {
            hidePin3.setBackground(getResources().getDrawable(R.drawable.fill_password));
        } else if (password.size() == 4) {
            hidePin4.setBackground(getResources().getDrawable(R.drawable.fill_password));
            // Second pass: the four new digits are checked against the list saved at the end of
            // the first pass.
            if (confirmPassword) {
                ArrayList<String> savedPassword = new ArrayList<>();
                savedPassword = preferenc.getListString("currentPassword");
                Log.e(TAG, " oldPassord check password : " + password.size());
                // ArrayList.equals compares element by element in order, so ["1","2","3","4"]
                // matches only the same digits in the same order.
                if (password.equals(savedPassword)) {
                    Toast.makeText(this, "Complate set Lock", Toast.LENGTH_SHORT).show();
                    preferenc.putInt("isLockStatus", 1);

                    // The caller is closed through the static reference it stores on itself, so
                    // finishing this screen does not lead back to it.
                    if (activityname.equals("SecurityQuetion")) {
                        SecurityQuetion.securityQuetion.finish();
                    } else if (activityname.equals("ForgetPassword")) {
                        ForgetPassword.forgetPassword.finish();
                    }
                    // The confirmed digits are written to the file before this screen closes.
                    storeData(password);
                    finish();
                } else {
                    Toast.makeText(this, "No match Password.", Toast.LENGTH_SHORT).show();
                    txtHintTextPassword.setText("Add New Password.");
                    // On a mismatch the entry is cleared, the keypad shakes, the device vibrates
                    // for 800 ms and all four dots are emptied.
                    password.clear();
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    layoutShakeAnimation.startAnimation(animation);

                    Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vb.vibrate(800);
                    hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
                    hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
                    hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
                    hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));

                    // Returning to the first pass means the next four digits replace the saved PIN
                    // rather than being compared with it.
                    confirmPassword = false;
                }
            } else {
                // First pass: the four digits are saved, then the list is cleared so the
                // confirmation starts from zero. confirmPassword() then empties the dots and
                // switches to the second pass.
                preferenc.putListString("currentPassword", password);
                Log.e(TAG, "save password: " + password.size());
                password.clear();
                txtHintTextPassword.setText("Confirm Password.");
                confirmPassword();
            }
        }
    }

    /**
     * Joins the digits in order into one string, so ["0","4","1","7"] becomes "0417", and passes
     * it to createFile.
     */
    private void storeData(ArrayList<String> newlist) {
        StringBuilder mystring = new StringBuilder();
        for (String str : newlist) {
            mystring.append(str);
        }
        createFile(mystring.toString());
    }

    public void createFile(String data) {
        // Writes the string to ".password.txt" in the app's internal files directory. FileWriter
        // without the append flag replaces any earlier content. Errors are only printed, so a
        // failed write does not stop checkPassword from finishing the activity.
        try (FileWriter file = new FileWriter(new File(getFilesDir(), ".password.txt"))) {
            file.write(data);
            file.flush();
            file.close();
            Log.e(TAG, "createFile: Sucsess " + file.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties all four indicator dots and switches checkPassword to its comparison branch. It is
     * called once the first four digits have been saved.
     */
    public void confirmPassword() {
        hidePin1.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin2.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin3.setBackground(getResources().getDrawable(R.drawable.null_circle));
        hidePin4.setBackground(getResources().getDrawable(R.drawable.null_circle));
        confirmPassword = true;
    }
}
