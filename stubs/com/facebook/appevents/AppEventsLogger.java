// Stand-in for the Facebook SDK's app events: keeps each logged event; sends nothing.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static boolean activated;
    /** Each event: {name, value, parameters}. */
    public static final List<Object[]> loggedEvents = new ArrayList<Object[]>();

    public static void activateApp(Application application) {
        activated = true;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new Object[]{eventName, valueToSum, parameters});
        Log.d("AppEventsLogger", "logEvent " + eventName + " " + valueToSum + " " + parameters);
    }
}
