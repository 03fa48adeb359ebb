/*
 * Stand-in for the Mint mediation SDK's impression record (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.impression;

/**
 * Impression record made only through Builder, since the constructor is private; any field not set
 * stays null or zero. getValueType returns the value given to setPrecision, and toString leaves
 * precision out.
 */
public class ImpressionData {
    private final String placementId;
    private final String country;
    private final String currency;
    private final String mediationName;
    private final double revenue;
    private final String adType;
    private final int precision;

    private ImpressionData(Builder b) {
        placementId = b.placementId;
        country = b.country;
        currency = b.currency;
        mediationName = b.mediationName;
        revenue = b.revenue;
        adType = b.adType;
        precision = b.precision;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getAdType() {
        return adType;
    }

    public int getValueType() {
        return precision;
    }

    @Override
    public String toString() {
        return "ImpressionData{placement=" + placementId + ", adType=" + adType + ", network=" + mediationName
                + ", revenue=" + revenue + " " + currency + ", country=" + country + "}";
    }

    public static class Builder {
        private String placementId;
        private String country;
        private String currency;
        private String mediationName;
        private double revenue;
        private String adType;
        private int precision;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder setMediationName(String mediationName) {
            this.mediationName = mediationName;
            return this;
        }

        public Builder setRevenue(double revenue) {
            this.revenue = revenue;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setPrecision(int precision) {
            this.precision = precision;
            return this;
        }

        public ImpressionData build() {
            return new ImpressionData(this);
        }
    }
}
