/*
 * Checks AndroidStoreClient's static price, ownership and purchase calls against a PaymentManager
 * catalogue stocked before each test. EngineShadows.calls shows whether a purchase reached the
 * consumeProductSuccess callback.
 */
package com.evvolia.jp.tatsujin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvolia.payment.PaymentManager;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Prices, the NBO item and purchases through the billing stand-in. */
public class AndroidStoreClientTest extends AppTest {

    @Before
    public void stockTheStore() {
        PaymentManager.addProduct("jp.tatsujin_dia_3000", "inapp", "¥120");
        PaymentManager.addProduct("jp.tatsujin_nbo_1000", "inapp", "¥1,000");
    }

    @Test
    public void unpaidUserOwnsNothingAndBuysNothing() {
        launch(true);

        assertEquals("¥120", AndroidStoreClient.price("product01"));
        // Nothing stocked here answers for product03, and price is expected to give an empty
        // string then, not null.
        assertEquals("", AndroidStoreClient.price("product03"));
        assertFalse(AndroidStoreClient.hasNBOItemOwnership());
        // PaymentManager fails any purchase not named with letPurchase, so no
        // consumeProductSuccess is expected and the list stays empty.
        AndroidStoreClient.purchase("product01");
        assertEquals(Collections.emptyList(), EngineShadows.calls);
    }

    @Test
    public void ownedItemAndPurchaseThatGoesThrough() {
        PaymentManager.markOwned("jp.tatsujin_nbo_1000");
        PaymentManager.letPurchase("jp.tatsujin_dia_3000");
        launch(true);

        assertTrue(AndroidStoreClient.hasNBOItemOwnership());
        AndroidStoreClient.purchase("product01");
        assertEquals(Arrays.asList("consumeProductSuccess(product01)"), EngineShadows.calls);
    }
}
