// Stand-in for the vivo ad SDK.
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(VivoNativeExpressView adView);

    void onAdFailed(VivoAdError error);

    void onAdShow(VivoNativeExpressView adView);

    void onAdClick(VivoNativeExpressView adView);

    void onAdClose(VivoNativeExpressView adView);
}
