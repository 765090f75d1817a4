/*
 * Connects native game code to an in-app store: the static entry points look up the application's
 * shared instance, which keeps two maps that asynchronous listeners fill. initialize must run
 * first, because it hands the three listeners to PaymentManager. On a zero setup result, the setup
 * listener registers the one non-consumable id and the six consumable ids, then records whether a
 * returned purchase names nboItem. Product-detail responses fill skuDetailsMap, keyed by product
 * id, which price and purchase later read. A successful purchase maps each of its skus back to a
 * product id and reports it through the native consumeProductSuccess.
 */
package com.evvolia.jp.tatsujin;

import a4.PurchaseQueryListener;
import a4.PurchaseListener;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.evvolia.payment.PaymentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l0.BillingClientStateListener;
import l0.BillingResult;
import l0.ProductDetails;
import l0.ProductDetailsResponseListener;

public class AndroidStoreClient {
    /**
     * Keyed by product id (product01 to product06), not by sku; only setSkuDetails writes it, and
     * only for skus that appear in skuProductMap.
     */
    private Map<String, ProductDetails> skuDetailsMap = new HashMap<String, ProductDetails>();
    /**
     * Ownership flags keyed by sku; hasItemOwnership reads a missing key as not owned.
     */
    private Map<String, Boolean> hasItems = new HashMap<String, Boolean>();
    private Activity activity;

    /**
     * The single non-consumable sku: getNoConsumeItemIds returns only this id, and
     * hasNBOItemOwnership reports on it.
     */
    private static String nboItem = "jp.tatsujin_nbo_1000";
    /**
     * Maps each consumable sku to the product id the native side uses; its keys form the
     * consumable list, and its lookups turn detail and purchase skus into product ids.
     */
    private static Map<String, String> skuProductMap = new HashMap<String, String>();
    static {
        skuProductMap.put("jp.tatsujin_dia_3000", "product01");
        skuProductMap.put("jp.tatsujin_dia_5000", "product02");
        skuProductMap.put("jp.tatsujin_dia_10000", "product03");
        skuProductMap.put("jp.tatsujin_dia_30000", "product04");
        skuProductMap.put("jp.tatsujin_dia_50000", "product05");
        skuProductMap.put("jp.tatsujin_dia_100000", "product06");
    }

    public AndroidStoreClient() {
    }

