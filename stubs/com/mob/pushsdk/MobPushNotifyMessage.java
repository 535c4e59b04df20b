// Stand-in for MobPush's message.
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}
