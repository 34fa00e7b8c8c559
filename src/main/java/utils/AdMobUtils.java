/*
 * Loads and shows an AdMob interstitial and an adaptive banner for one Activity.
 * loadInterstitialAd lazily creates a single InterstitialAd, starts a request only when none is
 * pending or ready, and stores the listener that the ad callbacks later notify on close or load
 * failure. showInterstitialAd then shows the ready ad, or reports closed straight away so the
 * caller can carry on either way. loadBanner replaces a FrameLayout's contents with a new banner
 * sized to the screen width in dp.
 */
package utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import i2tech.mehndidesign.R;

public class AdMobUtils {

    /**
     * Latest listener passed to loadInterstitialAd; the ad callbacks read this field when they
     * fire, so they reach whichever listener was stored last.
     */
    private InterstitialAdClosedListener adClosedListener;
    private Activity mActivity;
    private InterstitialAd mInterstitialAd = null;
    AdView adView = null;

    public AdMobUtils(Activity activity) {
        mActivity = activity;
    }

    public void loadInterstitialAd(InterstitialAdClosedListener listener) {
        this.adClosedListener = listener;
        // Created once per AdMobUtils and reused afterwards, with the unit ID taken from the
        // string resource.
        if(this.mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mActivity);
            mInterstitialAd.setAdUnitId(mActivity.getString(R.string.Interstitial_ad_unit_id));
        }
        // Requests a new ad only when none is loading or loaded, so repeated calls before showing
        // just replace the listener.
        if (!mInterstitialAd.isLoading() && ! mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // Failure and close are forwarded as true to the stored listener, while a successful
            // load is only logged.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i)
                {
                    super.onAdFailedToLoad(i);
                    Log.e("AdMob Ad==> " , "Interstitial onAdFailedToLoad");
                    adClosedListener.isAdMobAdLoadFailed(true);
                }

                @Override
                public void onAdLoaded()
                {
                    Log.e("AdMob Ad==> " , "Interstitial onAdLoaded");
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    adClosedListener.isAdMobAdClosed(true);
                }
            });
        }
    }

    /**
     * Requires a prior loadInterstitialAd call, because when no ad is ready the else branch
     * reports closed through the stored listener at once, as if the ad had been dismissed.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else
            adClosedListener.isAdMobAdClosed(true);
    }

    public AdView loadBanner(final FrameLayout frameLayout) {
        // post defers the work to the FrameLayout's message queue, so the banner is built after
        // this method returns; any previous views in the frame are removed first.
        frameLayout.post(() -> {
            adView = new AdView(mActivity);
            adView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit_id));
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            Log.e("AdMob Ad==> " , "loadBanner");
        });
        return adView;
    }

    /**
     * Converts the display width from pixels to dp for an anchored adaptive banner: for example
     * 1080 px at density 2.625 gives 411.43, truncated to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Both methods are called only with true: the first after an interstitial closes or was not
     * ready to show, the second when loading fails.
     */
    public interface InterstitialAdClosedListener {
        void isAdMobAdClosed(boolean closed);
        void isAdMobAdLoadFailed(boolean failed);
    }
}
