// Stand-in for the vivo ad SDK: what its ads share. loadAd answers on the main thread:
// an empty position id fails, any other fills with a plain view in the ad's colour.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class StandInAd {
    protected final Activity activity;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final AdParams params;
    private final int color;
    private final int height;

    protected StandInAd(Activity activity, AdParams params, int color, int height) {
        this.activity = activity;
        this.params = params;
        this.color = color;
        this.height = height;
    }

    public void loadAd() {
        handler.post(() -> {
            if (params.positionId == null || params.positionId.isEmpty()) {
                onFailed(new VivoAdError(402, "no position id"));
                return;
            }
            TextView view = new TextView(activity);
            view.setText(params.positionId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(color);
            view.setLayoutParams(new FrameLayout.LayoutParams(params.width > 0 ? params.width : FrameLayout.LayoutParams.MATCH_PARENT,
                    params.height > 0 ? params.height : height));
            onReady(view);
        });
    }

    protected abstract void onReady(View view);

    protected abstract void onFailed(VivoAdError error);
}
