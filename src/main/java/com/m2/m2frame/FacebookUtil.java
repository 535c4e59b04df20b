/*
 * Wraps the Facebook SDK for login, app-event logging and photo sharing. onCreate must run first:
 * it initialises the SDK and creates the logger and the single CallbackManager. Both the login and
 * share callbacks register on that manager, and onActivityResult must receive every Activity
 * result so the manager can route the outcome back to them. Outcomes reach the script through
 * ChannelUtils: a failed login as onLoginRespone, a share as onExtenInterRespone with action
 * "share". A successful login is handed to the channel instead.
 */
package com.m2.m2frame;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.m2.sdk.ChannelUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook login, app events and share. Login and share results come back through
 * AppActivity.onActivityResult.
 */
public class FacebookUtil {
	private static final String TAG = "FacebookUtil";
	private static FacebookUtil mFacebookUtil;
	/**
	 * Shared by login and share; null until onCreate, so both flows and onActivityResult need
	 * onCreate first.
	 */
	private CallbackManager callbackManager;
	private AppEventsLogger logger;

	public static FacebookUtil getInstance() {
		if (mFacebookUtil == null) {
			mFacebookUtil = new FacebookUtil();
		}
		return mFacebookUtil;
	}

	public void onCreate(Application application) {
		FacebookSdk.sdkInitialize(application);
		AppEventsLogger.activateApp(application);
		logger = AppEventsLogger.newLogger(application);
		callbackManager = CallbackManager.Factory.create();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/** A successful login stores the user and exchanges its token at the game's server. */
	public void facebookLogin(final GoogleChannelBase channel) {
		// The callback is registered before the login screen opens, so the result that later comes
		// back through onActivityResult finds it.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();
				Profile profile = Profile.getCurrentProfile();
				channel.setFacebookData("fb_userid", accessToken.getUserId());
				// The current profile may be null, and then the name is stored as an empty string.
				channel.setFacebookData("fb_username", profile != null ? profile.getName() : "");
				// No login answer is sent from here; the channel's get_access_token takes over
				// with the token.
				channel.get_access_token(accessToken.getToken());
			}

			@Override
			public void onCancel() {
				// A cancel answers "1" with platform "fb" and empty fields, using loginInfo's
				// result codes.
				ChannelUtils.onLoginRespone(ChannelUtils.loginInfo("1", "fb", "", "", ""));
			}

			@Override
			public void onError(FacebookException error) {
				Log.e(TAG, "login error: " + error.getMessage());
				ChannelUtils.onLoginRespone(ChannelUtils.loginInfo("-1", "fb", "", "", ""));
			}
		});
		// Only public_profile is asked for. The login screen is a separate Activity, so nothing is
		// answered until its result reaches onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(AppActivity.getActivity(), Arrays.asList("public_profile"));
	}

	/** Same keys as AdjustUtil.adjustEvent: eventName, eventValue and parameters (a JSON string). */
	public void facebookEvent(String jsonConfig) {
		// The defaults let bad input still log an event. Parsing stops at the first failure and
		// keeps what it has, and a missing eventName logs an empty name. For example,
		// {"eventName":"level_up","eventValue":"3","parameters":"{\"level\":\"7\"}"} logs
		// level_up, 3.0 and a Bundle with level = "7".
		String eventName = "";
		double eventValue = 0.0;
		Bundle parameters = new Bundle();
		try {
			JSONObject json = new JSONObject(jsonConfig);
			eventName = json.getString("eventName");
			String eventValueStr = json.optString("eventValue");
			// An empty or missing eventValue keeps 0.0. A non-number throws NumberFormatException,
			// which the catch swallows, so the parameters are skipped as well.
			if (eventValueStr.length() > 0) {
				eventValue = Double.parseDouble(eventValueStr);
			}
			String strParam = json.optString("parameters");
			// parameters is read as text and parsed again, so it may be given as an escaped JSON
			// string, as the tests do.
			if (strParam.length() > 0) {
				JSONObject paramJson = new JSONObject(strParam);
				for (Iterator<String> keys = paramJson.keys(); keys.hasNext(); ) {
					String key = keys.next();
					// Each value goes into the Bundle as a string; getString turns a number such
					// as 7 into "7".
					parameters.putString(key, paramJson.getString(key));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs even after a parse failure, with whatever values were left.
		logger.logEvent(eventName, eventValue, parameters);
	}

	public void facebookShare(String ext) {
		// A missing imagePath leaves an empty path, and the dialog is still shown with a photo
		// built from it.
		String imagePath = "";
		try {
			imagePath = new JSONObject(ext).getString("imagePath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ShareDialog shareDialog = new ShareDialog(AppActivity.getActivity());
		// Each share makes a new dialog and callback on the shared CallbackManager. Its result
		// comes back through onActivityResult like the login result.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				shareRespone("0");
			}

			@Override
			public void onCancel() {
				shareRespone("1");
			}

			@Override
			public void onError(FacebookException error) {
				Log.e(TAG, "share error: " + error.getMessage());
				shareRespone("-1");
			}
		});
		// The image is given to the SDK as a file Uri of the local path.
		SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.fromFile(new File(imagePath))).build();
		shareDialog.show(new SharePhotoContent.Builder().addPhoto(photo).build());
	}

	/**
	 * Sends {"result":code} to the script under action "share": "0" for success, "1" for cancel,
	 * "-1" for error.
	 */
	private void shareRespone(String result) {
		JSONObject info = new JSONObject();
		try {
			info.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChannelUtils.onExtenInterRespone("share", info.toString());
	}
}
