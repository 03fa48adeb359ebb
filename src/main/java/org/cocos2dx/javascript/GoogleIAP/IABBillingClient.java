/*
 * Drives a Play Billing client through connecting, loading products, purchasing and consuming, and
 * reports each step to IAPWrapper's static callbacks. initIAP must have connected before
 * requestProducts runs. requestProducts must have filled productDetails before purchase can find a
 * product. Purchase results arrive in onPurchasesUpdated, which passes each bought item to
 * handlePurchase to be reported for verification, reported paid, or consumed first. purchasingId
 * links purchase to the cancel and failure branches of onPurchasesUpdated.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play billing for IAPWrapper: connects, loads the products of IAPConst, runs purchases and
 * reports every result back through IAPWrapper's static callbacks.
 */
public class IABBillingClient implements InterfaceIAP, PurchasesUpdatedListener {
    private static final String TAG = "IAP/IABBillingClient";
    private final Context context;
    /**
     * This object is the client's PurchasesUpdatedListener, so every purchase outcome comes to
     * onPurchasesUpdated.
     */
    private final BillingClient billingClient;
    /** Products loaded by requestProducts, by product id. */
    private final Map<String, ProductDetails> productDetails = new HashMap<>();
    /** When true, a paid purchase is reported as needing verification and is not consumed. */
    private boolean userSideVerification = false;
    /**
     * Labels cancel and failure results, which carry no Purchase; before any purchase call it is
     * empty, and such results report an empty id.
     */
    private String purchasingId = "";

    /**
     * context must be an Activity, because purchase casts it to launch the billing flow.
     */
    public IABBillingClient(Context context) {
        this.context = context;
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public void initIAP() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // onInitialized receives true only for an OK setup result.
                IAPWrapper.onInitialized(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection only clears IAPWrapper's flag; no reconnect is started
                // here.
                IAPWrapper.IAP_Connect_Success = false;
            }
        });
    }

    public void enableUserSideVerification(boolean flag) {
        userSideVerification = flag;
    }

    /**
     * Queries the one-time products of IAPConst.itemIDs (subscriptions are not sold here).
     */
    public void requestProducts() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // itemIDs and itemTypes are parallel arrays read at the same index, so itemTypes must be
        // at least as long as itemIDs.
        for (int i = 0; i < IAPConst.itemIDs.length; i++) {
            if (IAPConst.itemTypes[i] != IAPConst.SUBSCRIPTION) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(IAPConst.itemIDs[i])
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // Failure is reported with REQUEST_FAIL and the library's debug message, and
                // productDetails keeps whatever an earlier call loaded.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    IAPWrapper.onRequestResult(IABBillingClient.this, IAPWrapper.REQUEST_FAIL, "", billingResult.getDebugMessage());
                    return;
                }
                if (list == null || list.isEmpty()) {
                    IAPWrapper.onRequestResult(IABBillingClient.this, IAPWrapper.NULL_PRODUCT_LIST, "", "no products");
                    return;
                }
                List<String> ids = new ArrayList<>();
                for (ProductDetails details : list) {
                    // Entries are added or replaced by id and never removed, so repeated calls
                    // merge into the map.
                    productDetails.put(details.getProductId(), details);
                    ids.add(details.getProductId());
                }
                IAPWrapper.returnSkuDetails(list);
                // Two loaded products with ids a and b are reported as the single string "a,b".
                IAPWrapper.onRequestResult(IABBillingClient.this, IAPWrapper.REQUEST_SUCCESS, TextUtils.join(",", ids), "");
            }
        });
    }

    public void purchase(String productId) {
        // A product is absent until requestProducts has loaded it; a failure then reports the id
        // in both product fields.
        ProductDetails details = productDetails.get(productId);
        if (details == null) {
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_FAIL, productId, productId, "", "product not found");
            return;
        }
        // Recorded before launching so that onPurchasesUpdated can name the product on cancel or
        // failure.
        purchasingId = productId;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // Only a non-OK launch is reported here; after an OK launch the outcome arrives later
        // through onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow((Activity) context, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_FAIL, productId, productId, "", result.getDebugMessage());
        }
    }

    /**
     * name is one of IAPConst.items; the product bought is the id at the same index.
     */
    public void purchaseByName(String name) {
        // Linear search by name, where the first equal entry wins; itemIDs must be at least as
        // long as items.
        for (int i = 0; i < IAPConst.items.length; i++) {
            if (IAPConst.items[i].equals(name)) {
                purchase(IAPConst.itemIDs[i]);
                return;
            }
        }
        // When no name matches, the name itself fills both product fields of the failure.
        IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_FAIL, name, name, "", "product not found");
    }

    /**
     * {"id":..., "price":...} of a loaded product, or {} when it is not loaded.
     */
    public JSONObject getSkuDetailBySku(String productId) {
        JSONObject json = new JSONObject();
        ProductDetails details = productDetails.get(productId);
        if (details != null) {
            try {
                json.put("id", details.getProductId());
                // getOneTimePurchaseOfferDetails can be null, and the exception it then causes is
                // caught, so json may hold the id without a price.
                json.put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice());
            } catch (Exception e) {
                Log.e(TAG, "getSkuDetailBySku", e);
            }
        }
        return json;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // One successful update may carry several purchases, and each is handled separately.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // No Purchase comes with a cancel, so purchasingId names the product of the last
            // purchase call.
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_CANCEL, purchasingId, purchasingId, "", billingResult.getDebugMessage());
        } else {
            // An OK code with a null list also ends up here, as a failure.
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_FAIL, purchasingId, purchasingId, "", billingResult.getDebugMessage());
        }
    }

    /**
     * A paid consumable is consumed, so it can be bought again, and reported as paid once that
     * succeeded; other products are reported as paid at once.
     */
    private void handlePurchase(final Purchase purchase) {
        // Pending and unspecified purchases are skipped without any report; only PURCHASED goes
        // on.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // All product ids of a multi-product purchase are joined for the report, while the first
        // id alone decides consumability and labels the result.
        final String productIds = TextUtils.join(",", purchase.getProducts());
        final String productId = purchase.getProducts().get(0);
        // Checked before consumability, so even a consumable stays unconsumed here, and its token
        // and order id go to the caller for checking.
        if (userSideVerification) {
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_NEEDS_VERIFICATION, productIds, productId, purchase.getPurchaseToken(), purchase.getOrderId());
            return;
        }
        if (!isConsumable(productId)) {
            // Products that are not consumable, including ids absent from IAPConst.itemIDs, are
            // reported paid at once.
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_SUCCESS, productIds, productId, purchase.getPurchaseToken(), purchase.getOrderId());
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // onConsumed always gets the response code as text, success or not. onPayResult
                // then reports success with the order id, or failure with the debug message in
                // that slot.
                IAPWrapper.onConsumed(productIds, purchaseToken, purchase.getOrderId(),
                        String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                IAPWrapper.onPayResult(IABBillingClient.this, ok ? IAPWrapper.PAYRESULT_SUCCESS : IAPWrapper.PAYRESULT_FAIL,
                        productIds, productId, purchaseToken, ok ? purchase.getOrderId() : billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Unknown ids count as not consumable; an id listed twice takes the type of its first entry.
     */
    private static boolean isConsumable(String productId) {
        for (int i = 0; i < IAPConst.itemIDs.length; i++) {
            if (IAPConst.itemIDs[i].equals(productId)) {
                return IAPConst.itemTypes[i] == IAPConst.CONSUMABLE;
            }
        }
        return false;
    }
}
