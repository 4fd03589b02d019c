/*
 * Shows one News item passed in the "news" extra and hands it back to the caller on leaving.
 * showNews fills the views once from that item. Favourite and comment taps go to a NewsAdapter
 * that is never attached to a list and is built with the same "news_details_activity" string that
 * onDestroy cancels by. Both back paths end in finishWithResult, which returns the same News
 * object, so favourite and comment changes made here reach the list that opened this screen.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.norbebex.AppVenture.nabd.Adapters.NewsAdapter;
import com.norbebex.AppVenture.nabd.Fragments.NewsFragment;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.News;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.ArabicDate;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one news item. Leaving hands the item back in the "news" extra, with result -4 when it is
 * no longer a favourite.
 */
public class NewsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these in onCreate through NewsDetailsActivity_ViewBinding, so they cannot
     * be private.
     */
    @BindView(R.id.back_tool_bar)
    ImageView backToolBar;
    @BindView(R.id.news_details_activity_source_image)
    CircleImageView sourceImage;
    @BindView(R.id.news_details_activity_source_image_progress)
    ProgressBar sourceImage_progress;
    @BindView(R.id.news_details_activity_source_title)
    TextView sourceTitle_tv;
    @BindView(R.id.news_details_activity_title)
    TextView title_tv;
    @BindView(R.id.news_details_activity_date)
    TextView date_tv;
    @BindView(R.id.news_details_activity_image)
    ImageView newsImage;
    @BindView(R.id.news_details_activity_image_progress)
    ProgressBar newsImage_progress;
    @BindView(R.id.news_details_activity_details)
    TextView details_tv;
    @BindView(R.id.news_details_activity_favorite_btn)
    ImageView favorite_btn;
    @BindView(R.id.news_details_activity_comment_btn)
    Button comment_btn;
    @BindView(R.id.news_details_activity_share_btn)
    Button share_btn;
    @BindView(R.id.news_details_activity_open_page_btn)
    Button openPage_btn;

    /**
     * The one object that is shown, edited by the comment count update and handed back in
     * finishWithResult.
     */
    News news;
    // Does the favourite request and opens the comments, as it does for a row of the list
    NewsAdapter newsAdapter;
    /**
     * Kept only so onDestroy can cancel this screen's requests.
     */
    RequestQueue requestQueue;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply its fonts to the views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        AppHelper.trackScreen((NabdApp) getApplication(), "تفاصيل الخبر");
        ButterKnife.bind(this);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        // The extra is required; without it the next line throws NullPointerException.
        news = (News) getIntent().getSerializableExtra("news");
        // a favourite request still running in the list must not block this screen's button
        news.pinned = false;
        // Constructed with an empty list and only used for its toggleFavorite and openComments
        // actions.
        newsAdapter = new NewsAdapter(new ArrayList<News>(), this, "news_details_activity", new IdentityResolver(this), false);

        // the list's image moves into this one
        ViewCompat.setTransitionName(newsImage, getString(R.string.news_image_shared_key));
        // Must follow ButterKnife.bind, since it writes to the bound views.
        showNews();

        backToolBar.setOnClickListener(this);
        favorite_btn.setOnClickListener(this);
        comment_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        openPage_btn.setOnClickListener(this);
    }

    private void showNews() {
        // The source is optional. When it is null, the source image and title keep whatever the
        // layout sets.
        if (news.getSource() != null) {
            AppHelper.loadImage(sourceImage, sourceImage_progress, news.getSource().getImage());
            sourceTitle_tv.setText(news.getSource().getTitle());
        }
        // AppHelper.loadImage receives the progress bar along with the image for the news picture.
        AppHelper.loadImage(newsImage, newsImage_progress, news.getImage());
        title_tv.setText(news.getTitle());
        // The stored news date goes through ArabicDate for display.
        date_tv.setText(new ArabicDate(news.getNewsDate()).formatDate());
        details_tv.setText(news.getDetails());
        // The heart reflects the favourite state at entry; later changes to the icon are made by
        // toggleFavorite.
        favorite_btn.setImageResource(news.isFavorited() ? R.mipmap.favorite : R.mipmap.un_favorite);
    }

    // Hands the item back to the list; -4 tells the favourites list to drop it
    private void finishWithResult() {
        // RESULT_OK is -1, so the two outcomes cannot collide. Example: a favourite the user
        // un-hearts here comes back with -4 and the edited item.
        setResult(news.isFavorited() ? RESULT_OK : -4, new Intent().putExtra("news", news));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CommentActivity hands back the item with its new comments number
        if (requestCode == NewsFragment.requestCode && data != null && data.getSerializableExtra("news") != null) {
            // Only the count is copied, so the rest of this item, including its favourite state,
            // is kept.
            news.setCommentsNumber(((News) data.getSerializableExtra("news")).getCommentsNumber());
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the toolbar arrow, so a result is always set.
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        if (view == backToolBar) {
            finishWithResult();
        } else if (view == favorite_btn) {
            // pinned is set after the toggle starts, so repeated taps do nothing until news.pinned
            // is cleared again.
            if (!news.pinned) {
                newsAdapter.toggleFavorite(news, favorite_btn);
                news.pinned = true;
            }
        } else if (view == comment_btn) {
            // The comments screen returns through onActivityResult with NewsFragment.requestCode.
            newsAdapter.openComments(news);
        } else if (view == share_btn) {
            // Shares the item through AppHelper.shareText.
            AppHelper.shareText(news, this);
        } else if (view == openPage_btn) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // The web page screen gets the whole item and returns no result.
            intent.putExtra("news", news);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null only if onCreate failed before assigning it.
        if (requestQueue != null)
            requestQueue.cancelAll("news_details_activity");
    }
}
