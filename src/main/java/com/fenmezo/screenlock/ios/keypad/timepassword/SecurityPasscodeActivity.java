/*
 * Lets the user pick a recovery question and type an answer, then saves both with a flag that
 * turns on forgotten-passcode recovery and finishes with RESULT_OK. ButterKnife.bind fills the
 * annotated view fields, so onCreate binds before it touches the toolbar or spinner.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SecurityPasscodeActivity extends AdActivity {
    @BindView(R.id.et_security_answer)
    AppCompatEditText etSecurityAnswer;
    @BindView(R.id.sp_security_question)
    AppCompatSpinner spinner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_security_passcode);
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each spinner row inflates layout_recovery_passcode and shows one question from the
        // security_question array in tv_recovery_text.
        this.spinner.setAdapter(new ArrayAdapter<>(this, R.layout.layout_recovery_passcode, R.id.tv_recovery_text, getResources().getStringArray(R.array.security_question)));

        loadBannerAd(findViewById(R.id.flAdsContainer));
    }

    @OnClick
    public void onClick(View view) {
        // An empty answer saves nothing, shows a toast and leaves the screen open.
        if (this.etSecurityAnswer.getText().toString().length() > 0) {
            String question = (String) this.spinner.getSelectedItem();
            // The answer is stored in lower case, so "Blue" is saved as "blue".
            String answer = this.etSecurityAnswer.getText().toString().toLowerCase();
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putString("recovery_question", question);
            edit.putString("recovery_passcode", answer);
            edit.putBoolean("enable_forgot_passcode", true);
            // apply writes to disk in the background, but all three keys change together in memory
            // at once.
            edit.apply();
            setResult(RESULT_OK);
            finish();
            Log.e("question", question);
            return;
        }
        Toast.makeText(this, R.string.please_enter_recovery_answer, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK only if recovery was already set up in the default preferences;
        // otherwise the caller gets the default cancelled result.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_forgot_passcode", false)) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar up arrow goes through onBackPressed, so the same result rule applies.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
