/*
 * Drives the news screens in Robolectric against the test `server` and checks what they show, what
 * they start and what they hand back. Each test builds MainActivity or a single screen from an
 * Intent, then polls the UI with AppTestBase helpers until the expected rows or toasts appear.
 * Where the UI alone can't prove a change reached the server, the test posts requests such as
 * getFavouriteNews to `server` directly. Some tests change the server's data before the activity
 * starts, so that the first load already reflects that change. The helpers below find the recycler
 * of a news fragment and the three fragments behind the main pager.
 */
package com.norbebex.AppVenture.nabd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbebex.AppVenture.nabd.Activitys.CommentActivity;
import com.norbebex.AppVenture.nabd.Activitys.MagazineNewsActivity;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.Activitys.NewsDetailsActivity;
import com.norbebex.AppVenture.nabd.Activitys.WebViewActivity;
import com.norbebex.AppVenture.nabd.Activitys.WebsiteNewsActivity;
import com.norbebex.AppVenture.nabd.Fragments.AllNewsFragment;
import com.norbebex.AppVenture.nabd.Fragments.FavoriteNewsFragment;
import com.norbebex.AppVenture.nabd.Fragments.NewsFragment;
import com.norbebex.AppVenture.nabd.model.News;
import com.norbebex.AppVenture.nabd.model.NewsSource;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import webservices.WebServicesStandIn;

/** The news lists, a row's actions, details, comments, the article page, magazines, favourites. */
@Config(qualifiers = "h2400dp") // a news row is as tall as a phone's screen: show several
public class NewsTest extends AppTestBase {

    /**
     * Every news list reached here, including the tabs, favourites and magazine news, uses the id
     * news_fragment_recycler, so this one lookup serves them all; it needs the fragment's view to
     * exist already.
     */
    private RecyclerView newsList(Fragment fragment) {
        return fragment.getView().findViewById(R.id.news_fragment_recycler);
    }

    /** Most read, latest and breaking. */
    private Fragment[] tabs(MainActivity main) {
        // The adapter's fragments come back in the same order as the tab labels checked in the
        // first test, so index 1 is always the middle tab.
        ViewPager pager = shown(main).getView().findViewById(R.id.allNews_fragment_viewPager);
        return ((AllNewsFragment.NewsPagerAdapter) pager.getAdapter()).getFragments();
    }

    /**
     * Passes once the first titles.length titles on screen equal the given ones, in order, and
     * ignores any rows after them, so pages that load later don't break the check. For example,
     * given (A, B), shown titles (A, B, C) pass, while (B, A) or (A) alone keep it waiting.
     */
    private void waitForTitles(final RecyclerView list, final String... titles) throws Exception {
        waitFor(() -> {
            java.util.List<String> shown = rowTexts(list, R.id.news_item_title);
            // The size test has to come first, because subList throws when fewer rows are shown
            // than titles are expected.
            return shown.size() >= titles.length && shown.subList(0, titles.length).equals(Arrays.asList(titles));
        });
    }

