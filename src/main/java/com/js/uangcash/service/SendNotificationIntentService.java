/*
 * Background service that cycles through cached notices and posts one as a system notification,
 * sleeping three minutes before each post. onHandleIntent reads the notice list once from
 * JsCacheUtil and loops while that list is non-empty, picking notices in turn. send builds a
 * PendingIntent from the notice's scheme URL and posts it, choosing the notification API by
 * Android version. IntentService runs onHandleIntent on a single worker thread, so this loop keeps
 * that thread busy for as long as the list stays non-empty.
 */
package com.js.uangcash.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.js.uangcash.R;
import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.entity.NoticeEntity;
import com.js.uangcash.helper.SchemeHelper;

import java.util.ArrayList;

// 发送定时通知
public class SendNotificationIntentService extends IntentService {

    // 通知渠道id
    private static final String channelId = "notice";

    public SendNotificationIntentService() {
        super("SendNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<NoticeEntity> noticeList = JsCacheUtil.INSTANCE.getNotice();
        int i = 0;
        while (noticeList != null && noticeList.size() > 0) {
            try {

                Thread.sleep(3 * 60 * 1000);

                // i counts posts made, and the modulo wraps it around: with 3 notices, posts go to
                // indices 0, 1, 2, 0, 1 and so on.
                int index = i % noticeList.size();
                NoticeEntity noticeEntity = noticeList.get(index);
                send(noticeEntity);
                i += 1;

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // 发送默认通知
    public void send(NoticeEntity noticeEntity) {

        Intent intent = SchemeHelper.INSTANCE.getSchemePendingIntent(getBaseContext(), noticeEntity.getScheme_url(), "");
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notice id is both the request code here and the notification id at notify. Each
        // notice therefore gets its own PendingIntent, and a repeated notice replaces its earlier
        // notification instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, noticeEntity.getId(), intent, 0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 8.0以下
            Notification notification = new Notification.Builder(this).setContentTitle(noticeEntity.getTitle())
                    .setContentText(noticeEntity.getSummary()).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent)
                    .setAutoCancel(true).build();
            manager.notify(noticeEntity.getId(), notification);
        } else {
            // 8.0以上
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(noticeEntity.getTitle())
                    .setContentText(noticeEntity.getSummary())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            manager.notify(noticeEntity.getId(), notification);
        }
    }
}
