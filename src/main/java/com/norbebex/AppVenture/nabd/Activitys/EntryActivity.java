/*
 * Start screen that either forwards a returning user straight to MainActivity or offers sign-up,
 * log-in and continuing without an account. isLoggedIn treats a stored "userId" or a stored device
 * id as proof of an earlier visit, and continuing saves the device id so the next launch skips
 * this screen. Sign-up and log-in are started for a result with request code 100, and on return
 * the same isLoggedIn check decides whether to move on.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.f.a.a_2;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EntryActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.entry_activity_logo)
    ImageView logo_img;

    @BindView(R.id.entry_activity_signup_btn)
    Button signupBtn;

    @BindView(R.id.entry_activity_login_btn)
    Button loginBtn;

    @BindView(R.id.entry_activity_continue_btn)
    Button continueBtn;

    SharedPreferences prefs;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    // A stored user id or device id means the user has already passed this screen
    public boolean isLoggedIn() {
        // Both keys are read in one call; the device id key comes from a string resource rather
        // than a literal.
        String[] keys = {"userId", getString(R.string.udid_shared_pref_key)};
        Map<String, String> values = AppHelper.getStringPreferences(keys, prefs);
        return values.get("userId") != null || values.get(getString(R.string.udid_shared_pref_key)) != null;
    }

    public void openMainActivity() {
        Intent intent = new Intent(EntryActivity.this, MainActivity.class);
        startActivity(intent);
    }

    public void animateLogo() {

        a_2.a().a(logo_img)
                .a(900)
                .c(-1)
                .b(2)
                .b();
    }


    /**
     * Stores the value from AppHelper.getAndroidId under the device id key, which alone is enough
     * to make isLoggedIn true afterwards.
     */
    public void saveUdid() {
        String key = getString(R.string.udid_shared_pref_key);
        String value = AppHelper.getAndroidId(EntryActivity.this);
        String[] keys = {key};
        String[] values = {value};
        AppHelper.saveStrings(keys, values, prefs);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; only what the child screen left in preferences counts, so
        // backing out without signing in keeps this screen open.
        if (requestCode == 100 && isLoggedIn()) {
            openMainActivity();
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == signupBtn) {
            startActivityForResult(new Intent(EntryActivity.this, SignupActivity.class), 100);
        } else if (view == loginBtn) {
            startActivityForResult(new Intent(EntryActivity.this, LoginActivity.class), 100);
        } else if (view == continueBtn) {
            saveUdid();
            openMainActivity();
            // finish removes this screen from the back stack, so pressing back in MainActivity
            // does not return here.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        AppHelper.trackScreen(((NabdApp) getApplication()), "\u0634\u0627\u0634\u0629 \u0627\u0644\u0628\u062f\u0621");
        prefs = PreferenceManager.getDefaultSharedPreferences(EntryActivity.this);
        ButterKnife.bind(EntryActivity.this);
        animateLogo();
        // Listeners are attached only when the user stays on this screen.
        if (isLoggedIn()) {
            openMainActivity();
            finish();
        } else {
            signupBtn.setOnClickListener(this);
            loginBtn.setOnClickListener(this);
            continueBtn.setOnClickListener(this);
        }

    }
}
