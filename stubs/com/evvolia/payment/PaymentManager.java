// Stand-in for the payment wrapper over the billing library (a billing service, not rebuilt here).
// It answers unpaid: nothing is owned and every purchase fails, unless a test's own call says
// otherwise. The store's catalogue is empty until a caller adds products to it.
package com.evvolia.payment;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import a4.PurchaseListener;
import a4.PurchaseQueryListener;
import l0.BillingClientStateListener;
import l0.BillingResult;
import l0.ProductDetails;
import l0.ProductDetailsResponseListener;

public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();
    private static final Map<String, ProductDetails> CATALOGUE = new HashMap<>();
    private static final Set<String> OWNED = new HashSet<>();
    private static final Set<String> PAYABLE = new HashSet<>();

    private ProductDetailsResponseListener detailsListener;
    private PurchaseListener purchaseListener;
    private List<String> nonConsumableIds = Collections.emptyList();
    private List<String> consumableIds = Collections.emptyList();

    /** Adds a product ("inapp" or "subs") to the store's catalogue. */
    public static void addProduct(String productId, String type, String formattedPrice) {
        CATALOGUE.put(productId, new ProductDetails(productId, type, formattedPrice));
    }

    /** Test-only: the user owns the product. */
    public static void markOwned(String productId) {
        OWNED.add(productId);
    }

    /** Test-only: a purchase of the product goes through. */
    public static void letPurchase(String productId) {
        PAYABLE.add(productId);
    }

    /** Test-only: an empty catalogue, nothing owned, nothing payable. */
    public static void reset() {
        CATALOGUE.clear();
        OWNED.clear();
        PAYABLE.clear();
    }

    /** The one manager. */
    public static PaymentManager j(Activity activity) {
        return INSTANCE;
    }

    /** Connects to the store and reports the set-up result. */
    public void n(BillingClientStateListener stateListener, ProductDetailsResponseListener detailsListener,
            PurchaseListener purchaseListener) {
        this.detailsListener = detailsListener;
        this.purchaseListener = purchaseListener;
        // Setup is reported within this call, always with code 0, the billing library's OK,
        // whereas the billing library's startConnection reports its result later through the
        // listener.
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    /** The non-consumable product ids. */
    public void s(List<String> productIds) {
        nonConsumableIds = productIds;
    }

    /** The consumable product ids. */
    public void t(List<String> productIds) {
        consumableIds = productIds;
    }

    /** Looks up the details of the non-consumable products. */
    public void l() {
        queryDetails(nonConsumableIds);
    }

    /** Looks up the details of the consumable products. */
    public void r() {
        queryDetails(consumableIds);
    }

    private void queryDetails(List<String> productIds) {
        List<ProductDetails> found = new ArrayList<>();
        for (String id : productIds) {
            if (CATALOGUE.containsKey(id)) found.add(CATALOGUE.get(id));
        }
        detailsListener.onProductDetailsResponse(new BillingResult(0), found);
    }

    /** Answers the purchases the user owns. */
    public void k(PurchaseQueryListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (String id : OWNED) {
            purchases.add(new Purchase(Collections.singletonList(id)));
        }
        listener.onResponse(new BillingResult(0), purchases);
    }

    /** Runs the purchase flow for the product. */
    public void p(String productId) {
        // Decided within the call with no purchase screen, whereas the billing library's
        // launchBillingFlow shows Google Play's purchase screen and reports the outcome later.
        if (PAYABLE.contains(productId)) {
            purchaseListener.onSuccess(new Purchase(Collections.singletonList(productId)));
        } else {
            purchaseListener.onFail();
        }
    }
}
