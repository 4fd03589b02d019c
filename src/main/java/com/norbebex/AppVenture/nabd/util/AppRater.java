/*
 * Decides on each call whether to ask the user to rate the app, and shows that dialog.
 * checkAndShowRatePrompt keeps a launch count and a first-launch time in the "apprater"
 * preferences file. Once both thresholds are met, it shows the prompt and resets the two values.
 * The prompt's decline button sets a flag that makes every later check return at once.
 */
package com.norbebex.AppVenture.nabd.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class AppRater {
    public static void checkAndShowRatePrompt(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A value of 0 means no first launch is recorded, so the first call, and the first call
        // after a reset, stores the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least three launches and one day before opening
        if (launch_count >= 3) {
            // Example: a third call 25 hours after the stored first launch shows the prompt. The
            // same count at 20 hours does not, and the count keeps rising until a day has passed.
            if (System.currentTimeMillis() >= date_firstLaunch + DateUtils.DAY_IN_MILLIS) {
                showRatePrompt(context, editor);
                // The resets are staged on the same editor the decline handler receives. show does
                // not block, so the commit below runs before any button is pressed.
                editor.putLong("launch_count", 0);
                editor.putLong("date_firstlaunch", 0);
            }
        }
        editor.commit();
    }

    public static void showRatePrompt(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        builder.setTitle("قيم نبض");
        builder.setMessage("إذا كنت تستمتع بأستخدام نبض, من فضلك قيم التطبيق, شكرا لدعمك.");
        builder.setPositiveButton("قيم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norbebex.AppVenture.nabd")));
                } catch (ActivityNotFoundException e) {
                    // No app store on this device: nothing to open.
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("لا, شكرا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null editor, decline only closes the dialog and the prompt can appear
                // again.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("ذكرني لاحقا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Forces right-to-left layout so the Arabic text and buttons are laid out in that
        // direction.
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        dialog.show();
    }
}
