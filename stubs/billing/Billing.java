// Stand-in for the app store's billing service, which can't be had here: it answers every purchase unpaid.
package billing;

public class Billing {
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    public interface Listener {
        void onPurchaseFinished(int resultCode, Purchase purchase);
    }

    public static class Purchase {
        private final String productId;
        private final String purchaseToken;

        public Purchase(String productId, String purchaseToken) {
            this.productId = productId;
            this.purchaseToken = purchaseToken;
        }

        public String getProductId() {
            return productId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }
    }

    public static void purchase(String productId, String type, Listener listener) {
        listener.onPurchaseFinished(RESULT_BILLING_UNAVAILABLE, null);
    }
}
