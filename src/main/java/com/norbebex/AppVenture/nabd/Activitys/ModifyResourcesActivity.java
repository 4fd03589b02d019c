/*
 * Settings screen for changing the sources a user follows: it inflates its layout, binds the back
 * view, places a CategoryFragment in its frame and closes when the back view is tapped. There is
 * no result and no server work here; CategoryFragment drives the category browsing.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.Fragments.CategoryFragment;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The categories to follow sources from, opened from the settings; unlike SelectSourcesActivity it
 * can be left at any time.
 */
public class ModifyResourcesActivity extends AppCompatActivity
{
    @BindView(R.id.back_tool_bar)
    View backToolBarBtn;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Lets Calligraphy apply its fonts to the views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before ButterKnife.bind and the fragment transaction, which both need views
        // from this layout.
        setContentView(R.layout.activity_modify_resources);
        AppHelper.trackScreen((NabdApp) getApplication(), "تعديل المصادر");

        ButterKnife.bind(this);

        // A new CategoryFragment is placed each time onCreate runs, with replace discarding
        // anything already in the frame.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.modify_resources_activity_frame, new CategoryFragment())
                .commit();

        backToolBarBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing sets no result, so the settings screen receives no notice of what
                // changed.
                finish();
            }
        });
    }
}
