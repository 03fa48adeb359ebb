/*
 * Stand-in for the Mint mediation SDK's native ad container (outside code, not rebuilt here): holds
 * the app's asset views for the network to bind when the ad is registered.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private TextView titleView;
    private TextView descView;
    private TextView advertiserView;
    private TextView domainView;
    private TextView priceView;
    private TextView sponsoredView;
    private TextView warningView;
    private ImageView feedbackView;
    private Button callToActionView;
    private AdIconView adIconView;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setTitleView(TextView view) {
        titleView = view;
    }

    public void setDescView(TextView view) {
        descView = view;
    }

    public void setAdvertiserView(TextView view) {
        advertiserView = view;
    }

    public void setDomainView(TextView view) {
        domainView = view;
    }

    public void setPriceView(TextView view) {
        priceView = view;
    }

    public void setSponsoredView(TextView view) {
        sponsoredView = view;
    }

    public void setWarningView(TextView view) {
        warningView = view;
    }

    public void setFeedbackView(ImageView view) {
        feedbackView = view;
    }

    public void setCallToActionView(Button view) {
        callToActionView = view;
    }

    public Button getCallToActionView() {
        return callToActionView;
    }

    public void setAdIconView(AdIconView view) {
        adIconView = view;
    }

    public AdIconView getAdIconView() {
        return adIconView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }
}
