// Stand-in for the payment wrapper's owned-purchases listener (a billing service, not rebuilt here).
package a4;

import com.android.billingclient.api.Purchase;

import java.util.List;

import l0.BillingResult;

public interface PurchaseQueryListener {
    void onResponse(BillingResult billingResult, List<Purchase> purchases);
}
