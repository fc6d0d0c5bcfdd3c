// Stand-in for the vivo ad SDK: a splash ad, orange, whose time is over 3 s after it shows.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd extends StandInAd {
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, AdParams params, UnifiedVivoSplashAdListener listener) {
        super(activity, params, 0xFFE65100, FrameLayout.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    @Override
    protected void onReady(View view) {
        listener.onAdReady(view);
        // A view's posts wait until it is attached, so the countdown starts once the ad shows.
        view.postDelayed(listener::onAdTimeOver, 3000);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
