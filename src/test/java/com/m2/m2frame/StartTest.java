/*
 * Checks what app start sets up from the manifest: the launcher activity, the application and
 * channel classes, meta-data settings, and the Adjust, Bugly and MobSDK setup. It also checks that
 * init answers only once however often it is called.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.adjust.sdk.Adjust;
import com.m2.sdk.ChannelAndroid;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
	@Test
	public void appStartsFromManifestAndInitAnswersOnce() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(launcher, 0);
		// The first activity matching the launcher intent in this package must be AppActivity.
		assertEquals(AppActivity.class.getName(), found.get(0).activityInfo.name);
		assertTrue(RuntimeEnvironment.getApplication() instanceof GoogleAppBaseData);
		assertTrue(ChannelAndroid.channel instanceof GoogleChannelBase);
		assertEquals(2, ChannelAndroid.getCurrentPlatform());
		assertEquals("adjust-app-token", PlatformInfo.getInfoWithKey("ADJUST_APP_TOKEN", ""));
		assertNotNull(Adjust.config);
		assertEquals("bugly-app-id", CrashReport.appId);
		assertNotNull(MobSDK.getContext());

		// Two init calls in a row must give a single onInitedRespone answer.
		ChannelAndroid.init("");
		ChannelAndroid.init("");
		assertEquals(1, answers("onInitedRespone").size());
	}

	@Test
	public void missingSettingGivesDefault() {
		// A key absent from the meta-data gives back the default that was passed in.
		assertEquals("none", PlatformInfo.getInfoWithKey("NO_SUCH_KEY", "none"));
	}
}
