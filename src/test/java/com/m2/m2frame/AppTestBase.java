/*
 * Base for the Robolectric tests. Before each test it builds AppActivity through create, start and
 * resume and runs pending main-looper work. It then empties Cocos2dxLuaJavaBridge.calls, so each
 * test sees only the answers it causes. The helpers read those recorded calls, each a function
 * name and a value.
 */
package com.m2.m2frame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity from the manifest, as Android does, and reads what the game received. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		idle();
		// Cleared after startup so answers sent while the Activity starts do not show up in
		// assertions.
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	protected static void idle() {
		// Runs queued main-thread work; tests call it after actions whose effects are posted
		// rather than done at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The values the game's function received, in order. */
	protected static List<String> answers(String function) {
		List<String> values = new ArrayList<String>();
		for (String[] call : Cocos2dxLuaJavaBridge.calls) {
			if (call[0].equals(function)) values.add(call[1]);
		}
		return values;
	}

	/** The "ext" of each onExtenInterRespone whose actionName is one of the given, as "actionName:ext". */
	protected static List<String> extenAnswers(String... actionNames) throws Exception {
		List<String> values = new ArrayList<String>();
		for (String answer : answers("onExtenInterRespone")) {
			JSONObject json = new JSONObject(answer);
			for (String actionName : actionNames) {
				if (json.getString("actionName").equals(actionName)) values.add(actionName + ":" + json.getString("ext"));
			}
		}
		return values;
	}
}
