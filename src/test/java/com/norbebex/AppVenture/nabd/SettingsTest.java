/*
 * Checks the settings screen, the contact and call-us screens, logout and the push service in
 * Robolectric. The open helper builds one MainActivity per test, clicks one of its buttons and
 * returns the fragment that is then shown, and most tests work on that fragment's views. State is
 * checked in three places: the `prefs` keys isSubscribedToFcm and userAuth, the topics
 * FirebaseMessaging is subscribed to, and the user record the server returns on login. The push
 * tests bypass the UI and call MyFCMService.onMessageReceived directly.
 */
package com.norbebex.AppVenture.nabd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.norbebex.AppVenture.nabd.Activitys.ChangePasswordActivity;
import com.norbebex.AppVenture.nabd.Activitys.EntryActivity;
import com.norbebex.AppVenture.nabd.Activitys.LoginActivity;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.Activitys.ModifyResourcesActivity;
import com.norbebex.AppVenture.nabd.Activitys.SelectSourcesActivity;
import com.norbebex.AppVenture.nabd.Activitys.SignupActivity;
import com.norbebex.AppVenture.nabd.Notification.MyFCMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Settings, modify sources, contact us, the call-us form, push, logout. */
public class SettingsTest extends AppTestBase {

    /**
     * JUnit makes a new test object for each test, so this field starts null in every test. It is
     * then shared by each open call within that test.
     */
    private MainActivity main;

