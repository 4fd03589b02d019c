/*
 * Lets a signed-in user change their password. onCreate binds the three password fields, the
 * confirm button and the back view, loads the stored UserProfile and the shared Volley queue, and
 * sends both clicks to onClick. A confirm click runs validateInputs, and only if that passes and
 * the profile has an auth token does submitPasswordChange POST the token with the old and new
 * passwords. On a reply, parseStatus checks the status code, then saveUserAndFinish rebuilds the
 * profile from the returned user object, saves it and closes the screen. Each request carries a
 * tag so onDestroy can cancel any that are still pending.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.UserProfile;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.change_password_original_password_ed)
    MaterialEditText originalPass_ed;
    @BindView(R.id.change_password_password_ed)
    MaterialEditText newPassword_ed;
    @BindView(R.id.change_password_repeat_password_ed)
    MaterialEditText repeatPassword_ed;

    @BindView(R.id.change_password_frag_btn)
    Button confirm_btn;

    @BindView(R.id.back_tool_bar)
    View back;

    ProgressDialog progressDialog;

    /**
     * Per-field results of the latest validateInputs run; each call rewrites all three before they
     * are read.
     */
    private boolean originalPassValid;
    private boolean newPassValid;
    private boolean repeatPassValid;

    /**
     * Loaded once in onCreate; its userAuth is both the check in onClick and the token sent in
     * getParams.
     */
    UserProfile user;
    RequestQueue requestQueue;

     /**
      * The confirm button and the back view share this listener, so the view is told apart by
      * identity. Failed validation shows nothing extra here, since validateInputs has already
      * marked the fields; a missing auth token shows a toast instead of sending.
      */
     @Override
    public void onClick(View v) {
        if (v == confirm_btn) {
            if (validateInputs()) {
                if (user.getUserAuth() != null) {
                    submitPasswordChange();
                } else {
                    Toast.makeText(this, "من فضلك سجل الدخول أولا", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == back) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_activity);
        AppHelper.trackScreen((NabdApp) getApplication(), "تعديل كلمة السر");
        // Must run after setContentView so the bound views exist, and before the listeners below
        // are set on them.
        ButterKnife.bind(this);
        initProgressDialog();
        user = UserProfile.load(this);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        confirm_btn.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Expects the body to hold a user object with every key read below; a missing key throws
     * JSONException, which the caller turns into an error toast without saving or closing. The
     * local user shadows the field, so the field keeps the profile loaded in onCreate.
     */
    private void saveUserAndFinish(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        obj = obj.getJSONObject("user");
        String userId = obj.getString("userId");
        String name = obj.getString("name");
        String address = obj.getString("address");
        String gender = obj.getString("gender");
        String birthday = obj.getString("birthday");
        String email = obj.getString("email");
        String userAuth = obj.getString("userAuth");
        String img = obj.getString("img");
        String fbId = obj.getString("fbId");
        String password = obj.getString("password");
        boolean isSubscribed = obj.getBoolean("isSubscribedToFcm");

        // Arguments follow the constructor's order, not the order the keys were read: password
        // comes before img, and userAuth is second to last.
        UserProfile user = new UserProfile(
                userId, name, address, gender, birthday,
                email, password, img, fbId, userAuth,
                isSubscribed
        );
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        user.save(preferences);
        Toast.makeText(this, "تم تغير الرقم السري بنجاح", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void submitPasswordChange() {
        // Shown before the request is queued and dismissed in both listeners below.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/changePassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a JSON failure below can't leave the dialog
                        // up.
                        progressDialog.dismiss();
                        try {
                            // The whole body is parsed twice, once here and once in
                            // saveUserAndFinish. A false status and a parse error end in the same
                            // toast.
                            boolean status = parseStatus(response);
                            if (status) {
                                saveUserAndFinish(response);
                            } else {
                                Toast.makeText(getBaseContext(), "حدث خطأ حاول مرة أخري",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getBaseContext(), "حدث خطأ حاول مرة أخري",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "حدث خطأ حاول مرة أخري",
                        Toast.LENGTH_SHORT).show();
                // Only network or HTTP failures shake the button; a bad status from the server
                // just shows the toast.
                shakeView(confirm_btn);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userAuth", user.getUserAuth());
                params.put("oldPassword", originalPass_ed.getText().toString());
                params.put("newPassword", newPassword_ed.getText().toString());
                return params;
            }
        };
        // The tag is the key onDestroy uses to cancel this request if the activity closes first.
        request.setTag("changePasswordActivityQueue");
        requestQueue.add(request);
    }

    /**
     * Checks all three fields without stopping at the first failure, so every bad field gets its
     * error and a shake at once. The rules are: old password not empty; new password at least 8
     * characters (length greater than 7, so 7 fails and 8 passes); repeat equal to new. It returns
     * true only when all three hold. A repeat that matches a too-short new password still passes
     * its own check.
     */
    private boolean validateInputs() {

        boolean mValid = true;

        if (originalPass_ed.getText().toString().length() > 0) {
            originalPassValid = true;
        } else {
            mValid = originalPassValid = false;
            originalPass_ed.setError("");
            shakeView(originalPass_ed);
        }

        if (newPassword_ed.getText().toString().length() > 7) {
            newPassValid = true;
        } else {
            mValid = newPassValid = false;
            newPassword_ed.setError("حد أدني 8 حروف أو أرقام");
            shakeView(newPassword_ed);
        }

        if (repeatPassword_ed.getText().toString().equals(newPassword_ed.getText().toString())) {
            repeatPassValid = true;
        } else {
            mValid = repeatPassValid = false;
            repeatPassword_ed.setError("غير مطابق");
            shakeView(repeatPassword_ed);
        }

        if (!newPassValid || !originalPassValid || !repeatPassValid) {
            return false;
        } else {
            return mValid;
        }

    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("تحميل");
        // Not cancelable, so a back press can't dismiss the dialog while the request runs.
        progressDialog.setCancelable(false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any change-password request still pending so its listeners don't run after the
        // activity is gone.
        if (requestQueue != null) {
            requestQueue.cancelAll("changePasswordActivityQueue");
        }
    }

    public void shakeView(View view) {
        // A 200 ms shake, used as error feedback on fields and on the confirm button.
        YoYo.with(Techniques.Shake).duration(200L).playOn(view);
    }
    /**
     * Reads the top-level status string. "1" returns true. "-5" also logs the user out through
     * AppHelper before returning false. Any other value just returns false. A body without a
     * status key throws JSONException to the caller.
     */
    private boolean parseStatus(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String status = jsonObject.getString("status");
        if (status.equals("1")) {
            return true;
        } else {
            if (status.equals("-5")) {
                AppHelper.logout(this);
            }
            return false;
        }
    }
}
