/*
 * Password reset screen: the user types an email, it is checked locally, and then it is posted to
 * the server. A status of "1" shows a success toast, any other status shows an invalid-email
 * toast, and a network failure shows a retry toast. A progress dialog that cannot be cancelled
 * covers the screen while the request runs. The host activity must implement OnClickCallback and
 * is notified once the enter animation ends. The request is tagged with a fixed string and
 * cancelled in onDestroy.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.listener.OnClickCallback;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener{

    /**
     * Every instance shares this fixed tag, so cancelAll in onDestroy also drops requests from any
     * other instance still queued.
     */
    private String tag = "forget_password_fragment";
    @BindView(R.id.forget_password_frag_btn) Button forgetPass_btn;
    @BindView(R.id.forget_password_frag_ed) MaterialEditText forgetPass_ed;

    OnClickCallback listener;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    public static Fragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement OnClickCallback, or this cast throws.
        listener = (OnClickCallback) getActivity();
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        return inflater.inflate(R.layout.fragment_forget_password, container, false);
    }

    /**
     * Entering slides up and leaving slides down, each over 500 ms. Only the enter animation gets
     * the listener, so onAction fires once, after the slide-in ends.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if(enter)
            animation = MoveAnimation.create(MoveAnimation.UP, enter, 500L);
        else animation = MoveAnimation.create(MoveAnimation.DOWN, enter, 500L);

        if(enter) animation.setAnimationListener(animationListener);
        return animation;
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // listener was set in onCreateView, which runs before the enter animation starts.
            listener.onAction();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppHelper.trackScreen((NabdApp)getActivity().getApplication(), "نسيت كلمة السر");
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getContext());
        // The dialog cannot be dismissed by the user; only the two response listeners dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("تحميل");
        setupClickListener();
    }

    public void sendResetRequest(){
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/forgotPassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed body still removes the dialog.
                progressDialog.dismiss();
                try {
                    if(isSuccessResponse(response)){
                        Toast.makeText(getContext(), "لقد تم أرسال بريد إلكتروني لك للمساعدة في أستعادة كلمة مرورك.", Toast.LENGTH_SHORT).show();
                    }else Toast.makeText(getContext(), "البريد الإلكتروني الذي أدخلته غير صحيح.", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // A body that cannot be parsed is only logged; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(),"حدث خطأ, برجاء المحاولة مرة أخري.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                // The email is read when Volley builds the body, not when the button was tapped.
                parameters.put("email", forgetPass_ed.getText().toString());
                return parameters;
            }
        };
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void setupClickListener(){
        forgetPass_btn.setOnClickListener(this);
    }

    /**
     * True only for the exact status "1"; a body without "status" throws JSONException.
     */
    public boolean isSuccessResponse(String response) throws JSONException{
        JSONObject reader = new JSONObject(response);
        String status = reader.getString("status");
        if(status.equals("1"))
            return true;
        else return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestQueue is null if the view was never created.
        if(requestQueue!=null){
            requestQueue.cancelAll(tag);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bound reset button is handled.
        if(v == forgetPass_btn){
            // An invalid email never reaches the server; the field shakes for 500 ms and a toast
            // asks for a valid address.
            if(AppHelper.isValidEmail(forgetPass_ed.getText().toString())){
                sendResetRequest();
            }else {
                YoYo.with(Techniques.Shake).duration(500L).playOn(forgetPass_ed);
                Toast.makeText(getContext(), "برجاء أدخل بريد إلكتروني صحيح.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
