// Stand-in for the vivo ad SDK: video playback callbacks.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();

    void onVideoCached();
}
