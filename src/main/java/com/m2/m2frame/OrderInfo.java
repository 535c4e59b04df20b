/*
 * Parses the pay JSON. A missing productId or bad JSON leaves both fields "" because getString
 * throws before orderId is read; a missing orderId alone leaves only orderId "".
 */
package com.m2.m2frame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase that the game asks for: the store's product and the game's own order id.
 */
public class OrderInfo {
	public String productId = "";
	public String orderId = "";

	public OrderInfo(String json) {
		try {
			JSONObject params = new JSONObject(json);
			productId = params.getString("productId");
			orderId = params.optString("orderId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
