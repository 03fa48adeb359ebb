/*
 * Stand-in for the Mint mediation SDK's waterfall entry (outside code, not rebuilt here): one ad
 * network's unit within a placement.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInstance {
    protected String mPlacementId;
    private int id;
    private String key;
    private int mediationId;
    private String price;
    private MintBidResponse bidResponse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getMediationId() {
        return mediationId;
    }

    public void setMediationId(int mediationId) {
        this.mediationId = mediationId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
    }

    /** Price per thousand impressions, as text; null when the network reports none. */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPrecisiontype() {
        return 0;
    }

    /** 1 for a header-bidding instance; the stand-in has none. */
    public int getHb() {
        return 0;
    }

    public MintBidResponse getBidResponse() {
        return bidResponse;
    }

    public void setBidResponse(MintBidResponse bidResponse) {
        this.bidResponse = bidResponse;
    }

    public JSONObject buildReportData() {
        JSONObject data = new JSONObject();
        try {
            data.put("pid", mPlacementId);
            data.put("iid", id);
            data.put("mid", mediationId);
        } catch (JSONException e) {
            return null;
        }
        return data;
    }
}
