/*
 * Stand-in for Google Mobile Ads' AdSize (the ad service is not rebuilt here).
 */
package com.google.android.gms.ads;

public final class AdSize {
	/** Full width, the banner height of the stand-in. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
