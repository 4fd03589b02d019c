/*
 * Shows the news list for one magazine, whose id arrives as the "magazineId" intent extra.
 * onCreate binds the back button, reads the id, and builds a NewsFragment from the news-list
 * service URL, a tab name and a one-entry parameter map, placing it in the activity's container.
 * Activity results received here are passed on to that fragment, and the back button simply
 * finishes the activity.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.Fragments.NewsFragment;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MagazineNewsActivity extends AppCompatActivity {

    String magazineId;
    NewsFragment newsFragment;

    @BindView(R.id.back_tool_bar) View backToolBarBtn;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_news);

        ButterKnife.bind(this);
        AppHelper.trackScreen((NabdApp)getApplication(),"أخبار المجلات");

        // If the extra is absent, getStringExtra returns null and that null is what goes into the
        // params map.
        magazineId = getIntent().getStringExtra("magazineId");

        loadNewsFragment();

        backToolBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //methods -------------------------------

    public void loadNewsFragment() {
        HashMap<String,String> params = new HashMap<>();
        params.put("magazineId",magazineId);
        String url = "https://203.0.113.10/NabdAppMVC/WebServices/getNewsList";
        // The field keeps this instance so onActivityResult can reach the fragment later.
        newsFragment = NewsFragment.newInstance(url,"MagazineTab",params,false);
        // Using replace means calling this again swaps out any fragment already in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.magazine_news_activity_fragment_container,newsFragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward the result to the news fragment
        if (newsFragment != null) newsFragment.onActivityResult(requestCode,resultCode,data);
    }
}
