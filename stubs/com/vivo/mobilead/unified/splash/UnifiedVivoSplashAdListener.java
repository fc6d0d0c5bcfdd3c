// Stand-in for the vivo ad SDK.
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdTimeOver();
}
