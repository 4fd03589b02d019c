/*
 * Checks, in Robolectric, how news sources are browsed and followed, and how followed sources
 * appear under "my sources" and the navigation list. Tests reach the sports sub-categories through
 * openSports, which asserts the category id and title on the way. They find a source's row with
 * sourceRow and read the follow icon's state through the drawable resource that shows checks.
 * Follow changes made on a source's own screen come back to the list as an activity result. Some
 * changes are also made or checked on the server directly with followSource and
 * getFollowingResources.
 */
package com.norbebex.AppVenture.nabd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.Activitys.SubcategoryActivity;
import com.norbebex.AppVenture.nabd.Activitys.WebSiteSourcesDetailsActivity;
import com.norbebex.AppVenture.nabd.Activitys.WebsiteNewsActivity;
import com.norbebex.AppVenture.nabd.Adapters.WebSiteAdapter;
import com.norbebex.AppVenture.nabd.Fragments.CategoryFragment;
import com.norbebex.AppVenture.nabd.Fragments.FollowedCategoryFragment;
import com.norbebex.AppVenture.nabd.Fragments.FollowedSubCategoryFragment;
import com.norbebex.AppVenture.nabd.Fragments.NavSourceFragment;
import com.norbebex.AppVenture.nabd.Fragments.SourceViewPagerFragment;
import com.norbebex.AppVenture.nabd.model.NewsResource;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A source's news and follow toggle, browsing and following sources, my sources. */
@Config(qualifiers = "h2400dp")
public class SourcesTest extends AppTestBase {

    /**
     * The follow and followed states are two mipmaps on the same view, so the resource the
     * drawable was created from is the only way to tell them apart; a hidden icon counts as
     * showing neither.
     */
    private boolean shows(ImageView view, int resource) {
        return view.getVisibility() == View.VISIBLE && shadowOf(view.getDrawable()).getCreatedFromResId() == resource;
    }

