package com.norbebex.AppVenture.nabd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.Techniques;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norbebex.AppVenture.nabd.Activitys.EntryActivity;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.News;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * the helper class, which holds the helper methods
 *
 */
public class AppHelper {

    /**
     * Formats how long ago timeMillis was as an Arabic phrase, or returns null for a future or
     * non-positive time. Minutes, hours and days each have their own wording for one, two, three
     * to ten, and larger counts.
     */
    public static String getTimeAgo(long timeMillis){
        String timeAgoString = null;
        // Values below 10^12 are taken as seconds, e.g. 1500000000 becomes 1500000000000 ms.
        if(timeMillis < 1000000000000L)
            timeMillis = timeMillis *1000;
        long now = System.currentTimeMillis();
        // Checked after scaling, so a value given in seconds is compared in milliseconds too.
        if(timeMillis > now || timeMillis <= 0){
            return  null;
        }
        long diff = now - timeMillis;
        final long MINUTE_MILLIS = 60000;//1 min in millis
        final long HOUR_MILLIS = 3600000; // 1 hour in millis
        final long DAY_MILLIS = 86400000; // 1 day in millis
        if (diff < MINUTE_MILLIS) {
            timeAgoString = "الأن";
        } else if (diff < 2 * MINUTE_MILLIS) {
            timeAgoString = "منذ دقيقة";
        }else if (diff < 3*MINUTE_MILLIS) {
            timeAgoString = "منذ دقيقتان";
        } else if (diff> 3*MINUTE_MILLIS && diff < 11 * MINUTE_MILLIS) {
            // e.g. a diff of 420000 ms gives 420000 / 60000 = 7; integer division drops the
            // remainder.
            timeAgoString = "منذ "+diff / MINUTE_MILLIS + " دقائق";
        } else if (diff < 50*MINUTE_MILLIS) {
            timeAgoString = "منذ "+diff / MINUTE_MILLIS + "  دقيقة";
        }  else if (diff < 1.5 * HOUR_MILLIS) {
            timeAgoString = "منذ ساعة";
        }else  if (diff < 3*HOUR_MILLIS) {
            timeAgoString = "منذ ساعتان";
        } else if (diff > 3*HOUR_MILLIS && diff < 11*HOUR_MILLIS) {
            // e.g. a diff of 18000000 ms gives 5.
            timeAgoString = "منذ " + diff / HOUR_MILLIS + " ساعات";
        } else if (diff < DAY_MILLIS) {
            timeAgoString = "منذ " + diff / HOUR_MILLIS + " ساعة";
        } else if (diff < 2*DAY_MILLIS) {
            timeAgoString = "أمس";
        } else if(diff < 3*DAY_MILLIS) {
            timeAgoString = "منذ يومان";
        } else if(diff > 3*DAY_MILLIS && diff < 11*DAY_MILLIS) {
            // e.g. a diff of 432000000 ms gives 5.
            timeAgoString = "منذ " + diff / DAY_MILLIS + " أيام";
        } else {
            timeAgoString = "منذ " + diff / DAY_MILLIS + " يوم";
        }
        return timeAgoString;
    }


    /**
     * return the android ID of the device.
     */
    public static String getAndroidId(Context context){
        String androidId =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }


    /**
     * get List of String values saved the shared preferences.
     * Caution: a stored value of "null" or a missing key is mapped to <code>null</code>.
     * @param keys the keys of preferences to read the value of.
     * @param sharedPreferences The {@link SharedPreferences} object from where the data will retrieved.
     */
    public static Map<String,String> getStringPreferences(String[] keys, SharedPreferences sharedPreferences){
        Map<String, String> values = new HashMap<>();
        String tempVal;
        // Duplicate keys collapse into one entry; an empty keys array gives an empty map.
        for(String key:keys){
            // The "null" default makes a missing key and a stored "null" both map to null. A
            // stored value that is not a String makes getString throw ClassCastException.
            tempVal = sharedPreferences.getString(key, "null");
            if (tempVal.equals("null")){
                values.put(key,null);
            }
            else{
                values.put(key, tempVal);
            }
        }
        return values;
    }

    /**
     * set the size of news text.
     */
    public static void setTextSize(int size, Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("textSize", size);
        // commit writes synchronously on the calling thread; its result is ignored here.
        editor.commit();
    }

