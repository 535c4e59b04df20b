// Stand-in for MobPush's local notification.
package com.mob.pushsdk;

public class MobPushLocalNotification {
    public String title;
    public String content;
    public int notificationId;
    public long timestamp;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
