// Stand-in for the Facebook SDK's callback manager: hands an Activity result to the login or share
// that started it. A cancelled result cancels, one with an "error" extra fails, any other succeeds.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A class here; the Facebook SDK declares CallbackManager as an interface.
 */
public class CallbackManager {
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) return false;
        handler.onResult(resultCode, data);
        return true;
    }

    public static <T> void deliver(FacebookCallback<T> callback, int resultCode, Intent data, Supplier<T> success) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) callback.onCancel();
        else if (data.hasExtra("error")) callback.onError(new FacebookException(data.getStringExtra("error")));
        else callback.onSuccess(success.get());
    }
}
