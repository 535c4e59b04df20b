// Stand-in for Google Sign-In: no Google account service. The sign-in Activity's result decides:
// extras "id" and "displayName" are the account; a result without "id" fails (status 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return new Task<GoogleSignInAccount>(null, new ApiException(12501));
        }
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"));
        return new Task<GoogleSignInAccount>(lastSignedInAccount, null);
    }
}
