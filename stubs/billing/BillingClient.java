// Stand-in for the store's billing library: it is not served here and no billing service is
// rebuilt. There is no store to pay, so every purchase answers unpaid.
package billing;

public class BillingClient {
	public interface PurchaseListener {
		void onPurchaseFinished(String productId, boolean paid);
	}

	public void purchase(String productId, PurchaseListener listener) {
		listener.onPurchaseFinished(productId, false);
	}
}
