// Stand-in for the billing library's product details (a billing service, not rebuilt here).
package l0;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String type;
    private final String formattedPrice;

    public ProductDetails(String productId, String type, String formattedPrice) {
        this.productId = productId;
        this.type = type;
        this.formattedPrice = formattedPrice;
    }

    public String b() {
        return productId;
    }

    /** "inapp" or "subs". */
    public String c() {
        return type;
    }

    /** The one-time offer of an "inapp" product, else null. */
    public OneTimePurchaseOfferDetails a() {
        return type.equals("inapp") ? new OneTimePurchaseOfferDetails(formattedPrice) : null;
    }

    /** The offers of a "subs" product, else null. */
    public List<SubscriptionOfferDetails> d() {
        // Always one offer with one pricing phase at the one price, while the billing library can
        // list several offers, each with phases such as a free trial before the base price.
        return type.equals("subs") ? Collections.singletonList(new SubscriptionOfferDetails(formattedPrice)) : null;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String formattedPrice;

        SubscriptionOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public PricingPhases b() {
            return new PricingPhases(formattedPrice);
        }
    }

    public static class PricingPhases {
        private final String formattedPrice;

        PricingPhases(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public List<PricingPhase> a() {
            return Collections.singletonList(new PricingPhase(formattedPrice));
        }
    }

    public static class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }
}
