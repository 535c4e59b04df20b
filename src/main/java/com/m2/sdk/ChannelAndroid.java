/*
 * Static entry points for the script. Each forwards its argument unchanged to the shared channel
 * that AppActivity.onCreate sets, so a call before that fails on a null channel. currPlatform,
 * backServerUrl and adId are plain shared values; adId starts as "0".
 */
package com.m2.sdk;

import com.m2.m2frame.ChannelBase;

/**
 * The game's script calls these static methods through the engine's Java bridge; each hands the
 * call to the channel that AppActivity created.
 */
public class ChannelAndroid {
	public static int currPlatform;
	public static String backServerUrl;
	public static String adId = "0";
	public static ChannelBase channel;

	public static void setPlatform(int platform) {
		currPlatform = platform;
	}

	public static int getCurrentPlatform() {
		return currPlatform;
	}

	public static void init(String initParam) {
		channel.init(initParam);
	}

	public static void login(String platform) {
		channel.login(platform);
	}

	public static void logout(String platform) {
		channel.logout(platform);
	}

	public static void pay(String payParam) {
		channel.pay(payParam);
	}

	public static void extenInter(String actionName, String ext) {
		channel.extenInter(actionName, ext);
	}
}
