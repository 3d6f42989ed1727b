/*
 * Entry activity for external VIEW, REVIEW, PICK and GET_CONTENT intents. Viewing actions forward
 * the intent's data URI to ExternalVideoActivity and close. Pick actions open ActivityPhoto for a
 * result under request code 6 and pass its result back to the calling app. Each launch sets the
 * static context field and AppUtils.strResult.
 */
package com.belrotor.gallery.SharingModule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.activity.ExternalVideoActivity;
import com.belrotor.gallery.utils.Utills;

public class GalleryVaultGalleryLock_IntentReceiver extends AppCompatActivity {
    /**
     * Holds the latest created instance until it is destroyed.
     */
    public static GalleryVaultGalleryLock_IntentReceiver context = null;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        context = this;
        AppUtils.strResult = "true";
        // 65535 is the char used as the no-match default. Each recognised action replaces it with
        // a code from 0 to 4.
        char c = 65535;
        // Switching on the hash narrows the candidates, and each case re-checks with equals, so a
        // different string with the same hash leaves c unchanged. A failed equals has no break and
        // falls through into the next case's check.
        switch (action.hashCode()) {
            case -2035999117:
                if (action.equals("com.android.camera.action.REVIEW")) {
                    c = 0;
                    break;
                }
            case -1173683121:
                if (action.equals("android.intent.action.EDIT")) {
                    c = 4;
                    break;
                }
            case -1173350810:
                if (action.equals("android.intent.action.PICK")) {
                    c = 2;
                    break;
                }
            case -1173171990:
                if (action.equals("android.intent.action.VIEW")) {
                    c = 1;
                    break;
                }
            case -570909077:
                if (action.equals("android.intent.action.GET_CONTENT")) {
                    c = 3;
                    break;
                }
        }
        // Codes 0 and 1 both start ExternalVideoActivity and finish, and codes 2 and 3 go to pick.
        // Code 4 (EDIT) and the no-match value reach no branch.
        if (c != 0) {
            if (c == 1) {
                startActivity(new Intent(this, ExternalVideoActivity.class).setData(getIntent().getData()).putExtra("activityname", "GallryVaultGalleryLock_IntentReceiver"));
                finish();
            } else if (c == 2) {
                pick(getIntent());
            } else if (c == 3) {
                pick(getIntent());
            }
        } else {
            startActivity(new Intent(this, ExternalVideoActivity.class).setData(getIntent().getData()).putExtra("activityname", "GallryVaultGalleryLock_IntentReceiver"));
            finish();
        }
    }

    private void pick(Intent intent) {
        // After this, getIntent returns this placeholder action instead of the original pick
        // request.
        setIntent(new Intent("ACTIVITY_ALREADY_LAUNCHED"));
        // Passes on the caller's MIME type and its ALLOW_MULTIPLE flag, which defaults to false
        // when absent.
        startActivityForResult(new Intent(this, ActivityPhoto.class).setType(intent.getType()).putExtra("android.intent.extra.ALLOW_MULTIPLE", intent.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false)).setAction("PICK_PHOTOS"), 6);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 is handled. When data is null the activity finishes without
        // setResult, so the caller gets Android's default cancelled result.
        if (requestCode == 6) {
            if (data != null) {
                // Utills.bool_multi decides whether the result is sent as clip data for several
                // items or as a single data URI.
                if (Utills.bool_multi) {
                    data.setClipData(data.getClipData());
                } else {
                    data.setData(data.getData());
                    Log.e("fragment_reciver",""+data.getData());
                }
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }


    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still points to this instance, so destroying an older
        // instance later does not wipe a newer one's reference.
        if (context == this) {
            context = null;
        }
    }
}
