/*
 * Hosts the game as a Cocos2dx Activity and, in onCreate, makes a GoogleChannelBase the shared
 * channel. It then passes every lifecycle callback, activity result, permission result, new
 * intent, saved state and back-key press to that channel, always after calling super.
 * ChannelAndroid.channel is static and set only in onCreate, so every forwarding method relies on
 * onCreate having run. The static sActivity lets helpers such as GoogleLoginUtil and FacebookUtil
 * reach the Activity without holding a reference.
 */
package com.m2.m2frame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Activity: it creates the channel and hands it the Activity callbacks and the back key.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate and never cleared, so getActivity returns null until the first onCreate.
	 */
	private static AppActivity sActivity;

	public static AppActivity getActivity() {
		return sActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both statics are set before the channel is created, so code run from activityCreate can
		// already reach this Activity through getActivity or ChannelUtils.
		sActivity = this;
		ChannelUtils.actionActivity = this;
		// Each onCreate replaces the channel, so a recreated Activity gets a new channel and the
		// bridge no longer reaches the old one.
		ChannelAndroid.channel = new GoogleChannelBase();
		ChannelAndroid.channel.activityCreate(savedInstanceState);
	}

	/**
	 * Asks before quitting: OK finishes this Activity, and Cancel only closes the dialog.
	 */
	public void showTips() {
		new AlertDialog.Builder(this)
			.setTitle("Exit")
			.setMessage("Quit the game?")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}

	public void buglyUserId(String userId) {
		CrashReport.setUserId(userId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches the engine's default handling. It goes to the channel and is
		// reported as consumed, whatever the channel does with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChannelAndroid.channel.keybackActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the sign-in, login and share screens arrive here and are passed on
		// unchanged; the channel's boolean answer is ignored.
		ChannelAndroid.channel.activityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ChannelAndroid.channel.activityOnStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ChannelAndroid.channel.activityOnReStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChannelAndroid.channel.activityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChannelAndroid.channel.activityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ChannelAndroid.channel.activityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChannelAndroid.channel.activityDestory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ChannelAndroid.channel.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ChannelAndroid.channel.activityWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ChannelAndroid.channel.saveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ChannelAndroid.channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
