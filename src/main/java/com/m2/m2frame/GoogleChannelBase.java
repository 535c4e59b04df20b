/*
 * Connects the game's channel calls to Google billing, Google and Facebook login, ad networks,
 * push and analytics helpers. The game calls init, login, logout, pay and extenInter, which
 * dispatch on string keys to singleton helpers. The activity lifecycle methods start those helpers
 * in activityCreate and pass on pause, resume, result and destroy events. Facebook sessions are
 * cached in a private SharedPreferences file named "fb". login reuses the cached token until its
 * stored expiry second, and get_access_token swaps a token through the back server and refreshes
 * that cache. The billing helper exists only after activityCreate, so pay and the billing actions
 * depend on it having run.
 */
package com.m2.m2frame;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.m2.m2frame.billing.GoogleBillingUtil;
import com.m2.m2frame.billing.OnGoogleBillingListener;
import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

import td.utils.MultiLanguageUtils;

public class GoogleChannelBase extends ChannelBase {
	public static final String APP_ID = "";
	public static final String APP_SECRET = "";
	/**
	 * Stops init from running twice, and decides in keybackActivity whether a back press goes to
	 * the game script or to the native tip.
	 */
	private boolean hasinit = false;

	/**
	 * Form parameters shared by every back-server post. The list is created in init and cleared
	 * before each request, so get_access_token needs init to have run first.
	 */
	private List<NameValuePair> param;
	
	/**
	 * Holds the dialog that hideLoading closes; each showLoading call overwrites it.
	 */
	private ProgressDialog progressDialog;
	
	private GoogleBillingUtil googleBillingUtil = null;

	private FacebookUtil facebookUtil = null;

	public static final int RC_REQUEST = 10001;

	public static final int WX_LOGIN = 1; // WeChat login
	public static final int WX_SHARE = 2; // WeChat share
	public static int wxSendReqType;
	public static boolean isLogging = false;
	protected static final int THUMB_SIZE = 150;
	private static final String WEIXIN_SCOPE = "snsapi_userinfo";
	private static final String WEIXIN_STATE = "login_state";
	
	/**
	 * Reads the platform id from PlatformInfo and hands it to ChannelAndroid, then sets the static
	 * back-server address that get_access_token posts to. A non-numeric id makes Integer.parseInt
	 * throw here.
	 */
	public GoogleChannelBase() {
		System.out.println("GoogleChannelBase");
		String platForm = PlatformInfo.getInfoWithKey("PLATFORM_ID", "");
		// fall back to platform 2 when no id is configured
		if(platForm == null || platForm.isEmpty()){
			platForm = "2";
		}
		ChannelAndroid.setPlatform(Integer.parseInt(platForm));
		ChannelAndroid.backServerUrl = "http://203.0.113.10:9002/home/index.json";
	}
	// ********************************************************//
	@Override
	public void init(String initParam) {
		// A second call returns at once, so the init response and the Adjust setup happen only on
		// the first call.
		if (hasinit)
			return;
		param = new ArrayList<NameValuePair>();
		ChannelUtils.onInitedRespone("");
		AdjustUtil.getInstance().init(GoogleAppBaseData.getApplication());
		
		this.hasinit = true;
	}
	
