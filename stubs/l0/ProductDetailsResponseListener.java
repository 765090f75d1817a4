// Stand-in for the billing library's product details listener (a billing service, not rebuilt here).
package l0;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list);
}
