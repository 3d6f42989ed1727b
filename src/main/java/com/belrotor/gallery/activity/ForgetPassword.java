/*
 * Password recovery screen. It shows the stored security question and compares the typed answer
 * with the stored one, ignoring case and surrounding spaces. A match opens PinLock with
 * "activityname" set to "ForgetPassword". An empty or wrong answer shows a toast and keeps the
 * screen open.
 */
package com.belrotor.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belrotor.gallery.R;

/**
 * Asks the stored security question. The right answer opens PinLock to set a new PIN; PinLock
 * then finishes this screen through the static.
 */
public class ForgetPassword extends BaseActivity implements View.OnClickListener {
    public static ForgetPassword forgetPassword;
    private EditText editAnswer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        forgetPassword = this;

        findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Forgot Password");
        ((TextView) findViewById(R.id.txtQuestion)).setText(preferenc.getString("question"));
        editAnswer = findViewById(R.id.editAnswer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        setMyFont((ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Because of trimming, "  Blue " matches a stored "blue" once equalsIgnoreCase is
                // applied below.
                String answer = editAnswer.getText().toString().trim();
                if (answer.isEmpty()) {
                    Toast.makeText(this, "Please enter answer.", Toast.LENGTH_SHORT).show();
                } else if (answer.equalsIgnoreCase(preferenc.getString("questionanswer"))) {
                    Intent intent = new Intent(this, PinLock.class);
                    intent.putExtra("activityname", "ForgetPassword");
                    // This screen stays open under PinLock and is not finished here.
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Wrong answer", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
