/*
 * Creates an account either from the form or through a Facebook login, stores the profile the
 * server returns, and closes with RESULT_OK. onCreate sets up the queue, preferences, progress
 * dialog, bound views, Facebook callback and click listeners, in that order. The form path runs
 * onClick, then validateFields, then registerUser. The Facebook path runs onClick, the login
 * manager, onActivityResult, onSuccess, a Graph "me" request, then facebookLogin. Both server
 * calls share saveUser to read the reply, the modal progress dialog to block input, and one
 * request tag that onDestroy cancels.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.UserProfile;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener, FacebookCallback<LoginResult>
{
    @BindView(R.id.back_tool_bar)
    ImageView backTollBar_btn;

    @BindView(R.id.signup_activity_signup_fb_btn)
    ImageView signup_fb_btn;

    @BindView(R.id.signup_activity_name_ed)
    EditText name_ed;

    @BindView(R.id.signup_activity_phone_ed)
    EditText phone_ed;

    @BindView(R.id.signup_activity_email_ed)
    EditText email_ed;

    @BindView(R.id.signup_activity_password_ed)
    EditText password_ed;

    @BindView(R.id.signup_activity_password_confirm_ed)
    EditText password_confirm_ed;

    @BindView(R.id.signup_activity_signup_btn)
    Button signup_btn;

    /**
     * Receives the activity results forwarded by onActivityResult and routes them to this
     * activity's onSuccess, onError and onCancel.
     */
    CallbackManager callbackManager;
    LoginManager loginManager;

    RequestQueue requestQueue;
    SharedPreferences preferences;
    /**
     * Created non-cancelable, so only the response and error handlers of the two server calls
     * close it.
     */
    ProgressDialog progressDialog;

    //Protected methods
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //Facebook methods
    @Override
    public void onCancel()
    {

    }

    @Override
    public void onError(FacebookException error)
    {
        // The progress dialog is not showing yet at this point, so a toast is all the state there
        // is to handle.
        Toast.makeText(this, "حدث خطاء، برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT)
                .show();
        error.getLocalizedMessage();
    }

    @Override
    public void onSuccess(LoginResult loginResult)
    {
        // Exchanges the login token for profile fields. A null object means the Graph call failed
        // and only a toast is shown; otherwise the JSON goes on to facebookLogin.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
        {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response)
            {
                if (object != null)
                    facebookLogin(object);
                else
                    Toast.makeText(SignupActivity.this, "حدث خطاء، برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT).show();
            }
        });
        Bundle parameters = new Bundle();
        // facebookLogin reads id and name with getString, which throws when a field is absent, and
        // reads email and gender with optString, which falls back instead of throwing.
        parameters.putString("fields", "id,name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void initProgressDialog()
    {
        // Has to run before registerUser or facebookLogin, both of which call show on this dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("تحميل..");
    }
    //Public methods

    public void setClickListeners()
    {
        // Needs ButterKnife.bind to have run first; otherwise these fields are still null.
        backTollBar_btn.setOnClickListener(this);
        signup_btn.setOnClickListener(this);
        signup_fb_btn.setOnClickListener(this);
    }

    public void initFacebook()
    {
        // The SDK is initialized before the callback manager and login manager are created.
        // Registering this activity as the callback is what routes the login outcome to onSuccess,
        // onError and onCancel.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        callbackManager = CallbackManager.Factory.create();

        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, this);
    }

    public boolean validateFields()
    {
        boolean valid = false;

        String name = name_ed.getText()
                .toString();
        String email = email_ed.getText()
                .toString();
        String phone = phone_ed.getText()
                .toString();
        String password = password_ed.getText()
                .toString();
        String password_confirm = password_confirm_ed.getText()
                .toString();


        // The checks run in order and only the first failure is shown: any empty field shakes all
        // five inputs; otherwise a bad email shakes the email field; otherwise mismatched
        // passwords shake both password fields. For example, every field filled with a valid email
        // but "abc" against "abd" reaches the third branch and returns false.
        if (name.length() == 0 || email.length() == 0 || phone.length() == 0 || password.length() == 0 || password_confirm.length() == 0)
        {
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(name_ed);
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(email_ed);
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(phone_ed);
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(password_confirm_ed);
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(password_ed);
        }
        else if (!AppHelper.isValidEmail(email))
        {
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(email_ed);
        }
        else if (!password.equals(password_confirm))
        {
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(password_ed);
            YoYo.with(Techniques.Shake)
                    .duration(500L)
                    .playOn(password_confirm_ed);
        }
        else
        {
            valid = true;
        }

        return valid;
    }

    public void registerUser(String name, String email, String phone, String password, String fb_id, String UDID)
    {
        // Parameters are captured by the anonymous getParams below and read when Volley builds the
        // body. If saveUser reports status "0", the email-taken toast is shown; otherwise the
        // screen finishes.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/register", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // Dismissed before parsing, so the dialog is already closed whichever branch
                    // runs; the catch dismisses again for the error toast.
                    progressDialog.dismiss();
                    boolean notValid = saveUser(response);

                    if (notValid)
                    {
                        Toast.makeText(getBaseContext(), "عفوا. هذا البريد أستخدم مسبقا.", Toast.LENGTH_SHORT)
                                .show();
                    }
                    else
                    {
                        finishWithSuccess();
                    }


                }
                catch (JSONException e)
                {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "حدث خطاء، برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "حدث خطاء، برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                params.put("name", name);
                params.put("phone", phone);
                params.put("email", email);
                params.put("userAuth", password);
                params.put("fbId", fb_id);
                params.put("udid", UDID);

                return params;
            }
        };

        stringRequest.setShouldCache(true);
        stringRequest.setTag("signup_activity");
        requestQueue.add(stringRequest);
    }

    public void facebookLogin(final JSONObject object)
    {
        progressDialog.show();

        // Unlike the form path, a status "0" reply here only closes the dialog and leaves the
        // screen as it is, with no toast; only a stored user finishes the activity.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/fblogin", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    progressDialog.dismiss();

                    boolean notValid = saveUser(response);

                    if (!notValid)
                    {
                        finishWithSuccess();
                    }


                }
                catch (JSONException e)
                {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "حدث خطاء، برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "حدث خطاء، برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                // The puts run in order, so if name is missing none are added, and if only id is
                // missing the first three are. The request is still sent with whatever keys were
                // added.
                try
                {

                    params.put("name", object.getString("name"));
                    params.put("email", object.optString("email"));

                    params.put("gender", object.optString("gender"));
                    params.put("fbId", object.getString("id"));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                return params;
            }
        };

        stringRequest.setTag("signup_activity");
        requestQueue.add(stringRequest);

    }

    // Returns true when the server rejects the request (status "0"); otherwise stores the returned user
    public boolean saveUser(String response) throws JSONException
    {
        boolean notValid;
        String status;
        // For example, {"status":"0"} returns true and stores nothing, while any other status
        // returns false only after every listed user key is read. One absent key throws
        // JSONException, which the caller's catch turns into the retry toast.
        JSONObject jsonObject = new JSONObject(response);
        status = jsonObject.getString("status");


        if (status.equals("0"))
        {
            notValid = true;
        }
        else
        {
            notValid = false;
            JSONObject user = jsonObject.getJSONObject("user");
            String userId = user.getString("userId");
            String name = user.getString("name");
            String address = user.getString("address");
            String gender = user.getString("gender");
            String birthday = user.getString("birthday");
            String email = user.getString("email");
            String userAuth = user.getString("userAuth");
            String img = user.getString("img");
            String fbId = user.getString("fbId");
            // The same "userAuth" value fills both the userAuth and authKey arguments of the
            // profile.
            String authKey = user.getString("userAuth");
            boolean isSubscribedToFcm = user.getBoolean("isSubscribedToFcm");

            UserProfile userProfile = new UserProfile(userId, name, address, gender, birthday, email, userAuth, img, fbId, authKey, isSubscribedToFcm);

            // Written to the default SharedPreferences taken in onCreate.
            userProfile.save(preferences);
        }

        return notValid;
    }

    public void finishWithSuccess()
    {
        // RESULT_OK lets the caller tell a completed signup apart from leaving through the back
        // button, which keeps the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    //Overridden methods
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding the Facebook login result would never reach onSuccess or
        // onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        if (v == signup_fb_btn)
        {
            // The email permission is requested so that the Graph request in onSuccess can return
            // an email field.
            loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
        else if (v == signup_btn)
        {
            if (validateFields())
            {
                // The form path sends no Facebook id and identifies the device by its Android id.
                registerUser(name_ed.getText()
                                .toString(), email_ed.getText()
                                .toString(), phone_ed.getText()
                                .toString(), password_ed.getText()
                                .toString(), "", AppHelper.getAndroidId(this));
            }
            else
            {
                // The same toast appears for every failed check, including a bad email or
                // mismatched passwords, while the shaken fields show which check failed.
                Toast.makeText(this, "من فضلك تأكد من أدخال بيانات في كل الخانات.", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else if (v == backTollBar_btn)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);
        AppHelper.trackScreen((NabdApp) getApplication(), "أنشاء حساب");

        requestQueue = RequestManager.getInstance(this)
                .getRequestQueue();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        initProgressDialog();

        // Binding follows setContentView and comes before setClickListeners, which needs the bound
        // buttons.
        ButterKnife.bind(this);

        initFacebook();
        setClickListeners();


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (requestQueue != null)
        {
            // Cancels both the register and fblogin requests, since they share this tag, so no
            // handler touches the dialog after destruction.
            requestQueue.cancelAll("signup_activity");
        }
    }
}
