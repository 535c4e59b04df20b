/*
 * Turns billing outcomes into JSON for the script: product lists go out as onExtenInterRespone
 * under "requestProductInfo", and purchase results as onPayRespone.
 */
package com.m2.m2frame.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.m2.m2frame.OrderInfo;
import com.m2.sdk.ChannelUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the store's outcomes to the game.
 */
public class OnGoogleBillingListener {
	/** The products that the store knows, for requestProductInfo. */
	public void onQuery(List<SkuDetails> skuDetailsList) {
		// Each product becomes {"productId","price","currency"}, where price is the store's
		// formatted text. The array is sent as the ext string, for example
		// [{"productId":"gem1","price":"$0.99","currency":"USD"}].
		JSONArray products = new JSONArray();
		try {
			for (SkuDetails skuDetails : skuDetailsList) {
				JSONObject product = new JSONObject();
				product.put("productId", skuDetails.getSku());
				product.put("price", skuDetails.getPrice());
				product.put("currency", skuDetails.getPriceCurrencyCode());
				products.put(product);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChannelUtils.onExtenInterRespone("requestProductInfo", products.toString());
	}

	/** result "0" paid (with its purchase), "1" cancelled, "-1" failed. */
	public void onPay(String result, OrderInfo orderInfo, Purchase purchase) {
		JSONObject info = new JSONObject();
		try {
			info.put("result", result);
			info.put("productId", orderInfo.productId);
			info.put("orderId", orderInfo.orderId);
			// purchaseToken is "" unless the purchase was paid. productId and orderId echo what
			// the game sent, so the script can match the answer to its order.
			info.put("purchaseToken", purchase != null ? purchase.getPurchaseToken() : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChannelUtils.onPayRespone(info.toString());
	}
}
