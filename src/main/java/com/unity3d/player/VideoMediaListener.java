/*
 * Handles playback events of the reward video that the activity attaches with setMediaListener.
 * Only a playback error does anything: it logs the error and shows the same short toast used for a
 * failed load, while the other callbacks are empty.
 */
package com.unity3d.player;

import android.widget.Toast;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

class VideoMediaListener implements MediaListener {
    final UnityPlayerActivity activity;

    VideoMediaListener(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoCompletion() {

    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        SystemHelper.Log("Video:onAdFailed" + vivoAdError.toString());
        Toast.makeText(activity, "广告准备中", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoCached() {

    }
}
