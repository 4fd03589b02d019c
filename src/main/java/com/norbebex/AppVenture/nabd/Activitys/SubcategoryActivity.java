/*
 * Shows the subcategories of one category, reading the category id and the toolbar title from the
 * intent extras "id" and "title". The id goes into SubCategoryFragment.newInstance, which is
 * placed in the frame through showFragment. showFragment also remembers the fragment so that
 * onActivityResult can pass results on to it. The toolbar back button simply finishes the
 * activity.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.Fragments.SubCategoryFragment;
import com.norbebex.AppVenture.nabd.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubcategoryActivity extends AppCompatActivity
{
    @BindView(R.id.back_tool_bar)
    View backToolBarBtn;

    @BindView(R.id.subcategory_activity_tool_bar_title)
    TextView toolBarTitle_tv;

    String categoryId;
    String title;

    /**
     * Set only by showFragment; onActivityResult reads it and skips forwarding while it is null.
     */
    private Fragment currentFragment;


    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showFragment(Fragment fragment)
    {

        // Recorded before the transaction commits, so results are forwarded to the newest fragment
        // even before it is attached.
        currentFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.subcategory_activity_frame, fragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward results to the hosted fragment
        if (currentFragment != null)
        {
            // Results from activities started by this activity reach the fragment only through
            // this call.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subcategory);
        ButterKnife.bind(this);

        // Either extra is null when the intent lacks it; that null is passed on as is to the
        // fragment and the title view.
        categoryId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        toolBarTitle_tv.setText(title);

        showFragment(SubCategoryFragment.newInstance(categoryId));

        backToolBarBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }
}
