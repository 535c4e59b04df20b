/*
 * Application subclass that publishes itself through getApplication, so PlatformInfo and
 * MultiLanguageUtils can reach a Context. It then starts Adjust, MobSDK and Bugly crash reporting;
 * Bugly gets the BUGLY_APP_ID meta-data, or "" if that is absent.
 */
package com.m2.m2frame;

import android.app.Application;

import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The game's Application: starts Adjust, MobSDK and Bugly before any Activity.
 */
public class GoogleAppBaseData extends Application {
	private static Application sApplication;

	public static Application getApplication() {
		return sApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sApplication = this;
		AdjustUtil.getInstance().onCreate(this);
		MobSDK.init(this);
		CrashReport.initCrashReport(this, PlatformInfo.getInfoWithKey(this, "BUGLY_APP_ID", ""), false);
	}
}
