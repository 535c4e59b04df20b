/*
 * Google Play Billing wrapper kept as one shared instance. build connects the BillingClient once,
 * and addOnGoogleBillingListener sets the single listener that receives every outcome; both must
 * come before any query or purchase, or those calls hit a null client or listener. A purchase
 * keeps the game's OrderInfo in mOrderInfo while the store's flow is open, and onPurchasesUpdated
 * takes it and clears it, so only one purchase is tracked at a time. Each paid purchase is
 * reported to the listener first and then consumed or acknowledged, depending on the static flags.
 */
package com.m2.m2frame.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.m2.m2frame.OrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app purchases over Google Play Billing. The game's order rides along with the store's
 * purchase; a paid purchase is consumed, or acknowledged, once the game has it.
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener {
	private static final String TAG = "GoogleBillingUtil";
	/**
	 * Product ids that requestProductInfo asks for when its JSON names none.
	 */
	private static String[] inAppSKUS = new String[]{};
	private static String[] subsSKUS = new String[]{};
	/**
	 * When true, a paid purchase is consumed so the product can be bought again; consuming takes
	 * precedence over acknowledging.
	 */
	private static boolean isAutoConsumeAsync = true;
	/**
	 * Checked only when consuming is off, and then only for a purchase that is not yet
	 * acknowledged.
	 */
	private static boolean isAutoAcknowledgePurchase = true;
	private static GoogleBillingUtil mGoogleBillingUtil;

	private BillingClient mBillingClient;
	private OnGoogleBillingListener mListener;
	/**
	 * The order of the purchase flow now open. It is set just before launchBillingFlow and cleared
	 * by onPurchasesUpdated or by a failed launch, and a second purchaseInApp overwrites it.
	 */
	private OrderInfo mOrderInfo;

	public static GoogleBillingUtil getInstance() {
		if (mGoogleBillingUtil == null) {
			mGoogleBillingUtil = new GoogleBillingUtil();
		}
		return mGoogleBillingUtil;
	}

	/** The products asked for when requestProductInfo names none; null keeps the last ones. */
	public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
		if (inAppSKUS != null) GoogleBillingUtil.inAppSKUS = inAppSKUS;
		if (subsSKUS != null) GoogleBillingUtil.subsSKUS = subsSKUS;
	}

	public static void setIsAutoConsumeAsync(boolean isAutoConsumeAsync) {
		GoogleBillingUtil.isAutoConsumeAsync = isAutoConsumeAsync;
	}

	public static void setIsAutoAcknowledgePurchase(boolean isAutoAcknowledgePurchase) {
		GoogleBillingUtil.isAutoAcknowledgePurchase = isAutoAcknowledgePurchase;
	}

	/**
	 * Only the listener is kept, and it replaces any earlier one.
	 */
	public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Creates and connects the client only on the first call after construction or after
	 * onDestroy; later calls return the existing client. The setup result is only logged, and
	 * nothing reconnects after a disconnect.
	 */
	public GoogleBillingUtil build(Activity activity) {
		if (mBillingClient == null) {
			// enablePendingPurchases lets the store return purchases that are still pending;
			// handlePurchase skips those.
			mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
			mBillingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					Log.d(TAG, "onBillingSetupFinished " + billingResult.getResponseCode());
				}

				@Override
				public void onBillingServiceDisconnected() {
					Log.d(TAG, "onBillingServiceDisconnected");
				}
			});
		}
		return this;
	}

	/** ext: {"productIds":["a","b"]}. */
	public void requestProductInfo(String ext) {
		List<String> skus = new ArrayList<String>();
		try {
			JSONArray productIds = new JSONObject(ext).getJSONArray("productIds");
			for (int i = 0; i < productIds.length(); i++) {
				skus.add(productIds.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For {"productIds":["a","b"]} the query asks for a and b. A missing key, bad JSON or an
		// empty array leaves the list empty, and then inAppSKUS is used.
		if (skus.isEmpty()) skus.addAll(Arrays.asList(inAppSKUS));
		querySkuDetails(skus, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				// A failed query answers with an empty list, so the script sees no products rather
				// than an error.
				mListener.onQuery(skuDetailsList != null ? skuDetailsList : new ArrayList<SkuDetails>());
			}
		});
	}

	public void purchaseInApp(final Activity activity, String productId, final OrderInfo orderInfo) {
		// The product is looked up first because launchBillingFlow needs its SkuDetails; an
		// unknown product answers "-1" without opening the store.
		querySkuDetails(Collections.singletonList(productId), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				if (skuDetailsList == null || skuDetailsList.isEmpty()) {
					mListener.onPay("-1", orderInfo, null);
					return;
				}
				// Stored before the launch so that onPurchasesUpdated, which arrives when the flow
				// ends, finds the order.
				mOrderInfo = orderInfo;
				BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
				BillingResult result = mBillingClient.launchBillingFlow(activity, params);
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					// A failed launch leaves no flow open, so the order is cleared and "-1" is
					// answered at once.
					mOrderInfo = null;
					mListener.onPay("-1", orderInfo, null);
				}
			}
		});
	}

	/** An owned purchase of the order's product is delivered again, as if just paid. */
	public void queryPurchasesInApp(Activity activity, OrderInfo orderInfo) {
		// Reads the owned in-app purchases without waiting and handles only the first one whose
		// sku equals the order's productId. If none matches or the query fails, the answer is
		// "-1"; a match that is still pending returns with no answer at all.
		Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			for (Purchase purchase : result.getPurchasesList()) {
				if (purchase.getSku().equals(orderInfo.productId)) {
					handlePurchase(purchase, orderInfo);
					return;
				}
			}
		}
		mListener.onPay("-1", orderInfo, null);
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// The order is taken and cleared first so each flow is answered once; an update that
		// arrives with no open order is ignored, even if it carries purchases.
		OrderInfo orderInfo = mOrderInfo;
		mOrderInfo = null;
		if (orderInfo == null) return;
		int code = billingResult.getResponseCode();
		if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
			// Every purchase in the update is reported against the same order.
			for (Purchase purchase : purchases) {
				handlePurchase(purchase, orderInfo);
			}
		} else {
			// USER_CANCELED answers "1"; every other code, and OK with a null list, answers "-1".
			mListener.onPay(code == BillingClient.BillingResponseCode.USER_CANCELED ? "1" : "-1", orderInfo, null);
		}
	}

	private void handlePurchase(Purchase purchase, OrderInfo orderInfo) {
		// A purchase that is still pending is only logged; no answer is sent for it.
		if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			Log.d(TAG, "purchase not paid yet: " + purchase.getSku());
			return;
		}
		// The game is told first, with the purchase token, and then the purchase is consumed or
		// acknowledged; that outcome is only logged.
		mListener.onPay("0", orderInfo, purchase);
		if (isAutoConsumeAsync) {
			ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
			mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
				@Override
				public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
					Log.d(TAG, "consumed " + purchaseToken + ": " + billingResult.getResponseCode());
				}
			});
		} else if (isAutoAcknowledgePurchase && !purchase.isAcknowledged()) {
			AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken()).build();
			mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
				@Override
				public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
					Log.d(TAG, "acknowledged: " + billingResult.getResponseCode());
				}
			});
		}
	}

	private void querySkuDetails(List<String> skus, SkuDetailsResponseListener listener) {
		// Every query is for in-app products, never subscriptions.
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
		mBillingClient.querySkuDetailsAsync(params, listener);
	}

	/**
	 * Ends the connection and drops the client, so the next build makes a new one; the listener
	 * and any open order are kept.
	 */
	public void onDestroy(Activity activity) {
		if (mBillingClient != null) {
			mBillingClient.endConnection();
			mBillingClient = null;
		}
	}
}
