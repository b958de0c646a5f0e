/*
 * Turns each incoming push into one system notification whose tap target depends on the data
 * payload. A "url" key opens PushNotificationActivity with that address, a "playstore" key opens
 * the store listing for the given package id, and anything else opens Splash. onMessageReceived
 * takes the title and body from the notification part and tries the data keys in that order. It
 * hands the chosen key and value to CustomNotification, which builds the intent, the pending
 * intent and the notification. The url branch also stores the address in the shared static
 * Constants.WEBURL, which PushNotificationActivity loads.
 */
package com.melvolio.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Splash;
import com.melvolio.utils.Constants;

import org.json.JSONObject;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";


    /**
     * Id of the channel that initChannels registers.
     */
    private static final String CHANNEL_ID = "ramadan";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Runs on every message; creating a channel again with an id that already exists does not
        // add a second channel.
        initChannels(getApplicationContext());

        Map params = remoteMessage.getData();
        // Wrapping the data map makes getString throw for a missing key, and that exception drives
        // the fallback chain below.
        JSONObject object = new JSONObject(params);

        String title = "";
        String msg = "";

        // A data-only message has no notification part, so its title and body stay empty.
        if(remoteMessage.getNotification()!=null){
            title = remoteMessage.getNotification().getTitle();
            msg = remoteMessage.getNotification().getBody();
        }

        String urlValue = "";

        try{
            // The log call reads the key too, so a missing "url" already throws here and control
            // passes to the playstore attempt.
            Log.e("NotificationService", object.getString("url"));
            urlValue = object.getString("url");
            CustomNotification(title, msg, "url", urlValue);
        }catch (Exception ex){
            try{
                urlValue = object.getString("playstore");
                CustomNotification(title, msg, "playstore", urlValue);
            }catch (Exception ex2){
                // urlValue is still empty when the "url" read failed, so a payload with neither
                // key still posts a notification that opens Splash.
                if(urlValue.equals("")){
                    CustomNotification(title, msg, "", "");
                }
            }
        }
    }

    /**
     * Does nothing below Android O, where channels do not exist; the channel's name and
     * description both come from the app_name string.
     */
    private void initChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getResources().getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(context.getResources().getString(R.string.app_name));
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void CustomNotification(String title, String messageBody, String key, String value) {

        Intent resultIntent;

        if(key.equalsIgnoreCase("url")){
            // Shared static that PushNotificationActivity reads when it loads its page.
            Constants.WEBURL = value;
            resultIntent = new Intent(this, PushNotificationActivity.class);
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("body", messageBody);
            resultIntent.putExtra(key, value);
        }
        else if(key.equalsIgnoreCase("playstore")){
            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+value));

        } else {
            resultIntent = new Intent(this, Splash.class);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a new message for the same target
        // overwrites the extras of the earlier pending intent instead of creating another one.
        PendingIntent pi = PendingIntent.getActivity(this, 0 /* Request code */, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "NOTIFICATION_CHANEL")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pi);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From O on a notification needs a channel, so this channel is created and set on the
        // builder before build().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("NOTIFICATION_CHANEL", "Notification", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder.setChannelId("NOTIFICATION_CHANEL");
        }

        if (notificationManager != null) {
            // The fixed id 0 makes each new notification replace the one already shown.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

}
