/*
 * Checks the app's first screen against the preferences and device id prepared by the base class.
 * It must be the launcher entry point. Continuing as a guest must store the device id, open the
 * main screen and start analytics. An already stored user or device id must skip the screen.
 */
package com.norbebex.AppVenture.nabd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.flurry.android.FlurryAgent;

import com.norbebex.AppVenture.nabd.Activitys.EntryActivity;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EntryTest extends AppTestBase {

    @Test
    public void guestContinueSavesDeviceIdAndOpensMain() {
        // The launcher intent must name the entry screen, and the test starts that screen with the
        // intent the launcher would use.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(EntryActivity.class.getName(), launcher.getComponent().getClassName());
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class, launcher).setup().get();
        // The guest button must store the device id set by the base class, then start the main
        // screen and finish.
        click(activity.findViewById(R.id.entry_activity_continue_btn));
        assertEquals(DEVICE_ID, prefs.getString("udid_shared_pref_key", null));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The app's tracker must have recorded a screen name, given here in escaped form, and
        // Flurry must be initialized by this point.
        assertTrue(((NabdApp) context).getGlobalTracker().getScreenNames()
                .contains("Screen : \u0634\u0627\u0634\u0629 \u0627\u0644\u0628\u062f\u0621"));
        assertTrue(FlurryAgent.isInitialized());
    }

    @Test
    public void aStoredUserOrDeviceIdSkipsTheEntryScreen() {
        for (String key : new String[]{"userId", "udid_shared_pref_key"}) {
            // Clearing first leaves only one of the two keys set in each pass, so each key alone
            // must be enough to skip the screen.
            prefs.edit().clear().putString(key, "7").commit();
            EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
