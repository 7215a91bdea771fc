/*
 * Sets an unread count on a notification through the standard number field and, by reflection,
 * through a vendor field where the runtime has one.
 */
package com.example.administrator.weihu.controller;

import android.app.Notification;

import java.lang.reflect.Field;

public class NotificationExtras {

    /** Puts the unread count on the notification: MIUI reads it from its extraNotification. */
    public static void setMessageCount(Notification notification, int count) {
        notification.number = count;
        // Any failure in the lookup or the call is swallowed, so the number field may be the only
        // count that is set.
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class)
                    .invoke(extraNotification, count);
        } catch (Exception e) {
            // Not MIUI: the launcher reads notification.number.
        }
    }
}
