package com.dorsarex.fruitcoloringbook.Classes;

import android.content.Context;

import com.dorsarex.fruitcoloringbook.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial_Ads {

    /**
     * The last interstitial loaded. It is static so that ShowIAd can show it from any screen.
     */
    public static InterstitialAd mInterstitialAd;

    public void LoadIAd(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(MainActivity.apintr);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial; does nothing when none has been loaded.
     */
    public static void ShowIAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
