/*
 * Signs a user in either with email and password or through Facebook, posting the data to a web
 * service with Volley and storing the returned profile in default shared preferences before
 * finishing with RESULT_OK. onCreate must bind the views before setClickListeners runs, and it
 * creates the Facebook callback manager that onActivityResult forwards login results to. A
 * Facebook success triggers a Graph "me" request whose JSON feeds loginWithFacebook, and both
 * sign-in paths share saveUserFromResponse. A forgotten-password fragment can be swapped into a
 * container; while it is shown the forgetPasswordFragment field is non-null, and back press and
 * the close button use that to remove it and restore the login view.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.nineoldandroids.animation.Animator;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norbebex.AppVenture.nabd.Fragments.ForgetPasswordFragment;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.listener.OnClickCallback;
import com.norbebex.AppVenture.nabd.model.UserProfile;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the click listener for all five bound buttons, as the Facebook login callback, and as
 * the OnClickCallback whose onAction hides the login form.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,FacebookCallback<LoginResult>,OnClickCallback{

    @BindView(R.id.login_activity_signin_btn) Button signin_btn;
    @BindView(R.id.login_activity_signup_fb_btn) Button signupFb_btn;
    @BindView(R.id.login_activity_password_ed) EditText password_ed;
    @BindView(R.id.login_activity_email_ed) EditText email_ed;
    @BindView(R.id.login_activity_password_info_btn) ImageView passordInfo_btn;
    @BindView(R.id.close_tool_bar) View close_btn;
    @BindView(R.id.back_tool_bar) View backToolbar;
    @BindView(R.id.login_activity_tool_bar_title) TextView toolBarTitle;

    /**
     * Default shared preferences that UserProfile.save writes the signed-in user into; assigned in
     * onCreate.
     */
    SharedPreferences prefs;
    /**
     * Shared queue from RequestManager; requests added here carry tags so onDestroy can cancel
     * them.
     */
    RequestQueue requestQueue;

    LoginManager loginManager;
    CallbackManager callbackManager;

    /**
     * Non-cancelable dialog shown at the start of each service call and dismissed in every
     * response, error and parse-failure branch.
     */
    ProgressDialog progressDialog;

    /**
     * Non-null from showForgetPasswordFragment until hideForgetPasswordFragment runs, so it
     * doubles as the flag telling onBackPressed whether the fragment is on screen.
     */
    Fragment forgetPasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        AppHelper.trackScreen((NabdApp)getApplication(),"تسجيل الدخول");
        // Created before anything else so the dialog exists before any request can call show on
        // it.
        initProgressDialog();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        // Must run before setClickListeners, because the bound view fields stay null until this
        // call fills them.
        ButterKnife.bind(this);

        initFacebookSdk();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel the pending login requests
        if (requestQueue != null) {
            // Only the email login request carries this tag, so this cancels that request; Volley
            // does not deliver responses for cancelled requests, so its listeners will not touch
            // the finished activity.
            requestQueue.cancelAll("login_activity");
        }
    }

    public void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("تحميل..");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void setClickListeners() {
        passordInfo_btn.setOnClickListener(this);
        signin_btn.setOnClickListener(this);
        signupFb_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);
        backToolbar.setOnClickListener(this);

    }

    public void initFacebookSdk() {
        // The SDK is initialized first because the CallbackManager and LoginManager created below
        // rely on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        // Registers this activity for onSuccess, onCancel and onError; those fire only after
        // onActivityResult hands the result to callbackManager.
        loginManager.registerCallback(callbackManager,this);
    }

    public void showForgetPasswordFragment() {
        //initialize the fragment
        forgetPasswordFragment = ForgetPasswordFragment.newInstance();

        //put the fragment inside frag_container
        getSupportFragmentManager().beginTransaction().replace(R.id.login_frag_container,forgetPasswordFragment).commit();

        // Showing close button with animation
        YoYo.with(Techniques.RotateInDownRight).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is switched on when the animation starts so the rotate-in plays on a
                // visible view.
                close_btn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).duration(500).playOn(close_btn);

        // set app bar title
        toolBarTitle.setText("نسيت كلمة المرور");
    }

    public void hideForgetPasswordFragment() {
        // check if forgetPasswordFrag exist on the screen
        if (forgetPasswordFragment != null) {
            //Remove the forgetPassword fragment
            getSupportFragmentManager().beginTransaction().remove(forgetPasswordFragment).commit();
            // Clearing the field makes a repeated call a no-op and lets the next back press reach
            // the default behavior.
            forgetPasswordFragment = null;

            // Hide the close button
            YoYo.with(Techniques.RollOut).duration(500).playOn(close_btn);

            // Change the app bar title
            toolBarTitle.setText("تسجيل الدخول");

            //Show the login content
            setLoginContentHidden(false);
        }
    }

    public void finishWithResult() {
        // RESULT_OK signals the calling screen that a user profile has just been saved.
        setResult(RESULT_OK);
        finish();
    }

    // Facebook callbacks -------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login result never reaches the callbacks registered
        // in initFacebookSdk.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the forgotten-password fragment; the next one leaves
        // the activity.
        if (forgetPasswordFragment != null) hideForgetPasswordFragment();
        else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the bound fields; a click on any other view does
        // nothing.
        if (view == signin_btn) {
            String email = email_ed.getText().toString();
            String password = password_ed.getText().toString();
            if (validateInputs()) login(email,password);
        } else if (view == signupFb_btn) {
            // Opens the Facebook login flow asking for profile and email; the outcome returns
            // through onActivityResult to onSuccess, onCancel or onError.
            loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile","email"));

        } else if (view == passordInfo_btn) {
            showForgetPasswordFragment();

        } else if (view == close_btn) {
            hideForgetPasswordFragment();

        } else if (view == backToolbar) {
            finish();
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(final JSONObject object, GraphResponse response) {
                // A null object means the Graph call returned no user data, so the user only sees
                // an error toast.
                if (object != null)
                    loginWithFacebook(object);
                else
                    Toast.makeText(LoginActivity.this,"حدث خطاء، برجاء المحاولة مرة أخري.",Toast.LENGTH_SHORT).show();
            }
        });
        Bundle parameters = new Bundle();
        // These are the keys that loginWithFacebook reads when building its form parameters.
        parameters.putString("fields", "id,name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        // Nothing
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(this,"حدث خطاء، برجاء المحاولة مرة أخري.",Toast.LENGTH_SHORT).show();
        error.getLocalizedMessage();
    }

    // --------------------------------------------------------

    // validate inputs
    public boolean validateInputs() {
        String email = email_ed.getText().toString();
        String password = password_ed.getText().toString();
        if (email.length() == 0 || !AppHelper.isValidEmail(email)) {
            Toast.makeText(this,"برجاء كتابة بريد إلكتروني صحيح!",Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Shake).duration(500).playOn(email_ed);

        } else if (password.length() == 0) {
            Toast.makeText(this,"برجاء أدخال الرقم السري!",Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Shake).duration(500).playOn(password_ed);

        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onAction() {
         // Hides the login form; hideForgetPasswordFragment shows it again.
         setLoginContentHidden(true);
    }

    /**
     * The login_content container and the Facebook button are always toggled together, GONE when
     * hidden and VISIBLE otherwise.
     */
    public void setLoginContentHidden(boolean hidden) {
        if (hidden) {
            findViewById(R.id.login_content).setVisibility(View.GONE);
            signupFb_btn.setVisibility(View.GONE);
        } else {
            findViewById(R.id.login_content).setVisibility(View.VISIBLE);
            signupFb_btn.setVisibility(View.VISIBLE);
        }
    }

    // Service calls ---------------------------------------

    public void login(final String email,final String password) {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,"https://203.0.113.10/NabdAppMVC/WebServices/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            // False means the server answered status "0" and gets the
                            // wrong-credentials toast; a malformed reply throws and gets the
                            // generic error toast instead.
                            boolean success = saveUserFromResponse(response);
                            if (success) {
                                finishWithResult();
                            } else {
                                Toast.makeText(getBaseContext(),"عفوا تأكد من البريد الإلكتروني أو الرقم السري.",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getBaseContext(),"حدث خطاء، برجاء المحاولة مرة أخري.",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(),"حدث خطاء، برجاء المحاولة مرة أخري.",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();

                params.put("email",email);
                params.put("password",password);

                return params;
            }
        };
        request.setShouldCache(true);
        // This tag matches the one cancelled in onDestroy.
        request.setTag("login_activity");
        requestQueue.add(request);
    }

    public void loginWithFacebook(final JSONObject jsonObject) {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,"https://203.0.113.10/NabdAppMVC/WebServices/fblogin",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            // Only success finishes the activity; for status "0" the dialog is
                            // dismissed and the screen stays as it is with no message.
                            if (saveUserFromResponse(response)) {
                                finishWithResult();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getBaseContext(),"حدث خطاء، برجاء المحاولة مرة أخري.",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(),"حدث خطاء، برجاء المحاولة مرة أخري.",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // Name and id use getString, which throws when the key is absent and leaves the
                // map with only the entries put so far; gender and email use optString, which
                // falls back to its default instead of throwing.
                try {
                    params.put("name",jsonObject.getString("name"));
                    params.put("gender",jsonObject.optString("gender"));
                    params.put("email",jsonObject.optString("email"));
                    params.put("fbId",jsonObject.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        request.setTag("signup_activity");
        requestQueue.add(request);
    }

    /**
     * Parses the reply; status "0" returns false, and any other status value counts as success.
     * Success requires a "user" object holding every key read below, and a missing key throws
     * JSONException to the caller's catch. Example: {"status":"0"} returns false without touching
     * prefs, while status "1" with a complete user object saves it and returns true.
     */
    public boolean saveUserFromResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getString("status").equals("0")) {
            return false;
        }
        JSONObject user = jsonObject.getJSONObject("user");

        String id = user.getString("userId");
        String name = user.getString("name");
        String address = user.getString("address");
        String gender = user.getString("gender");
        String birthday = user.getString("birthday");
        String email = user.getString("email");
        String userAuth = user.getString("userAuth");
        String image = user.getString("img");
        String fbId = user.getString("fbId");
        String userAuth_ = user.getString("userAuth");
        boolean isSubscribedToFcm = user.getBoolean("isSubscribedToFcm");

        //save user
        UserProfile userProfile = new UserProfile(id,name,address,gender,birthday,email,userAuth,image,fbId,userAuth_,isSubscribedToFcm);
        // Persists the profile into the default shared preferences obtained in onCreate.
        userProfile.save(prefs);
        return true;
    }
}
