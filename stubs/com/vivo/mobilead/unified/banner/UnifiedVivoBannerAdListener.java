// Stand-in for the vivo ad SDK.
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);
}