    /**
     * The method will clear user shared preferences, release the volley request queue,
     * redirect to entry activity and end current running activity.
     * <br>
     * Pre conditions: shared preferences should not be null
     */
    public static void logout(Activity activity){
        // release the volley request queue
        RequestManager.getInstance(activity).release();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // clear the user data in sharedPreferences
        AppHelper.clearUserData(sharedPreferences);

        // From MainActivity the user goes to the entry screen and MainActivity finishes itself.
        // From any other activity, MainActivity is started in a new task with the "logout" extra,
        // and CLEAR_TASK removes the activities already in the task, so the caller is not finished
        // here.
        if (activity instanceof MainActivity) {
            Intent intent = new Intent(activity, EntryActivity.class);
            activity.startActivity(intent);
            activity.finish();

        } else{
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("logout", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Change the main_activity_toolBar_title
     */
    public static void setToolbarTitle(Activity activity, String title){
        // The activity's layout must contain this view, or findViewById returns null and setText
        // throws.
        TextView toolbar_title = (TextView) activity.findViewById(R.id.main_activity_toolBar_title);
        toolbar_title.setText(title);
    }

    /**
     * While the progress bar is shown, every touch on the window is blocked until this is called
     * again with false.
     */
    public static void setProgressVisible(Activity activity, boolean visible) {
        View progressBar = activity.findViewById(R.id.progress_bar_square);
        if (visible) {
            // The hide path must clear this flag, or the screen stays untouchable after loading
            // ends.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);
        }
    }
    public static void shakeView(View view){
            YoYo.with(Techniques.Shake).duration(200L).playOn(view);
    }
    /**
     * Loads the image into the passed {@link ImageView}.
     * @param imageView The {@link ImageView} which the image will loaded in.
     * @param url The url of the image to load.
     */
    public static void loadImage(final ImageView imageView, final ProgressBar progressBar,String url){

        // show circular progress bar
        if (progressBar != null ) progressBar.setVisibility(View.VISIBLE);

        // progressBar may be null. When it is given, it is hidden on both outcomes so it never
        // stays visible.
        Glide.with(imageView.getContext())
                .applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_menu_gallery))
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Overload that receives the loaded Drawable.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null ) progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    // Overload that receives the exception.
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null ) progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);

    }
    public static void trackScreen(NabdApp nabdApp, String screenName) {

        // Obtain the tracker from the application.
        Tracker mTracker = nabdApp.getGlobalTracker();
        mTracker.setScreenName("Screen : " + screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    public static void shareText(News news, Context context) {
        // If no app handles ACTION_SEND, startActivity throws ActivityNotFoundException.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, news.getDetails());
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    /**
     * Clear the user data, and clear the preferences.
     * @param sharedPreferences The {@link SharedPreferences} which will saved the changes in.
     * @return {@literal true} if the shared preferences saved successfully, otherwise returns
     * {@literal false}.
     */
    public static boolean clearUserData(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Only account keys are removed; textSize, bold and isSubscribedToFcm keep their values.
        editor.remove("userId");
        editor.remove("name");
        editor.remove("address");
        editor.remove("gender");
        editor.remove("isUserSubscribeFCM");
        editor.remove("birthday");
        editor.remove("email");
        editor.remove("logout");
        editor.remove("userAuth");
        editor.remove("img");
        editor.remove("fbId");

        editor.remove("udid_shared_pref_key");

        FirebaseMessaging.getInstance().unsubscribeFromTopic("urgent");
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();

    }


    /**
     * A null email makes matcher throw NullPointerException.
     */
    public static boolean isValidEmail(String email){
        //build and verify email format
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(regExpn,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * save the data to shared preferences
     * <p>
     * Notice the keys order is important,
     * the key should match the array element in the same index.
     * Ex array[0] should contain the value of keys[0].
     * @param keys The keys of preferences to save.
     * @param strings The values will save in the preferences.
     * @param sharedPreferences The {@link SharedPreferences} object where the data will be saved.
     * return boolean true if saved successfully, false otherwise.
     */
    public static boolean saveStrings(String[] keys, String[] strings, SharedPreferences sharedPreferences){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // TODO: add check for keys size and array size
        for(int i=0; i<keys.length;i++){
            // If strings is shorter than keys, this throws before commit, so nothing is written.
            // Extra strings are ignored.
            editor.putString(keys[i], strings[i]);
        }

        return editor.commit();
    }

    /**
     * Get the authentication token saved in the shared preferences.
     * @param sharedPreferences The {@link SharedPreferences} from where will fetch the token.
     * @return {@literal null} if no token found, otherwise returns the token as {@link String}.
     */
    public static String getUserAuth(SharedPreferences sharedPreferences) {
        String[] key = {"userAuth"};
        // Returns null both when the key is missing and when it holds the text "null".
        Map<String, String> values = getStringPreferences(key, sharedPreferences);

        // return the value of userAuth key (only key in key array), return null if the key not found
        return values.get(key[0]);
    }

    public static void setBold(boolean status, Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("bold", status);
        editor.commit();
    }
    /**
     * Save the fcm subscription state in shared preferences
     * @param state state of subscription
     * @return true if changes saved successfully
     */
    public static boolean setFcmSubscribed(boolean state, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        return editor.putBoolean("isSubscribedToFcm", state).commit();
    }
    /**
     * Get the fcm subscription state default false
     * @param context the context
     * @return state of  subscription
     */
    public static boolean isFcmSubscribed(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("isSubscribedToFcm", false);
    }


    /**
     * get the text size saved on preferences. default 50
     */
    public static int getTextSize(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("textSize",50);
    }


    /**
     * get the bold state ,default is true
     */
    public static boolean isBold(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("bold",true);
    }
}
