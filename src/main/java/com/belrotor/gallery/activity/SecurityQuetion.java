/*
 * Collects a security question, an answer and an email address, then hands over to PinLock to set
 * the PIN. A spinner backed by CustomSpinnerAdapter stores the chosen question text in question.
 * The submit click checks that a real question is chosen, that the answer has at least five
 * characters and that the email is well formed. Only then are the three values saved to
 * preferences, PinLock started with "activityname" set to "SecurityQuetion", and this screen
 * finished. The instance is kept in a static field so PinLock can finish it after the PIN is
 * confirmed.
 */
package com.belrotor.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belrotor.gallery.AdsModel.Ads_Management_Java;
import com.belrotor.gallery.R;
import com.belrotor.gallery.utils.Preferenc;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;

public class SecurityQuetion extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the running instance. PinLock calls finish() on it when this screen is
     * its caller.
     */
    public static SecurityQuetion securityQuetion;
    private String questionAnswer="null";
    /**
     * Text of the current spinner selection; the submit check compares it with the prompt entry
     * "Select Question".
     */
    private String question = "null";
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView btnBack;
    private Button btnSubmit;
    private EditText editAnswer, editEmail;
    /**
     * A Preferenc built from the application context in onCreate. The submit handler saves the
     * question, answer and email through it.
     */
    private Preferenc preferenc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_question);
        securityQuetion = this;

        if (ViraniConstant.isConnected(this)) {
            Ads_Management_Java.loadGoogleNativeAds(this, (FrameLayout) findViewById(R.id.adslayoutfrag), 100);
        }
        Ads_Management_Java.showFullscreen(this);

        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Security Quetion");
        toolbarTitle.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        setSupportActionBar(toolbar);

        btnSubmit = findViewById(R.id.btnSubmit);
        editAnswer = findViewById(R.id.editAnswer);
        editEmail = findViewById(R.id.editEmail);
        btnSubmit.setOnClickListener(this);
        // Must be created before any submit click, since the submit handler is the only place it
        // is used.
        preferenc = new Preferenc(getApplicationContext());
        setMyFont((ViewGroup) this.findViewById(android.R.id.content));

        // The spinner is filled last, once the other views and preferences are ready.
        initQuestionSpinner();
    }

    /**
     * Fills the spinner with a prompt at position 0 followed by six questions, and records the
     * selected item's text whenever the selection changes.
     */
    private void initQuestionSpinner() {
        final Spinner spinner = findViewById(R.id.spinnerCustom);
        ArrayList<String> arraylist = new ArrayList<>();
        // Position 0 is a prompt, not a question; submitting while it is selected is rejected.
        arraylist.add("Select Question");
        arraylist.add("What was your childhood nickname?");
        arraylist.add("In what city or town did your parent meet?");
        arraylist.add("What is your favorite movie?");
        arraylist.add("What was your favorite food as a child?");
        arraylist.add("Who is your childhood sports hero?");
        arraylist.add("In what town was your first job?");

        CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(this, arraylist);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The displayed text itself is kept, so the stored question is the full sentence,
                // not its position.
                question = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds spinner rows as plain TextViews from a list of strings. The closed spinner shows the
     * selected item with a dropdown arrow; the open list shows the same text without one.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private ArrayList<String> items;

        public CustomSpinnerAdapter(Context context, ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items have no other key.
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            Typeface cairo = null;
            // A new Typeface and TextView are created on every call and convertView is ignored, so
            // each row is built fresh from the asset font.
            cairo = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");

            TextView text = new TextView(SecurityQuetion.this);
            // Padding is in pixels and text size in scaled pixels, the same values getView uses,
            // so open and closed rows look alike.
            text.setPadding(18, 18, 18, 18);
            text.setTextSize(15);
            text.setTypeface(cairo);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setText(items.get(position));
            text.setTextColor(getResources().getColor(R.color.spinner_text_color));
            return text;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Typeface cairo = null;
            cairo = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
            TextView selectedView = new TextView(SecurityQuetion.this);
            selectedView.setGravity(Gravity.CENTER_VERTICAL);
            selectedView.setPadding(18, 18, 18, 18);
            selectedView.setTextSize(15);
            selectedView.setTypeface(cairo);
            // The arrow goes in the right-hand drawable slot, marking the closed spinner as one
            // that can be opened.
            selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdownarrow, 0);
            selectedView.setText(items.get(position));
            selectedView.setTextColor(getResources().getColor(R.color.spinner_text_color));
            return selectedView;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSubmit:
                // The checks run in order and stop at the first failure, each with its own toast:
                // question chosen, answer long enough, email valid.
                if (!question.equals("Select Question")) {
                    if (editAnswer.getText() != null) {
                        // The length is counted before trimming, so five or more characters
                        // including spaces are needed: "abcd" is rejected and "abcde" passes.
                        if (editAnswer.getText().length() > 4) {
                            if (isValidEmail(editEmail.getText())) {
                                // All three values are saved before PinLock starts, so they are
                                // stored whether or not the PIN setup is completed.
                                preferenc.putString("question", question);
                                preferenc.putString("questionanswer", editAnswer.getText().toString().trim());
                                preferenc.putString("email", editEmail.getText().toString().trim());
                                Intent intent = new Intent(this, PinLock.class);
                                // This extra tells PinLock which static instance to finish on
                                // success.
                                intent.putExtra("activityname","SecurityQuetion");
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "atleast enter 5 character in security answer", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enter answer.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "Please select question.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
