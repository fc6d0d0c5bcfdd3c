/*
 * Wraps one banner ad in a fragment. Creating the view builds an empty FrameLayout, starts loading
 * the ad for Constants.BANNER_POS_ID and returns the layout at once, so the ad's view is added
 * only when the SDK later reports it ready. A failed load is only logged, which leaves the layout
 * empty.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Holds one banner ad, loaded when the fragment's view is made.
 */
public class BannerFragment extends Fragment {
    private UnifiedVivoBannerAd bannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        bannerAd = new UnifiedVivoBannerAd(requireActivity(), new AdParams.Builder(Constants.BANNER_POS_ID).build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                layout.addView(adView);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                SystemHelper.Log("Banner:onAdFailed" + error.toString());
            }
        });
        bannerAd.loadAd();
        return layout;
    }

    public void closeAd() {
        // bannerAd is set only in onCreateView, so it is still null if closeAd runs before the
        // view has been made.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