    @Test
    public void theThreeTabsFillPageToTheEndAndRefreshWithNewerItems() throws Exception {
        MainActivity main = main();
        TabLayout tabLayout = shown(main).getView().findViewById(R.id.allNews_fragment_tabLayout);
        assertEquals(Arrays.asList("أكثر قراءة", "أخر الأخبار", "عاجل"), Arrays.asList(tabLayout.getTabAt(0).getText(),
                tabLayout.getTabAt(1).getText(), tabLayout.getTabAt(2).getText()));
        Fragment[] tabs = tabs(main);
        waitForTitles(newsList(tabs[0]), "أمطار غزيرة متوقعة غدا", "فوز كبير في مباراة الديربي");
        waitForTitles(newsList(tabs[1]), "انقطاع المياه عن حيين", "بطولة محلية للسباحة");
        waitForTitles(newsList(tabs[2]), "انقطاع المياه عن حيين", "إغلاق طريق رئيسي للصيانة");

        // Each poll scrolls to the last row so that the list asks for its next page. The loop ends
        // only when a title from the final page is on screen, which shows the tab pages through to
        // the end.
        final RecyclerView latest = newsList(tabs[1]);
        waitFor(() -> {
            latest.scrollToPosition(latest.getAdapter().getItemCount() - 1);
            return rowTexts(latest, R.id.news_item_title).contains("افتتاح جسر جديد وسط المدينة");
        });

        // One newer item is added on the server, so the refresh must report a count of exactly 1.
        // A second refresh with nothing new must give the other toast.
        server.addNews("1", false, "افتتاح مكتبة عامة");
        ((NewsFragment) tabs[1]).onRefresh();
        waitForToast("تم أضافة 1 خبر جديد.");
        // Newer items go to the top, above the row that used to be first, so the list is scrolled
        // back up before its leading titles are checked.
        latest.scrollToPosition(0);
        waitForTitles(latest, "افتتاح مكتبة عامة", "انقطاع المياه عن حيين");
        ((NewsFragment) tabs[1]).onRefresh();
        waitForToast("لايوجد أخبار جديدة");
    }

    @Test
    public void aRowFavouritesSharesAndOpensCommentsSourceDetailsAndAds() throws Exception {
        MainActivity main = main();
        RecyclerView list = newsList(tabs(main)[1]);
        View row = waitForRow(list, R.id.news_item_title, "انقطاع المياه عن حيين");
        final ImageView favourite = row.findViewById(R.id.news_item_favorite_btn);
        click(favourite);
        waitForToast("تم الأعجاب!");
        // The icon changes to the favourite mipmap only after the server answers. The server's own
        // list must then start with id 12, the item in this row.
        waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.mipmap.favorite);
        assertEquals("12", post("getFavouriteNews", "UDID", DEVICE_ID).getJSONArray("news").getJSONObject(0).getString("id"));