	/**
	 * Toasts must be shown on the UI thread, so the message is posted through runOnUiThread and
	 * this method can be called from any thread.
	 */
	private void showTip(final String tips){

		AppActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppActivity.getActivity(),tips,Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void logout(String platform) {
		// The logout response is sent before any platform-specific clearing. For platforms other
		// than "fb" and "googleLogout", nothing else happens.
		ChannelUtils.onLogoutRespone("");
		if (platform.equals("fb")) {
			// clear the cached facebook session
			setFacebookData("fb_access_token", "");
			setFacebookData("fb_username", "");
			setFacebookData("fb_userid", "");
			setFacebookData("fb_expires_in", "");
		} else if (platform.equals("googleLogout")) {
			GoogleLoginUtil.getInstance().googleLoginOut();
		}
	}

	/**
	 * Writes one key into the private "fb" preferences file. commit writes synchronously, so a
	 * following getFacebookData sees the new value.
	 */
	public void setFacebookData(String Key, String Value)
	{
		SharedPreferences share = AppActivity.getActivity().getSharedPreferences("fb", AppActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(Key,Value);
		editor.commit();
	}

	/**
	 * Returns an empty string for a key that was never written, and login and get_access_token
	 * rely on that empty default.
	 */
	public String getFacebookData(String Key)
	{
		SharedPreferences share = AppActivity.getActivity().getSharedPreferences("fb", AppActivity.MODE_PRIVATE);

		return share.getString(Key,"");
	}

	@Override
	public void login(String platform) {  //--- ask adapter for login
		if(platform.equals("fb")){

			// Expiry is stored in seconds since the epoch, so the current time is turned from
			// milliseconds into seconds before the comparison.
			long curTime =System.currentTimeMillis()/1000;
			String fb_access_token = getFacebookData("fb_access_token");
			String fb_expires_in = getFacebookData("fb_expires_in");
			// With no stored expiry, expires_in stays 0, so the reuse test below fails and
			// facebookLogin runs. A non-numeric stored value makes parseLong throw.
			long expires_in = 0;
			if(fb_expires_in.length()>0){
				expires_in = Long.parseLong(fb_expires_in);
			}

			// reuse the cached token while it has not expired
			if((!fb_access_token.isEmpty() ) && (curTime < expires_in)){
				String fb_username = getFacebookData("fb_username");
				String fb_userid = getFacebookData("fb_userid");
				// The cached user id, username and token are reported with result code "0" without
				// contacting Facebook.
				ChannelUtils.onLoginRespone(ChannelUtils.loginInfo("0", "fb", fb_userid, fb_username, fb_access_token));
			}
			else {
				facebookLogin();
			}
		}
		else if (platform.equals("googleLogin")) {	
			GoogleLoginUtil.getInstance().googleLogin();
		} 
	}

	public void facebookLogin(){
		FacebookUtil.getInstance().facebookLogin(this);
	}

	/**
	 * Swaps a Facebook token for a new one through the back server, using the "fb2long" action.
	 * The work is queued on the Cocos2d-x GL thread, so the HTTP post runs off the UI thread; if
	 * there is no GL view, nothing is sent. When ret is "0", the returned token and expiry are
	 * cached and login is reported. Any other ret, or a response that is not valid JSON, falls
	 * back to facebookLogin.
	 */
	public void get_access_token(final String access_token){
		final Cocos2dxGLSurfaceView cocos2dxGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();
		if (cocos2dxGLSurfaceView == null) return;
		cocos2dxGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// The list is a field reused across requests, so it is cleared first; otherwise
				// pairs from an earlier request would be posted again.
				param.clear();
				NameValuePair valuePair = new BasicNameValuePair("type", "2");
				param.add(valuePair);
				valuePair = new BasicNameValuePair("platform",""+ChannelAndroid.currPlatform);
				param.add(valuePair);
				valuePair = new BasicNameValuePair("acctype","2");
				param.add(valuePair);
				valuePair = new BasicNameValuePair("action","fb2long");
				param.add(valuePair);
				valuePair = new BasicNameValuePair("cid", PlatformInfo.getInfoWithKey("com.facebook.sdk.ApplicationId",""));
				param.add(valuePair);
				valuePair = new BasicNameValuePair("param2",access_token);
				param.add(valuePair);

				String result = HttpMethod.post(ChannelAndroid.backServerUrl,
						param);
				// The script's waiting indicator is hidden before parsing, so it closes on both
				// success and failure.
				ChannelUtils.onExtenInterRespone("hideWaiting", "");
				try {
					JSONObject json = new JSONObject(result);
					String ret = json.getString("ret");
					if (ret.equals("0")) {
						JSONObject dataJson = new JSONObject(json.getString("data"));
						String fb_access_token = dataJson.getString("access_token");
						int expiresIn = dataJson.getInt("expires_in");
						setFacebookData("fb_access_token",fb_access_token);

						// Expiry is stored as an absolute second. For example, a reply at second
						// 1,000,000 with expires_in 5184000 is stored as 6184000, which login
						// later compares with the current second.
						long fb_expires_in = System.currentTimeMillis()/1000+expiresIn;
						setFacebookData("fb_expires_in",""+fb_expires_in);

						// Name and id come from the cache, not from the response; if they were
						// never stored, they are sent as empty strings.
						String fb_username = getFacebookData("fb_username");
						String fb_userid = getFacebookData("fb_userid");
						ChannelUtils.onLoginRespone(ChannelUtils.loginInfo("0", "fb", fb_userid, fb_username, fb_access_token));

					} else {
						facebookLogin();
					}
				} catch (JSONException e) {
					facebookLogin();
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void extenInter(String actionName, String ext) {
		Log.d("GoogleChannelBase", "extenInter type " + actionName);
		Log.d("GoogleChannelBase", "extenInter ext " + ext);
		// Dispatches on actionName, and an action name that matches no branch does nothing. ext
		// holds the action's argument, parsed as JSON only by the branches that need it.
		if (actionName.equals("keyBackActivity")) {
			ChannelUtils.actionActivity.showTips();
		} else if (actionName.equals("showVideo")) {
			// If ext is not JSON or has no videoType, the empty default matches no network, so no
			// ad is shown and no showVideo reply is sent from here.
			String videoType = "";
			try {
				JSONObject params = new JSONObject(ext);
				videoType = params.getString("videoType");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (videoType.equals("upsdk")) {
				UPSDKUtil.getInstance().showVideo();
			} else if (videoType.equals("admob")){
				AdmobUtil.getInstance().showVideo();
			} else if (videoType.equals("unity")){
				UnityAdUtil.getInstance().showVideo();
			} else if (videoType.equals("vungle")){
				VungleUtil.getInstance().showVideo();
			} else if (videoType.equals("fbad")){
				FBAdUtil.getInstance().showVideo();
			} else if (videoType.equals("irons")){
				IronSourceUtil.getInstance().showVideo();
			}
		} else if (actionName.equals("buglyUserId")) {
			AppActivity.getActivity().buglyUserId(ext);
		} else if (actionName.equals("requestProductInfo")) {
			// googleBillingUtil is assigned only in activityCreate, so this action and checkOrder
			// need that lifecycle step to have run first.
			googleBillingUtil.requestProductInfo(ext);
		} else if (actionName.equals("fbEvent")) {
			FacebookUtil.getInstance().facebookEvent(ext);
		}else if (actionName.equals("adjustEvent")) {
			AdjustUtil.getInstance().adjustEvent(ext);
		}else if (actionName.equals("share")) {
			// Only the "facebook" share platform is handled; any other value, or bad JSON, shares
			// nothing.
			String sharePlatform = "";
			try {
				JSONObject params = new JSONObject(ext);
				sharePlatform = params.getString("sharePlatform");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (sharePlatform.equals("facebook")) {
				FacebookUtil.getInstance().facebookShare(ext);
			}
		} else if (actionName.equals("mobsdkShare")) {
			MobSDKUtil.getInstance().showShare(ext);
		} else if (actionName.equals("mobsdkShowLocalPush")){
			MobSDKUtil.getInstance().showLocalPush(ext);
		} else if (actionName.equals("mobsdkClearLocalPushById")) {
			MobSDKUtil.getInstance().clearLocalPushById(ext);
		} else if (actionName.equals("mobsdkClearLocalPush")){
			MobSDKUtil.getInstance().clearLocalPush();
		} else if (actionName.equals("mobsdkGetRId")){
			MobSDKUtil.getInstance().getRId();
		} else if (actionName.equals("mobsdkAddTags")){
			MobSDKUtil.getInstance().addTags(ext);
		} else if (actionName.equals("mobsdkDeleteTags")){
			MobSDKUtil.getInstance().deleteTags(ext);
		} else if (actionName.equals("changeLanguage")) {
			// If ext cannot be parsed, an empty language is passed to MultiLanguageUtils.
			String language = "";
			try {
				JSONObject params = new JSONObject(ext);
				language = params.getString("language");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MultiLanguageUtils.selectLanguage(language);
		} else if (actionName.equals("checkOrder")) {
			OrderInfo orderInfo = new OrderInfo(ext);
			googleBillingUtil.queryPurchasesInApp(AppActivity.getActivity(), orderInfo);
		}
	}

	/**
	 * Parses payParam into an OrderInfo and starts an in-app purchase for its productId, passing
	 * the order along with the request. This needs activityCreate to have built googleBillingUtil.
	 */
	@Override
	public void pay(String payParam) {  //--- ask adapter for payment
		Log.e("GoogleChannelBase", "pay param =" + payParam);
		OrderInfo orderInfo = new OrderInfo(payParam);
		googleBillingUtil.purchaseInApp(AppActivity.getActivity(), orderInfo.productId, orderInfo);
	}

    @Override
	public void platformExit() {
    };


	public void activityConfigurationChanged(Configuration newConfig) {
		
	};

    @Override
    public void saveInstanceState(Bundle outState) {};
    /**
     * Shows a modal, indeterminate spinner. Because setCancelable(false) is set, a back press
     * cannot close it; only hideLoading can.
     */
    @Override
    protected void showLoading() {
		progressDialog = new ProgressDialog(ChannelUtils.getActivity());
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
    };

    @Override
    protected void showLoading(String info) {
		progressDialog = new ProgressDialog(ChannelUtils.getActivity());
		progressDialog.setMessage(info);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
    };
    
    /**
     * The null check makes extra calls do nothing. Clearing the field stops a later call from
     * cancelling the same dialog again.
     */
    @Override
    protected void hideLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
    };

    private void showMessage(String title, String content) {
        new AlertDialog.Builder(AppActivity.getActivity())
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton("確定", null)
            .show();
    }

    /**
     * Runtime permission checks exist only from API 23 onward; below that, nothing is requested.
     * Only the write permission is checked, but read and write are requested together with request
     * code 1.
     */
    public void requestPermissions() {
            if (Build.VERSION.SDK_INT >= 23) {
                if (AppActivity.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    AppActivity.getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                }
            }
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        String platformId = Integer.toString(ChannelAndroid.getCurrentPlatform());
        String key_val = "";
        if(!ChannelAndroid.adId.equals("0")) {
			key_val = platformId+"_"+ChannelAndroid.adId;
        }
        // Google login is set up before billing and Facebook, all against the same activity.
        GoogleLoginUtil.getInstance().initGoogleLogin();

		// Billing is set up in this order: setSkus, then the singleton gets its listener and is
		// built against the activity. Auto consume and auto acknowledge are switched on
		// afterwards.
		GoogleBillingUtil.setSkus(null, null);
		googleBillingUtil = GoogleBillingUtil.getInstance()
				.addOnGoogleBillingListener(AppActivity.getActivity(), new OnGoogleBillingListener())
				.build(AppActivity.getActivity());
		GoogleBillingUtil.setIsAutoConsumeAsync(true);
		GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);
		facebookUtil = FacebookUtil.getInstance();
		facebookUtil.onCreate(GoogleAppBaseData.getApplication());

		// The push and ad helpers are started here, and the show, pause, resume and destroy calls
		// elsewhere in this class act on these same singletons.
		MobSDKUtil.getInstance().getRegistrationId();
		MobSDKUtil.getInstance().setAppForegroundHiddenNotification();
		MobSDKUtil.getInstance().addPushReceiver();
		AdmobUtil.getInstance().initAdmob();
		UnityAdUtil.getInstance().init();
		VungleUtil.getInstance().init();
		FBAdUtil.getInstance().init();
		IronSourceUtil.getInstance().init();
		UPSDKUtil.getInstance().initUPSDK();
    };
    @Override
    public void activityOnStart() {
    }; 
    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
    	// Both helpers receive every activity result whatever the requestCode is, and the method
    	// always returns true.
    	GoogleLoginUtil.getInstance().googleActivityResult(requestCode, data);
		FacebookUtil.getInstance().onActivityResult(requestCode, resultCode, data);
		return true;
    };

    @Override
    public void activityOnReStart() {};

    @Override
    public void activityStop() {};

    @Override
    public void activityPause() {
		AdmobUtil.getInstance().onPause();
		IronSourceUtil.getInstance().onPause();
	};
	
    @Override
    public void activityWindowFocusChanged(boolean hasFocus) {};

    @Override
    public void activityResume() {
        UPSDKUtil.getInstance().onResume();
		AdmobUtil.getInstance().onResume();
		IronSourceUtil.getInstance().onResume();
    };
    @Override
    public void activityDestory() {
		// Only billing, UPSDK, AdMob and FB ads are torn down here.
		googleBillingUtil.onDestroy(AppActivity.getActivity());
		UPSDKUtil.getInstance().onDestroy();
		AdmobUtil.getInstance().onDestroy();
		FBAdUtil.getInstance().onDestroy();
	};
    @Override
    public void userCenter() {
    }
    @Override
    public boolean activityExist(){
        return false;
    };

    public static void enterUncompObb()
    {
    }

    public static void addObbSearchPath()
    {
    }

    @Override
    public void keybackActivity()
    {
		// Before init, the native tip is shown. After init, the back press goes to the script as a
		// keyBack event carrying an empty JSON object.
		if(hasinit){
			ChannelUtils.onExtenInterRespone("keyBack", new JSONObject().toString());
		}else {
			ChannelUtils.actionActivity.showTips();
		}
    };

	@Override
	public void onNewIntent(Intent intent) {

	};

	@Override
	public boolean checkNetwork(){
		return false;
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}
}
