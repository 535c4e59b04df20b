/*
 * Tests buying through ChannelAndroid against the Play Billing stub. The stub's product list,
 * owned purchases and payNextPurchase flag are static, so they are reset before every test. Pay
 * answers are read as JSON from the last onPayRespone answer after idle() runs the stub's posted
 * callbacks. The result is -1 for an unknown product or nothing to redeliver, 1 for an unpaid
 * purchase, and 0 for a paid one, which is also consumed.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.m2.sdk.ChannelAndroid;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class StoreTest extends AppTestBase {
	private static final String ORDER = "{\"productId\":\"gem1\",\"orderId\":\"G7\"}";

	@Before
	public void emptyStore() {
		BillingClient.products.clear();
		BillingClient.ownedPurchases.clear();
		BillingClient.payNextPurchase = false;
	}

	private JSONObject lastPayAnswer() throws Exception {
		// Runs posted work first, then parses only the latest answer, so earlier answers in the
		// same test are skipped.
		idle();
		return new JSONObject(answers("onPayRespone").get(answers("onPayRespone").size() - 1));
	}

	@Test
	public void requestProductInfoAnswersKnownProducts() throws Exception {
		BillingClient.products.put("gem1", new SkuDetails("gem1", "$0.99", "USD"));
		// gem9 is unknown to the store and left out, so the answer lists only gem1 with its price
		// and currency.
		ChannelAndroid.extenInter("requestProductInfo", "{\"productIds\":[\"gem1\",\"gem9\"]}");
		idle();
		assertEquals("requestProductInfo:[{\"productId\":\"gem1\",\"price\":\"$0.99\",\"currency\":\"USD\"}]",
			extenAnswers("requestProductInfo").get(0));
	}

	@Test
	public void payAnswersUnknownUnpaidAndPaid() throws Exception {
		ChannelAndroid.pay(ORDER);
		assertEquals("-1", lastPayAnswer().getString("result"));

		BillingClient.products.put("gem1", new SkuDetails("gem1", "$0.99", "USD"));
		ChannelAndroid.pay(ORDER);
		assertEquals("1", lastPayAnswer().getString("result"));

		// Only the next purchase is paid; the stub resets the flag when the flow starts.
		BillingClient.payNextPurchase = true;
		ChannelAndroid.pay(ORDER);
		JSONObject paid = lastPayAnswer();
		assertEquals("0", paid.getString("result"));
		assertEquals("gem1", paid.getString("productId"));
		assertEquals("G7", paid.getString("orderId"));
		assertFalse(paid.getString("purchaseToken").isEmpty());
		// An empty owned list shows the paid purchase was consumed after answering.
		assertTrue(BillingClient.ownedPurchases.isEmpty());
	}

	@Test
	public void checkOrderRedeliversOwnedPurchase() throws Exception {
		ChannelAndroid.extenInter("checkOrder", ORDER);
		assertEquals("-1", lastPayAnswer().getString("result"));

		// A purchase owned before checkOrder is redelivered with its own token and the order id
		// from the request, then consumed.
		BillingClient.ownedPurchases.add(new Purchase("gem1", "tok1"));
		ChannelAndroid.extenInter("checkOrder", ORDER);
		JSONObject paid = lastPayAnswer();
		assertEquals("0", paid.getString("result"));
		assertEquals("tok1", paid.getString("purchaseToken"));
		assertEquals("G7", paid.getString("orderId"));
		assertTrue(BillingClient.ownedPurchases.isEmpty());
	}

	@Test
	public void destroyEndsBillingConnection() {
		assertTrue(BillingClient.current.isReady());
		// Destroying the activity must end the billing connection.
		controller.pause().stop().destroy();
		assertFalse(BillingClient.current.isReady());
	}
}
