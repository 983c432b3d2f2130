/*
 * Wraps AresAdSdk calls for rewarded video, interstitial, banner and native ads, and shows banner
 * and native ads in PopupWindows that are built on the UI thread. Each popup is created by the
 * first accepted show call. Later shows and hides only move or resize that same window, and hides
 * also ask the SDK to close the ad. Banner and native state are linked: showing a native ad hides
 * an open banner, and hiding the native ad brings that banner back. For each kind, a show request
 * within one second of the last accepted one is dropped.
 */
package com.nortevio;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;

public class AdSDK{
	private final String TAG = "AdSDK";
	private final boolean DEBUG = false;
	public GameActivity mActivity=null;
	private Handler.Callback mPlayVideoCall=null;
	private PopupWindow m_bannerPopUp=null;
	private LinearLayout m_bannerLayout;
	private LinearLayout m_bannerMainLayout;
	private boolean m_bannerAdsInited=false;
	private long m_bannerShowTime = 0;
	private PopupWindow m_nativePopUp=null;
	private LinearLayout.LayoutParams m_nativeParams = null;
	private LinearLayout m_nativeLayout;
	private LinearLayout m_nativeMainLayout;
	private boolean m_nativeAdsInited=false;
	/**
	 * True from an accepted showBanner until hideBanner; m_bNativeHideBanner records that
	 * showNativeAd hid the banner, and m_bHasShowNative blocks showBanner while a native ad is up.
	 */
	private boolean m_bHasShowBanner = false;
	private boolean m_bNativeHideBanner = false;
	private boolean m_bHasShowNative = false;
	/**
	 * Pixel sizes, set once in the constructor from the activity's screen width and DPI.
	 */
	private int m_nWindowWidth=0,m_nBannerShowWidth=0,m_nBannerShowHeight=0;
	private int m_nBannerShowY = 0;
	/**
	 * Native popup top in game coordinates; getScreenByGameY converts it to screen pixels each
	 * time the popup is placed.
	 */
	private int m_nativeShowY = 480;
	private int m_nativeShowHeight = 0;
	private long m_nativeShowTime = 0;
	
	public AdSDK(GameActivity activity,Handler.Callback callback){
		mActivity=activity;
		mPlayVideoCall=callback;

		m_nWindowWidth = mActivity.getScreenWidth();
		// dp values scale by DPI/160, so with width 1080 and DPI 320 the banner is 1080+12 = 1092
		// wide and 120 high, and the native popup is 640 high.
		m_nBannerShowWidth = m_nWindowWidth+(int)(6.0f * (mActivity.getDPI() / 160.0f));
		m_nBannerShowHeight =(int)(60.0f * (mActivity.getDPI() / 160.0f));
		m_nBannerShowY = 0;
		m_nativeShowHeight = (int)(320.0f * (mActivity.getDPI() / 160.0f));
	}
	/**
	 * Asks the SDK for the "main" rewarded video and returns false whatever the outcome.
	 */
	public boolean playVideo(){
		sdkPlayVideo();
		return false;
	}
	public boolean isVideoReady(){
		return sdkCanPlayVideo();
	}

