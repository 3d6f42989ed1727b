/*
 * Main screen that puts the app behind a four-digit PIN stored in preferences and then hosts the
 * hidden-media fragments. The lock state lives in the "isLockStatus" preference. onCreate turns 2
 * back into 1, and applyLockStatus reads the value on every resume to show either the PIN pad or
 * the content. Digit buttons feed enteredPin; the fourth digit is compared with the stored list
 * and unlocks on a match. A receiver for the ad configuration shows a popup ad, and the back key
 * chooses among rating, trending apps and exit.
 */
package com.belrotor.gallery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belrotor.gallery.AdsModel.AppManage;
import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.AdsModel.Popup_Ads;
import com.belrotor.gallery.AdsModel.TradingAppActivity;
import com.belrotor.gallery.R;
import com.belrotor.gallery.SharingModule.ActivityPhoto;
import com.belrotor.gallery.SharingModule.ActivityVideo;
import com.belrotor.gallery.fragment.HidePhotoFragment;
import com.belrotor.gallery.fragment.HideVideoFragment;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;

/**
 * Root screen. Asks for the PIN on every start, then hosts the hidden photo and video tabs and
 * opens the photo and video browsers.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i holds the button for digit i, and initPinPad stores i as that button's tag.
     */
    private static final int[] DIGIT_IDS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3,
            R.id.btnNumber4, R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};
    /**
     * Its length, 4, is the PIN length that enterDigit waits for.
     */
    private static final int[] DOT_IDS = {R.id.hidePin1, R.id.hidePin2, R.id.hidePin3, R.id.hidePin4};
    /**
     * Toolbar buttons shared with the hidden fragments, which set their listeners and visibility.
     */
    public static ImageView btnSelectAll, btnSort;
    public static View addAlbum;
    private View contentLayout, pinPad, txtForgotPassword;
    /**
     * Filled by initPinPad in DOT_IDS order, so dots[k] marks the (k+1)th entered digit.
     */
    private final View[] dots = new View[DOT_IDS.length];
    /**
     * Digits are kept as strings so the list can be compared with the stored string list using
     * equals.
     */
    private final ArrayList<String> enteredPin = new ArrayList<>();
    /**
     * This flag belongs to the instance, so a recreated MainActivity can start SecurityQuetion
     * again while the status is still 0.
     */
    private boolean securityAsked = false;

    /**
     * Shows the first popup ad once the ad configuration has been parsed: when its broadcast
     * arrives, or in onCreate when the splash parsed it before this activity existed.
     */
    private final BroadcastReceiver adsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first AppManage entry and its first popup ad are used. An empty
            // configuration or an empty popup list shows nothing.
            if (!AppUtils.appManageArrayList.isEmpty()) {
                ArrayList<Popup_Ads> popupAds = AppUtils.appManageArrayList.get(0).getPopup_Ads();
                if (popupAds != null && !popupAds.isEmpty()) {
                    adsDialog(popupAds.get(0));
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnSort = findViewById(R.id.btnSort);
        addAlbum = findViewById(R.id.addAlbum);
        contentLayout = findViewById(R.id.contentLayout);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        // These are the content buttons and the forgot-password link; initPinPad wires the PIN pad
        // buttons.
        int[] buttons = {R.id.btnHiddenPhotos, R.id.btnHiddenVideos, R.id.btnPhotos, R.id.btnVideos, R.id.txtForgotPassword};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Must run before onResume's applyLockStatus, because clearPin writes to the dots filled
        // here.
        initPinPad();
        // An unlocked state never survives a restart: every start asks for the PIN again.
        if (preferenc.getInt("isLockStatus", 0) == 2) {
            preferenc.putInt("isLockStatus", 1);
        }
        // Listens for the package name plus ".response" and stays registered until onDestroy.
        registerReceiver(adsReceiver, new IntentFilter(getPackageName() + ".response"));
        // The null intent is never read, because onReceive checks only AppUtils.
        adsReceiver.onReceive(this, null);
        setMyFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * The digit buttons carry their digit as tag and share this activity's click listener.
     */
    private void initPinPad() {
        pinPad = findViewById(R.id.pinPad);
        // Back on the PIN pad goes through onBackPressed, so the rate, trending or exit flow runs
        // even while the screen is locked.
        pinPad.findViewById(R.id.btnBack).setOnClickListener(this);
        pinPad.findViewById(R.id.btnClearNumber).setOnClickListener(this);
        TextView title = pinPad.findViewById(R.id.toolbarTitle);
        title.setText("Enter Password");
        title.setVisibility(View.VISIBLE);
        ((TextView) pinPad.findViewById(R.id.txtHintTextPassword)).setText("Enter Password.");
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            View digit = pinPad.findViewById(DIGIT_IDS[i]);
            // Tags run from "0" to "9". onClick's default branch casts the tag to String, so any
            // view that reaches it needs a String tag.
            digit.setTag(String.valueOf(i));
            digit.setOnClickListener(this);
        }
        for (int i = 0; i < DOT_IDS.length; i++) {
            dots[i] = pinPad.findViewById(DOT_IDS[i]);
        }
    }

    /**
     * The user comes back here from SecurityQuetion, PinLock and ForgetPassword, so the lock
     * status is read again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyLockStatus();
    }

    /**
     * 0 (no security): the content, and SecurityQuetion is started once per MainActivity; 1: the
     * PIN pad over the content; 2: the content. The Hidden Photos tab shows the first time the
     * content does.
     */
    private void applyLockStatus() {
        // A missing preference reads as 0, so a first launch shows the content and asks for a
        // security question.
        int status = preferenc.getInt("isLockStatus", 0);
        boolean locked = status == 1;
        // Clearing on every call drops a half-typed PIN when the user leaves and comes back.
        clearPin();
        pinPad.setVisibility(locked ? View.VISIBLE : View.GONE);
        txtForgotPassword.setVisibility(locked ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the content laid out but hidden beneath the PIN pad.
        contentLayout.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        if (status == 0 && !securityAsked) {
            securityAsked = true;
            startActivity(new Intent(this, SecurityQuetion.class));
        }
        // The check stops a resume from replacing the tab the user picked; only an empty container
        // gets HidePhotoFragment.
        if (!locked && getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            showTab(new HidePhotoFragment());
        }
    }

    private void showTab(Fragment fragment) {
        // replace removes whatever fragment is in the container. No back stack entry is added, so
        // back does not return to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHiddenPhotos:
                showTab(new HidePhotoFragment());
                break;
            case R.id.btnHiddenVideos:
                showTab(new HideVideoFragment());
                break;
            case R.id.btnPhotos:
                startActivity(new Intent(this, ActivityPhoto.class));
                break;
            case R.id.btnVideos:
                startActivity(new Intent(this, ActivityVideo.class));
                break;
            case R.id.txtForgotPassword:
                startActivity(new Intent(this, ForgetPassword.class));
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnClearNumber:
                // With nothing entered, the clear key does nothing. Otherwise it empties the last
                // filled dot: with 3 digits entered, removing one leaves size 2 and empties
                // dots[2].
                if (!enteredPin.isEmpty()) {
                    enteredPin.remove(enteredPin.size() - 1);
                    dots[enteredPin.size()].setBackgroundResource(R.drawable.null_circle);
                }
                break;
            default:
                // Every id not listed above arrives here, which for this listener means the digit
                // buttons.
                enterDigit((String) view.getTag());
                break;
        }
    }

    /**
     * The fourth digit checks the entry against the stored "currentPassword" list.
     */
    private void enterDigit(String digit) {
        enteredPin.add(digit);
        // Size minus one is the index of this digit's dot, so the first digit fills dots[0].
        dots[enteredPin.size() - 1].setBackgroundResource(R.drawable.fill_password);
        if (enteredPin.size() < DOT_IDS.length) {
            return;
        }
        // List equals compares element by element in order, so ["1","2","3","4"] matches only
        // those four digits in that order.
        if (enteredPin.equals(preferenc.getListString("currentPassword"))) {
            // Status 2 lasts until the next onCreate resets it to 1.
            preferenc.putInt("isLockStatus", 2);
            applyLockStatus();
        } else {
            Toast.makeText(this, "Wrong Password", Toast.LENGTH_SHORT).show();
            pinPad.findViewById(R.id.layoutShakeAnimation).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            // Resets the entry and the dots, so the next try starts at the first dot.
            clearPin();
        }
    }

    private void clearPin() {
        enteredPin.clear();
        for (View dot : dots) {
            dot.setBackgroundResource(R.drawable.null_circle);
        }
    }

    /**
     * Rate prompt first (until rated), then the trending apps screen when it has something to show,
     * else the exit dialog.
     */
    @Override
    public void onBackPressed() {
        // The rate dialog wins while var_rate is "1" and isRated is not 1. Calling equals on the
        // constant means a null var_rate simply fails the test.
        if ("1".equals(AppUtils.var_rate) && viraniPrefUtils.getInt(AppUtils.isRated, 0) != 1) {
            rateDialog();
        } else if (ViraniConstant.isConnected(this) && hasTrendingApps()) {
            startActivity(new Intent(this, TradingAppActivity.class));
        } else {
            exitApp();
        }
    }

    private boolean hasTrendingApps() {
        if (AppUtils.appManageArrayList.isEmpty()) {
            return false;
        }
        AppManage appManage = AppUtils.appManageArrayList.get(0);
        // Only the first AppManage entry is checked, and a null or empty trending list counts as
        // nothing to show.
        return appManage.getTrending_Apps() != null && !appManage.getTrending_Apps().isEmpty();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(adsReceiver);
        super.onDestroy();
    }
}
