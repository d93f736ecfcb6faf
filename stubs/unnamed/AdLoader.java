/*
 * Stand-in for the ad network loader (banner, native and interstitial ads). Ads are a service this
 * build does not rebuild: every call is accepted, logged and shows no ad; the containers stay empty.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AdLoader {
    private static final String TAG = "AdLoader";

    public void loadBannerAd(Activity activity, FrameLayout container) {
        Log.d(TAG, "banner ad not shown (stand-in)");
    }

    public void loadBanner(Activity activity, FrameLayout container) {
        loadBannerAd(activity, container);
    }

    public void loadAd(Activity activity, FrameLayout container) {
        loadBannerAd(activity, container);
    }

    public void showAd(Activity activity, FrameLayout container) {
        loadBannerAd(activity, container);
    }

    public void loadNativeAd(Activity activity, FrameLayout container, ImageView fallback) {
        Log.d(TAG, "native ad not shown (stand-in)");
    }

    public void loadNative(Activity activity, FrameLayout container, ImageView fallback) {
        loadNativeAd(activity, container, fallback);
    }

    public void loadDialogNativeAd(Activity activity, FrameLayout container, ImageView fallback) {
        loadNativeAd(activity, container, fallback);
    }

    public void showAdWithBanner(Activity activity, FrameLayout container, ImageView fallback) {
        loadNativeAd(activity, container, fallback);
    }

    public void showInterstitialAd(Activity activity) {
        Log.d(TAG, "interstitial ad not shown (stand-in)");
    }
}
