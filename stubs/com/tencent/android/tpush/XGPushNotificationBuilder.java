/*
 * Part of the small working replacement for the XG push SDK: builds the notification of a local
 * message. Register one per builder id with XGPushManager.setPushNotificationBuilder.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class XGPushNotificationBuilder {
    private int smallIcon = android.R.drawable.ic_dialog_info;

    public XGPushNotificationBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    Notification build(Context context, String channelId, XGLocalMessage msg, PendingIntent click) {
        return new Notification.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setContentIntent(click)
                .setAutoCancel(true)
                .build();
    }
}
