/*
 * Drives ChannelAndroid's script entry points end to end. Each test then reads the state that the
 * SDK classes recorded: Adjust.trackedEvents, AppEventsLogger.loggedEvents,
 * ShareDialog.shownContent, OnekeyShare.shown, MobPush's notifications and tags, and
 * CrashReport.userId. Answers to the script are checked through AppTestBase's helpers.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.m2.sdk.ChannelAndroid;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushLocalNotification;
import com.tencent.bugly.crashreport.CrashReport;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.twitter.Twitter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExtrasTest extends AppTestBase {
	/**
	 * The most recent event given to Adjust; each adjustEvent call here tracks exactly one.
	 */
	private static AdjustEvent lastAdjustEvent() {
		return Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
	}

	@Test
	public void adjustEventTracksRevenueForPurchasesOnly() {
		// Event "purchase" with value 4.99 and parameters eventOrderId A1 and eventCurrency USD
		// gives revenue 4.99 USD with order A1.
		ChannelAndroid.extenInter("adjustEvent", "{\"eventName\":\"purchase\",\"eventToken\":\"t1\",\"eventValue\":\"4.99\","
			+ "\"parameters\":\"{\\\"eventOrderId\\\":\\\"A1\\\",\\\"eventCurrency\\\":\\\"USD\\\"}\"}");
		assertEquals("t1", lastAdjustEvent().eventToken);
		assertEquals(4.99, lastAdjustEvent().revenue, 0);
		assertEquals("USD", lastAdjustEvent().currency);
		assertEquals("A1", lastAdjustEvent().orderId);

		// The same value on a non-purchase event leaves revenue null, so only the purchase name
		// carries revenue.
		ChannelAndroid.extenInter("adjustEvent", "{\"eventName\":\"level\",\"eventToken\":\"t2\",\"eventValue\":\"4.99\","
			+ "\"parameters\":\"{\\\"eventOrderId\\\":\\\"A2\\\",\\\"eventCurrency\\\":\\\"USD\\\"}\"}");
		assertEquals("t2", lastAdjustEvent().eventToken);
		assertNull(lastAdjustEvent().revenue);

		// A purchase with no value or parameters still tracks, with no order id set.
		ChannelAndroid.extenInter("adjustEvent", "{\"eventName\":\"purchase\",\"eventToken\":\"t3\"}");
		assertEquals("t3", lastAdjustEvent().eventToken);
		assertNull(lastAdjustEvent().orderId);
	}

	@Test
	public void fbEventLogsOneAppEvent() {
		// Measured from the current size, so entries already in the list do not matter.
		int before = AppEventsLogger.loggedEvents.size();
		ChannelAndroid.extenInter("fbEvent", "{\"eventName\":\"level_up\",\"eventValue\":\"3\",\"parameters\":\"{\\\"level\\\":\\\"7\\\"}\"}");
		assertEquals(before + 1, AppEventsLogger.loggedEvents.size());
		Object[] event = AppEventsLogger.loggedEvents.get(before);
		assertEquals("level_up", event[0]);
		// eventValue "3" arrives as the double 3.0, and the level parameter stays the string "7".
		assertEquals(3.0, event[1]);
		assertEquals("7", ((Bundle) event[2]).getString("level"));
	}

	@Test
	public void facebookShareAnswersEachOutcome() throws Exception {
		String share = "{\"sharePlatform\":\"facebook\",\"imagePath\":\"/sdcard/shot.png\"}";
		// Each share ends with a result fed back to the Activity: OK with an empty intent,
		// CANCELED with no data, and OK with an error extra, which are expected to answer "0", "1"
		// and "-1" in that order.
		int[] resultCodes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK};
		Intent[] results = {new Intent(), null, new Intent().putExtra("error", "denied")};
		for (int i = 0; i < 3; i++) {
			ChannelAndroid.extenInter("share", share);
			assertEquals("/sdcard/shot.png", ShareDialog.shownContent.getPhotos().get(0).getImageUrl().getPath());
			// The result is delivered through AppActivity.onActivityResult, the path the
			// CallbackManager depends on.
			shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCodes[i], results[i]);
		}
		assertEquals(Arrays.asList("share:{\"result\":\"0\"}", "share:{\"result\":\"1\"}", "share:{\"result\":\"-1\"}"),
			extenAnswers("share"));
	}

	@Test
	public void mobsdkShareGivesImageToPickedPlatformsAndAnswers() throws Exception {
		ChannelAndroid.extenInter("mobsdkShare", "{\"imagePath\":\"/sdcard/shot.png\"}");
		OnekeyShare panel = OnekeyShare.shown;
		// Facebook, Twitter and Instagram each get the image path in their share parameters.
		for (Platform platform : new Platform[]{new Facebook(), new Twitter(), new Instagram()}) {
			Platform.ShareParams params = new Platform.ShareParams();
			panel.customizeCallback.onShare(platform, params);
			assertEquals("/sdcard/shot.png", params.toMap().get("imagePath"));
		}
		Platform.ShareParams other = new Platform.ShareParams();
		// Any other platform gets no parameters.
		panel.customizeCallback.onShare(new Platform("Line"), other);
		assertTrue(other.toMap().isEmpty());

		// The panel's outcome callback maps complete, cancel and error to "0", "1" and "-1" under
		// action mobsdkShare.
		panel.callback.onComplete(new Facebook(), 9, new HashMap<String, Object>());
		panel.callback.onCancel(new Facebook(), 9);
		panel.callback.onError(new Facebook(), 9, new Exception("offline"));
		assertEquals(Arrays.asList("mobsdkShare:{\"result\":\"0\"}", "mobsdkShare:{\"result\":\"1\"}", "mobsdkShare:{\"result\":\"-1\"}"),
			extenAnswers("mobsdkShare"));
	}

	@Test
	public void localPushShowAndClear() {
		// Captured before scheduling: a currentChooseTime of 60 seconds should give a timestamp
		// about 60000 ms later, within two seconds.
		long now = System.currentTimeMillis();
		ChannelAndroid.extenInter("mobsdkShowLocalPush", "{\"notificationId\":\"7\",\"content\":\"Come back\",\"currentChooseTime\":\"60\"}");
		ChannelAndroid.extenInter("mobsdkShowLocalPush", "{\"notificationId\":\"8\",\"content\":\"Gift\",\"currentChooseTime\":\"5\"}");
		MobPushLocalNotification seven = MobPush.localNotifications.get(7);
		// The title comes from the app, not from the script's JSON.
		assertEquals("M2 Game", seven.title);
		assertEquals("Come back", seven.content);
		assertEquals(now + 60000, seven.timestamp, 2000);

		// Clearing by id removes only notification 7; the clear without an id then removes the
		// rest.
		ChannelAndroid.extenInter("mobsdkClearLocalPushById", "{\"notificationId\":\"7\"}");
		assertEquals(Collections.singleton(8), MobPush.localNotifications.keySet());
		ChannelAndroid.extenInter("mobsdkClearLocalPush", "");
		assertTrue(MobPush.localNotifications.isEmpty());
	}

	@Test
	public void registrationIdAndTags() throws Exception {
		ChannelAndroid.extenInter("mobsdkGetRId", "");
		// The id is answered as {"registrationId":...} under the same action name.
		assertEquals("mobsdkGetRId:{\"registrationId\":\"" + MobPush.registrationId + "\"}", extenAnswers("mobsdkGetRId").get(0));

		// A tag set beforehand shows that adding "en" replaces "zh" rather than appending; the
		// change only shows after the main looper runs.
		MobPush.tags.add("zh");
		ChannelAndroid.extenInter("mobsdkAddTags", "{\"serverLang\":\"en\"}");
		idle();
		assertEquals(Collections.singleton("en"), MobPush.tags);
		ChannelAndroid.extenInter("mobsdkDeleteTags", "{\"serverLang\":\"en\"}");
		assertTrue(MobPush.tags.isEmpty());
	}

	@Test
	public void changeLanguageAndBuglyUserId() {
		// The default locale is saved and restored afterwards, because the change applies to the
		// whole process.
		Locale before = Locale.getDefault();
		ChannelAndroid.extenInter("changeLanguage", "{\"language\":\"zh_TW\"}");
		// zh_TW gives Locale.TRADITIONAL_CHINESE, which is language zh with country TW.
		assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());
		assertEquals(Locale.TRADITIONAL_CHINESE, activity.getApplication().getResources().getConfiguration().getLocales().get(0));
		Locale.setDefault(before);

		// The user id is passed as plain text, not JSON.
		ChannelAndroid.extenInter("buglyUserId", "u42");
		assertEquals("u42", CrashReport.userId);
	}

	@Test
	public void backKeyShowsExitDialogBeforeInitThenAnswersGame() throws Exception {
		// Before init, the back key shows the exit dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// After init, the same key is answered to the script as keyBack with an empty JSON object,
		// and no new dialog appears.
		ChannelAndroid.init("");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("keyBack:{}"), extenAnswers("keyBack"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// The script can also ask for the exit dialog; pressing OK finishes the Activity once the
		// main looper runs.
		ChannelAndroid.extenInter("keyBackActivity", "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
