/*
 * Shows the settings screen: either the signed-in user's name and picture or the sign-in and
 * sign-up entries, plus rows that open source editing, password change, contact and logout, and a
 * switch for the urgent push topic. onViewCreated binds the views and then wires the click and
 * switch listeners, which route to the open and confirm methods. The stored subscription flag
 * lives in AppHelper. A user toggle posts the new value to the server, and handleSubscribeResponse
 * applies the server's answer to the Firebase topic and to the stored flag. Login and signup start
 * for result with code 9, and a successful return refreshes the header and the switch and notifies
 * the host activity.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norbebex.AppVenture.nabd.Activitys.ChangePasswordActivity;
import com.norbebex.AppVenture.nabd.Activitys.LoginActivity;
import com.norbebex.AppVenture.nabd.Activitys.ModifyResourcesActivity;
import com.norbebex.AppVenture.nabd.Activitys.SignupActivity;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.listener.OnRetryCallback;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.UserProfile;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.settings_modificat_resources_container)
    View modifySource_btn;
    @BindView(R.id.settings_sign_out_container)
    View logout_btn;
    @BindView(R.id.signup_container_settings_frag)
    View signIn_layout;
    @BindView(R.id.signup_container_settings_frag_signin)
    TextView signUp_btn;
    @BindView(R.id.signup_container_settings_frag_signin_btn)
    Button login_btn;
    @BindView(R.id.settings_call_us_resources_container)
    View callUs_btn;
    @BindView(R.id.user_info_container_settings_frag)
    View userInfoLayout;
    @BindView(R.id.user_content_name)
    TextView user_name;
    @BindView(R.id.user_content_image)
    CircleImageView user_image;
    @BindView(R.id.user_content_image_progress)
    ProgressBar user_image_Progress;
    @BindView(R.id.settings_modificat_resources_switch)
    SwitchCompat subscribeSwitch;
    /**
     * Recreated in onViewCreated and in every updateSignInView, so it reflects the latest login
     * state; updateFcmSubscription reads its credentials only when the request builds its
     * parameters.
     */
    IdentityResolver session;
    @BindView(R.id.settings_change_password_container)
    View changePass_btn;
    /**
     * Shared queue from RequestManager; requests added here carry the SettingsFragQueue tag so
     * onDestroy can cancel them.
     */
    RequestQueue requestQueue;

    public SettingFragment() {

    }

    public static Fragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the request code used by openLogin and openSignup, and only a successful return
        // refreshes anything. The host activity must implement OnRetryCallback, or the cast fails
        // with ClassCastException.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            updateSignInView();
            updateSubscribeSwitch();
            ((OnRetryCallback) getActivity()).onAction();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppHelper.trackScreen(((NabdApp) getActivity().getApplication()), "الأعدادات");
        // Binding must come before updateSignInView, setClickListeners and updateSubscribeSwitch,
        // because all three touch the bound views.
        ButterKnife.bind(this, view);
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        session = new IdentityResolver(getContext());
        AppHelper.setToolbarTitle(getActivity(), "اعدادات");
        updateSignInView();
        //set Listeners
        setClickListeners();
        // Runs after setClickListeners, so setting the switch fires its listener; the value then
        // equals the stored one, so no request is sent.
        updateSubscribeSwitch();
    }

    /**
     * Posts the requested state and leaves the switch at the user's value until the reply arrives.
     * handleSubscribeResponse stores the answer, or the error listener calls
     * updateSubscribeSwitch, which puts the switch back to the stored state and, since that
     * matches storage, sends nothing further.
     */
    public void updateFcmSubscription(final boolean isSubscribed) {

        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/subscribeToFcm", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    handleSubscribeResponse(response);
                } catch (JSONException e) {
                    // A malformed body is only logged; the switch and the stored flag stay as they
                    // were.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateSubscribeSwitch();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("IsSubscribedToFCM", String.valueOf(isSubscribed));
                // Signed-in users are identified by their auth token and guests by the device
                // UDID; exactly one of the two is sent.
                if (session.getUserAuth() != null) {
                    params.put("userAuth", session.getUserAuth());
                } else {
                    params.put("UDID", session.getUdid());
                }
                return params;
            }
        };
        request.setTag("SettingsFragQueue");
        requestQueue.add(request);
    }

    /**
     * Chooses the visible header block from whether an auth token is stored; profile details load
     * only for signed-in users.
     */
    public void updateSignInView() {
        session = new IdentityResolver(getContext());
        Boolean isUser = (session.getUserAuth() != null);
        if (isUser) {
            signIn_layout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            bindUserInfo();
        } else {
            userInfoLayout.setVisibility(View.GONE);
            signIn_layout.setVisibility(View.VISIBLE);
        }
    }

    void bindUserInfo() {
        UserProfile userProfile = UserProfile.load(getContext());
        user_name.setText(userProfile.getName());
        AppHelper.loadImage(user_image, user_image_Progress, userProfile.getImage());
    }

    public void setClickListeners() {
        modifySource_btn.setOnClickListener(this);
        logout_btn.setOnClickListener(this);
        signUp_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        callUs_btn.setOnClickListener(this);
        changePass_btn.setOnClickListener(this);

        subscribeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change from the stored state is sent; updateSubscribeSwitch sets the stored one.
                if (isChecked != AppHelper.isFcmSubscribed(getContext()))
                    updateFcmSubscription(isChecked);
            }
        });
    }

    public void openModifySource() {
        Intent intent = new Intent(getContext(), ModifyResourcesActivity.class);
        startActivity(intent);
    }

    /**
     * Logout happens only on the positive button. setCancelable(false) stops Back and outside
     * touches from closing the dialog, so the user must pick a button.
     */
    public void confirmLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("تسجيل الخروج");
        builder.setMessage("تأكيد تسجيل الخروج؟");
        builder.setPositiveButton("تأكيد", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppHelper.logout(getActivity());
            }
        });
        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog _dialog = builder.create();
        _dialog.setCancelable(false);
        _dialog.show();

    }

    public void openLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivityForResult(intent, 9);
    }

    public void openSignup() {
        Intent intent = new Intent(getContext(), SignupActivity.class);
        startActivityForResult(intent, 9);
    }

    public void updateSubscribeSwitch() {
        // Makes the Firebase topic follow the stored flag on every call, so the device
        // subscription is applied again even when the switch value did not change.
        boolean isSubscribed = AppHelper.isFcmSubscribed(getContext());
        subscribeSwitch.setChecked(isSubscribed);
        if (isSubscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic("urgent");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("urgent");
        }
    }

    /**
     * Status 1 carries the server's final subscription value, which drives both the Firebase topic
     * and the stored flag. Status -5 signs the user out, and any other status only shows an error
     * toast. For example, status 1 with isSubscribedToFcm false unsubscribes from urgent and
     * stores false.
     */
    public void handleSubscribeResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String status = jsonObject.getString("status");

        if (status.equals("1")) {
            boolean isSubscribed = jsonObject.getBoolean("isSubscribedToFcm");
            if (isSubscribed) {
                FirebaseMessaging.getInstance().subscribeToTopic("urgent");
                AppHelper.setFcmSubscribed(true, getContext());
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("urgent");
                AppHelper.setFcmSubscribed(false, getContext());
            }
        } else if (status.equals("-5")) {
            AppHelper.logout(getActivity());
        } else {
            Toast.makeText(getContext(), "حدث خطأ, برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is set only once onViewCreated has run, so it can still be null here.
        if (requestQueue != null) {
            requestQueue.cancelAll("SettingsFragQueue");
        }
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the bound fields, so each handled view must also
        // be registered in setClickListeners.
        if (v == modifySource_btn) {
            openModifySource();
        } else if (v == logout_btn) {
            confirmLogout();
        } else if (v == signUp_btn) {
            openSignup();
        } else if (v == login_btn) {
            openLogin();
        } else if (v == callUs_btn) {
            // The contact page goes into a container inside this fragment with a back-stack entry,
            // so Back returns to the settings list.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.settings_frag_container, ContactUsFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
        } else if (v == changePass_btn) {
            Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
            startActivity(intent);
        }
    }
}
