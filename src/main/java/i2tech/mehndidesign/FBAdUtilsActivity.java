/*
 * Base activity that loads one Facebook interstitial and tells a FBAdClosedListener when the
 * screen may go on. It does so after the ad is dismissed, or at once when showFBInterstitialAd
 * finds no loaded ad. loadFBInterstitialAd has to run before showFBInterstitialAd, because both
 * paths use the listener it stores. The ad is destroyed together with the activity.
 */
package i2tech.mehndidesign;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import interfaces.FBAdClosedListener;
import utils.AdConfig;

public class FBAdUtilsActivity extends AppCompatActivity {

    private InterstitialAd fbInterstitialAd;
    private FBAdClosedListener fbAdClosedListener;

    public void loadFBInterstitialAd(FBAdClosedListener listener) {
        fbAdClosedListener = listener;
        fbInterstitialAd = new InterstitialAd(this, AdConfig.FB_INTERSTITIAL);
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is the only ad callback that releases the caller. A load error is only
                // logged, and the fallback happens later in showFBInterstitialAd.
                fbAdClosedListener.isFBAdClosed(true);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB Ad==> ", "Interstitial onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB Ad==> ", "Interstitial onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public void showFBInterstitialAd() {
        // If no ad has loaded, for example after onError, the caller is told true at once, as if
        // the ad had closed, so the next step is not held up.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())
            fbInterstitialAd.show();
        else
            fbAdClosedListener.isFBAdClosed(true);
    }

    @Override
    protected void onDestroy() {
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
        super.onDestroy();
    }
}
