/*
 * Exercises the AdSDK that GameActivity builds and watches two things. One is the popup windows it
 * adds as application panels, followed through their y offsets. The other is the calls it makes on
 * the ad SDK, read back from that SDK's log tag. Banner and native ad share one screen place:
 * showing the native ad moves the banner out, and hiding it moves the banner back. A banner
 * request that comes soon after a hide is ignored.
 */
package com.nortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The ad calls, through the AdSDK that GameActivity creates, as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {
	private AdSDK ads;

	@Before
	public void launch() throws Exception {
		ads = GameActivityTest.launch().get().m_adSDK;
	}

	/** The layout params of the popup windows shown over the activity, in the order they were added. */
	private static List<WindowManager.LayoutParams> popups(Activity activity) {
		List<WindowManager.LayoutParams> popups = new ArrayList<>();
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
		for (View v : wm.getViews()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			// Only application panels are counted, so any other windows of the activity are left
			// out.
			if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
				popups.add(lp);
			}
		}
		return popups;
	}

	/** What the app asked of the ad SDK stand-in, in order. */
	private static List<String> adCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AresAdSdk")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void bannerShowsAndHides() {
		ads.showBanner();
		assertTrue(ads.isShowBannerAd());
		List<WindowManager.LayoutParams> popups = popups(ads.mActivity);
		assertEquals(1, popups.size());
		// A shown banner sits at y 0. A hidden one is moved to -400 rather than removed, so the
		// same window stays in the list.
		assertEquals(0, popups.get(0).y);

		ads.hideBanner();
		assertEquals(-400, popups.get(0).y);
		assertTrue(adCalls().contains("closeAd BANNER"));
		assertFalse(adCalls().contains("closeAd NATIVE"));
	}

	@Test
	public void bannerAgainWithin1000msIsDropped() {
		ads.showBanner();
		ads.hideBanner();
		// This show follows the hide within 1000 ms, so the banner stays at -400.
		ads.showBanner();
		assertEquals(-400, popups(ads.mActivity).get(0).y);
	}

	@Test
	public void nativeAdTakesTheBannerPlaceAndGivesItBack() throws Exception {
		ads.showBanner();
		ads.showNativeAd();
		assertTrue(ads.isShowNativeAd());
		List<WindowManager.LayoutParams> popups = popups(ads.mActivity);
		assertEquals(2, popups.size());
		WindowManager.LayoutParams banner = popups.get(0);
		assertEquals(-400, banner.y);
		// The native ad sits at game y 480, converted to screen pixels by the activity's own
		// scaling.
		assertEquals(ads.mActivity.getScreenByGameY(480), popups.get(1).y);

		// Waiting 1100 ms clears the 1000 ms window, so the refusal below comes from the native ad
		// being up, not from timing.
		Thread.sleep(1100);
		ads.showBanner();
		assertEquals("refused while the native ad is up", -400, banner.y);

		ads.hideNativeAd();
		// Hiding the native ad parks its window at y 10000 and brings the banner back to -10, not
		// to 0.
		assertEquals(10000, popups.get(1).y);
		assertTrue(adCalls().contains("closeAd NATIVE"));
		assertEquals(-10, banner.y);
	}

	@Test
	public void interstitialAsksForTheMainSlot() {
		assertTrue(ads.showPageAD());
		assertTrue(adCalls().contains("showInterstitialAd main"));
	}

	@Test
	public void rewardVideoIsReadyAndPlaysTheMainSlot() {
		// Both the readiness check and the play name the main slot, and the log must show the
		// check before the play.
		assertTrue(ads.isVideoReady());
		ads.playVideo();
		assertEquals(List.of("hasRewardAd main", "showRewardAd main"), adCalls());
	}
}
