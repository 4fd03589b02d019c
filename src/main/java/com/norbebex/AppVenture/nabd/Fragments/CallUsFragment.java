/*
 * Runs a contact form in which the user enters email, name, phone and comment, and the send button
 * validates them and posts them to the form endpoint. onViewCreated reads the toolbar title
 * argument, takes the shared request queue, binds the views and prepares the progress dialog
 * before the click listener is attached. onClick and sendForm depend on all of these. The dialog
 * stays up until the request's reply or error, and onDestroy cancels the tagged request.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallUsFragment extends Fragment implements View.OnClickListener{

    String toolBarTitle;
    @BindView(R.id.call_us_fragment_email_ed)
    MaterialEditText email_ed;
    @BindView(R.id.call_us_fragment_name_ed)
    MaterialEditText name_ed;
    @BindView(R.id.call_us_fragment_phone_ed)
    MaterialEditText phone_ed;
    @BindView(R.id.call_us_fragment_comment_ed)
    MaterialEditText comment_ed;
    @BindView(R.id.call_us_fragment_send_btn)
    Button send_btn;

    /**
     * Each validation run sets all four flags, and validateInputs combines them into its result.
     */
    boolean emailValid, nameValid, phoneValid, commentValid;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("تحميل..");
        // Not cancelable, so the user cannot close it while a send is pending; only the request
        // listeners and onDestroy dismiss it.
        progressDialog.setCancelable(false);
    }

    public static Fragment newInstance(String toolBarTitle) {

        Fragment fragment = new CallUsFragment();
        Bundle args = new Bundle();
        args.putString("toolBarTitle", toolBarTitle);
        // The title travels in the arguments bundle, so it is still there when the fragment is
        // recreated.
        fragment.setArguments(args);
        return fragment;
    }

    public CallUsFragment() {}

    private void setupListeners() {
        send_btn.setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_us, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppHelper.trackScreen((NabdApp)getActivity().getApplication(), "اتصل بنا");

        toolBarTitle = getArguments().getString("toolBarTitle");
        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        // A null title leaves the toolbar unchanged.
        if(toolBarTitle !=null )
            AppHelper.setToolbarTitle(getActivity(), toolBarTitle);

        ButterKnife.bind(this, view);
        initProgressDialog();
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        if(v == send_btn){
            String email = email_ed.getText().toString();
            String name = name_ed.getText().toString();
            String phone = phone_ed.getText().toString();
            String comment = comment_ed.getText().toString();
            boolean valid = validateInputs(email, name, phone, comment);
            if(valid){
                sendForm(name, email, phone, comment);
            }
        }
    }


    /**
     * Each field is checked on its own with no early return, so every bad field shows its error
     * and shakes at once. Email goes through AppHelper.isValidEmail. The other three only need a
     * non-empty string, so a single space passes.
     */
    private boolean validateInputs(String email, String name, String phone, String comment){

        if(AppHelper.isValidEmail(email))
            emailValid = true;
        else {
            emailValid = false;
            email_ed.setError("غير صحيح");
            shakeView(email_ed);
        }

        if(name.length() > 0)
            nameValid = true;
        else{
            nameValid = false;
            name_ed.setError("فارغ");
            shakeView(name_ed);
        }

        if(phone.length() > 0)
            phoneValid = true;
        else{
            phoneValid = false;
            phone_ed.setError("فارغ");
            shakeView(phone_ed);
        }

        if(comment.length() >0)
            commentValid = true;
        else{
            commentValid = false;
            comment_ed.setError("فارغ");
            shakeView(comment_ed);
        }

        return emailValid && nameValid && phoneValid && commentValid;
    }


    /**
     * Shows the blocking dialog, then posts the four fields as form parameters; the reply and
     * error paths both dismiss the dialog first.
     */
    public void sendForm(final String name, final String email, final String phone, final String comment){
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,  "https://203.0.113.10/NabdAppMVC/WebServices/saveFormData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                         // A success status shows the sent toast; any other status, or a body that
                         // fails to parse, shows the retry toast.
                         boolean result = parseSaveResponse(response);
                            if(result){
                                Toast.makeText(getContext(), "تم الأرسال بنجاح", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getContext(), "حدث خطأ حاول مرة أخري", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getContext(), "حدث خطأ حاول مرة أخري", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "حدث خطأ حاول مرة أخري", Toast.LENGTH_SHORT).show();
                // A network or server error also shakes the send button.
                shakeView(send_btn);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                    params.put("name", name);
                params.put("email", email);
                    params.put("phone", phone);
                  params.put("comment", comment);
                return params;
            }
        };
        // This tag is what onDestroy cancels by.
        stringRequest.setTag("callUsRequestTag");
        requestQueue.add(stringRequest);
    }

    /**
     * Status "1" returns true. "-5" logs the user out through AppHelper and still returns false,
     * and any other value returns false. A missing status throws JSONException.
     */
    private boolean parseSaveResponse(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        String status = object.getString("status");
        if(status.equals("1")){
            return true;
        }else if(status.equals("-5")){
            AppHelper.logout(getActivity());
        }

        return  false;

    }


    public void shakeView(View view) {
        // A 200 ms shake animation marks the view the message refers to.
        YoYo.with(Techniques.Shake).duration(200).playOn(view);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(requestQueue != null){
            // set with the dialog in onViewCreated; the cancelled request will not dismiss it
            progressDialog.dismiss();
            // Cancelling by tag stops Volley from delivering a late reply to this destroyed
            // fragment.
            requestQueue.cancelAll("callUsRequestTag");
        }
    }
}
