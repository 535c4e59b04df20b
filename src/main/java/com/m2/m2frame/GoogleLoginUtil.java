/*
 * Google sign-in for the game's login. initGoogleLogin must run after AppActivity exists and
 * before googleLogin or googleLoginOut, because both use the client it builds. googleLogin opens
 * the sign-in screen for a result, and googleActivityResult turns that result into an
 * onLoginRespone.
 */
package com.m2.m2frame;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.m2.sdk.ChannelUtils;

/**
 * Google sign-in: the sign-in Activity's result answers the game's login.
 */
public class GoogleLoginUtil {
	private static final String TAG = "GoogleLoginUtil";
	/**
	 * Request code that marks the sign-in result. googleActivityResult ignores any other code, so
	 * it can safely be given every Activity result.
	 */
	public static final int RC_SIGN_IN = 9001;
	private static GoogleLoginUtil mGoogleLoginUtil;
	private GoogleSignInClient mGoogleSignInClient;

	public static GoogleLoginUtil getInstance() {
		if (mGoogleLoginUtil == null) {
			mGoogleLoginUtil = new GoogleLoginUtil();
		}
		return mGoogleLoginUtil;
	}

	public void initGoogleLogin() {
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
			.requestEmail()
			.build();
		mGoogleSignInClient = GoogleSignIn.getClient(AppActivity.getActivity(), gso);
	}

	public void googleLogin() {
		AppActivity.getActivity().startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
	}

	public void googleActivityResult(int requestCode, Intent data) {
		if (requestCode != RC_SIGN_IN) return;
		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		try {
			GoogleSignInAccount account = task.getResult(ApiException.class);
			// Success answers "0" with the account id, the display name and an empty token.
			ChannelUtils.onLoginRespone(ChannelUtils.loginInfo("0", "google", account.getId(), account.getDisplayName(), ""));
		} catch (ApiException e) {
			Log.e(TAG, "signInResult failed code = " + e.getStatusCode());
			// Every ApiException answers "-1" and logs its status code; this path never produces
			// the "1" cancel code.
			ChannelUtils.onLoginRespone(ChannelUtils.loginInfo("-1", "google", "", "", ""));
		}
	}

	public void googleLoginOut() {
		// Signs out of Google only; nothing is sent to the script.
		mGoogleSignInClient.signOut();
	}
}
