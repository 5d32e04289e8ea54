/*
 * Creates and controls three AdMob ads inside one Activity: a banner and a "middle" AdView, both
 * laid over the content with addContentView, and an interstitial. Each create method builds its
 * ad, attaches it hidden and starts a load. The view methods later show, hide or display the ads
 * on the UI thread. Listener callbacks set the load flags bMiddleLoaded and bInterAdReady, and the
 * view methods read them to choose between showing and requesting again. A create method must run
 * before its view method, because the view methods skip any ad whose field is null.
 */
package com.evvolia.newbaduk_goo;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Admob {

	/**
	 * Banner view; stays null when getBannerType finds no size that fits or when creation throws.
	 */
	protected AdView adview = null;
	protected AdView admiddleview = null;
	protected InterstitialAd fullview = null;
    /**
     * Receives the middle ad's events from the listener set in createMiddleAd; may be null, and
     * every forward checks for that.
     */
    private adListenerCallback adListenerMiddle = null;
	protected Activity mAct = null;
	/**
	 * Allows at most one extra middle-ad request per createMiddleAd call; set to 1 by the first
	 * show attempt that finds no loaded ad.
	 */
	private int requestCount = 0;
	/**
	 * Set only by the middle ad's onAdLoaded and cleared only by createMiddleAd.
	 */
	private boolean bMiddleLoaded = false;
	/**
	 * True from the interstitial's onAdLoaded until onAdClosed; decides between show() and a new
	 * loadAd.
	 */
	private boolean bInterAdReady = false;
	
	public Admob(Activity p_activity) {
		mAct = p_activity;
		adview = null;
		admiddleview = null;
		fullview = null;
        adListenerMiddle = null;
	}

	public AdView getBannerAd() {
		return adview;
	}

	public AdView getMiddleAd() {
		return admiddleview;
	}

	public InterstitialAd getFullAd() {
		return fullview;
	}

	/**
	 * p_adsize only decides whether a smart banner may be chosen; the size actually used comes
	 * from getBannerType, and limitHeight is given in design units of designHeight.
	 */
	public void createBannerAd(AdSize p_adsize, int p_gravity, String p_strUnitId, int limitHeight, int designHeight) {
		if (mAct == null)
			return;

		FrameLayout.LayoutParams initialFrm = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, p_gravity);

		try {
			AdSize bannerType = null;
			// A result of 0 means no banner fits, so the method returns before any view is created
			// or added.
			switch (getBannerType(p_adsize, limitHeight, designHeight)) {
			case 1:
				bannerType = AdSize.SMART_BANNER;
				break;
			case 2:
				bannerType = AdSize.BANNER;
				break;
			default:
				adview = null;
				return;
			}

			adview = new AdView(mAct);

			adview.setAdSize(bannerType);
			adview.setAdUnitId(p_strUnitId);
			mAct.addContentView(adview, initialFrm);

			AdRequest adRequest = getAdRequest();
			adview.loadAd(adRequest);
			adview.setVisibility(View.VISIBLE);
			// The banner ends up GONE while it loads and stays hidden until bannerOnlyView or
			// admobsView shows it.
			adview.setVisibility(View.GONE);
			adview.setAdListener(new AdListener() {
				public void onAdLoaded() {
					super.onAdLoaded();
					// Raises the banner above views added to the content after it.
					adview.bringToFront();
				}
			});
		} catch (Exception e) {		
			// Destroys a partly built view and clears the field so the other methods treat the
			// banner as absent.
			if (adview != null) {
				adview.destroy();
				adview = null;
			}
		}
	}

	/**
	 * Unlike the banner, the size is used as given. Both load flags are reset so the new view gets
	 * its own single retry.
	 */
	public void createMiddleAd(AdSize p_adsize, int p_gravity, String p_strUnitId, adListenerCallback p_listener) {
		if (mAct == null)
			return;

		requestCount = 0;
		bMiddleLoaded = false;
		adListenerMiddle = p_listener;
		
		FrameLayout.LayoutParams initialFrm = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, p_gravity);
		
		try
		{
			admiddleview = new AdView(mAct);
			admiddleview.setAdSize(p_adsize);
			admiddleview.setAdUnitId(p_strUnitId);
			mAct.addContentView(admiddleview, initialFrm);

			AdRequest adRequest = getAdRequest();
			admiddleview.loadAd(adRequest);
			admiddleview.setVisibility(View.VISIBLE);
			admiddleview.setVisibility(View.GONE);
			// Every callback forwards to adListenerMiddle when one is set. onAdLoaded also records
			// the load and raises the view to the front.
			admiddleview.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
	                if(adListenerMiddle != null)
	                    adListenerMiddle.adClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
	                if(adListenerMiddle != null)
	                    adListenerMiddle.adFailedToLoad();
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
	                if(adListenerMiddle != null)
	                    adListenerMiddle.adLeftApplication();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					bMiddleLoaded = true;
					admiddleview.bringToFront();
	                if(adListenerMiddle != null)
	                    adListenerMiddle.adLoaded();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
	                if(adListenerMiddle != null)
	                    adListenerMiddle.adOpened();
				}
			});
		} catch (Exception e) {
			if (admiddleview != null) {
				admiddleview.destroy();
				admiddleview = null;
			}
		}
	}

	/**
	 * The interstitial starts loading at once. After each close it requests the next ad, so a
	 * later show call usually finds one ready.
	 */
	public void createFullAd(String p_strUnitId) {
		if (mAct == null)
			return;
		
		bInterAdReady = false;
		try {
			fullview = new InterstitialAd(mAct);
			fullview.setAdUnitId(p_strUnitId);
			AdRequest adRequest = getAdRequest();
			fullview.loadAd(adRequest);
	
			fullview.setAdListener(new AdListener() {
	
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					bInterAdReady = false;
					AdRequest adRequest = getAdRequest();
					fullview.loadAd(adRequest);
				}
	
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					bInterAdReady = true;
				}
			});
		} catch (Exception ex) {
			// A null fullview makes fullOnlyView and admobsView skip the interstitial.
			fullview = null;
		}
	}

	public void bannerOnlyView(final boolean b) {
		if (mAct == null)
			return;

		// View changes must happen on the UI thread, so callers on other threads can use this
		// method.
		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (adview != null) {
					if (b) {
						adview.setVisibility(View.VISIBLE);
					} else {
						adview.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void middleOnlyView(final boolean b) {
		if (mAct == null)
			return;

		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (admiddleview != null) {
					if (b) {
						// Single retry: if the first load has not succeeded, the first show
						// request sets requestCount to 1 and loads again. Later calls only toggle
						// visibility, even if that retry also fails.
						if (bMiddleLoaded == false && requestCount == 0) {
							requestCount = 1;
							AdRequest adRequest = getAdRequest();
							admiddleview.loadAd(adRequest);
						}
						admiddleview.setVisibility(View.VISIBLE);
					} else {
						admiddleview.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Shows nothing if no ad is ready yet. In that case it only requests one, and the caller must
	 * call again once the ad has loaded.
	 */
	public void fullOnlyView() {
		if (mAct == null)
			return;

		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (fullview == null)
					return;

				if (bInterAdReady) {
					fullview.show();
				} else {
					AdRequest adRequest = getAdRequest();
					fullview.loadAd(adRequest);
				}
			}
		});
	}

	/**
	 * Does the work of the three single-ad methods in one UI-thread task. A false bFull leaves the
	 * interstitial alone rather than closing it.
	 */
	public void admobsView(final boolean bBanner, final boolean bMiddle, final boolean bFull) {
		if (mAct == null)
			return;

		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (admiddleview != null) {
					if (bMiddle) {
						if (bMiddleLoaded == false && requestCount == 0) {
							requestCount = 1;
							AdRequest adRequest = getAdRequest();
							admiddleview.loadAd(adRequest);
						}
						admiddleview.setVisibility(View.VISIBLE);
					} else {
						admiddleview.setVisibility(View.GONE);
					}
				}

				if (fullview != null) {
					if (bFull) {
						if (bInterAdReady) {
							fullview.show();
						} else {
							AdRequest adRequest = getAdRequest();
							fullview.loadAd(adRequest);
						}
					}
				}

				if (adview != null) {
					if (bBanner) {
						adview.setVisibility(View.VISIBLE);
					} else {
						adview.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Only the two AdViews receive lifecycle calls; the interstitial has no pause or resume here.
	 */
	public void pause() {
		if (adview != null)
			adview.pause();
		if (admiddleview != null)
			admiddleview.pause();
	}

	public void resume() {
		if (adview != null)
			adview.resume();
		if (admiddleview != null)
			admiddleview.resume();
	}

	/**
	 * The fields keep their references after destroy.
	 */
	public void destroy() {
		if (adview != null) {
			adview.destroy();
		}

		if (admiddleview != null) {
			admiddleview.destroy();
		}
	}

	/**
	 * Builds a new request on each call, registering a fixed list of test device identifiers.
	 */
	protected AdRequest getAdRequest() {
		AdRequest adRequest = new AdRequest.Builder()
			  .addTestDevice("93BCABAB8C8B2761E4E3334DF3118DCB")
			  .addTestDevice("257F6AB701173F8EA1B2F632FCC28CE5")
			  .addTestDevice("5E5AA659F254454B8596FBC84EBC4AF5")
			  .addTestDevice("B52A607F2BAEAC14BFBA34866AA1B93D")
			  .addTestDevice("9D5DD8955CED071DD9716A994E71471C")
			  .addTestDevice("73CDDB8CD15B4E851094D8371F003B71")
			  .addTestDevice("99A45C31DABF2908BFE8C9D195760007")
			  .addTestDevice("BBA517D3742B2ED52AAAC528CA0130F4")
			  .addTestDevice("03FEA25B4A80CF5688E599C4B9B62196")
			  .addTestDevice("68225861E3B5DC704527EB720CE16FED")
			  .addTestDevice("3443E0CA4E96BDB5EC58D610C3566D4A")
			  .addTestDevice("91134840A658C8E759F7B97701B4337A")
			  .addTestDevice("3D7A76BB6D7B410070EA4EF0E9FE01CA")
			  .addTestDevice("1ABCE60CE6896A99EE40EF70B25D67CA")
			  .addTestDevice("19C55E20EF82198CFC58F5F21B38FAE3")
			  .addTestDevice("04FB4C3475024C52441B6CAE019C570B")
			  .addTestDevice("482A64D3C11BA221AA48F8D49BDDAC3D")
			  .addTestDevice("393932F0167D5C1408C02C1AFF9AD014")
			  .addTestDevice("B1BEE8B68DE75730FBC5A2F9DA094398")
			  .addTestDevice("B6B1E15FC0A7C936A63E60DAF13146E4")
			  .addTestDevice("79C8E7A52E1C6B5B97B3AF77FA496E8C")
			  .addTestDevice("58580C8449FD887CF31DE50F2765CAD1")
			  .addTestDevice("22400F530E407D40A788024387E53BFF")
			  .addTestDevice("9C3BAF20701235EEFCDC11BDCC3375FD")
			  .addTestDevice("CAB8AC0719DD8D7DD8414209AFD323D8")
			  .addTestDevice("D5395373038EB1B9A8C57C93DB001E80")
			  .addTestDevice("95BFF63F0F88F1D2B2E282DB2202442F")
			  .addTestDevice("9EB3135A2C50D68BE301113E3019F1D7")
			  .build();
		return adRequest;
	}

	// 1 = smart banner fits, 2 = standard banner fits, 0 = neither fits
	private int getBannerType(AdSize p_adsize, int limitHeight, int designHeight) {

		DisplayMetrics dm = mAct.getResources().getDisplayMetrics();
		float screenHeight = dm.heightPixels;

		int smartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(mAct);
		int bannerHeight = AdSize.BANNER.getHeightInPixels(mAct);

		// Scales the design-space limit to real pixels. With a 1920 px screen and designHeight
		// 1280 the scale is 1.5, so limitHeight 100 allows a banner of at most 150 px.
		float scale = screenHeight / (float)designHeight;

		// The smart banner is preferred unless the caller passed the AdSize.BANNER constant
		// itself, which is matched by reference.
		if (smartBannerHeight <= (limitHeight * scale)
				&& p_adsize != AdSize.BANNER) {
			return 1;
		} else if (bannerHeight <= (limitHeight * scale)) {
			return 2;
		}

		return 0;
	}

	/**
	 * Mirrors the middle ad's AdListener events, without error codes.
	 */
	public interface adListenerCallback {
		void adLoaded();
		void adClosed();
		void adFailedToLoad();
		void adLeftApplication();
		void adOpened();
	}
}
