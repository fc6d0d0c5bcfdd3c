// Stand-in for the vivo ad SDK: a native express ad, blue.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd extends StandInAd {
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params, 0xFF1565C0, FrameLayout.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    @Override
    protected void onReady(View view) {
        listener.onAdReady(new VivoNativeExpressView(activity, view, listener));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
