// Stand-in for Google Play Billing (can't be had here): the client. Its store sells whatever product it is asked
// for, and answers unpaid: a purchase ends cancelled and nothing is owned, unless a test's own call
// (payForTest, ownForTest) makes it pay. It is called and answers on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static boolean pays;
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test only: whether purchases from now on are paid. */
    public static void payForTest(boolean paid) {
        pays = paid;
    }

    /** Test only: the account owns the product, bought and not consumed. */
    public static void ownForTest(String productId) {
        owned.add(new Purchase(productId, UUID.randomUUID().toString()));
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports a finished OK set-up and never a disconnect, unlike the real client, which
     * binds to the Play Store service and can fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {}

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        BillingResult result = new BillingResult(pays ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
        List<Purchase> bought = null;
        if (owned.stream().anyMatch(purchase -> purchase.getSkus().contains(sku))) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
        } else if (pays) {
            bought = Collections.singletonList(new Purchase(sku, UUID.randomUUID().toString()));
            owned.addAll(bought);
        }
        BillingResult end = result;
        List<Purchase> purchases = bought;
        main.post(() -> listener.onPurchasesUpdated(end, purchases));
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * skuType is ignored, so every owned purchase comes back, unlike the real client, which
     * returns only that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        List<Purchase> copy = new ArrayList<>(owned);
        main.post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), copy));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
        BillingResult result = new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> consumeListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases, where the real builder throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