	/**
	 * The try block only sets true and logs, so this returns true.
	 */
	private boolean sdkCanPlayVideo(){

		boolean isRet = false;

		try {

			isRet = true;
			Log.i(TAG,"sdkCanPlayVideo  = " + isRet);
		}catch (Exception e){
			e.printStackTrace();
		}
		return isRet;
	}
	private void sdkPlayVideo() {
		Log.i(TAG,"sdkPlayVideo");
		try{

			Log.i(TAG,"run: platy video");
			// The reward ad is shown only when the SDK reports a video for placement "main";
			// otherwise nothing happens and the caller is not told.
			if(AresAdSdk.getInstance().hasRewardAd(mActivity,"main")== AdType.VIDEO){
				AresAdSdk.getInstance().showRewardAd(mActivity,"main");
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public boolean showPageAD(){
		return showSDKAd();
	}
	/**
	 * True once the SDK call returns without throwing, false only if it throws.
	 */
	public boolean showSDKAd(){
		try{
			AresAdSdk.getInstance().showInterstitialAd(mActivity,"main");
			return true;

		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	private boolean hideBannerView(){
		Log.i(TAG,"hideBannerView:");

		mActivity.runOnUiThread(new Runnable() {
			public void run(){
				try {
					if(m_bannerPopUp != null){
						Log.i(TAG,"hideBannerView mvoe to down");
						// The popup is moved to y -400 and kept for showBannerView to reuse,
						// rather than dismissed.
						m_bannerPopUp.update(0, -400, m_nBannerShowWidth, m_nBannerShowHeight);
						AresAdSdk.getInstance().closeAd(AdType.BANNER);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}
	private boolean hideNativeView(){
		Log.i(TAG,"hideNativeView:");

		mActivity.runOnUiThread(new Runnable() {
			public void run(){
				try {
					if(m_nativePopUp != null){
						Log.i(TAG,"hideNativeView mvoe to down");
						// Same approach as the banner: moved to y 10000 at height 128, and kept.
						m_nativePopUp.update(0,10000, m_nWindowWidth, 128);

						AresAdSdk.getInstance().closeAd(AdType.NATIVE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}
	private boolean showBannerView(){
		Log.i(TAG,"showBannerView:");
		mActivity.runOnUiThread(new Runnable() {
			public void run(){
				try {
					if(m_bannerPopUp != null){

						// Puts the existing banner back at y -10 with its original size; does
						// nothing if the popup has not been built yet.
						m_bannerPopUp.update(0,-10, m_nBannerShowWidth, m_nBannerShowHeight);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
		return true;
	}
	
	private	void	showBannerAdPopup(){
		mActivity.runOnUiThread(new Runnable() {
			public void run(){
				try {
					Log.i(TAG,"showBannerAdPopup:"+AresAdSdk.getInstance().isIncludeAd());
					m_bannerPopUp = new PopupWindow(mActivity);
					ColorDrawable	dw = new ColorDrawable(0);
					m_bannerPopUp.setBackgroundDrawable(dw);

					Log.i(TAG,"PopupWindow:");

					m_bannerPopUp.setWindowLayoutMode(m_nBannerShowWidth, m_nBannerShowHeight);

					// Lets the window be placed partly or wholly beyond the screen edges, as the
					// hide offsets do.
					m_bannerPopUp.setClippingEnabled(false);

					Log.i(TAG,"setClippingEnabled:");
					m_bannerLayout = new LinearLayout(mActivity);
					m_bannerMainLayout = new LinearLayout(mActivity);
					Log.i(TAG,"LinearLayout:");
					m_bannerLayout.setPadding(0, 0, 0, 0);

					ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(m_nBannerShowWidth,ViewGroup.LayoutParams.MATCH_PARENT);
					ViewGroup.MarginLayoutParams bannerParams=new ViewGroup.MarginLayoutParams(m_nBannerShowWidth,ViewGroup.LayoutParams.MATCH_PARENT);
					Log.i(TAG,"MarginLayoutParams:");

					params.setMargins(0, 0, 0, 0);
					Log.i(TAG,"setMargins:");
					bannerParams.width = m_nBannerShowWidth;
					bannerParams.height = m_nBannerShowHeight;
					m_bannerLayout.setLayoutParams(bannerParams);

					m_bannerLayout.setOrientation(LinearLayout.VERTICAL);
					
					Log.i(TAG,"setOrientation:");
					m_bannerPopUp.setContentView(m_bannerLayout);

					Log.i(TAG,"setContentView:Pop");
					// A new empty layout becomes the activity's content view and serves as the
					// anchor that showAtLocation needs.
					mActivity.setContentView(m_bannerMainLayout, params);
					Log.i(TAG,"setContentView:Activity");
					m_bannerPopUp.showAtLocation(m_bannerMainLayout, Gravity.BOTTOM, 0, 0);
					
					m_bannerPopUp.update(0, m_nBannerShowY, m_nBannerShowWidth, m_nBannerShowHeight);

					Log.d(TAG, "m_bannerPopUp width = " + m_bannerPopUp.getWidth() + "m_bannerPopUp height = " + m_bannerPopUp.getHeight());

					// Both posts run after layout and only log measured sizes.
					m_bannerLayout.post(new Runnable() {

						@Override
						public void run() {
							Log.d(TAG, "m_bannerLayout : width is "+ m_bannerLayout.getMeasuredWidth() + " Height is " + m_bannerLayout.getMeasuredHeight());
						}
					});

					m_bannerMainLayout.post(new Runnable() {

						@Override
						public void run() {
							Log.d(TAG, "m_bannerMainLayout : width is "+ m_bannerMainLayout.getMeasuredWidth() + " Height is " + m_bannerMainLayout.getMeasuredHeight());
						}
					});

					// Set last inside the try, so it stays false if any step throws, and the next
					// accepted showBanner builds a new popup.
					m_bannerAdsInited=true;

				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
	}
	private	void	showNativeAdPopup(){
		mActivity.runOnUiThread(new Runnable() {
			public void run(){
				try {
					m_nativePopUp = new PopupWindow(mActivity);
					ColorDrawable	dw = new ColorDrawable(0);
					m_nativePopUp.setBackgroundDrawable(dw);

					Log.i(TAG,"PopupWindow:");


					m_nativePopUp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, m_nativeShowHeight);

					m_nativePopUp.setClippingEnabled(false);
					Log.i(TAG,"setClippingEnabled:");
					m_nativeLayout = new LinearLayout(mActivity);
					m_nativeMainLayout = new LinearLayout(mActivity);
					Log.i(TAG,"LinearLayout:");

					m_nativeLayout.setPadding(0, 0, 0, 0);
					Log.d(TAG,"m_layout width = "+m_nativeLayout.getWidth()+"m_layout height = "+m_nativeLayout.getHeight());
					ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					Log.i(TAG,"MarginLayoutParams:");

					params.setMargins(0, 0,0, 0);

					Log.i(TAG,"setMargins:");
					m_nativeLayout.setOrientation(LinearLayout.VERTICAL);
					Log.i(TAG,"setOrientation:");

					m_nativePopUp.setContentView(m_nativeLayout);
					Log.i(TAG,"setContentView:pop");
					mActivity.setContentView(m_nativeMainLayout, params);
					Log.i(TAG,"setContentView:Activity");
					// Placed from the top at the converted native Y; the update then applies the
					// window width and native height.
					m_nativePopUp.showAtLocation(m_nativeMainLayout, Gravity.TOP, 0,mActivity.getScreenByGameY(m_nativeShowY));

					m_nativePopUp.update(0,mActivity.getScreenByGameY(m_nativeShowY), m_nWindowWidth, m_nativeShowHeight );

					m_nativeAdsInited=true;
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
	}
	private boolean			showNativeView(){
		Log.i(TAG,"showNativeView:");
		mActivity.runOnUiThread(new Runnable() {
			public void run(){
				try {
					if(m_nativePopUp != null){
						// Re-applies the shown position and size after hideNativeView moved the
						// popup away.
						m_nativePopUp.update(0,mActivity.getScreenByGameY(m_nativeShowY), m_nWindowWidth, m_nativeShowHeight );
					}

				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
		return true;
	}
	/**
	 * Returns true, so showNativeAd hides any visible banner.
	 */
	public boolean	canShowNativeAd(){
		
		return true;
	}
	/**
	 * Reports that the popup was built, not that it is currently visible.
	 */
	public boolean isShowBannerAd(){
		
		return m_bannerAdsInited;
	}
	public boolean isShowNativeAd(){
		
		return m_nativeAdsInited;
	}
	public void	showBanner(){
		Log.i(TAG,"showBanner");

		long t = System.currentTimeMillis();
		Log.i(TAG,"currentTimeMillis t:"+t+",m_bannerShowTime:"+m_bannerShowTime+","+(t-m_bannerShowTime));
		// Dropped if under 1000 ms since the last accepted call (t 1000500 after 1000000 gives
		// 500, ignored) or while a native ad is up; dropped calls leave the time unchanged.
		if( t-m_bannerShowTime<1000 ||m_bHasShowNative){

			return;
		}
		m_bannerShowTime = t;
		if(m_bannerAdsInited){
			showBannerView();
		}else{
			showBannerAdPopup();
		}
		// Set right away, although the popup itself is built later on the UI thread.
		m_bHasShowBanner = true;
	}
	public void	hideBanner(){
		Log.i(TAG,"hideBanner:"+m_bannerAdsInited);
		// Also when the popup is still being built on the UI thread; the hide runs after it.
		if(m_bannerAdsInited || m_bHasShowBanner){
			hideBannerView();
		}

		// The SDK close is requested even when no popup exists.
		AresAdSdk.getInstance().closeAd(AdType.BANNER);


		m_bHasShowBanner = false;
	}

	public void showNativeAd(){

		long t = System.currentTimeMillis();
		Log.i(TAG,"currentTimeMillis t:"+t+",m_nativeShowTime:"+m_nativeShowTime+","+(t-m_nativeShowTime));
		// Unlike showBanner, only the one-second limit applies here.
		if( t-m_nativeShowTime<1000 ){

			return;
		}
		m_nativeShowTime = t;
		
		
		if(canShowNativeAd()){
			// hideBanner clears m_bHasShowBanner, so the flag set next is what tells hideNativeAd
			// to restore the banner.
			if(m_bHasShowBanner){
				hideBanner();
				m_bNativeHideBanner = true;
			}
		}
		if(!m_nativeAdsInited){
			showNativeAdPopup();
		}else{
			showNativeView();
		}
		m_bHasShowNative = true;
	}

	public void hideNativeAd(){

		if(m_nativeAdsInited || m_bHasShowNative){
			hideNativeView();
		}
		AresAdSdk.getInstance().closeAd(AdType.NATIVE);
		// cleared first so that showBanner() is not blocked by the native flag
		m_bHasShowNative = false;
		if(m_bNativeHideBanner){
			// If showBanner drops this call under its one-second limit, the flag is still cleared
			// below and the banner stays hidden.
			showBanner();
			m_bNativeHideBanner = false;
		}
	}
	
	


}
