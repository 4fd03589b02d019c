/*
 * Shows the comments of one news item passed in the launching intent, lets a signed-in user post a
 * new one, and returns the item to the caller with its comment count updated. onCreate binds the
 * views, builds an empty adapter, reads the news item and starts loadComments; pull-to-refresh
 * reruns the same load. A post goes from onClick through validateComment and sendComment to
 * handleCommentResponse, which parses the reply with parseComments and adds the first returned
 * comment to the adapter. Both requests share one tag so onDestroy can cancel them together, and
 * the swipe spinner is shown while either is in flight.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norbebex.AppVenture.nabd.Adapters.CommentAdapter;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.Comment;
import com.norbebex.AppVenture.nabd.model.News;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    @BindView(R.id.back_tool_bar)
    ImageView backToolBar;

    @BindView(R.id.comment_activity_Recycler)
    RecyclerView recyclerView;

    @BindView(R.id.comment_activity_add_comment_container_addComment_btn)
    TextView addComment_btn;


    @BindView(R.id.comment_activity_add_comment_container_comment_text)
    EditText comment_ed;

    @BindView(R.id.comment_activity_swipe)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Shared queue from RequestManager, fetched in onCreate; every request sent from this screen
     * is tagged "comment_activity".
     */
    RequestQueue requestQueue;
    CommentAdapter adapter;
    /**
     * The news item read from the intent extra "news"; its id goes into every request, its comment
     * count changes after a successful post, and finishWithResult sends it back.
     */
    News news;

    /**
     * Default shared preferences, which AppHelper.getUserAuth reads to decide whether the user may
     * post.
     */
    SharedPreferences prefs;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any load or post still queued or running under this screen's tag, so Volley does
        // not deliver their listeners after the activity is gone.
        requestQueue.cancelAll("comment_activity");
    }

    private void initBackButton() {
        backToolBar.setOnClickListener(this);
    }

    public void sendComment(final String comment, final String userAuth) {
        // Every branch of both listeners below turns the spinner off again, so a post always ends
        // with it hidden.
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/addcomment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // True only when the server status is "1"; a status of "-5" logs the user out
                    // inside handleCommentResponse and still returns false, so the error toast
                    // shows as well.
                    boolean status = handleCommentResponse(response);
                    if (status) {
                        Toast.makeText(getBaseContext(), "\u062a\u0645\u062a \u0623\u0636\u0627\u0641\u0629 \u0627\u0644\u062a\u0639\u0644\u064a\u0642 \u0628\u0646\u062c\u0627\u062d.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), "\u0639\u0641\u0648\u0627. \u062d\u062f\u062b \u062e\u0637\u0623! \u0628\u0631\u062c\u0627\u0621 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0628\u0639\u062f \u0641\u062a\u0631\u0629 \u0642\u0635\u064a\u0631\u0629.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getBaseContext(), "\u0639\u0641\u0648\u0627. \u062d\u062f\u062b \u062e\u0637\u0623! \u0628\u0631\u062c\u0627\u0621 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0628\u0639\u062f \u0641\u062a\u0631\u0629 \u0642\u0635\u064a\u0631\u0629.", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Network or HTTP errors show no toast; the shake of the send button is the only
                // feedback.
                shakeView(addComment_btn);
            }
        }) {
            // Volley calls this when it builds the POST body, so the comment, the auth token and
            // the news id are sent as form fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userAuth", userAuth);
                params.put("comment", comment);
                params.put("newsId", news.getId());
                return params;
            }
        };
        stringRequest.setShouldCache(true);
        stringRequest.setTag("comment_activity");
        requestQueue.add(stringRequest);
    }

    /**
     * Rejects only the empty string; whitespace-only text such as " " has length 1 and passes. On
     * rejection the field shakes and a toast is shown.
     */
    public boolean validateComment(String comment) {
        boolean valid = false;
        if (comment.length() > 0) {
            valid = true;
        } else {
            shakeView(comment_ed);
            Toast.makeText(CommentActivity.this, "\u0639\u0641\u0648\u0627. \u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0623\u0636\u0627\u0641\u0629 \u062a\u0639\u0644\u064a\u0642 \u0641\u0627\u0631\u063a!", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its custom fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Expects an object holding a "comments" array, e.g. {"comments":[{..},{..}]} gives a
     * two-element list in server order, each element built by the Comment constructor. An empty
     * array gives an empty list; a missing key throws JSONException.
     */
    public ArrayList<Comment> parseComments(String response) throws JSONException {
        ArrayList<Comment> comments = new ArrayList<>();
        JSONObject rootJSONObject = new JSONObject(response);
        JSONArray jsonArray = rootJSONObject.getJSONArray("comments");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Comment comment = new Comment(jsonObject);
            comments.add(comment);
        }
        return comments;
    }


    /**
     * Status "1" counts as success even when adapter is null, in which case nothing is added or
     * cleared. Any status other than "1" or "-5" just returns false.
     */
    public boolean handleCommentResponse(String response) throws JSONException {
        boolean status = false;
        JSONObject rootJSONObject = new JSONObject(response);
        String resultStatus = rootJSONObject.getString("status");

        if (resultStatus.equals("1")) {
            if (adapter != null) {
                // The first comment in the response is the one just added
                ArrayList<Comment> comments = parseComments(response);
                adapter.addComment(comments.get(0));
                // The stored count is the adapter size after the add, e.g. four loaded comments
                // plus the new one gives "5"; the caller receives this value through
                // finishWithResult.
                news.setCommentsNumber(String.valueOf(adapter.getItemCount()));
                // The input is cleared only on success, so after a failed post the text stays for
                // another try.
                comment_ed.setText("");
            }
            status = true;
        } else if (resultStatus.equals("-5")) {
            AppHelper.logout(this);
        }

        return status;
    }


    @Override
    public void onRefresh() {
        loadComments();
    }

    /**
     * Must run before any load, because both response handlers use adapter; onCreate calls it
     * right after binding.
     */
    public void setupRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager lay = new LinearLayoutManager(this);
        adapter = new CommentAdapter(new ArrayList<Comment>(), this);
        recyclerView.setLayoutManager(lay);

        recyclerView.setAdapter(adapter);
        SlideInLeftAnimator animator = new SlideInLeftAnimator();
        animator.setInterpolator(new OvershootInterpolator());
        // New rows slide in from the left over one second with an overshoot.
        animator.setAddDuration(1000L);
        recyclerView.setItemAnimator(animator);
    }


    /**
     * Replaces the whole list with the server's comments for news. On a parse failure or network
     * error the current list stays as it is and the list view shakes.
     */
    public void loadComments() {

        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/getNewsComments", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    ArrayList<Comment> comments = parseComments(response);
                    adapter.setComments(comments);

                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    shakeView(recyclerView);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                shakeView(recyclerView);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("newsId", news.getId());
                return params;
            }
        };
        stringRequest.setShouldCache(true);
        stringRequest.setTag("comment_activity");
        requestQueue.add(stringRequest);
    }

    // Hands the updated news item back to the caller
    public void finishWithResult() {
        // Result code 1122 with the news item under "news" is returned by both the back key and
        // the toolbar back arrow.
        setResult(1122, new Intent().putExtra("news", news));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity, since this one listener serves both the send button
        // and the toolbar back arrow.
        if (view == addComment_btn) {
            String userAuth = AppHelper.getUserAuth(prefs);
            // A null token means no signed-in user; posting is refused with a toast and no request
            // is made.
            if (userAuth != null) {
                String comment = comment_ed.getText().toString();

                boolean validatedComment = validateComment(comment);
                if (validatedComment) {
                    sendComment(comment, userAuth);
                }
            } else {
                Toast.makeText(this, "\u0639\u0641\u0648\u0627. \u0644\u0627\u0628\u062f \u0623\u0646 \u062a\u0633\u062c\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0623\u0648\u0644\u0627.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == backToolBar) {
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        AppHelper.trackScreen(((NabdApp) getApplication()), "\u0627\u0636\u0627\u0641\u0629 \u0627\u0644\u062a\u0639\u0644\u064a\u0642");
        requestQueue = RequestManager.getInstance(CommentActivity.this).getRequestQueue();
        prefs = PreferenceManager.getDefaultSharedPreferences(CommentActivity.this);
        // Binding must come before setupRecyclerView and initBackButton, which use the bound
        // views.
        ButterKnife.bind(this);

        setupRecyclerView();
        initBackButton();
        // Read after the adapter is set up but before loadComments, whose request parameters call
        // news.getId().
        news = (News) getIntent().getSerializableExtra("news");

        addComment_btn.setOnClickListener(this);
        loadComments();
    }

    /**
     * Plays a 200 ms shake on the given view, used on this screen as error feedback.
     */
    public void shakeView(View v) {
        YoYo.with(Techniques.Shake)
                .duration(200L)
                .playOn(v);


    }


}
