// Stand-in for the outside ad SDK (com.zeus.sdk.ad), which no registry here serves. Ad services are
// not rebuilt: this shows no ad and reaches no network. It logs each call with its arguments under the
// tag "AresAdSdk", so a run can see which ad the app asked for, and answers that ads are included and
// that a reward video is ready. Only the members that AdSDK calls are here.
package com.zeus.sdk.ad;

import android.app.Activity;
import android.util.Log;

import com.zeus.sdk.ad.base.AdType;

public class AresAdSdk {
	private static final String TAG = "AresAdSdk";
	private static final AresAdSdk sInstance = new AresAdSdk();

	public static AresAdSdk getInstance() {
		return sInstance;
	}

	public boolean isIncludeAd() {
		Log.i(TAG, "isIncludeAd");
		return true;
	}

	public AdType hasRewardAd(Activity activity, String pos) {
		Log.i(TAG, "hasRewardAd " + pos);
		return AdType.VIDEO;
	}

	public void showRewardAd(Activity activity, String pos) {
		Log.i(TAG, "showRewardAd " + pos);
	}

	public void showInterstitialAd(Activity activity, String pos) {
		Log.i(TAG, "showInterstitialAd " + pos);
	}

	public void closeAd(AdType type) {
		Log.i(TAG, "closeAd " + type);
	}
}
