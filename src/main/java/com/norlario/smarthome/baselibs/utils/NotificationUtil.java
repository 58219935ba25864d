/*
 * Posts a one-off system notification with the given title and text, the launcher icon, and
 * default lights, sound and vibration. It is posted on the "notify" channel id and is removed when
 * tapped.
 */
package com.norlario.smarthome.baselibs.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.norlario.smarthome.R;

/**
 * 类描述：通知栏
 */

public class NotificationUtil {
    public static void notify(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context,"notify")
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_SOUND
                        | NotificationCompat.DEFAULT_VIBRATE)
                .build();
        if (manager != null) {
            // The id comes from the current time cut to an int, so separate calls normally get
            // different ids and add new notifications instead of replacing earlier ones. Nothing
            // is posted if the manager is null.
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }
}
