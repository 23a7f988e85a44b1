/*
 * Stand-in for Google Mobile Ads' banner (the ad service is not rebuilt here): a plain solid-colour
 * placeholder, full width and as high as its AdSize, that is loading once loadAd is called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize;
	private AdRequest mAdRequest;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 193, 7));
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	/** The stand-in serves no ads, so the unit id is not kept. */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		mAdRequest = adRequest;
	}

	public boolean isLoading() {
		return mAdRequest != null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = mAdSize == null ? 0 : (int) (mAdSize.heightDp * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}
}
