/*
 * Sets up Adjust attribution tracking and keeps the advertising IDs that the SDK reports. onCreate
 * reads the app token, builds a production config whose attribution listener records the Adjust ad
 * ID, starts the SDK and registers lifecycle callbacks that forward resume and pause to Adjust.
 * init then reads the Google ad ID through a callback and the Amazon and Adjust IDs directly,
 * copying the Google and Adjust values into PlatformInfo's static fields as well. adjustEvent
 * turns a JSON string into a tracked event, adding order ID and revenue only for purchases. init
 * and adjustEvent use the SDK that onCreate starts, so onCreate runs first.
 */
package com.m2.m2frame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;

import org.json.JSONObject;

public class AdjustUtil {

    private static final String TAG = "AdjustUtil";

    /**
     * Created lazily on the first getInstance call, with no locking around the null check.
     */
    private static AdjustUtil mAdjustUtil;

    /**
     * Static and public; it stays empty until onCreate assigns the value looked up by key.
     */
    public static String appToken = "";
    /**
     * Each ID starts empty and keeps the last non-null value read, so the getters return "" until
     * a value has arrived.
     */
    private String googleAdId = "";
    private String adjustAdId = "";
    private String amazonAdId = "";

    private AdjustUtil() {
    }

    public static AdjustUtil getInstance() {

        if ( mAdjustUtil == null ) {
            mAdjustUtil = new AdjustUtil();
        }
        return mAdjustUtil;

    }

    public void onCreate(Application application) {
        Log.e(TAG, "onCreate");

        // A missing key yields the "" default, and that empty token is passed on to AdjustConfig
        // unchanged.
        appToken = PlatformInfo.getInfoWithKey(application.getApplicationContext(), "ADJUST_APP_TOKEN", "");

        Log.d(TAG, "onCreate appToken = " + appToken);
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        // This may fire long after onCreate returns; a null attribution or adid is skipped so an
        // earlier ID is kept.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.e(TAG, "onAttributionChanged");
                if (attribution != null && attribution.adid != null){
                    Log.e(TAG, "onAttributionChanged adjustADID = " + attribution.adid);
                    PlatformInfo.adjustADID = attribution.adid;
                    adjustAdId = attribution.adid;
                }
            }
        });

        Adjust.onCreate(config);
        // Every activity's resume and pause is forwarded so that Adjust can track sessions without
        // per-activity code.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    public void init(Application application) {
        // The ID arrives asynchronously, so getGoogleAdId can still return "" right after init
        // returns.
        Adjust.getGoogleAdId(application, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String _googleADID) {
                if (_googleADID != null){
                    PlatformInfo.googleADID = _googleADID;
                    googleAdId = _googleADID;
                }
                Log.e(TAG, "onGoogleAdIdRead  = " + googleAdId);
            }
        });

        String _amazonAdId = Adjust.getAmazonAdId(application);
        if (_amazonAdId != null){
            amazonAdId = _amazonAdId;
            Log.e(TAG, "amazonAdId  = " + amazonAdId);
        }

        // If this is null, the attribution listener set up in onCreate can still fill in the ID
        // later.
        String _adjustAdId = Adjust.getAdid();
        Log.e(TAG, "_adjustAdId  = " + _adjustAdId);
        if (_adjustAdId != null){
            PlatformInfo.adjustADID = _adjustAdId;
            adjustAdId = _adjustAdId;
            Log.e(TAG, "adjustAdId  = " + adjustAdId);
        }

    }

    public String getGoogleAdId(){
        return googleAdId;
    }

    public String getAdjustAdId(){
        return adjustAdId;
    }


    /**
     * Expects keys eventName, eventToken, eventValue and parameters, where parameters is itself a
     * JSON string holding eventOrderId and eventCurrency.
     */
    public void adjustEvent(String jsonConfig) {
        String eventToken = "";
        String eventValueStr = "";
        String eventName ="";
        double eventValue = 0.0;
        String strParam = "";
        // Keys are read in order, so a missing key leaves the fields read before it set and the
        // later ones at their defaults; the event is still tracked, with an empty token if
        // eventToken was absent.
        try {

            JSONObject json = new JSONObject(jsonConfig);
            eventName =  json.getString("eventName");
            eventToken = json.getString("eventToken");
            eventValueStr = json.getString("eventValue");
            // An empty eventValue leaves 0.0; "9.99" parses to 9.99.
            if (eventValueStr.length() > 0) {
                eventValue = Double.parseDouble(eventValueStr);
            }

            strParam = json.getString("parameters");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AdjustEvent event = new AdjustEvent(eventToken);

        // For example, parameters {"eventOrderId":"A1","eventCurrency":"USD"} with eventValue
        // "0.99" yields order A1 and revenue 0.99 USD; if either key is missing, both setters are
        // skipped and the event is tracked without revenue.
        if (eventName.equals("purchase")){
            try{
                if(strParam.length() > 0){
                    JSONObject paramJson = new JSONObject(strParam);
                    String orderId = paramJson.getString("eventOrderId");
                    String currency = paramJson.getString("eventCurrency");
                    event.setOrderId(orderId);
                    event.setRevenue(eventValue, currency);
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Adjust.trackEvent(event);
    }
    /**
     * Only resume and pause matter to Adjust here; the other lifecycle hooks are left empty.
     */
    private static final class AdjustLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }
        @Override
        public void onActivityStarted(Activity activity) {
        }
        @Override
        public void onActivityStopped(Activity activity) {

        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }
    }
}
