// Stand-in for the cocos2d-x engine's Lua bridge: there is no script; each call is kept and printed
// (what the game received).
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** Each call: {functionName, value}. */
    public static final List<String[]> calls = new ArrayList<String[]>();

    public static int callLuaGlobalFunctionWithString(String functionName, String value) {
        calls.add(new String[]{functionName, value});
        System.out.println("game <- " + functionName + "(" + value + ")");
        // Always 0 here; cocos2d-x returns the Lua function's result.
        return 0;
    }
}
