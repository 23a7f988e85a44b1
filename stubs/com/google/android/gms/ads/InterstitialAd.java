/*
 * Stand-in for Google Mobile Ads' interstitial (the ad service is not rebuilt here): loadAd reports
 * onAdLoaded to its listener, and show() puts up a plain full-screen placeholder.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class InterstitialAd {
	private final Context mContext;
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	/** The stand-in serves no ads, so the unit id is not kept. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (mAdListener != null) {
			mAdListener.onAdLoaded();
		}
	}

	public void show() {
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View placeholder = new View(mContext);
		placeholder.setBackgroundColor(Color.rgb(33, 150, 243));
		dialog.setContentView(placeholder);
		dialog.show();
	}
}
