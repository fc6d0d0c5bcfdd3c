/*
 * A full-screen activity that loads the splash ad for Constants.SPLASH_POS_ID as soon as it is
 * created and uses the ad's view as its whole content. It finishes itself when the ad's time runs
 * out. When loading fails, it logs the error and finishes, handing the screen back to whatever
 * started it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * Shows a splash ad full screen, and finishes when it ends or fails to load.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UnifiedVivoSplashAd(this, new AdParams.Builder(Constants.SPLASH_POS_ID).build(), new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                setContentView(adView);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                SystemHelper.Log("Splash:onAdFailed" + error.toString());
                finish();
            }

            @Override
            public void onAdTimeOver() {
                finish();
            }
        }).loadAd();
    }
}
