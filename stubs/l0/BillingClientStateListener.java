// Stand-in for the billing library's connection listener (a billing service, not rebuilt here).
package l0;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
