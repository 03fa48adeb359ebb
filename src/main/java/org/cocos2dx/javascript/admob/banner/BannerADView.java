/*
 * Wraps one banner AdView and acts as its load listener. initAndLoad creates the view, sizing it
 * through Banner.getAdSize, and starts the request. The load result is then handed to
 * Banner.adLoaded, with bannerLoaded telling it whether to display the view. Clicks are reported
 * as an AdjustManager event.
 */
package org.cocos2dx.javascript.admob.banner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.AdmobManager;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class BannerADView extends AdListener {
    private static String TAG = "admobmedation-Banner";
	public AdView adView;
	/**
	 * Set by the listener; Banner.adLoaded reads it to decide whether to take this view.
	 */
	public boolean bannerLoaded = false;
	 
	/**
	 * Clears the reference after destroying, so a second call does nothing.
	 */
	public void destory() {
		if (adView != null) 
			adView.destroy();
		 adView = null;
	}

	public void initAndLoad(String adUnitId) {
		 adView = new AdView(AdmobManager.instance.getClient());
		adView.setAdUnitId(adUnitId);
		// Uses the screen-width size from Banner so the banner spans the current display.
		AdSize adSize = Banner.instance.getAdSize();
		adView.setAdSize(adSize);
		adView.setAdListener(this);
		// 发送广告请求，生成AdRequest对象
		AdRequest adRequest = new AdRequest.Builder().build();
		// 将adRequest对象应用到adView的广告请求中，执行加载横幅广告的请求
		System.out.println("==============admobmedation-Banner 加载完成3333333333");
		adView.loadAd(adRequest);
	}

	//横幅广告完成加载
	@Override
	public void onAdLoaded() {
		System.out.println("=======================admobmedation-Banner onBannerAdLoaded");
		bannerLoaded = true;
		// Banner replaces its current view with this one and destroys the old one.
		Banner.instance.adLoaded(this);
	}

	//横幅广告加载失败
	@Override
	public void onAdFailedToLoad(LoadAdError errorCode) {
		System.out.println("==============admobmedation-Banner onBannerAdLoadFailed");
		AppActivity.logEvent("BannerAD_LoadFailed","type,default");
		// The failed view is destroyed before reporting. Banner.adLoaded then returns early on
		// bannerLoaded false, leaving the shown banner in place.
		adView.destroy();
		bannerLoaded = false;
		Banner.instance.adLoaded(this);
	}

	@Override
	public void onAdOpened() {
		// Code to be executed when an ad opens an overlay that
		// covers the screen.
	}

	@Override
	public void onAdClicked() {
		//横幅广告将被激活并返回用户体验，例如跳转到谷歌市场。
		System.out.println("admobmedation-Banner onBannerAdClicked");
		AdjustManager.instance.event(AdjustManager.banner_tap);

	}

	@Override
	public void onAdClosed() {
		// Code to be executed when the user is about to return
		// to the app after tapping on an ad.
	}

	@Override
	public void onAdImpression() {
	}

	private AdSize getAdSize() {
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdmobManager.instance.getClient(), 320);
	}
}