    /**
     * Must be called before the static entry points are relied on, since both maps stay empty
     * until the listeners built here fire; the activity is kept for the PaymentManager lookup in
     * startPurchase.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        PaymentManager.j(this.activity).n(
            buildBillingClientStateListener(this.activity, this),
            buildProductDetailsResponseListener(this),
            buildPurchaseListener(this)
        );
    }

    private BillingClientStateListener buildBillingClientStateListener(final Activity activity, final AndroidStoreClient storeClient) {
        return new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a zero result the two id lists are registered before the l, r and k calls; on
                // any other result the non-consumable is stored as not owned, so
                // hasNBOItemOwnership has an explicit false.
                if (billingResult.a() == 0) {
                    PaymentManager.j(activity).s(storeClient.getNoConsumeItemIds());
                    PaymentManager.j(activity).t(storeClient.getConsumeItemIds());
                    PaymentManager.j(activity).l();
                    PaymentManager.j(activity).r();
                    PaymentManager.j(activity).k(
                        new PurchaseQueryListener() {
                            @Override
                            public void onResponse(BillingResult billingResult, List<Purchase> purchases) {
                                if (billingResult == null) return;
                                if (purchases == null) return;
                                // hasNBO is never reset inside the loop, so the flag recorded
                                // after each purchase says whether that purchase or an earlier one
                                // carried nboItem; purchases [with nboItem, without] record true,
                                // then true again. An empty list records nothing and leaves any
                                // earlier value.
                                boolean hasNBO = false;
                                for (Purchase purchase: purchases) {
                                    for (String sku : purchase.c()) {
                                        if (sku.equals(nboItem)) {
                                            hasNBO = true;
                                            break;
                                        }
                                    }
                                    storeClient.setItemOwnership(nboItem, hasNBO);
                                }
                            }
                        }
                    );
                } else {
                    storeClient.setItemOwnership(nboItem, false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        };
    }

    private ProductDetailsResponseListener buildProductDetailsResponseListener(final AndroidStoreClient storeClient) {
        return new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                int responseCode = billingResult.a();
                if (responseCode != 0) return;
                if (list == null) return;

                // Only "inapp" entries with a non-null a() are stored, which is why getPrice can
                // call detail.a().a() without a check; "subs" entries are walked but nothing from
                // them is kept.
                for (ProductDetails details : list) {
                    String sku = details.b();
                    if (details.c().equals("inapp")) {
                        if (details.a() != null) {
                            storeClient.setSkuDetails(sku, details);
                        }
                    } else if (details.c().equals("subs")) {
                        List<ProductDetails.SubscriptionOfferDetails> offers = details.d();
                        if (offers != null) {
                            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                                ProductDetails.PricingPhases pricingPhases = offer.b();
                                List<ProductDetails.PricingPhase> phaseList = pricingPhases.a();
                                for (ProductDetails.PricingPhase phase : phaseList) {
                                    String formattedPrice = phase.a();
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    private PurchaseListener buildPurchaseListener(final AndroidStoreClient storeClient) {
        return new PurchaseListener() {
            @Override
            public void onSuccess(Purchase purchase) {
                // Forwards to the private overload, which makes one native call per sku string of
                // the purchase.
                storeClient.consumeProductSuccess(purchase);
            }

            @Override
            public void onFail() {
            }
        };
    }

    private void consumeProductSuccess(Purchase purchase) {
        for (String sku : purchase.c()) {
            // The sku is translated before the native call, so jp.tatsujin_dia_5000 reaches native
            // code as product02.
            String productId = skuProductMap.get(sku);
            this.consumeProductSuccess(productId);
        }
    }

    private ArrayList<String> getNoConsumeItemIds() {
        ArrayList<String> ret = new ArrayList<String>();
        ret.add(nboItem);
        return ret;
    }

    private ArrayList<String> getConsumeItemIds() {
        // Copies the key set into a new list, so the caller gets all six consumable skus and
        // cannot change the static map through the list.
        Set<String> set = skuProductMap.keySet();
        return new ArrayList<String>(set);
    }

    /**
     * Implemented in native code; it receives the product id for each sku of a successful
     * purchase.
     */
    public native void consumeProductSuccess(String productId);

    private void startPurchase(String productId) {
        // Looks up by product id and passes detail.b() onward; for entries stored by
        // setSkuDetails, that is the sku they arrived under, so product01 leads back to
        // jp.tatsujin_dia_3000. Unknown ids, or ids whose details have not arrived yet, do
        // nothing.
        ProductDetails detail = skuDetailsMap.get(productId);
        if (detail == null) return;
        PaymentManager.j(this.activity).p(detail.b());
    }

    private String getPrice(String productId) {
        ProductDetails detail = skuDetailsMap.get(productId);
        // An empty string tells the caller that details for this product id have not arrived yet.
        if (detail == null) return "";
        return detail.a().a();
    }

    private void setSkuDetails(String sku, ProductDetails details) {
        String productId = skuProductMap.get(sku);
        if (productId != null) {
            skuDetailsMap.put(productId, details);
        }
    }

    private void setItemOwnership(String skuId, boolean isOwned) {
        this.hasItems.put(skuId, isOwned);
    }

    private boolean hasItemOwnership(String skuId) {
        if (!hasItems.containsKey(skuId)) return false;
        return hasItems.get(skuId);
    }

    public static boolean hasNBOItemOwnership() {
        // The static entry points act on the instance held by the application object, so they see
        // the state filled after initialize rather than a fresh client.
        AndroidStoreClient client = TatsujinApplication.getInstance().getAndroidStoreClient();
        return client.hasItemOwnership(nboItem);
    }

    public static String price(String productId) {
        AndroidStoreClient client = TatsujinApplication.getInstance().getAndroidStoreClient();
        return client.getPrice(productId);
    }

    public static void purchase(String productId) {
        AndroidStoreClient client = TatsujinApplication.getInstance().getAndroidStoreClient();
        client.startPurchase(productId);
    }
}
