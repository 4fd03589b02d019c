/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification that opens
 * MainActivity. onMessageReceived passes the message's data map to showNotification, which reads
 * "requestCode", "id" and "title" from it. requestCode serves as both the PendingIntent request
 * code and the notification id.
 */
package com.norbebex.AppVenture.nabd.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norbebex.AppVenture.nabd.Activitys.MainActivity;
import com.norbebex.AppVenture.nabd.R;

import java.util.Map;

public class MyFCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> params = remoteMessage.getData();
        // show notification
        showNotification(params);
    }

    private void showNotification(Map<String, String> params) {
        // requestCode must be present and numeric. The same value keys both the PendingIntent and
        // the notification, so a later message with the same requestCode replaces the shown
        // notification and, through FLAG_UPDATE_CURRENT, its intent extras.
        int requestCode = Integer.parseInt(params.get("requestCode"));
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NotficationId", params.get("id"));
        // CLEAR_TOP makes an already running MainActivity receive the intent, finishing the
        // activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_nabd_logo).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.nabd_logo))
                .setContentTitle("نبض").setContentText(params.get("title")).setAutoCancel(true)
                .setSound(defaultSoundUri).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, notificationBuilder.build());
    }
}
