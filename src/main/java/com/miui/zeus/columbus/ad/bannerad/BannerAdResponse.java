/*
 * Parses a JSON ad response string into a status, an error message and a list of banner ad
 * entries, exposed through getters and back out as JSON. The private constructor, reached only
 * through deserialize, does all the parsing at once. Status 0 fills the list, while any other
 * status records the server message instead. Exceptions are caught inside the constructor, so
 * deserialize returns an object rather than throwing.
 */
package com.miui.zeus.columbus.ad.bannerad;

import android.text.TextUtils;

import com.miui.zeus.columbus.ad.enity.BannerAdInfo;
import com.miui.zeus.columbus.ad.enity.IResponseEntity;
import com.miui.zeus.columbus.b.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdResponse implements IResponseEntity {
    private static final String TAG = "BannerAdResponse";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ERR_MSG = "message";
    private static final String KEY_AD_INFOS = "adInfos";
    private static final double GSON_CONTENT_VERSION = 1.0D;
    private List<BannerAdInfo> adInfos;
    private String errorMessage;
    /**
     * Stays -1 when the content is not valid JSON, and optInt also yields -1 when the status field
     * is absent.
     */
    private int status = -1;
    private JSONObject json;

    private BannerAdResponse(String content) {
        try {
            JSONObject templateJson = new JSONObject(content);
            this.json = templateJson;
            this.status = templateJson.optInt("status", -1);
            if (this.status == 0) {
                // getJSONArray throws if adInfos is missing, which lands in the catch below with
                // status already 0 and the list not yet created.
                JSONArray adInfosJasonArray = templateJson.getJSONArray("adInfos");
                this.adInfos = new ArrayList(adInfosJasonArray.length());

                for(int index = 0; index < adInfosJasonArray.length(); ++index) {
                    JSONObject adInfoObject = adInfosJasonArray.getJSONObject(index);
                    BannerAdInfo info = BannerAdInfo.deserialize(adInfoObject);
                    // Keeps an entry only when checkInfoValid returns true, meaning it has both
                    // a landing page URL and a template; other entries are dropped with a log
                    // line.
                    if (info == null || !this.checkInfoValid(info)) {
                        i.b("BannerAdResponse", "invalid or empty ad !");
                    } else {
                        this.adInfos.add(info);
                    }
                }
            } else {
                // The raw JSON is kept only for status 0, so toJson returns null for any other
                // status.
                this.json = null;
                this.adInfos = Collections.emptyList();
                this.errorMessage = templateJson.optString("message", null);
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    i.b("BannerAdResponse", "Fetch ad failure: " + this.errorMessage);
                } else {
                    i.b("BannerAdResponse", "Fetch ad failure, no error message.");
                }
            }
        } catch (Exception e) {
            i.b("BannerAdResponse", "BannerAdResponse e : ", e);
        }

    }

    public List<BannerAdInfo> getAdData() {
        return this.adInfos;
    }

    public static final BannerAdResponse deserialize(String content) {
        return new BannerAdResponse(content);
    }

    private boolean checkInfoValid(BannerAdInfo data) {
        return !TextUtils.isEmpty(data.getLandingPageUrl()) && !TextUtils.isEmpty(data.getTemplate());
    }

    protected String getTag() {
        return "BannerAdResponse";
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * True only means status 0; the list can still be empty, since every entry may have been
     * dropped as invalid.
     */
    public boolean isSuccessful() {
        return this.status == 0;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public JSONObject toJson() {
        return this.json;
    }

    public String serialize() {
        return this.toJson().toString();
    }

    public String toString() {
        return this.serialize();
    }
}
