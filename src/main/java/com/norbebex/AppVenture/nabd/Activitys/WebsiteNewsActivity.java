/*
 * Shows a news source's image, title and category above a list of that source's news. The source
 * arrives in the intent either as a NewsSource under "source" or, when that is absent, as a
 * NewsResource under "website". readIntentExtras must run before showSourceInfo and loadNewsList,
 * because both of them branch on whichever of the two is non-null. The list itself is a
 * NewsFragment given the news-list endpoint and the source id. Activity results are passed on to
 * that fragment.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.Fragments.NewsFragment;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.NewsResource;
import com.norbebex.AppVenture.nabd.model.NewsSource;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebsiteNewsActivity  extends AppCompatActivity {
    @BindView(R.id.website_activity_source_image)
    CircleImageView sourceImage;
    @BindView(R.id.website_activity_source_title)
    TextView title;
    @BindView(R.id.website_activity_source_details)
    TextView source_cat_tv;
    @BindView(R.id.website_activity_source_image_progress)
    ProgressBar progressBar;
    /**
     * readIntentExtras sets source if it can. Only when source is null is website read, and the
     * other methods then fall back to it.
     */
    NewsSource source;
    NewsResource website;
    private Fragment newsFragment;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_news);
        // Records a screen view for analytics under a fixed screen name.
        AppHelper.trackScreen((NabdApp) getApplication(), "أخبار المصدر");
        ButterKnife.bind(this);
        readIntentExtras();
        showSourceInfo();
        loadNewsList();
    }

    /**
     * Shows source information
     */
    public void showSourceInfo()
    {
        // When source is null this branch uses website, which must then have been present in the
        // intent; both types give image, title and category.
        if(source!=null)
        {
            AppHelper.loadImage(sourceImage, progressBar, source.getImage());
            title.setText(source.getTitle());
            source_cat_tv.setText(source.getCategory());
        }else
        {
            AppHelper.loadImage(sourceImage, progressBar, website.getImage());
            title.setText(website.getTitle());
            source_cat_tv.setText(website.getCategory());
        }
    }

    /**
     * Read source which have been transferred from intent
     */
    public void readIntentExtras()
    {
        source=(NewsSource) getIntent().getSerializableExtra("source");
        // If both extras are present, source wins and website stays null.
        if(source==null)
            website=(NewsResource) getIntent().getSerializableExtra("website");
    }

    /**
     * Load news fragment in order to show news list
     */
    public void loadNewsList()
    {
        // The only request parameter is sourceId. For example, a NewsSource with id 7 yields
        // {sourceId=7}, and a NewsResource is used only when no NewsSource was passed.
        HashMap<String, String> params=new HashMap<>();
        if(source!=null)
            params.put("sourceId", source.getId());
        else
            params.put("sourceId", website.getId());
        // A fresh fragment is made on every onCreate. replace swaps out any fragment already in
        // the container, so a recreated activity still shows a single list.
        newsFragment= NewsFragment.newInstance("https://203.0.113.10/NabdAppMVC/WebServices/getNewsList", "source_news", params, true);
        // Load news to container
        getSupportFragmentManager().beginTransaction().replace(
                R.id.website_news_activity_frag_container, newsFragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the news fragment after the activity's own handling.
        // newsFragment stays null only until loadNewsList runs.
        if(newsFragment!=null)
            newsFragment.onActivityResult(requestCode, resultCode, data);
    }
}
