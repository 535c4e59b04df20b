// Stand-in for ShareSDK's settings.
package cn.sharesdk.framework;

public class ShareSDK {
    public static boolean fbInstagram;

    public static void setFBInstagram(boolean enabled) {
        fbInstagram = enabled;
    }
}
