// Stand-in for the vivo ad SDK: a native ad's view, with its own 关闭 button.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    VivoNativeExpressView(Context context, View ad, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        addView(ad);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> listener.onAdClose(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    // A plain ad plays no video.
    public void setMediaListener(MediaListener listener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
