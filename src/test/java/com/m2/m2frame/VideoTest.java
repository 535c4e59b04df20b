/*
 * Tests the showVideo request for each ad network, reading answers from the calls recorded by
 * Cocos2dxLuaJavaBridge as name:value strings. A finished watch answers showLoading:false, then
 * showVideo:true. Asking while the next ad is still loading is expected to answer showLoading:true
 * first, and the rest once loading ends or fails. Tests also drive the networks' listeners
 * directly to check the answers for failed loads, failed shows and closing before the reward.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.m2.sdk.ChannelAndroid;
import com.up.ads.UPRewardVideoAd;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

public class VideoTest extends AppTestBase {
	private static final List<String> WATCHED = Arrays.asList("showLoading:false", "showVideo:true");

	private static void askForVideo(String videoType) {
		// Clears recorded calls so only this request's answers are checked.
		Cocos2dxLuaJavaBridge.calls.clear();
		ChannelAndroid.extenInter("showVideo", "{\"videoType\":\"" + videoType + "\"}");
	}

	private List<String> showVideo(String videoType) throws Exception {
		askForVideo(videoType);
		idle();
		return extenAnswers("showLoading", "showVideo");
	}

	/** Plays a video, running the main thread only until it has closed, then asks again while the next ad loads. */
	private static void askDuringReload(String videoType) throws Exception {
		askForVideo(videoType);
		while (extenAnswers("showVideo").isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask();
		// The network name is the assertion message, so a failure names the network.
		assertEquals(videoType, WATCHED, extenAnswers("showLoading", "showVideo"));
		askForVideo(videoType);
	}

	@Test
	public void playsThenWaitsForTheNextAd() throws Exception {
		for (String videoType : new String[]{"admob", "unity", "vungle", "fbad", "irons", "upsdk"}) {
			askDuringReload(videoType);
			idle();
			// Once the reload ends, the waiting request shows the ad: loading true, then false,
			// then a watched video.
			assertEquals(videoType, Arrays.asList("showLoading:true", "showLoading:false", "showVideo:true"), extenAnswers("showLoading", "showVideo"));
		}
	}

	@Test
	public void failedReloadAnswersTheWaitingShow() throws Exception {
		askDuringReload("upsdk");
		// A failed reload answers the waiting request. upsdk answers showVideo:false, while irons
		// below answers showVideo:loadfail.
		UPRewardVideoAd.getInstance(activity).loadCallback.onLoadFailed();
		assertEquals(Arrays.asList("showLoading:true", "showVideo:false"), extenAnswers("showLoading", "showVideo"));
		idle();
		askDuringReload("irons");
		IronSource.listener.onRewardedVideoAvailabilityChanged(false);
		assertEquals(Arrays.asList("showLoading:true", "showVideo:loadfail"), extenAnswers("showLoading", "showVideo"));
		idle();
	}

	@Test
	public void failedShowsAnswerLoadfail() throws Exception {
		assertEquals(WATCHED, showVideo("vungle"));
		Cocos2dxLuaJavaBridge.calls.clear();
		// Vungle and IronSource show failures each answer loadfail; the Vungle one names the
		// placement taken from meta-data.
		Vungle.playAdCallback.onError(PlatformInfo.getInfoWithKey("VUNGLE_PLACEMENT_ID", ""), new VungleException("play error"));
		IronSource.listener.onRewardedVideoAdShowFailed(new IronSourceError());
		assertEquals(Arrays.asList("showVideo:loadfail", "showVideo:loadfail"), extenAnswers("showVideo"));
	}

	@Test
	public void loadFailureAnswersLoadfailThenReloads() throws Exception {
		// A failed admob load before any request makes the first request answer loadfail; the next
		// request finds a reloaded ad and plays it.
		MobileAds.getRewardedVideoAdInstance(activity).listener.onRewardedVideoAdFailedToLoad(3);
		assertEquals(Arrays.asList("showVideo:loadfail"), showVideo("admob"));
		assertEquals(WATCHED, showVideo("admob"));
	}

	@Test
	public void closedBeforeRewardAnswersFalse() throws Exception {
		Cocos2dxLuaJavaBridge.calls.clear();
		// Closing the admob ad with no reward answers showVideo:false.
		MobileAds.getRewardedVideoAdInstance(activity).listener.onRewardedVideoAdClosed();
		assertEquals(Arrays.asList("showVideo:false"), extenAnswers("showVideo"));
	}

	@Test
	public void upsdkWithoutPlacementAndUnknownTypeAnswerNothing() throws Exception {
		// An unknown video type gives no answer.
		assertEquals(0, showVideo("other").size());
		// An empty UPSDK placement in the meta-data is returned as is, not replaced by the
		// default, and makes an upsdk request give no answer.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
			.applicationInfo.metaData.putString("UPSDK_PLACEMENT_ID", "");
		assertEquals("", PlatformInfo.getInfoWithKey("UPSDK_PLACEMENT_ID", "x"));
		assertEquals(0, showVideo("upsdk").size());
	}
}
