/*
 * Turns each start intent into one posted notification that opens UnityPlayerActivity, then stops
 * that start so the service does not linger.
 */
package com.fenmebex.qmqs.egame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Answers UnityNotificator's UNITY_PUSHSERVICE alarms: posts their title and content.
 */
public class UnityPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // This service is only started, never bound: returning null refuses any bind.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, UnityPlayerActivity.class), 0);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(open)
                .build();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is always 0, so each new notification replaces the one still shown.
        nm.notify(0, notification);
        stopSelf(startId);
        // Not sticky: if the process dies, this start is not delivered again.
        return START_NOT_STICKY;
    }
}
