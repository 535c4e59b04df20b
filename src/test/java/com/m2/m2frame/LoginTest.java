/*
 * Drives Facebook and Google login and logout through ChannelAndroid. Robolectric hands back the
 * result each sign-in activity would give, and a GameServer takes the Facebook token exchange.
 * Each test starts its own server, points ChannelAndroid.backServerUrl at it before init, and
 * stops it afterwards. nextStarted takes the next activity the channel started for a result.
 * facebookAnswers feeds that activity a result and runs idle() so follow-up work is done before
 * the checks. The "fb" preferences hold the cached token, user and expiry that later logins reuse.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTestBase {
	private GameServer server;

	@Before
	public void startGameServer() throws Exception {
		server = new GameServer();
		// Set before init so every server call in the test reaches this test's own server, whose
		// received forms the tests read back from server.forms.
		ChannelAndroid.backServerUrl = server.url();
		ChannelAndroid.init("");
	}

	@After
	public void stopGameServer() {
		// Each test starts a fresh server, so the one from this test is stopped here rather than
		// shared.
		server.stop();
	}

	private ShadowActivity.IntentForResult nextStarted() {
		// Robolectric hands each started-for-result intent back once and gives null when none is
		// left, which the cache test relies on.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void facebookAnswers(int resultCode, Intent data) {
		shadowOf(activity).receiveResult(nextStarted().intent, resultCode, data);
		idle();
	}

	private static Intent facebookUser(String token) {
		// A successful Facebook answer. The tests expect the exchange to turn a short token such
		// as short1 into long-short1, and an empty token to be refused.
		return new Intent().putExtra("token", token).putExtra("userId", "u1").putExtra("name", "Ann");
	}

	private SharedPreferences facebookData() {
		return activity.getSharedPreferences("fb", Activity.MODE_PRIVATE);
	}

	@Test
	public void facebookLoginExchangesTokenThenUsesCache() {
		ChannelAndroid.login("fb");
		facebookAnswers(Activity.RESULT_OK, facebookUser("short1"));
		String answer = ChannelUtils.loginInfo("0", "fb", "u1", "Ann", "long-short1");
		assertEquals(answer, answers("onLoginRespone").get(0));
		assertEquals("fb2long", server.forms.get(0).get("action"));
		assertEquals("short1", server.forms.get(0).get("param2"));
		assertEquals("fb-application-id", server.forms.get(0).get("cid"));
		// The cached expiry is in seconds: now/1000 plus GameServer.EXPIRES_IN, with 5 seconds of
		// slack for time passing during the test.
		long expires = Long.parseLong(facebookData().getString("fb_expires_in", ""));
		assertEquals(System.currentTimeMillis() / 1000 + GameServer.EXPIRES_IN, expires, 5);

		// The second login must come from the cache: no Facebook activity is started and the same
		// answer is given again.
		ChannelAndroid.login("fb");
		assertNull(nextStarted());
		assertEquals(answer, answers("onLoginRespone").get(1));
	}

	@Test
	public void expiredTokenGoesToFacebookAgain() {
		// Caches a token whose expiry is one second in the past, so login must not reuse it.
		facebookData().edit().putString("fb_access_token", "old").putString("fb_expires_in", "" + (System.currentTimeMillis() / 1000 - 1)).commit();
		ChannelAndroid.login("fb");
		assertEquals("com.facebook.LOGIN", nextStarted().intent.getAction());
	}

	@Test
	public void facebookCancelAndErrorAnswer() {
		ChannelAndroid.login("fb");
		// A cancelled activity is expected to answer code 1 and an error extra code -1, both with
		// empty user fields.
		facebookAnswers(Activity.RESULT_CANCELED, null);
		ChannelAndroid.login("fb");
		facebookAnswers(Activity.RESULT_OK, new Intent().putExtra("error", "network"));
		assertEquals(ChannelUtils.loginInfo("1", "fb", "", "", ""), answers("onLoginRespone").get(0));
		assertEquals(ChannelUtils.loginInfo("-1", "fb", "", "", ""), answers("onLoginRespone").get(1));
	}

	@Test
	public void refusedExchangeSendsUserBackToFacebook() {
		ChannelAndroid.login("fb");
		// An empty token makes the exchange fail: one form reaches the server, nothing is answered
		// yet, and Facebook login is started again.
		facebookAnswers(Activity.RESULT_OK, facebookUser(""));
		assertEquals(1, server.forms.size());
		assertEquals(0, answers("onLoginRespone").size());
		Intent again = nextStarted().intent;
		assertEquals("com.facebook.LOGIN", again.getAction());

		// The second try's token reaches the server as the second form, and only then is login
		// answered.
		shadowOf(activity).receiveResult(again, Activity.RESULT_OK, facebookUser("short2"));
		idle();
		assertEquals("short2", server.forms.get(1).get("param2"));
		assertEquals(ChannelUtils.loginInfo("0", "fb", "u1", "Ann", "long-short2"), answers("onLoginRespone").get(0));
	}

	@Test
	public void googleLoginAndLogout() {
		ChannelAndroid.login("googleLogin");
		Intent signIn = nextStarted().intent;
		// No idle() is run here: each Google answer is expected as soon as the result is received.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("displayName", "Bob"));
		ChannelAndroid.login("googleLogin");
		shadowOf(activity).receiveResult(nextStarted().intent, Activity.RESULT_CANCELED, null);
		assertEquals(ChannelUtils.loginInfo("0", "google", "g1", "Bob", ""), answers("onLoginRespone").get(0));
		assertEquals(ChannelUtils.loginInfo("-1", "google", "", "", ""), answers("onLoginRespone").get(1));

		// Logout is expected to clear the account recorded by GoogleSignIn and to answer once.
		ChannelAndroid.logout("googleLogout");
		assertNull(GoogleSignIn.lastSignedInAccount);
		assertEquals(1, answers("onLogoutRespone").size());
	}

	@Test
	public void facebookLogoutClearsCache() {
		// Logout must leave each cached key present with an empty value rather than removing it,
		// since getString with a null default must give the empty string.
		facebookData().edit().putString("fb_access_token", "t").putString("fb_userid", "u1").putString("fb_username", "Ann").putString("fb_expires_in", "9").commit();
		ChannelAndroid.logout("fb");
		for (String key : new String[]{"fb_access_token", "fb_userid", "fb_username", "fb_expires_in"}) {
			assertEquals("", facebookData().getString(key, null));
		}
		assertEquals(1, answers("onLogoutRespone").size());
	}
}
