// Stand-in for the vivo ad SDK: a reward video, red, that covers the activity for its 3 s of play.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd extends StandInAd {
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private View video;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(activity, params, 0xFFB71C1C, FrameLayout.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onReady(View view) {
        video = view;
        listener.onAdReady();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    /**
     * Unlike the vivo SDK, which reports clicks and real playback events, this stub never calls
     * onAdClick, onVideoPlay, onVideoPause, onVideoCached or onVideoError.
     */
    public void showAd(Activity activity) {
        activity.addContentView(video, video.getLayoutParams());
        listener.onAdShow();
        mediaListener.onVideoStart();
        handler.postDelayed(() -> {
            mediaListener.onVideoCompletion();
            listener.onRewardVerify();
            ((ViewGroup) video.getParent()).removeView(video);
            listener.onAdClose();
        }, 3000);
    }
}
