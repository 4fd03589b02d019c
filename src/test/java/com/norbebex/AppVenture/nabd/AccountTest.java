/*
 * Drives the account screens through Robolectric against a local test server. Each test checks
 * what the UI shows, what ends up in the default shared preferences and what the server accepts
 * afterwards. Small helpers build a screen, type into its fields and fill a whole form. Each test
 * then clicks a button and waits, through the base class, for the main looper to reach a finish, a
 * toast or a field error. Tokens are compared with the server's own userAuthFor, and some outcomes
 * are confirmed by posting straight to the server.
 */
package com.norbebex.AppVenture.nabd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.norbebex.AppVenture.nabd.Activitys.ChangePasswordActivity;
import com.norbebex.AppVenture.nabd.Activitys.EntryActivity;
import com.norbebex.AppVenture.nabd.Activitys.LoginActivity;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.Activitys.SignupActivity;
import com.norbebex.AppVenture.nabd.Fragments.ForgetPasswordFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign up, log in, Facebook, forgotten and changed password, logout. */
public class AccountTest extends AppTestBase {

    /**
     * setup() runs create, start and resume, so the screen is laid out and clickable when it is
     * returned.
     */
    private EntryActivity entry() {
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText, and
     * NullPointerException if the activity has no view with that id.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Name and phone are fixed, so only the email and the two passwords vary; an empty confirm is
     * how a test leaves one field blank.
     */
    private void signupForm(SignupActivity signup, String email, String password, String confirm) {
        type(signup, R.id.signup_activity_name_ed, "ليلى");
        type(signup, R.id.signup_activity_phone_ed, "0100");
        type(signup, R.id.signup_activity_email_ed, email);
        type(signup, R.id.signup_activity_password_ed, password);
        type(signup, R.id.signup_activity_password_confirm_ed, confirm);
    }

    @Test
    public void signingUpSavesTheUserAndTheEntryScreenOpensMain() throws Exception {
        EntryActivity entry = entry();
        click(entry.findViewById(R.id.entry_activity_signup_btn));
        // The entry screen opened sign-up for a result; keeping this exact intent lets
        // receiveResult below route the answer back to the same request.
        Intent request = shadowOf(entry).getNextStartedActivityForResult().intent;
        // Building sign-up from that intent reproduces the screen the entry screen launched, not a
        // bare one.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, request).setup().get();
        signupForm(signup, "layla@example.com", "secret123", "secret123");
        click(signup.findViewById(R.id.signup_activity_signup_btn));
        // Sign-up waits on a server answer, so the test polls the main looper until the screen
        // finishes itself.
        waitFor(signup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        // The stored token must be the one the server issued for this email, and the name typed
        // into the form must be stored with it.
        assertEquals(server.userAuthFor("layla@example.com"), prefs.getString("userAuth", null));
        assertEquals("ليلى", prefs.getString("name", null));

        // Handing RESULT_OK back to the entry screen is what makes it move on: it must then start
        // the main screen and close itself.
        shadowOf(entry).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void signUpRefusesEmptyFieldsAndATakenEmail() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Only the confirm field is empty, and that alone must make the form be rejected with the
        // empty-fields toast.
        signupForm(signup, "layla@example.com", "secret123", "");
        click(signup.findViewById(R.id.signup_activity_signup_btn));
        waitForToast("من فضلك تأكد من أدخال بيانات في كل الخانات.");

        signupForm(signup, "sara@example.com", "secret123", "secret123");
        click(signup.findViewById(R.id.signup_activity_signup_btn));
        waitForToast("عفوا. هذا البريد أستخدم مسبقا.");
        // After both refusals sign-up stays open and no token has been saved.
        assertFalse(signup.isFinishing());
        assertNull(prefs.getString("userAuth", null));
    }

    @Test
    public void loggingInSavesTheUserAndAWrongPasswordIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A known email with the wrong password: the server refuses and the login screen stays
        // open.
        type(login, R.id.login_activity_email_ed, "sara@example.com");
        type(login, R.id.login_activity_password_ed, "wrong");
        click(login.findViewById(R.id.login_activity_signin_btn));
        waitForToast("عفوا تأكد من البريد الإلكتروني أو الرقم السري.");
        assertFalse(login.isFinishing());

        // Only the password is retyped; the email from the first attempt is still in its field.
        type(login, R.id.login_activity_password_ed, "password1");
        click(login.findViewById(R.id.login_activity_signin_btn));
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(server.userAuthFor("sara@example.com"), prefs.getString("userAuth", null));
    }

    @Test
    public void logInChecksTheEmailThenThePassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password field is still empty here, yet the email toast is the one expected, so the
        // email is checked first; once it is valid, the empty password is reported.
        type(login, R.id.login_activity_email_ed, "sara@");
        click(login.findViewById(R.id.login_activity_signin_btn));
        waitForToast("برجاء كتابة بريد إلكتروني صحيح!");
        type(login, R.id.login_activity_email_ed, "sara@example.com");
        click(login.findViewById(R.id.login_activity_signin_btn));
        waitForToast("برجاء أدخال الرقم السري!");
    }

