/*
 * Bridges script requests to the MobSDK share and push libraries: most methods parse a JSON string
 * argument, call ShareSDK or MobPush, and report outcomes back through
 * ChannelUtils.onExtenInterRespone under a named key. The singleton keeps three pieces of shared
 * state: the cached registration id, the language tag to apply, and a flag guarding that tag's
 * one-time add. Push tags follow a fixed order: addPushReceiver must be registered first, then
 * addTags clears all tags, and the receiver's clear callback adds the saved language tag. getRId
 * only reports the id that an earlier getRegistrationId callback stored.
 */
package com.m2.m2frame;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.twitter.Twitter;

import com.m2.sdk.ChannelUtils;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushLocalNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mob.tools.utils.DeviceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MobSDKUtil {
    private static MobSDKUtil mMobSDKUtil;

    private static final String TAG = "MobSDKUtil";

    /**
     * Empty until the getRegistrationId callback fires; getRId reports whatever is here at call
     * time, so an early call reports an empty id.
     */
    private String mRegistrationId = "";

    /**
     * Language tag saved by addTags and added by the receiver once tag clearing completes.
     */
    private String serverLang = "";

    /**
     * Reset to false by each addTags call and set true after the first add, so one clear leads to
     * at most one add on the push service.
     */
    private Boolean hasinit = false;

    /**
     * Lazily creates the shared instance on first use; every later call returns that same object,
     * so the fields below persist across script calls.
     */
    public static MobSDKUtil getInstance()
    {
        if(mMobSDKUtil == null)
        {
            mMobSDKUtil = new MobSDKUtil();
        }
        return mMobSDKUtil;
    }


    /**
     * Expects JSON with an imagePath key; if parsing fails or the key is missing, the path stays
     * null and the share sheet still opens.
     */
    public void showShare(String message)
    {
        String imagePath = null;

        try
        {
            JSONObject jsonObject = new JSONObject(message);
            imagePath = jsonObject.getString("imagePath");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        Log.d(TAG,"imagePathFinal = " + imagePath);

        // Copied into a final local so the anonymous callback below can capture it.
        final String imagePathFinal = imagePath;

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // The image path is applied only for Facebook, Twitter and Instagram; other
                // platforms keep the share sheet's default parameters.
                if (Facebook.NAME.equals(platform.getName())) {
                    paramsToShare.setImagePath(imagePathFinal);                      //分享图片
                }
                if (Twitter.NAME.equals(platform.getName())) {
                    paramsToShare.setImagePath(imagePathFinal);
                }
                if (Instagram.NAME.equals(platform.getName())) {
                    paramsToShare.setImagePath(imagePathFinal);
                }

                Log.d("ShareSDK", paramsToShare.toMap().toString());
            }

        });

        // Each outcome sends one JSON object to the script under mobsdkShare, with result -1 for
        // error, 0 for completion and 1 for cancel.
        oks.setCallback(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                Log.d(TAG,"onError");

                JSONObject info = new JSONObject();
                try
                {
                    info.put("result", "-1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ChannelUtils.onExtenInterRespone("mobsdkShare",info.toString());
            }
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Log.d(TAG,"onComplete");
                JSONObject info = new JSONObject();
                try
                {
                    info.put("result", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ChannelUtils.onExtenInterRespone("mobsdkShare",info.toString());
            }
            public void onCancel(Platform platform, int action) {
                Log.d(TAG,"onCancel");
                JSONObject info = new JSONObject();
                try
                {
                    info.put("result", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ChannelUtils.onExtenInterRespone("mobsdkShare",info.toString());
            }
        });
        // 启动分享
        oks.show(MobSDK.getContext());
        ShareSDK.setFBInstagram(true);
    }

    /**
     * Schedules a local notification titled with the app name; notificationId and
     * currentChooseTime must be integer strings, since a parse failure leaves them empty and
     * Integer.parseInt then throws NumberFormatException.
     */
    public void showLocalPush(String message)
    {
        String notificationId = "";
        String content = "";
        String currentChooseTime = "";
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            notificationId = jsonObject.getString("notificationId");
            content = jsonObject.getString("content");
            currentChooseTime = jsonObject.getString("currentChooseTime");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        MobPushLocalNotification notification = new MobPushLocalNotification();
        String title = DeviceHelper.getInstance(MobSDK.getContext()).getAppName();
        notification.setTitle(title);
        notification.setContent(content);
        notification.setNotificationId(Integer.parseInt(notificationId));
        // currentChooseTime is a delay in seconds; multiplying by 1000L does the arithmetic in
        // long, so "60" gives now plus 60000 ms, and a delay of 3000000 seconds gives 3000000000
        // ms without int overflow.
        notification.setTimestamp(System.currentTimeMillis() + Integer.parseInt(currentChooseTime) * 1000L);  //设置推送时间
        MobPush.addLocalNotification(notification);
    }

    /**
     * Removes the pending notification whose id matches the one given to showLocalPush; the same
     * integer-string rule applies.
     */
    public void clearLocalPushById(String message)
    {
        String notificationId = "";
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            notificationId = jsonObject.getString("notificationId");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        MobPush.removeLocalNotification(Integer.parseInt(notificationId));
    }

    public void clearLocalPush()
    {
        MobPush.clearLocalNotifications();
    }

    /**
     * Sends the cached id as a registrationId field under mobsdkGetRId without asking MobPush
     * again.
     */
    public void getRId()
    {
        final JSONObject param = new JSONObject();
        try
        {
            param.put("registrationId", mRegistrationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("MobPush"," mobsdkGetRId registrationId =" + mRegistrationId);


        ChannelUtils.onExtenInterRespone("mobsdkGetRId",param.toString());
    }

    /**
     * Fetches the id asynchronously; the result lands in mRegistrationId only when the callback
     * runs, so getRId should come after it.
     */
    public void getRegistrationId()
    {
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            public void onCallback(String mRId) {
                // 调用获取registrationId方法成功后，回调到此
                mRegistrationId = mRId;
                Log.d("MobPush","mRegistrationId =" + mRegistrationId);
            }
        });
    }

    /**
     * Adds no tag itself: it saves serverLang, rearms hasinit and clears every tag, and the add
     * happens later in onTagsCallback. If parsing fails, the previously saved language is kept.
     */
    public void addTags(String message)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            serverLang = jsonObject.getString("serverLang");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Log.d("MobPush","ext =" + message);
        hasinit = false;
        MobPush.cleanTags();
    }

    public void setAppForegroundHiddenNotification()
    {
        MobPush.setAppForegroundHiddenNotification(true);
    }

    /**
     * Deletes the single tag named by serverLang in the JSON argument, leaving the saved
     * serverLang unchanged.
     */
    public void deleteTags(String message)
    {
        String lang = "";
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            lang = jsonObject.getString("serverLang");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Log.d("MobPush","ext =" + message);
        MobPush.deleteTags(new String[]{lang});
    }

    /**
     * Registers a receiver whose only active handler is the tag callback; the message and alias
     * callbacks do nothing.
     */
    public void addPushReceiver()
    {
        MobPushReceiver mReceiver = new MobPushReceiver() {
            // 自定义消息的回调方法
            public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {}
            // 点击通知回调
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message){}
            // 通知消息的回调
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {}
            // tag增删改查操作的回调
            public void onTagsCallback(Context context, String[] tags, int operation,  int errorCode) {
                // Only successful operations act; failed ones fall through to the logging below.
                if(0 == errorCode)
                {
                    if(1 == operation)
                    {

                    }
                    else if(2 == operation)
                    {

                    }
                    else if(3 == operation)
                    {
                        // 清除完成后再添加当前语言的tag
                        if(!hasinit)
                        {
                            // Uses the language saved by the latest addTags, and hasinit stops
                            // repeated clear callbacks from adding it twice.
                            MobPush.addTags(new String[]{serverLang});
                            hasinit = true;
                        }
                    }
                }

                Log.d("MobPush","operation =" + operation);
                Log.d("MobPush","tags =" + tags);
                Log.d("MobPush","errorCode =" + errorCode);
            }
            // alias增删改查操作的回调
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {}
        };
        MobPush.addPushReceiver(mReceiver);
    }
}
