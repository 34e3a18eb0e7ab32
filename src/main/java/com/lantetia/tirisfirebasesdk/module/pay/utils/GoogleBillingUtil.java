/*
 * Wraps the Play Billing client as a singleton whose four listener fields receive every
 * asynchronous result. The caller sets listeners, calls build to connect, then queries a product
 * and launches its purchase flow. Purchases come back through onPurchasesUpdated, which consumes
 * each one. Listeners are read only when a result arrives, so cleanListener silences all later
 * results. build must run before any other billing call, since billingClient is null until then.
 */
package com.lantetia.tirisfirebasesdk.module.pay.utils;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;
import com.lantetia.tirisfirebasesdk.module.pay.bean.RequestPayData;

import java.util.Collections;
import java.util.List;

/**
 * Google Play billing for PayUtil: connects, finds products, buys them and consumes what is bought,
 * reporting each step to its listener.
 */
public class GoogleBillingUtil {
    private static GoogleBillingUtil instance;

    private BillingClient billingClient;
    private OnPurchaseFinishedListener purchaseListener;
    private OnQueryFinishedListener queryListener;
    private OnStartSetupFinishedListener setupListener;
    private OnConsumeResponseListener consumeListener;

    public static synchronized GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        consumeListener = listener;
        return this;
    }

    /**
     * Each build makes a new client and connection. Setup results go to setupListener as a
     * success, a failing response code, or onSetupError after a disconnect.
     */
    public GoogleBillingUtil build(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (setupListener == null) {
                    return;
                }
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    setupListener.onSetupSuccess();
                } else {
                    setupListener.onSetupFail(result.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (setupListener != null) {
                    setupListener.onSetupError();
                }
            }
        });
        return this;
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // With no listener the update is dropped entirely, so those purchases are neither reported
        // nor consumed here.
        if (purchaseListener == null) {
            return;
        }
        // A cancel or failure arrives as onPurchaseFail with its response code, for example
        // USER_CANCELED; an OK result with a null list is also treated as a failure.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchaseListener.onPurchaseSuccess(purchases);
            // Each purchase is consumed right after it is reported, so the product can be bought
            // again; the consume results go to consumeListener.
            for (Purchase purchase : purchases) {
                consume(purchase);
            }
        } else {
            purchaseListener.onPurchaseFail(result.getResponseCode());
        }
    }

    /** Asks the details of data.productID; they reach onQuerySuccess with SkuType.INAPP. */
    public void queryInventoryInApp(RequestPayData data) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(data.productID))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // An OK result with a null list calls onQueryError; an OK result with any list, even an
        // empty one, calls onQuerySuccess.
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (queryListener == null) {
                return;
            }
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                queryListener.onQueryFail(result.getResponseCode());
            } else if (details == null) {
                queryListener.onQueryError();
            } else {
                queryListener.onQuerySuccess(BillingClient.SkuType.INAPP, details);
            }
        });
    }

    /**
     * Launches the same flow as purchaseInApp; the SkuDetails passed in carry the product type.
     */
    public void purchaseSubs(Activity activity, SkuDetails skuDetails) {
        purchaseInApp(activity, skuDetails);
    }

    public void purchaseInApp(Activity activity, SkuDetails skuDetails) {
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        // Only a failed launch is reported here; the outcome of a launched flow arrives later
        // through onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && purchaseListener != null) {
            purchaseListener.onPurchaseError();
        }
    }

    /** Looks up the owned in-app purchases and, when consume is set, consumes each of them. */
    public void queryPurchasesInApp(final boolean consume) {
        // The result code is not checked. Owned purchases are consumed only when consume is true,
        // and the results go to consumeListener.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            GCLogger.debug("owned purchases: " + purchases.size());
            if (consume) {
                for (Purchase purchase : purchases) {
                    consume(purchase);
                }
            }
        });
    }

    /**
     * Consumption is asynchronous and keyed by the purchase token; on success that same token is
     * handed back.
     */
    private void consume(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, (result, purchaseToken) -> {
            if (consumeListener == null) {
                return;
            }
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                consumeListener.onConsumeSuccess(purchaseToken);
            } else {
                consumeListener.onConsumeFail(result.getResponseCode());
            }
        });
    }

    /**
     * Nulls all four listeners. Results still in flight then find no listener and are dropped, and
     * that includes the consumption that would follow a purchase.
     */
    public void cleanListener() {
        purchaseListener = null;
        queryListener = null;
        setupListener = null;
        consumeListener = null;
    }

    /**
     * Does nothing if build has not run.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Purchase outcomes: a list of purchases on success, a failing response code, or a flow that
     * could not launch.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetails);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    /**
     * Consumption outcomes: the consumed token, or the failing response code.
     */
    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode);
    }
}
