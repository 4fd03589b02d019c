/*
 * Hosts the app's top screens one at a time and checks with the server whether the user follows
 * any source. A tap on a navigation button builds a new fragment and passes it to showFragment,
 * which records it in currentFragment. Back presses and activity results are routed to that
 * fragment. onCreate shows AllNewsFragment behind a progress indicator that onDone hides, then
 * posts the follow check. The check's reply can log the user out or open SelectSourcesActivity,
 * and onAction runs it again. Every request is tagged "MainActivity", so onDestroy can cancel the
 * ones still pending.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norbebex.AppVenture.nabd.Fragments.AllNewsFragment;
import com.norbebex.AppVenture.nabd.Fragments.CallUsFragment;
import com.norbebex.AppVenture.nabd.Fragments.MagazineFragment;
import com.norbebex.AppVenture.nabd.Fragments.MyAccountFragment;
import com.norbebex.AppVenture.nabd.Fragments.NavSourceFragment;
import com.norbebex.AppVenture.nabd.Fragments.SettingFragment;
import com.norbebex.AppVenture.nabd.Fragments.SourceFragment;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.listener.OnRetryCallback;
import com.norbebex.AppVenture.nabd.listener.SimpleCallback;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.AppRater;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the top screens, one at a time in the fragment container, and opens the mandatory source
 * selection for a user or guest who follows no source yet.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, SimpleCallback, OnRetryCallback {

    // Suffix of the news lists' request tags
    public static String requestTag = "_main_activity";

    /**
     * ButterKnife fills these in onCreate through MainActivity_ViewBinding, which assigns the
     * fields directly, so they cannot be private.
     */
    @BindView(R.id.main_activity_all_news_btn)
    Button allNews_btn;
    @BindView(R.id.main_activity_sources_btn)
    Button sources_btn;
    @BindView(R.id.main_activity_magazines_btn)
    Button magazines_btn;
    @BindView(R.id.main_activity_my_account_btn)
    Button myAccount_btn;
    @BindView(R.id.main_activity_my_sources_btn)
    Button mySources_btn;
    @BindView(R.id.main_activity_settings_btn)
    Button settings_btn;
    @BindView(R.id.main_activity_call_us_btn)
    Button callUs_btn;

    /**
     * The app-wide queue from RequestManager. It stays null when onCreate takes the logout branch
     * and returns early, which is why onDestroy checks it.
     */
    RequestQueue requestQueue;
    /**
     * Always the fragment last passed to showFragment, even before its transaction has run, since
     * commit only schedules the change.
     */
    private Fragment currentFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        // replace removes whatever the container held, so only one top screen is attached at a
        // time.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_activity_fragment_container, fragment)
                .commit();
    }

    private void checkFollowingSources() {
        final IdentityResolver session = new IdentityResolver(this);
        // POSTs the identity from getParams. The reply is JSON with a "status" string and, when
        // the status is "1", an "isFollowingSources" boolean.
        StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/userIsFollowingSources", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // "-5" logs the user out. "1" with false opens source selection. Any other
                    // status, or "1" with true, leaves the screen as it is. A missing key throws
                    // JSONException and is caught below.
                    if (status.equals("-5")) {
                        AppHelper.logout(MainActivity.this);
                    } else if (status.equals("1") && !object.getBoolean("isFollowingSources")) {
                        startActivity(new Intent(MainActivity.this, SelectSourcesActivity.class));
                    }
                } catch (JSONException e) {
                    e.getLocalizedMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the session is read at send
                // time, not when the request is created.
                Map<String, String> params = new HashMap<>();
                // Logged-in users are identified by their auth key, guests by device id
                if (session.getUserAuth() != null)
                    params.put("userAuth", session.getUserAuth());
                else
                    params.put("UDID", session.getUdid());
                return params;
            }
        };
        // This is the tag onDestroy cancels by. The news lists' requestTag above is a different
        // string.
        request.setTag("MainActivity");
        requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity. Every tap builds a fresh fragment, so a screen's
        // earlier state is not kept when the user comes back to it.
        if (view == allNews_btn) {
            showFragment(AllNewsFragment.newInstance());
        } else if (view == sources_btn) {
            showFragment(SourceFragment.newInstance("المصادر"));
        } else if (view == magazines_btn) {
            showFragment(MagazineFragment.newInstance());
        } else if (view == myAccount_btn) {
            showFragment(MyAccountFragment.newInstance());
        } else if (view == mySources_btn) {
            // NavSourceFragment reads its request tag from the "tag" argument
            Bundle bundle = new Bundle();
            // Without this argument NavSourceFragment would have no tag to read.
            bundle.putString("tag", "nav_source_fragment");
            Fragment fragment = new NavSourceFragment();
            fragment.setArguments(bundle);
            showFragment(fragment);
        } else if (view == settings_btn) {
            showFragment(SettingFragment.newInstance());
        } else if (view == callUs_btn) {
            showFragment(CallUsFragment.newInstance("اتصل بنا"));
        }
    }

    // AllNewsFragment's tabs are up
    @Override
    public void onDone() {
        // Clears the indicator that onCreate turned on before showing AllNewsFragment.
        AppHelper.setProgressVisible(this, false);
    }

    // The user has just logged in or signed up from the settings
    @Override
    public void onAction() {
        // Re-checks right after login or signup, since the new account may follow no source yet.
        checkFollowingSources();
    }

    // The shown screen, or the page shown inside it, may have opened a screen on its own back stack
    @Override
    public void onBackPressed() {
        // The activity itself is left only when no nested fragment back stack had anything to pop.
        if (!popNestedBackStack(currentFragment.getChildFragmentManager()))
            super.onBackPressed();
    }

    /**
     * Searches depth first. Each fragment that is visible and user-visible (for example, the
     * current page of a pager) gets its own child stacks tried first, and only then does this
     * manager pop its own stack. Example: the shown screen holds a visible page whose child
     * manager has one entry; the recursion pops that entry and returns true, so the activity
     * stays. popBackStackImmediate returns false on an empty stack, which sends the caller on to
     * the next level.
     */
    private boolean popNestedBackStack(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible() && fragment.getUserVisibleHint() && popNestedBackStack(fragment.getChildFragmentManager()))
                return true;
        }
        return manager.popBackStackImmediate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The news adapters start the details and the comments from this activity, so their results
        // go on to the shown screen.
        if (currentFragment != null) {
            // Results for requests started from the fragment itself already reach it, but those
            // started by the adapters against this activity would otherwise stop here.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppHelper.logout sends a logged-out user here from any other screen
        if (getIntent().getBooleanExtra("logout", false)) {
            // The entry screen replaces this one. Returning skips the layout, bindings and
            // requests below, so no views or queue exist for this instance.
            startActivity(new Intent(this, EntryActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        AppHelper.trackScreen((NabdApp) getApplication(), "الشاشة الرئيسية");
        // Must be set before checkFollowingSources, which adds to it.
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        // Must come after setContentView, because the binding looks the buttons up in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);

        // All seven buttons share onClick, which tells them apart by identity.
        allNews_btn.setOnClickListener(this);
        sources_btn.setOnClickListener(this);
        magazines_btn.setOnClickListener(this);
        myAccount_btn.setOnClickListener(this);
        mySources_btn.setOnClickListener(this);
        settings_btn.setOnClickListener(this);
        callUs_btn.setOnClickListener(this);

        // shown until AllNewsFragment calls onDone
        AppHelper.setProgressVisible(this, true);
        // Starts the news screen that will call onDone.
        showFragment(AllNewsFragment.newInstance());

        AppRater.checkAndShowRatePrompt(this);
        // Runs on every creation, so a user or guest who still follows nothing is sent to source
        // selection each time this screen is built.
        checkFollowingSources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only this activity's follow check; requests with other tags keep running.
        if (requestQueue != null)
            requestQueue.cancelAll("MainActivity");
    }
}
