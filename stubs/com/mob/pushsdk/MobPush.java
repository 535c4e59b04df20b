// Stand-in for MobPush: no push server. Keeps local notifications by id and the tag set, answers
// tag changes through the receivers (operation 1 add, 2 delete, 3 clean) and makes the
// registration id once.
package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class MobPush {
    public static final Map<Integer, MobPushLocalNotification> localNotifications = new TreeMap<Integer, MobPushLocalNotification>();
    public static final Set<String> tags = new LinkedHashSet<String>();
    public static final List<MobPushReceiver> receivers = new ArrayList<MobPushReceiver>();
    public static boolean appForegroundHiddenNotification;
    public static String registrationId;

    /**
     * Only stores the notification, replacing any with the same id; unlike MobPush, nothing is
     * shown when its timestamp comes.
     */
    public static void addLocalNotification(MobPushLocalNotification notification) {
        localNotifications.put(notification.notificationId, notification);
    }

    public static void removeLocalNotification(int notificationId) {
        localNotifications.remove(notificationId);
    }

    public static void clearLocalNotifications() {
        localNotifications.clear();
    }

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        if (registrationId == null) registrationId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(registrationId));
    }

    /**
     * Only records the flag; unlike MobPush, no notification is hidden or shown here.
     */
    public static void setAppForegroundHiddenNotification(boolean hidden) {
        appForegroundHiddenNotification = hidden;
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        receivers.add(receiver);
    }

    public static void addTags(String[] newTags) {
        for (String tag : newTags) tags.add(tag);
        tagsCallback(newTags, 1);
    }

    public static void deleteTags(String[] oldTags) {
        for (String tag : oldTags) tags.remove(tag);
        tagsCallback(oldTags, 2);
    }

    public static void cleanTags() {
        String[] oldTags = tags.toArray(new String[0]);
        tags.clear();
        tagsCallback(oldTags, 3);
    }

    private static void tagsCallback(final String[] changed, final int operation) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MobPushReceiver receiver : new ArrayList<MobPushReceiver>(receivers)) {
                receiver.onTagsCallback(MobSDK.getContext(), changed, operation, 0);
            }
        });
    }
}