    @Test
    public void facebookSignsInFromBothScreens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_activity_signup_fb_btn));
        assertFalse(login.isFinishing()); // no Facebook account: cancelled

        // With a profile available, the Facebook button must complete the sign-in and store the
        // Facebook id under fbId.
        LoginManager.setSignedInProfile(new JSONObject().put("id", "fb-77").put("name", "Huda")
                .put("email", "huda@example.com")); // gender not granted
        click(login.findViewById(R.id.login_activity_signup_fb_btn));
        waitFor(login::isFinishing);
        assertEquals("fb-77", prefs.getString("fbId", null));
        // The token is kept to check that the second sign-in, from the sign-up screen, reaches the
        // same account.
        String auth = prefs.getString("userAuth", null);

        // Clearing the preferences signs the app out locally, while the account still exists on
        // the server.
        prefs.edit().clear().commit();
        LoginManager.setSignedInProfile(new JSONObject().put("id", "fb-77").put("name", "Huda")); // nor the email
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // The sign-up screen's Facebook button must finish with RESULT_OK and store the same token
        // as before, so the Facebook id alone, with no email, identifies the account.
        click(signup.findViewById(R.id.signup_activity_signup_fb_btn));
        waitFor(signup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertEquals(auth, prefs.getString("userAuth", null));
    }

    @Test
    public void aForgottenPasswordIsSentToAKnownEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_activity_password_info_btn));
        // Asking for password help hides the login form and shows the reset form instead; the wait
        // ends once the form is GONE.
        waitFor(() -> login.findViewById(R.id.login_content).getVisibility() == View.GONE);
        // The reset form is a fragment in the login screen's container, so its views are looked up
        // in the fragment's own view.
        ForgetPasswordFragment fragment = (ForgetPasswordFragment) login.getSupportFragmentManager().findFragmentById(R.id.login_frag_container);
        EditText email = fragment.getView().findViewById(R.id.forget_password_frag_ed);
        View send = fragment.getView().findViewById(R.id.forget_password_frag_btn);

        // Three attempts in order: malformed text fails the local email check, a well-formed but
        // unknown address is refused, and the known address is accepted.
        email.setText("nobody");
        click(send);
        waitForToast("برجاء أدخل بريد إلكتروني صحيح.");
        email.setText("nobody@example.com");
        click(send);
        waitForToast("البريد الإلكتروني الذي أدخلته غير صحيح.");
        email.setText("sara@example.com");
        click(send);
        waitForToast("لقد تم أرسال بريد إلكتروني لك للمساعدة في أستعادة كلمة مرورك.");
        // The server records each reset request, and the known address must be the first one
        // recorded.
        assertEquals("sara@example.com", server.getPasswordResetEmails().get(0));

        // Back must close the reset fragment and show the login form again; idle lets the fragment
        // transaction run first.
        login.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_content).getVisibility());
    }

    /**
     * Types all three password fields and submits at once, so each call is one complete attempt.
     */
    private void passwordForm(Activity activity, String original, String password, String repeat) {
        type(activity, R.id.change_password_original_password_ed, original);
        type(activity, R.id.change_password_password_ed, password);
        type(activity, R.id.change_password_repeat_password_ed, repeat);
        click(activity.findViewById(R.id.change_password_frag_btn));
    }

    @Test
    public void changingThePasswordMakesTheNewOneLogIn() throws Exception {
        loginAs("sara@example.com");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // A wrong current password with a valid new one passes the local checks, and the refusal
        // shows the generic error toast.
        passwordForm(change, "wrong", "newpassword9", "newpassword9");
        waitForToast("حدث خطأ حاول مرة أخري");

        // With the right current password the change succeeds and the screen closes after the
        // success toast.
        passwordForm(change, "password1", "newpassword9", "newpassword9");
        waitForToast("تم تغير الرقم السري بنجاح");
        assertTrue(change.isFinishing());
        // A direct login with the new password must return status 1, which shows the server stored
        // it.
        assertEquals("1", post("login", "email", "sara@example.com", "password", "newpassword9").getString("status"));
    }

    @Test
    public void aShortOrUnrepeatedNewPasswordIsNotSent() throws Exception {
        loginAs("sara@example.com");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // "short" has 5 characters, below the 8 required, so the new-password field gets an error;
        // the next attempt has a mismatched repeat, which marks only the repeat field.
        passwordForm(change, "password1", "short", "short");
        assertEquals("حد أدني 8 حروف أو أرقام", ((EditText) change.findViewById(R.id.change_password_password_ed)).getError().toString());
        passwordForm(change, "password1", "newpassword9", "newpassword8");
        assertEquals("غير مطابق", ((EditText) change.findViewById(R.id.change_password_repeat_password_ed)).getError().toString());
        // Volley answers on background threads, so real time must pass before idling; had a
        // request gone out, the screen would have closed or the password changed.
        Thread.sleep(300);
        idle();
        assertFalse(change.isFinishing());
        // The old password still logs in, so no change reached the server.
        assertEquals("1", post("login", "email", "sara@example.com", "password", "password1").getString("status"));
    }

    @Test
    public void anUnknownUserAuthLogsOutFromAnyScreen() throws Exception {
        // A signed-in user whose token the server does not recognise.
        prefs.edit().putString("userId", "9").putString("userAuth", "expired").commit();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        passwordForm(change, "password1", "newpassword9", "newpassword9");
        // The refused token must make the screen open the main screen with logout set to true and
        // drop the stored token.
        Intent main = waitForStarted(change, MainActivity.class);
        assertTrue(main.getBooleanExtra("logout", false));
        assertNull(prefs.getString("userAuth", null));

        // The main screen, opened with that logout intent, must send the user to the entry screen
        // and close itself.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(EntryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
