/*
 * Hosts a category-picking fragment and keeps the user on this screen until the server confirms
 * they follow at least one source. The done button and the back key both call submitSelection. It
 * shows the progress bar and posts the user's identity. The reply is checked for both its status
 * and its following flag, and only a positive answer on both finishes the activity; every other
 * outcome brings the done button back. onCreate has to set up the queue, session and bound views
 * before any click, and requests are tagged so onDestroy can cancel those still pending.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.norbebex.AppVenture.nabd.Fragments.CategoryFragment;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectSourcesActivity extends AppCompatActivity implements View.OnClickListener
{
    @BindView(R.id.select_source_activity_done_btn)
    ImageView done_btn;

    @BindView(R.id.select_source_activity_done_btn_progress)
    ProgressBar progressBar;

    SharedPreferences preferences;
    RequestQueue requestQueue;
    /**
     * Supplies the identity sent with each request: the auth key when one is present, otherwise
     * the device id.
     */
    IdentityResolver session;


    //Private methods
    private boolean checkStatus(String response) throws JSONException
    {
        // Reads "status" as a string, so a missing key or a non-JSON body throws JSONException,
        // and the response handler turns that into the generic retry toast. For example, "1"
        // returns true, "-5" logs out and then returns false, and "0" returns false without
        // logging out.
        String status = new JSONObject(response).getString("status");

        // "-5" means the session is no longer valid
        if (status.equals("-5"))
        {
            AppHelper.logout(this);
        }

        return status.equals("1");
    }

    /**
     * Only called after checkStatus returned true, so the same body is parsed a second time; a
     * missing isFollowingSources key throws and ends in the generic retry toast.
     */
    private boolean readIsFollowing(String response) throws JSONException
    {
        return new JSONObject(response).getBoolean("isFollowingSources");
    }

    //Protected methods

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Public methods
    public void showFragment(Fragment fragment)
    {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.select_source_activity_frame, fragment)
                .commit();
    }

    public void setLoading(boolean isLoading)
    {
        // Exactly one of the progress bar and the done button is visible, so the button can't be
        // tapped again while a request is in flight; each path that does not finish the screen
        // calls setLoading(false) to restore it.
        if (isLoading)
        {
            progressBar.setVisibility(View.VISIBLE);
            done_btn.setVisibility(View.GONE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            done_btn.setVisibility(View.VISIBLE);
        }
    }

    public void submitSelection()
    {
        setLoading(true);

        // The reply leads to one of three outcomes: status "1" with isFollowingSources true closes
        // the screen; status "1" with false shows the follow-at-least-one toast; any other status
        // or an unparsable body shows the generic retry toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/userIsFollowingSources", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    if (checkStatus(response))
                    {
                        if (readIsFollowing(response))
                        {
                            finish();
                        }
                        else
                        {
                            setLoading(false);
                            Toast.makeText(getBaseContext(), "عفوا. يجب أن تتبع مصدر واحد علي الأقل.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        setLoading(false);
                        Toast.makeText(getBaseContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                    }


                }
                catch (JSONException e)
                {
                    e.getLocalizedMessage();
                    setLoading(false);
                    Toast.makeText(getBaseContext(), "عفوا. حدث خطأ، من فضلك حاول مرة أخري.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A network or HTTP failure only restores the done button and shows no message, so
                // the user stays on the screen and can press done again.
                setLoading(false);
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls this when it builds the request body, so the session is read at
                // send time; exactly one identity key is sent, never both.
                Map<String, String> params = new HashMap<>();

                // Logged-in users are identified by their auth key, guests by device id
                if (session.getUserAuth() != null)
                {
                    params.put("userAuth", session.getUserAuth());
                }
                else
                {
                    params.put("UDID", session.getUdid());
                }


                return params;
            }
        };


        stringRequest.setShouldCache(true);
        // This tag must match the one passed to cancelAll in onDestroy, or pending requests would
        // outlive the activity and touch its destroyed views.
        stringRequest.setTag("SelectSourcesActivity");
        requestQueue.add(stringRequest);

    }

    //Overridden methods
    @Override
    public void onBackPressed()
    {
        // Leaving is only allowed once the user follows at least one source
        submitSelection();
    }

    @Override
    public void onClick(View v)
    {
        // Compares by identity with the bound view, so the check only works after ButterKnife.bind
        // has filled done_btn.
        if (v == done_btn)
        {
            submitSelection();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_sources);
        AppHelper.trackScreen((NabdApp) getApplication(), "قائمة أختيار المصادر الأجبارية");

        requestQueue = RequestManager.getInstance(this)
                .getRequestQueue();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        session = new IdentityResolver(this);

        // Binding has to follow setContentView so the views exist, and has to come before
        // setOnClickListener, because done_btn is null until now.
        ButterKnife.bind(this);

        // Replaces whatever is in the frame; because onCreate runs again when the activity is
        // recreated, a fresh fragment replaces the restored one.
        showFragment(new CategoryFragment());

        done_btn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (requestQueue != null)
        {
            // Cancels only the requests carrying this screen's tag, so no listener calls
            // setLoading or finish after destruction.
            requestQueue.cancelAll("SelectSourcesActivity");
        }
    }

    public void shakeView(View view)
    {
        // Starts a 200 ms shake and returns at once; the animation runs on the view afterwards.
        YoYo.with(Techniques.Shake)
                .duration(200L)
                .playOn(view);
    }
}
