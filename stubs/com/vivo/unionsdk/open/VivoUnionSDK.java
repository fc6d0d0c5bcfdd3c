// Stand-in for vivo's account SDK: login only logs, exit asks in a dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class VivoUnionSDK {
    public static void login(Activity activity) {
        Log.d("VivoUnionSDK", "login asked for");
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show());
    }
}
