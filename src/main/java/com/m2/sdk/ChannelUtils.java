/*
 * Carries answers back to the script: each method calls the Lua global of the same name with one
 * string, queued onto the GL thread. onExtenInterRespone wraps its action and payload as
 * {"actionName":...,"ext":...}, and loginInfo builds the JSON that onLoginRespone carries.
 */
package com.m2.sdk;

import com.m2.m2frame.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers to the game: each calls, on the engine's GL thread, the script's global function of the
 * same name with a string.
 */
public class ChannelUtils {
	/**
	 * Set by AppActivity.onCreate.
	 */
	public static AppActivity actionActivity;

	public static AppActivity getActivity() {
		return actionActivity;
	}

	public static void onInitedRespone(String value) {
		callLuaGlobalFunction("onInitedRespone", value);
	}

	public static void onLoginRespone(String value) {
		callLuaGlobalFunction("onLoginRespone", value);
	}

	public static void onLogoutRespone(String value) {
		callLuaGlobalFunction("onLogoutRespone", value);
	}

	public static void onPayRespone(String value) {
		callLuaGlobalFunction("onPayRespone", value);
	}

	public static void onExtenInterRespone(String actionName, String ext) {
		JSONObject info = new JSONObject();
		try {
			info.put("actionName", actionName);
			// ext is stored as a string, so a JSON payload arrives as escaped text inside the
			// outer object and the script must parse it again; the tests read it with getString.
			info.put("ext", ext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callLuaGlobalFunction("onExtenInterRespone", info.toString());
	}

	/** The login answer: result "0" done, "1" cancelled, "-1" failed. */
	public static String loginInfo(String result, String platform, String userid, String username, String accessToken) {
		JSONObject info = new JSONObject();
		try {
			info.put("result", result);
			info.put("platform", platform);
			info.put("userid", userid);
			info.put("username", username);
			info.put("access_token", accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	private static void callLuaGlobalFunction(final String name, final String value) {
		// queueEvent returns at once. The Lua call runs later on the GL thread, in the order the
		// answers were queued.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, value);
			}
		});
	}
}