        click(row.findViewById(R.id.news_item_share_btn));
        // Sharing sends the item's details text, not its title, as the EXTRA_TEXT of an
        // ACTION_SEND intent.
        assertEquals("تنقطع المياه عن حيين لمدة ست ساعات بسبب أعمال إصلاح.",
                waitForStarted(main, Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
        click(row.findViewById(R.id.news_item_comment_btn));
        assertEquals("12", ((News) waitForStarted(main, CommentActivity.class).getSerializableExtra("news")).getId());
        click(row.findViewById(R.id.news_item_source_title));
        assertEquals("أخبار المدينة", ((NewsSource) waitForStarted(main, WebsiteNewsActivity.class).getSerializableExtra("source")).getTitle());
        click(row.findViewById(R.id.news_item_touch_details_container));
        // The News given to the details screen already carries the favourite set above, so the row
        // updated its model as well as its icon.
        assertTrue(((News) waitForStarted(main, NewsDetailsActivity.class).getSerializableExtra("news")).isFavorited());

        // Position 4 brings an ad row on screen. Ad rows are told apart by their ad_image child
        // rather than by their position, which is why every visible child is checked.
        list.scrollToPosition(4);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.ad_image) != null) click(list.getChildAt(i));
        }
        assertTrue(((News) waitForStarted(main, WebViewActivity.class).getSerializableExtra("news")).isAd());
    }

    @Test
    public void detailsActAndAnUnfavouritedItemLeavesMyFavourites() throws Exception {
        // Items 3 and 8 become favourites through the server before main starts. With isLiked
        // false the request adds the favourite, as the two-item favourites list below shows.
        post("favoriteNews", "UDID", DEVICE_ID, "newsId", "3", "isLiked", "false");
        post("favoriteNews", "UDID", DEVICE_ID, "newsId", "8", "isLiked", "false");
        MainActivity main = main();
        click(main.findViewById(R.id.main_activity_my_account_btn));
        final RecyclerView list = newsList(child(shown(main), FavoriteNewsFragment.class));
        View row = waitForRow(list, R.id.news_item_title, "أمطار غزيرة متوقعة غدا");
        click(row.findViewById(R.id.news_item_touch_details_container));
        Intent open = waitForStarted(main, NewsDetailsActivity.class);
        // Main is paused and stopped while the details screen runs in its own controller. It is
        // restarted only after the result has been delivered to it.
        mainController.pause().stop();

        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
        assertEquals("حذرت الأرصاد من أمطار غزيرة على معظم المناطق يوم غد.",
                ((TextView) details.findViewById(R.id.news_details_activity_details)).getText().toString());
        click(details.findViewById(R.id.news_details_activity_comment_btn));
        waitForStarted(details, CommentActivity.class);
        click(details.findViewById(R.id.news_details_activity_share_btn));
        waitForStarted(details, Intent.ACTION_SEND);
        click(details.findViewById(R.id.news_details_activity_open_page_btn));
        waitForStarted(details, WebViewActivity.class);

        click(details.findViewById(R.id.news_details_activity_favorite_btn));
        waitForToast("تم إلغاء الأعجاب!");
        details.onBackPressed();
        // This is the result code the details screen sets after the unfavourite. Passing it back
        // to main with the result intent is what makes the favourites list drop the row.
        assertEquals(-4, shadowOf(details).getResultCode());
        shadowOf(main).receiveResult(open, -4, shadowOf(details).getResultIntent());
        mainController.restart().resume();
        // Only the other favourite is left, both on screen and in the server's list.
        waitFor(() -> rowTexts(list, R.id.news_item_title).equals(Arrays.asList("فوز كبير في مباراة الديربي")));
        assertEquals(1, post("getFavouriteNews", "UDID", DEVICE_ID).getJSONArray("news").length());
    }

    @Test
    public void myFavouritesStopWhenTheNetworkFailsAndPageOnOnceFilled() throws Exception {
        // A server that is started and then stopped gives an origin that nothing listens on, so
        // the first load fails. The test only requires the spinner to stop rather than spin
        // forever.
        WebServicesStandIn down = WebServicesStandIn.start(0);
        down.stop();
        System.setProperty("webservices.origin", down.getOrigin()); // nothing answers there
        MainActivity main = main();
        click(main.findViewById(R.id.main_activity_my_account_btn));
        FavoriteNewsFragment favourites = (FavoriteNewsFragment) child(shown(main), FavoriteNewsFragment.class);
        SwipeRefreshLayout spinner = favourites.getView().findViewById(R.id.news_fragment_swipe_refresh);
        waitFor(() -> !spinner.isRefreshing());

        // the first answer that arrives is empty; once favourites come, the list pages to the end
        System.setProperty("webservices.origin", server.getOrigin());
        // This refresh reaches the real server while the device has no favourites yet, so the
        // answer is empty.
        favourites.onRefresh();
        waitFor(() -> !spinner.isRefreshing());
        // Seven items are favourited on the server. The next refresh must then page through all of
        // them until the title from the last page is shown.
        for (String id : new String[]{"1", "2", "3", "4", "5", "6", "7"}) {
            post("favoriteNews", "UDID", DEVICE_ID, "newsId", id, "isLiked", "false");
        }
        favourites.onRefresh();
        final RecyclerView list = newsList(favourites);
        waitFor(() -> {
            // The adapter can still be null until a non-empty answer arrives, so the scroll is
            // guarded.
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rowTexts(list, R.id.news_item_title).contains("افتتاح جسر جديد وسط المدينة");
        });
    }

    @Test
    public void detailsLeftStillFavouritedReturnOk() throws Exception {
        JSONObject item = post("getNewsList", "UDID", DEVICE_ID, "type", "1").getJSONArray("news").getJSONObject(0);
        // Marking the item as favourited before the screen opens means leaving it changes nothing,
        // so the screen returns RESULT_OK rather than the unfavourite code.
        item.put("isFavorited", true);
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent(context, NewsDetailsActivity.class).putExtra("news", new News(item))).setup().get();
        click(details.findViewById(R.id.back_tool_bar));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void commentsListAndTakeAUsersNonEmptyComment() throws Exception {
        News news = new News(post("getNewsList", "UDID", DEVICE_ID, "type", "2").getJSONArray("news").getJSONObject(0));
        // Each of the three adds below gives its own toast: the first as a guest, the second after
        // loginAs with an empty text, and the third with a non-empty text, which is the only one
        // the comment list then shows.
        guest();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(context, CommentActivity.class).putExtra("news", news)).setup().get();
        final RecyclerView list = comments.findViewById(R.id.comment_activity_Recycler);
        waitFor(() -> rowTexts(list, R.id.comment_item_comment).equals(Arrays.asList("نتمنى السلامة للجميع", "شكرا على التنبيه")));
        EditText text = comments.findViewById(R.id.comment_activity_add_comment_container_comment_text);
        View add = comments.findViewById(R.id.comment_activity_add_comment_container_addComment_btn);

        text.setText("تعليق جديد");
        click(add);
        waitForToast("\u0639\u0641\u0648\u0627. \u0644\u0627\u0628\u062f \u0623\u0646 \u062a\u0633\u062c\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0623\u0648\u0644\u0627.");
        loginAs("sara@example.com");
        text.setText("");
        click(add);
        waitForToast("\u0639\u0641\u0648\u0627. \u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0623\u0636\u0627\u0641\u0629 \u062a\u0639\u0644\u064a\u0642 \u0641\u0627\u0631\u063a!");
        text.setText("تعليق جديد");
        click(add);
        waitForToast("\u062a\u0645\u062a \u0623\u0636\u0627\u0641\u0629 \u0627\u0644\u062a\u0639\u0644\u064a\u0642 \u0628\u0646\u062c\u0627\u062d.");
        // The new comment appears at the top, ahead of the two that were already there.
        waitFor(() -> rowTexts(list, R.id.comment_item_comment).get(0).equals("تعليق جديد"));

        comments.onBackPressed();
        // Back returns the News with its comment count raised from two to 3, and the server's list
        // for item 3 agrees.
        assertEquals("3", ((News) shadowOf(comments).getResultIntent().getSerializableExtra("news")).getCommentsNumber());
        assertEquals(3, post("getNewsComments", "newsId", "3").getJSONArray("comments").length());
    }

    @Test
    public void theArticlePageLoadsTheNewsLink() throws Exception {
        JSONObject item = post("getNewsList", "UDID", DEVICE_ID, "type", "1").getJSONArray("news").getJSONObject(0);
        // The link holds an HTML-escaped ampersand. The page must unescape it before loading, so
        // the loaded URL contains a plain '&'.
        item.put("newsLink", "https://example.com/news?id=12&amp;page=1");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(context, WebViewActivity.class).putExtra("news", new News(item))).setup().get();
        assertEquals("https://example.com/news?id=12&page=1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The toolbar shows the item's source title, not the news title.
        assertEquals("أخبار المدينة", ((TextView) page.findViewById(R.id.webView_activity_toolBar_title)).getText().toString());
    }

    @Test
    public void aMagazineOpensItsNews() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.main_activity_magazines_btn));
        RecyclerView list = shown(main).getView().findViewById(R.id.magazine_fragment_recycler);
        click(waitForRow(list, R.id.magazine_item_title, "مجلة الأسبوع"));
        Intent open = waitForStarted(main, MagazineNewsActivity.class);
        // The magazine's id travels as a String extra, and the magazine screen is built from this
        // same Intent.
        assertEquals("1", open.getStringExtra("magazineId"));

        MagazineNewsActivity magazine = Robolectric.buildActivity(MagazineNewsActivity.class, open).setup().get();
        // The magazine screen hosts a news fragment in its container, and that fragment's list
        // must show the magazine's three titles in this order.
        waitForTitles(newsList(magazine.getSupportFragmentManager().findFragmentById(R.id.magazine_news_activity_fragment_container)),
                "حكايات من السوق القديم", "مدينتنا قبل خمسين عاما", "كيف تحمي بياناتك");
    }
}
