package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.google.android.gms.ads.MobileAds;
import com.m2.sdk.ChannelAndroid;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

public class VideoTest extends AppTestBase {
	private static final List<String> WATCHED = Arrays.asList("showLoading:false", "showVideo:true");

	private List<String> showVideo(String videoType) throws Exception {
		Cocos2dxLuaJavaBridge.calls.clear();
		ChannelAndroid.extenInter("showVideo", "{\"videoType\":\"" + videoType + "\"}");
		idle();
		return extenAnswers("showLoading", "showVideo");
	}

	@Test
	public void admobPlaysAndReloads() throws Exception {
		assertEquals(WATCHED, showVideo("admob"));
		assertEquals(WATCHED, showVideo("admob"));
	}

	@Test
	public void unityPlaysAndReloads() throws Exception {
		assertEquals(WATCHED, showVideo("unity"));
		assertEquals(WATCHED, showVideo("unity"));
	}

	@Test
	public void vunglePlaysAndReloads() throws Exception {
		assertEquals(WATCHED, showVideo("vungle"));
		assertEquals(WATCHED, showVideo("vungle"));
	}

	@Test
	public void fbadPlaysAndReloads() throws Exception {
		assertEquals(WATCHED, showVideo("fbad"));
		assertEquals(WATCHED, showVideo("fbad"));
	}

	@Test
	public void ironsPlaysAndReloads() throws Exception {
		assertEquals(WATCHED, showVideo("irons"));
		assertEquals(WATCHED, showVideo("irons"));
	}

	@Test
	public void upsdkPlaysAndReloads() throws Exception {
		assertEquals(WATCHED, showVideo("upsdk"));
		assertEquals(WATCHED, showVideo("upsdk"));
	}

	@Test
	public void loadFailureAnswersLoadfailThenReloads() throws Exception {
		MobileAds.getRewardedVideoAdInstance(activity).listener.onRewardedVideoAdFailedToLoad(3);
		assertEquals(Arrays.asList("showVideo:loadfail"), showVideo("admob"));
		assertEquals(WATCHED, showVideo("admob"));
	}

	@Test
	public void closedBeforeRewardAnswersFalse() throws Exception {
		Cocos2dxLuaJavaBridge.calls.clear();
		MobileAds.getRewardedVideoAdInstance(activity).listener.onRewardedVideoAdClosed();
		assertEquals(Arrays.asList("showVideo:false"), extenAnswers("showVideo"));
	}

	@Test
	public void upsdkWithoutPlacementAndUnknownTypeAnswerNothing() throws Exception {
		assertEquals(0, showVideo("other").size());
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
			.applicationInfo.metaData.putString("UPSDK_PLACEMENT_ID", "");
		assertEquals("", PlatformInfo.getInfoWithKey("UPSDK_PLACEMENT_ID", "x"));
		assertEquals(0, showVideo("upsdk").size());
	}
}
