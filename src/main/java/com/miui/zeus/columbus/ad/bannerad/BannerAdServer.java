/*
 * Builds the POST request for banner ads and parses its reply, as a subclass of g_2.
 * requestBannerAd stores the context and AdRequest in fields and then calls connect, and
 * buildHttpRequest and its helpers later read those fields. buildHttpRequest assembles a
 * clientInfo JSON object from several sections and sends it form-encoded along with the API
 * version. Each section helper catches its own exceptions and returns whatever it filled so far.
 * parseHttpResponse hands the response text to BannerAdResponse.deserialize.
 */
package com.miui.zeus.columbus.ad.bannerad;

import android.content.Context;

import com.miui.zeus.columbus.a.f_2;
import com.miui.zeus.columbus.a.g_2;
import com.miui.zeus.columbus.ad.enity.AdRequest;
import com.miui.zeus.columbus.b.a.b_2;
import com.miui.zeus.columbus.b.a_2;
import com.miui.zeus.columbus.b.h;
import com.miui.zeus.columbus.b.i;
import com.miui.zeus.columbus.b.j;
import com.miui.zeus.columbus.common.SdkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannerAdServer extends g_2<BannerAdResponse> {
    private static final String TAG = "BannerAdServer";
    /**
     * The market package name used in buildAppVersionInfo is chosen once, at class load, from
     * h.a().
     */
    private static final String MI_MARKET_PACKAGE_NAME = h.a() ? "com.xiaomi.mipicks" : "com.xiaomi.market";
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    private static final String SDK_SERVICE_API_VERSION = "3.1";
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";
    private static final String KEY_API_VERSION = "v";
    private static final String KEY_CLIENT_INFO = "clientInfo";
    private static final String KEY_DEVICE_INFO = "deviceInfo";
    private static final String KEY_IMP_REQUESTS = "impRequests";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_APP_INFO = "appInfo";
    private static final String KEY_APP_VERSION_INFO = "appsVersionInfo";
    private static final String KEY_AD_SDK_INFO = "adSdkInfo";
    /**
     * Overwritten by each requestBannerAd call and read later by the build helpers, so an instance
     * carries only its most recent request.
     */
    private Context mContext;
    private AdRequest mAdRequest;

    public BannerAdServer(String baseUrl) {
        super(baseUrl);
    }

    public f_2<BannerAdResponse> requestBannerAd(Context context, AdRequest request) {
        i.d("BannerAdServer", "request banner ad");
        this.mContext = context;
        this.mAdRequest = request;
        return this.connect();
    }

    /**
     * Passes the stored context and the SdkConfig app key and secret to the inherited
     * three-argument connect, so requestBannerAd must have set mContext first.
     */
    protected f_2<BannerAdResponse> connect() {
        return this.connect(this.mContext, SdkConfig.APP_KEY, SdkConfig.APP_SECRET);
    }

    /**
     * The array has at most one element. The request object is appended only after all its fields
     * are put, so a failure leaves the array empty.
     */
    private JSONArray buildImpRequest() {
        JSONArray impRequest = new JSONArray();

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("tagId", this.mAdRequest.tagId);
            requestJson.put("adsCount", this.mAdRequest.adCount);
            // The context object with mraidver is included only when the request carries one.
            if (this.mAdRequest.mraidver != null) {
                requestJson.put("context", this.buildContext());
            }

            impRequest.put(requestJson);
        } catch (Exception e) {
            i.b("BannerAdServer", "buildImpRequest exception:", e);
        }

        return impRequest;
    }

    private JSONObject buildContext() throws JSONException {
        JSONObject contextJson = new JSONObject();
        contextJson.put("mraidver", this.mAdRequest.mraidver);
        return contextJson;
    }

    /**
     * Only JSONException is caught. A failing put stops filling at that key, and the keys already
     * put are still returned.
     */
    private JSONObject buildUserInfo(Context context) {
        JSONObject userInfo = new JSONObject();

        try {
            userInfo.put("gaid", b_2.a().b());
            userInfo.put("isPersonalizedAdEnabled", h.a(context));
            userInfo.put("connectionType", j.b(context));
            userInfo.put("locale", a_2.a());
            userInfo.put("language", a_2.b());
            userInfo.put("country", a_2.c());
            userInfo.put("ua", a_2.f());
            userInfo.put("serviceProvider", a_2.b(context));
        } catch (JSONException e) {
            i.b("BannerAdServer", "buildUserInfo", e);
        }

        return userInfo;
    }

    private JSONObject buildAppInfo() {
        JSONObject appInfo = new JSONObject();

        try {
            appInfo.put("packageName", this.mContext.getPackageName());
            appInfo.put("version", a_2.b(this.mContext, this.mContext.getPackageName()));
        } catch (Exception e) {
            i.b("BannerAdServer", "buildAppInfo", e);
        }

        return appInfo;
    }

    private JSONObject buildAppVersionInfo() {
        JSONObject appVersionInfo = new JSONObject();

        try {
            // An exception from the first lookup skips the second, leaving both keys absent.
            appVersionInfo.put("mimarketVersion", a_2.a(this.mContext, MI_MARKET_PACKAGE_NAME));
            appVersionInfo.put("googleplayVersion", a_2.a(this.mContext, GOOGLE_PLAY_PACKAGE_NAME));
        } catch (Exception e) {
            i.b("BannerAdServer", "buildAppVersionInfo", e);
        }

        return appVersionInfo;
    }

    private JSONObject buildAdSdkInfo() {
        JSONObject adSdkInfo = new JSONObject();

        try {
            adSdkInfo.put("version", SdkConfig.SDK_VERSION.toString());
        } catch (Exception e) {
            i.b("BannerAdServer", "buildAdSdkInfo", e);
        }

        return adSdkInfo;
    }

    /**
     * The whole clientInfo object is added as a single JSON string under the key clientInfo,
     * alongside v set to 3.1 and a form-encoded UTF-8 Content-Type. The section helpers in this
     * class catch their own errors. If an exception still reaches here, the request is returned
     * without the remaining entries.
     */
    protected com.miui.zeus.columbus.a.a_2 buildHttpRequest() {
        com.miui.zeus.columbus.a.a_2 request = new com.miui.zeus.columbus.a.a_2(this.mUrl);
        request.a(com.miui.zeus.columbus.a.b_2.POST);

        try {
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("deviceInfo", this.buildCommonDeviceInfo());
            clientInfo.put("impRequests", this.buildImpRequest());
            clientInfo.put("userInfo", this.buildUserInfo(this.mContext));
            clientInfo.put("appInfo", this.buildAppInfo());
            clientInfo.put("appsVersionInfo", this.buildAppVersionInfo());
            clientInfo.put("adSdkInfo", this.buildAdSdkInfo());
            request.a("clientInfo", clientInfo.toString());
            request.a("v", "3.1");
            request.b("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        } catch (Exception e) {
            i.b("BannerAdServer", "buildHttpRequest exception:", e);
        }

        return request;
    }

    /**
     * No exception escapes here, since the BannerAdResponse constructor catches its own errors.
     */
    protected BannerAdResponse parseHttpResponse(String httpResponse) {
        return BannerAdResponse.deserialize(httpResponse);
    }

    protected String getTagPrefix() {
        return "BannerAdServer";
    }
}
