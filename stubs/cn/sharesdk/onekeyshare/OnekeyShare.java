// Stand-in for ShareSDK's OnekeyShare panel: show() keeps the shown panel and its callbacks until a
// test plays the user's pick of a platform and its outcome; nothing is posted anywhere.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    public static OnekeyShare shown;
    public boolean ssoDisabled;
    public ShareContentCustomizeCallback customizeCallback;
    public PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        shown = this;
        Log.d("OnekeyShare", "show");
    }
}
