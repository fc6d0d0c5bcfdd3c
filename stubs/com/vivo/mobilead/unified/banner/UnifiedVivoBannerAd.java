// Stand-in for the vivo ad SDK: a banner ad, purple; destroy takes its view away.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd extends StandInAd {
    private final UnifiedVivoBannerAdListener listener;
    private View adView;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params, 0xFF6A1B9A, 150);
        this.listener = listener;
    }

    @Override
    protected void onReady(View view) {
        adView = view;
        listener.onAdReady(view);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
