/*
 * Relays reward-video ad events from the vivo SDK to the activity and to Unity. The ad is shown on
 * the activity as soon as it finishes loading. A verified reward is reported to Unity, and a load
 * failure is logged with a short toast.
 */
package com.unity3d.player;

import android.widget.Toast;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

class RewardVideoListener implements UnifiedVivoRewardVideoAdListener {
    final UnityPlayerActivity activity;

    RewardVideoListener(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady() {
        // Reads the ad that PlayRewardVideo stored just before calling loadAd.
        if (activity.vivoRewardVideoAd != null) {
            activity.vivoRewardVideoAd.showAd(activity);
        }
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdFailed(VivoAdError error) {
        SystemHelper.Log("Video:onAdFailed" + error.toString());
        Toast.makeText(activity, "广告准备中", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardVerify() {
        // Sent when the reward is verified, not when the ad closes.
        UnityPlayer.UnitySendMessage("AdManager", "OnRewardVideoPlayed", "");
    }

    @Override
    public void onAdClick() {

    }

}
