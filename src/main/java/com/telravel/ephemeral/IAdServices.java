/*
 * Declares ad calls: turning ads on or off, and loading or showing interstitials.
 */
package com.telravel.ephemeral;

public interface IAdServices {
	public void showAds(boolean show);
	public void showInterstitialAd();
	public void loadInterstitialAd();
}
