/*
 * Covers the main screen, the required source selection for guests, and the rate prompt. Each
 * main-screen test starts as a guest through the base class's main(). The rate prompt keeps its
 * own preferences file, "apprater", with a launch count, a first-launch time and a never-again
 * flag. The tests seed these values directly, then drive checkAndShowRatePrompt or the main screen
 * and read the values back.
 */
package com.norbebex.AppVenture.nabd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.Activitys.SelectSourcesActivity;
import com.norbebex.AppVenture.nabd.Fragments.CallUsFragment;
import com.norbebex.AppVenture.nabd.Fragments.MagazineFragment;
import com.norbebex.AppVenture.nabd.Fragments.MyAccountFragment;
import com.norbebex.AppVenture.nabd.Fragments.NavSourceFragment;
import com.norbebex.AppVenture.nabd.Fragments.SettingFragment;
import com.norbebex.AppVenture.nabd.Fragments.SourceFragment;
import com.norbebex.AppVenture.nabd.util.AppRater;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, the mandatory source selection and the rate prompt. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void eachTopScreenOpensUnderItsTitle() throws Exception {
        // The toolbar starts on the all-news title, and the progress bar is hidden once loading
        // settles.
        MainActivity activity = main();
        idle();
        TextView title = activity.findViewById(R.id.main_activity_toolBar_title);
        assertEquals("كل الأخبار", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_square).getVisibility());

        // The three arrays line up by index: the button clicked, the title expected, and the
        // fragment class that must then be shown.
        int[] buttons = {R.id.main_activity_sources_btn, R.id.main_activity_magazines_btn, R.id.main_activity_my_account_btn,
                R.id.main_activity_my_sources_btn, R.id.main_activity_settings_btn, R.id.main_activity_call_us_btn};
        String[] titles = {"المصادر", "المجلات", "حسابي", "مصادري", "اعدادات", "اتصل بنا"};
        Class<?>[] screens = {SourceFragment.class, MagazineFragment.class, MyAccountFragment.class,
                NavSourceFragment.class, SettingFragment.class, CallUsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(activity.findViewById(buttons[i]));
            assertEquals(titles[i], title.getText().toString());
            assertTrue(screens[i].isInstance(shown(activity)));
        }
    }

    @Test
    public void aGuestFollowingNoSourcePicksSourcesFirstAndCannotLeaveWithout() throws Exception {
        MainActivity main = main();
        // A guest who follows no source is sent straight to source selection.
        waitForStarted(main, SelectSourcesActivity.class);

        SelectSourcesActivity select = Robolectric.buildActivity(SelectSourcesActivity.class).setup().get();
        // Done with nothing followed must show the at-least-one-source toast and keep the screen
        // open.
        click(select.findViewById(R.id.select_source_activity_done_btn));
        waitForToast("عفوا. يجب أن تتبع مصدر واحد علي الأقل.");
        assertFalse(select.isFinishing());

        // Once the server has a followed source for this device, back must be allowed to close the
        // screen.
        post("followSource", "UDID", DEVICE_ID, "sourceId", "1");
        select.onBackPressed();
        waitFor(select::isFinishing);
    }

    @Test
    public void theThirdLaunchAfterADayAsksForARating() throws Exception {
        SharedPreferences rater = context.getSharedPreferences("apprater", 0);
        // Two earlier launches, the first two days ago, so this launch is the third and comes more
        // than a day later.
        rater.edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 2 * 86400000L).commit();
        main();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Showing the prompt resets the launch count to 0.
        assertEquals(0, rater.getLong("launch_count", -1));

        click(((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative button sets the never-again flag.
        assertTrue(rater.getBoolean("dontshowagain", false));

        // Unresolvable intents now throw, so the positive button must cope with no app store and
        // still close the dialog.
        shadowOf((Application) context).checkActivities(true); // no app store here
        AppRater.showRatePrompt(mainController.get(), null);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRatePromptWaitsForThreeLaunchesAndADay() {
        SharedPreferences rater = context.getSharedPreferences("apprater", 0);
        // Calls made with the application context and no activity. After three of them the count
        // is 3, but no dialog appears, because the first launch was just recorded and a day has
        // not passed.
        AppRater.checkAndShowRatePrompt(context);
        AppRater.checkAndShowRatePrompt(context);
        assertEquals(2, rater.getLong("launch_count", 0));
        AppRater.checkAndShowRatePrompt(context);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, rater.getLong("launch_count", 0));

        // The first launch is moved far into the past, but with the never-again flag set there is
        // still no prompt, and the count stops at 3.
        rater.edit().putBoolean("dontshowagain", true).putLong("date_firstlaunch", 1).commit();
        AppRater.checkAndShowRatePrompt(context);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, rater.getLong("launch_count", 0));
    }
}
