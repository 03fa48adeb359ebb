/*
 * Static facade over a lazily created singleton that owns the Context and the IABBillingClient.
 * init(context) must run on the instance first, because the client exists only after it.
 * onInitialized stores the connection result in IAP_Connect_Success and then requests products.
 * Purchase, price and product calls go to the client only while that flag is true; otherwise they
 * log an error. returnSkuDetails caches prices as JSON keyed by product id. A successful pay
 * result is sent to AppActivity.payResult as "ids,msg".
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class IAPWrapper {
    /**
     * onPayResult compares against these codes, and only PAYRESULT_SUCCESS is forwarded to the
     * game.
     */
    public static final int PAYRESULT_SUCCESS = 0;
    public static final int PAYRESULT_FAIL = 1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_RESTORE = 3;
    public static final int PAYRESULT_TIMEOUT = 4;
    public static final int PAYRESULT_NEEDS_VERIFICATION = 5;

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAIL = 1;
    public static final int REQUEST_TIMEOUT = 2;
    public static final int NULL_PRODUCT_LIST = 3;
    private static ExecutorService _pool = Executors.newFixedThreadPool(4);
    protected static String _IAP_Verification_Server_Path = "";
    protected static String _appId = "";
    /**
     * Stays false until onInitialized reports success, and gates every client call.
     */
    public static Boolean IAP_Connect_Success = false;

    /**
     * Caches the result after the first lookup, including the "unknown" fallback, so a failed
     * lookup is not retried.
     */
    private static String _cachedAppName = null;
    private static IAPWrapper _iapWrapper = null;
    private Context _context = null;
    public static String SkuDetailsStr = "";
    /**
     * Accumulates across calls to returnSkuDetails; a product id seen again replaces its earlier
     * entry.
     */
    public static JSONObject SkuDetailObj = new JSONObject();
    private IABBillingClient iabBillingClient = null;

    private IAPWrapper() {

    }

    public static void executeInBackground(Runnable run) {
        _pool.execute(run);
    }

    /**
     * Precondition: init has run, since the client field is set only there.
     */
    public static void enableUserSideVerification(boolean flag) {
        getInstance().iabBillingClient.enableUserSideVerification(flag);
    }

    public static String getAppName() {
        if (_cachedAppName != null)
            return _cachedAppName;

        String appName = "unknown";
        try {
            Context ctx = getContext();
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo applicationInfo = ctx.getApplicationInfo();
            appName = pm.getApplicationLabel(pm.getApplicationInfo(applicationInfo.packageName, 0)).toString();
        } catch (Exception e) {
        }
        _cachedAppName = appName;
        return appName;
    }

    public static void onInitialized(boolean success) {
        // Billing api is ready
        IAP_Connect_Success = success;
        // Runs even when success is false; in that case requestProducts only logs.
        requestProducts();
    }


    public static Context getContext() {
        return getInstance()._context;
    }

    public static IAPWrapper getInstance() {
        if (_iapWrapper == null)
            _iapWrapper = new IAPWrapper();
        return _iapWrapper;
    }

    static public void onPayResult(InterfaceIAP caller, int ret, String products){
        caller.getClass().getName().replace('.', '/');
    }

    static public void onPayResult(InterfaceIAP caller, int ret, String productIds, String productId, String orderToken, String msg) {
        caller.getClass().getName().replace('.', '/');
        if (msg == null){
            // Normalized so the payload never contains "null": ids "package_50" with a null msg
            // give "package_50,".
            msg = "";
        }
        if (ret == PAYRESULT_SUCCESS) {
            AppActivity.payResult(productIds + "," + msg);
        }
    }

    static public void onPayResult(InterfaceIAP caller, int ret, String products, String orderId) {
        caller.getClass().getName().replace('.', '/');
    }

    public static void onConsumed(String productIDs, String token, String transactionID, String responseCode, String errorMsg) {
    }

    public static void onPurchaseHistory(String str) {
    }

    public static void onRequestResult(InterfaceIAP caller, int ret, String products, String msg) {
        caller.getClass().getName().replace('.', '/');
    }

    public static void onRestoreComplete(boolean success, String msg) {
    }

    public static void purchase(String productID) {
        if (IAP_Connect_Success) {
            getInstance().iabBillingClient.purchase(productID);
        } else Log.e("IAP/Utils", "支付服务装载失败！");
    }

    public static void purchaseByName(String productName){
        if (IAP_Connect_Success) {
            getInstance().iabBillingClient.purchaseByName(productName);
        } else Log.e("IAP/Utils", "支付服务装载失败！");
    }

    /**
     * Each product becomes an entry such as "package_50": {"id": "package_50", "price": <formatted
     * one-time price>}. An exception ends the loop, but SkuDetailsStr is still rebuilt from
     * whatever entries were added.
     */
    public static void returnSkuDetails(List<ProductDetails> itemDetails) {
        Iterator<ProductDetails> _iter = itemDetails.iterator();
        try {
            SkuDetailsStr = "";
            while (_iter.hasNext()) {
                ProductDetails itemDetail = _iter.next();
                JSONObject priceEachItem = new JSONObject();
                priceEachItem.put("id", itemDetail.getProductId());
                priceEachItem.put("price", itemDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
                SkuDetailObj.put(itemDetail.getProductId(), priceEachItem);
            }
        }
        catch (Exception e) {
        }
        SkuDetailsStr = SkuDetailObj.toString();
    }
    public static JSONObject getSkuDetailBySku(final String pId) {
        if (IAP_Connect_Success) {
            // When not connected, an empty JSONObject is returned instead, so callers always get a
            // non-null object.
            return getInstance().iabBillingClient.getSkuDetailBySku(pId);
        } else {
                Log.e("IAP/Utils", "支付服务装载失败！");
                return new JSONObject();
        }
    }

    public static void requestProducts() {
        if (IAP_Connect_Success) {
            getInstance().iabBillingClient.requestProducts();
        } else Log.e("IAP/Utils", "支付服务装载失败！");
    }

    public static String getIAPVerificationServerPath() {
        return _IAP_Verification_Server_Path;
    }
    /**
     * Stored in static fields and read back through getIAPVerificationServerPath and getAppId.
     */
    public static void setBillingInfo(String appId, String path) {
        _IAP_Verification_Server_Path = path;
        _appId = appId;
    }

    public static String getAppId() {
        return _appId;
    }

    public void init(Context context) {
        // The context is stored before the client is built, because the client is constructed from
        // it; only after that is initIAP started.
        _context = context;
        iabBillingClient = new IABBillingClient(_context);
        this.initIAP();
    }

    public void initIAP() {
        iabBillingClient.initIAP();
    }

}
