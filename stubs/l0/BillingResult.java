// Stand-in for the billing library's result (a billing service, not rebuilt here).
package l0;

public class BillingResult {
    /**
     * Carries no debug message, unlike the billing library's BillingResult.
     */
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: 0 is OK. */
    public int a() {
        return responseCode;
    }
}