    /**
     * Builds main only on the first call, so a later call clicks a button on the same activity and
     * keeps the state earlier steps left there.
     */
    private Fragment open(int button) {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(button));
        return shown(main);
    }

    @Test
    public void aGuestLogsInFromSettingsAndSwitchesUrgentNewsOnAndOff() throws Exception {
        guest();
        View settings = open(R.id.main_activity_settings_btn).getView();
        // A guest sees the sign-up block and not the user-info block. Both are switched again once
        // the login result arrives.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.signup_container_settings_frag).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.user_info_container_settings_frag).getVisibility());
        click(settings.findViewById(R.id.signup_container_settings_frag_signin));
        waitForStarted(main, SignupActivity.class);

        click(settings.findViewById(R.id.signup_container_settings_frag_signin_btn));
        Intent login = waitForStarted(main, LoginActivity.class);
        loginAs("sara@example.com");
        // The pref is set before the login result is delivered, so the settings screen reloads
        // with urgent news already on.
        prefs.edit().putBoolean("isSubscribedToFcm", true).commit(); // her urgent news is on
        // RESULT_OK for the login request is what switches the fragment to the user-info block
        // with the stored email.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.user_info_container_settings_frag).getVisibility());
        assertEquals("sara@example.com", ((TextView) settings.findViewById(R.id.user_content_name)).getText().toString());
        waitForStarted(main, SelectSourcesActivity.class); // the user follows no source yet

        View push = settings.findViewById(R.id.settings_modificat_resources_switch);
        // The switch has to match both the pref and the live "urgent" topic subscription.
        assertTrue(((CompoundButton) push).isChecked() && FirebaseMessaging.getInstance().getSubscribedTopics().contains("urgent"));
        // Each click flips the topic, the pref and the server's flag together. After two clicks
        // the server's flag, read back through login, is true again.
        click(push);
        waitFor(() -> !FirebaseMessaging.getInstance().getSubscribedTopics().contains("urgent"));
        assertFalse(prefs.getBoolean("isSubscribedToFcm", true));
        click(push);
        waitFor(() -> FirebaseMessaging.getInstance().getSubscribedTopics().contains("urgent"));
        assertTrue(prefs.getBoolean("isSubscribedToFcm", false));
        assertTrue(post("login", "email", "sara@example.com", "password", "password1").getJSONObject("user").getBoolean("isSubscribedToFcm"));

        click(settings.findViewById(R.id.settings_change_password_container));
        waitForStarted(main, ChangePasswordActivity.class);

        // opening the settings shows the stored state and sends nothing
        prefs.edit().putBoolean("isSubscribedToFcm", false).commit();
        open(R.id.main_activity_settings_btn);
        // A fixed wait is used because there is no event to wait for when nothing should happen.
        // After it, idle() runs and the server flag is checked, and it must still be true even
        // though the pref now says false.
        Thread.sleep(1000);
        idle();
        assertTrue(post("login", "email", "sara@example.com", "password", "password1").getJSONObject("user").getBoolean("isSubscribedToFcm"));
    }

    @Test
    public void modifySourcesListsTheCategoriesUntilBack() throws Exception {
        guest();
        click(open(R.id.main_activity_settings_btn).getView().findViewById(R.id.settings_modificat_resources_container));
        Intent intent = waitForStarted(main, ModifyResourcesActivity.class);
        ModifyResourcesActivity modify = Robolectric.buildActivity(ModifyResourcesActivity.class, intent).setup().get();
        // The category name appearing shows that the modify-sources screen has loaded its
        // categories.
        waitForRow((RecyclerView) modify.findViewById(R.id.category_fragment_recycler), R.id.category_item_name, "اقتصاد وتقنية");
        click(modify.findViewById(R.id.back_tool_bar));
        assertTrue(modify.isFinishing());
    }

    @Test
    public void contactUsOpensMailAndTheStudioPage() throws Exception {
        guest();
        Fragment settings = open(R.id.main_activity_settings_btn);
        click(settings.getView().findViewById(R.id.settings_call_us_resources_container));
        // The contact screen is a child fragment of settings, placed in settings_frag_container
        // rather than shown as its own screen.
        View contact = settings.getChildFragmentManager().findFragmentById(R.id.settings_frag_container).getView();
        click(contact.findViewById(R.id.contact_us_frag_share_opinion));
        // Both mail actions are wrapped in an ACTION_CHOOSER. The mail intent inside EXTRA_INTENT
        // carries the subject that tells the two apart.
        Intent mail = waitForStarted(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("شارك برأيك", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(contact.findViewById(R.id.contact_us_frag_ads));
        mail = waitForStarted(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("للدعاية و الأعلان", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(contact.findViewById(R.id.contact_us_frag_about_ic));
        assertEquals("http://www.studio.example/", waitForStarted(main, Intent.ACTION_VIEW).getDataString());
        // Back first removes the contact child fragment, and main must not finish on that press.
        main.onBackPressed();
        waitFor(() -> settings.getChildFragmentManager().findFragmentById(R.id.settings_frag_container) == null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void theCallUsFormIsSentOnceEveryFieldIsFilled() throws Exception {
        guest();
        View form = open(R.id.main_activity_call_us_btn).getView();
        ((EditText) form.findViewById(R.id.call_us_fragment_name_ed)).setText("ليلى");
        ((EditText) form.findViewById(R.id.call_us_fragment_email_ed)).setText("layla@example.com");
        ((EditText) form.findViewById(R.id.call_us_fragment_comment_ed)).setText("تطبيق رائع");
        click(form.findViewById(R.id.call_us_fragment_send_btn));
        // With the phone field empty, the send is refused with an error on that field. The
        // server's single form entry afterwards shows that this first click sent nothing.
        assertEquals("فارغ", ((EditText) form.findViewById(R.id.call_us_fragment_phone_ed)).getError().toString());

        ((EditText) form.findViewById(R.id.call_us_fragment_phone_ed)).setText("0100");
        click(form.findViewById(R.id.call_us_fragment_send_btn));
        waitForToast("تم الأرسال بنجاح");
        assertEquals(1, server.getFormData().size());
        assertEquals("0100", server.getFormData().get(0).get("phone"));
    }

    @Test
    public void loggingOutAfterConfirmingClearsTheUserAndOpensTheEntry() throws Exception {
        loginAs("sara@example.com");
        // The topic is subscribed first so that the test can show logout removes it.
        FirebaseMessaging.getInstance().subscribeToTopic("urgent");
        click(open(R.id.main_activity_settings_btn).getView().findViewById(R.id.settings_sign_out_container));
        // The logout runs only after the positive button of the confirm dialog is clicked.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(EntryActivity.class.getName(), waitForStarted(main, EntryActivity.class).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(prefs.getString("userAuth", null));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("urgent"));
    }

    @Test
    public void aPushMessageNotifiesAndOpensMain() {
        MyFCMService service = Robolectric.buildService(MyFCMService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("requestCode", "5");
        data.put("id", "12");
        data.put("title", "انقطاع المياه عن حيين");
        service.onMessageReceived(new RemoteMessage(data));
        // The notification is posted with the requestCode, 5, as its id, and its text is the
        // message's title.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
        assertEquals("انقطاع المياه عن حيين", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens MainActivity with the item's id under the extra key
        // NotficationId, spelled as it is here.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("12", opens.getStringExtra("NotficationId"));
    }

    @Test(expected = NumberFormatException.class)
    public void aPushMessageWithoutANumericRequestCodeIsNotShown() {
        Map<String, String> data = new HashMap<>();
        data.put("requestCode", "x");
        Robolectric.buildService(MyFCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }
}
