// Stand-in for the payment wrapper's purchase listener (a billing service, not rebuilt here).
package a4;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onSuccess(Purchase purchase);

    void onFail();
}
