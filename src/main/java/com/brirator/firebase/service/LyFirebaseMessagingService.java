/*
 * Handles incoming Firebase Cloud Messaging pushes. A data payload containing a CONFIG_STATE key
 * marks Remote Config as stale in the default shared preferences. A message with a notification
 * part is turned into a local notification that opens the app's launch activity, with its icon,
 * color and channel taken from manifest metadata through ResourceUtil and falling back when those
 * are absent. Each new registration token subscribes the device to the PUSH_RC topic.
 */
package com.brirator.firebase.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brirator.core.common.util.ResourceUtil;

import java.util.Map;

public class LyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "FCM";

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        //收到CONFIG_STATE时，标记Remote-Config数据已过期
        Map<String, String> stringStringMap = remoteMessage.getData();
        // Only the key's presence is checked and its value is ignored, so even an empty value sets
        // CONFIG_STALE to true; apply() writes it asynchronously, and nothing here clears it.
        if (stringStringMap.containsKey("CONFIG_STATE")) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.edit().putBoolean("CONFIG_STALE", true).apply();
        }

        // Data-only messages skip this block and get only the stale-flag check and the base-class
        // call.
        if(remoteMessage.getNotification() != null) {                //前台接收通知消息

            RemoteMessage.Notification notification = remoteMessage.getNotification();

            Log.d(TAG, "title:" + remoteMessage.getNotification().getTitle() + " msg:" + remoteMessage.getNotification().getBody());

            Intent pushIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Without a launch activity the method returns here, so super.onMessageReceived is not
            // reached for this message.
            if (pushIntent == null) {
                return ;
            }
            // NEW_TASK is needed because the activity is started from a service context, not an
            // activity; CLEAR_TOP and RESET_TASK_IF_NEEDED bring an existing task forward instead
            // of stacking another copy.
            pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            int notificationIcon = ResourceUtil.getApplicationIntMetaData("com.google.firebase.messaging.default_notification_icon");
            // A zero result is treated as no configured icon, and the application icon is used as
            // the small icon instead.
            if(notificationIcon == 0) {
                notificationIcon = ResourceUtil.getAppIcon();
            }
            //Id为默认通知频道的标识默认值（如果AndroidManifest中包含）为名称为com.google.firebase.messaging.default_notification_channel_id的元数据值
            String channelId = ResourceUtil.getApplicationMetaData("com.google.firebase.messaging.default_notification_channel_id");
            //android8.0,创建渠道
            if(TextUtils.isEmpty(channelId)) {
                channelId = "fcm_fallback_notification_channel";
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from Android 8.0 (API 26). An existing channel is
            // left untouched, so the user's settings for it are kept. A missing one is created
            // once with high importance and a label looked up by string resource name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    NotificationChannel channel = new NotificationChannel(channelId,
                            ResourceUtil.findStringByName("fcm_fallback_notification_channel_label"),
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // setLocalOnly keeps the notification off bridged devices such as watches, and
            // setAutoCancel dismisses it when tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(notificationIcon)
                    .setLocalOnly(true)
                    .setAutoCancel(true)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody());

            int colorId = ResourceUtil.getApplicationIntMetaData("com.google.firebase.messaging.default_notification_color");
            // Zero means no color is configured; otherwise the metadata value is used as a color
            // resource id and resolved through the app's resources.
            if (colorId != 0) {
                builder.setColor(ResourceUtil.getAppResources().getColor(colorId));
            }
            // With request code 0 and FLAG_UPDATE_CURRENT, every push shares one PendingIntent,
            // and its extras are replaced by those of the latest intent.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notif = builder.build();
            // The id is fixed at 0, so notifications with the same tag, including a null tag,
            // replace each other instead of stacking.
            notificationManager.notify(notification.getTag(), 0, notif);
            startForeground(0, notif);

        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String s) {
        // The Task returned by subscribeToTopic is not observed, so a failed subscription is not
        // reported here.
        Log.d(TAG, "Refreshed Firebase token: " + s);
        //发布PUSH_RC事件
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC");
    }
}
