/*
 * Stand-in for Google Play Billing (no Play store here). Its catalogue is the file
 * billing_products.json beside this one ({"<product id>": "<formatted price>", ...}); ids not in it are
 * left out of a product query, as Play does with unknown products. A purchase answers unpaid:
 * the purchase flow ends as cancelled by the user. Only a test's own call to
 * answerNextPurchasePaid() makes the next purchase flow end paid, with a new order and token.
 * Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static boolean nextPurchasePaid = false;
    private static int orders = 0;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> unconsumed = new HashSet<>();
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas the real client binds to the Play Billing service
     * through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next purchase flow ends paid instead of cancelled. */
    public static synchronized void answerNextPurchasePaid() {
        nextPurchasePaid = true;
    }

    private static synchronized boolean takePaidAnswer() {
        boolean paid = nextPurchasePaid;
        nextPurchasePaid = false;
        return paid;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Setup always succeeds here, on the next main-loop turn; Play Billing reports a
                // failure when its service is unavailable.
                connected = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<ProductDetails>());
                    return;
                }
                List<ProductDetails> found = new ArrayList<>();
                try {
                    JSONObject catalogue = catalogue();
                    for (QueryProductDetailsParams.Product p : params.getProductList()) {
                        if (ProductType.INAPP.equals(p.getProductType()) && catalogue.has(p.getProductId())) {
                            found.add(new ProductDetails(p.getProductId(), catalogue.getString(p.getProductId())));
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "catalogue unreadable", e);
                    responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.ERROR, e.toString()), new ArrayList<ProductDetails>());
                    return;
                }
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        // Only the first product is bought and no purchase screen appears, unlike Play, which
        // shows its own purchase dialog.
        final String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        final boolean paid = takePaidAnswer();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    Log.i(TAG, "purchase of " + productId + " not paid");
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                    return;
                }
                String orderId;
                synchronized (BillingClient.class) {
                    orderId = "GPA.0000-0000-0000-" + String.format("%05d", ++orders);
                }
                Purchase purchase = new Purchase(orderId, UUID.randomUUID().toString(), Collections.singletonList(productId));
                unconsumed.add(purchase.getPurchaseToken());
                Log.i(TAG, "purchase of " + productId + " paid, order " + orderId);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean owned = unconsumed.remove(params.getPurchaseToken());
                responseListener.onConsumeResponse(owned ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.getPurchaseToken());
            }
        });
    }

    private JSONObject catalogue() throws Exception {
        // Prices come from a local file read on every query, unlike Play, which asks the store;
        // the path is resolved against the working directory, and a file that cannot be read
        // answers ERROR.
        Path file = Paths.get("stubs/com/android/billingclient/api/billing_products.json");
        return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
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

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }
}
