// Stand-in for the Facebook SDK's login: starts the login Activity for a result; a successful
// result carries the extras "token", "userId" and "name".
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;
    public Collection<String> permissions;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        // Sets only the Profile; the SDK also makes the token the current access token.
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> CallbackManager.deliver(callback, resultCode, data, () -> {
            Profile.setCurrentProfile(new Profile(data.getStringExtra("name")));
            return new LoginResult(new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId")));
        }));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = permissions;
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }
}
