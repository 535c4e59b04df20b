/*
 * Declares what a channel must do: the five script entry points that ChannelAndroid forwards, and
 * the Activity callbacks that AppActivity forwards one for one. showLoading and hideLoading are
 * protected, so only the implementation itself uses them.
 */
package com.m2.m2frame;

import android.content.Intent;
import android.os.Bundle;

/**
 * What a channel does for the game: the script's calls (init, login, logout, pay, extenInter) and
 * the Activity callbacks that AppActivity hands on.
 */
public abstract class ChannelBase {
	public abstract void init(String initParam);

	public abstract void login(String platform);

	public abstract void logout(String platform);

	public abstract void pay(String payParam);

	/**
	 * Any action without a method of its own goes through extenInter by name, with one string
	 * argument; the tests pass it as JSON text, or as plain text for buglyUserId.
	 */
	public abstract void extenInter(String actionName, String ext);

	public abstract void platformExit();

	public abstract void userCenter();

	public abstract void saveInstanceState(Bundle outState);

	protected abstract void showLoading();

	protected abstract void showLoading(String info);

	protected abstract void hideLoading();

	public abstract void activityCreate(Bundle savedInstanceState);

	public abstract void activityOnStart();

	/**
	 * AppActivity ignores the returned flag.
	 */
	public abstract boolean activityResult(int requestCode, int resultCode, Intent data);

	public abstract void activityOnReStart();

	public abstract void activityStop();

	public abstract void activityPause();

	public abstract void activityWindowFocusChanged(boolean hasFocus);

	public abstract void activityResume();

	public abstract void activityDestory();

	public abstract boolean activityExist();

	/**
	 * Called for every back-key press; AppActivity treats the key as handled whatever this does.
	 */
	public abstract void keybackActivity();

	public abstract void onNewIntent(Intent intent);

	public abstract boolean checkNetwork();

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
