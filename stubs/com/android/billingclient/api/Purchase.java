// Stand-in for the billing library's purchase (a billing service, not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> productIds;

    /**
     * Built here from a list of product ids, while the billing library's Purchase is built from
     * the purchase's JSON and its signature.
     */
    public Purchase(List<String> productIds) {
        this.productIds = productIds;
    }

    /** The product ids the purchase covers. */
    public List<String> c() {
        return productIds;
    }
}