    /** Opens "all sources", then the sports category's sub-categories. */
    private SubcategoryActivity openSports(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_activity_sources_btn));
        RecyclerView categories = child(shown(main), CategoryFragment.class).getView().findViewById(R.id.category_fragment_recycler);
        click(waitForRow(categories, R.id.category_item_name, "رياضة"));
        Intent open = waitForStarted(main, SubcategoryActivity.class);
        assertEquals("3", open.getStringExtra("id"));
        SubcategoryActivity sub = Robolectric.buildActivity(SubcategoryActivity.class, open).setup().get();
        assertEquals("رياضة", ((TextView) sub.findViewById(R.id.subcategory_activity_tool_bar_title)).getText().toString());
        return sub;
    }

    /** The row of this source in the sub-category list. */
    private View sourceRow(SubcategoryActivity sub, String title) throws Exception {
        // The row is the parent of the source's name text, and the helper waits until that name
        // has loaded into the list.
        RecyclerView list = sub.findViewById(R.id.subCategory_fragment_recycler);
        waitFor(() -> findText(list, R.id.source_item_name, title) != null);
        return (View) findText(list, R.id.source_item_name, title).getParent();
    }

    @Test
    public void aSourceFollowedFromAllSourcesShowsUnderMySources() throws Exception {
        MainActivity main = main();
        SubcategoryActivity sub = openSports(main);
        final ImageView follow = sourceRow(sub, "ملاعب").findViewById(R.id.source_item_follow);
        // The source starts unfollowed and shows the follow mipmap until the server accepts the
        // click.
        assertTrue(shows(follow, R.mipmap.follow));
        click(follow);
        waitFor(() -> shows(follow, R.mipmap.follwoed));

        // the user swipes to "my sources", which loads them again once the pager settles (no drawing here: scroll by hand)
        final ViewPager pager = shown(main).getView().findViewById(R.id.source_fragment_viewPager);
        // Nothing draws in this test, so computeScroll is called on each poll to move the pager to
        // page 0. "My sources" reloads only once the pager settles there.
        pager.setCurrentItem(0);
        final Fragment mine = child(shown(main), SourceViewPagerFragment.class);
        waitFor(() -> {
            pager.computeScroll();
            return findText(mine.getView(), R.id.category_item_name, "رياضة") != null;
        });
        click((View) findText(mine.getView(), R.id.category_item_name, "رياضة").getParent());
        // Clicking a category swaps the container to its sub-category list. That list shows only
        // the followed sports source, not the other one.
        assertTrue(mine.getChildFragmentManager().findFragmentById(R.id.source_viewPager_fragment_container) instanceof FollowedSubCategoryFragment);
        waitFor(() -> findText(mine.getView(), R.id.source_item_name, "ملاعب") != null);
        assertEquals(null, findText(mine.getView(), R.id.source_item_name, "صدى الرياضة"));
        click((View) findText(mine.getView(), R.id.source_item_name, "ملاعب").getParent());
        // The source screen is closed with RESULT_CANCELED, which leaves the list as it was.
        shadowOf(main).receiveResult(waitForStarted(main, WebSiteSourcesDetailsActivity.class), Activity.RESULT_CANCELED, null);

        // Back returns from the page's own screen to its category list, then leaves the app
        main.onBackPressed();
        // The first Back swaps the container back to the category list without finishing main.
        // Only the second Back finishes it.
        assertTrue(mine.getChildFragmentManager().findFragmentById(R.id.source_viewPager_fragment_container) instanceof FollowedCategoryFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSourcesPageListsItsNewsAndTogglesTheFollowBackToTheList() throws Exception {
        SubcategoryActivity sub = openSports(main());
        click(sourceRow(sub, "صدى الرياضة"));
        Intent open = waitForStarted(sub, WebSiteSourcesDetailsActivity.class);
        WebSiteSourcesDetailsActivity details = Robolectric.buildActivity(WebSiteSourcesDetailsActivity.class, open).setup().get();
        assertEquals("صدى الرياضة", ((TextView) details.findViewById(R.id.website_activity_source_title)).getText().toString());
        RecyclerView news = details.findViewById(R.id.news_fragment_recycler);
        waitForRow(news, R.id.news_item_title, "بطولة محلية للسباحة");

        final ImageView follow = details.findViewById(R.id.source_item_follow);
        click(follow);
        waitFor(() -> shows(follow, R.mipmap.follwoed));
        details.onBackPressed();
        // Back from the source screen returns RESULT_OK, with the updated source under the
        // "website" extra, now followed.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(((NewsResource) shadowOf(details).getResultIntent().getSerializableExtra("website")).isFollowed());

        shadowOf(sub).receiveResult(open, Activity.RESULT_CANCELED, null); // a screen left with no answer changes nothing
        // Delivering that result makes the matching row in the sub-category list show the followed
        // icon without any reload.
        shadowOf(sub).receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        waitFor(() -> shows((ImageView) sourceRow(sub, "صدى الرياضة").findViewById(R.id.source_item_follow), R.mipmap.follwoed));
        // A second click on the same icon unfollows the source, and the server then lists no
        // followed sources.
        click(follow);
        waitFor(() -> shows(follow, R.mipmap.follow));
        assertEquals(0, post("getFollowingResources", "UDID", DEVICE_ID).getJSONArray("sources").length());

        // a source that the server no longer has is refused, and its follow icon comes back for a retry
        ImageView icon = new ImageView(sub);
        // The adapter is built only to call followSource, so an empty list and a null third
        // argument are enough. Id 99 is one the server doesn't have.
        new WebSiteAdapter(new ArrayList<NewsResource>(), sub, null, DEVICE_ID).followSource(new NewsResource(new JSONObject().put("id", "99")
                .put("image", "").put("title", "مصدر محذوف").put("isFollowed", false).put("category", "")), icon, new ProgressBar(sub));
        waitForToast("عفوا. حدث خطأ! حاول مرة أخري.");
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void mySourcesOpenEachSourcesNews() throws Exception {
        // Sources 1 and 7 are followed before main starts, so the first load of the navigation
        // list shows them.
        post("followSource", "UDID", DEVICE_ID, "sourceId", "1");
        post("followSource", "UDID", DEVICE_ID, "sourceId", "7");
        MainActivity main = main();
        click(main.findViewById(R.id.main_activity_my_sources_btn));
        RecyclerView list = shown(main).getView().findViewById(R.id.nav_source_fragment_recycler);
        waitForRow(list, R.id.nav_source_item_title, "أخبار المدينة");
        // sources changed elsewhere: a refresh adds the newly followed one after those already shown
        post("followSource", "UDID", DEVICE_ID, "sourceId", "1");
        post("followSource", "UDID", DEVICE_ID, "sourceId", "7");
        post("followSource", "UDID", DEVICE_ID, "sourceId", "3");
        ((NavSourceFragment) shown(main)).onRefresh();
        waitFor(() -> rowTexts(list, R.id.nav_source_item_title).equals(Arrays.asList("أخبار المدينة", "ملاعب", "نشرة العالم")));
        click(waitForRow(list, R.id.nav_source_item_title, "ملاعب"));
        Intent open = waitForStarted(main, WebsiteNewsActivity.class);

        WebsiteNewsActivity source = Robolectric.buildActivity(WebsiteNewsActivity.class, open).setup().get();
        // The source screen shows the source's category in its details label.
        assertEquals("رياضة", ((TextView) source.findViewById(R.id.website_activity_source_details)).getText().toString());
        RecyclerView news = source.findViewById(R.id.news_fragment_recycler);
        // This source has exactly one news item, so the list must equal that single title, not
        // merely start with it.
        waitFor(() -> rowTexts(news, R.id.news_item_title).equals(Arrays.asList("فوز كبير في مباراة الديربي")));
    }
}
