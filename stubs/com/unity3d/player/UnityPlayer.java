// Stand-in for the Unity engine: a plain view that logs what reaches it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        setBackgroundColor(0xFF1B5E20);
        Log.d(TAG, "command line: " + ((Activity) context).getIntent().getStringExtra("unity"));
    }

    /**
     * This only logs, whereas Unity delivers the message to the named GameObject's method.
     */
    public static void UnitySendMessage(String object, String method, String argument) {
        Log.d(TAG, "UnitySendMessage " + object + "." + method + "(" + argument + ")");
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    /**
     * Here pause, resume and the calls below only log, while Unity's actually suspend and restart
     * the engine.
     */
    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration config) {
        Log.d(TAG, "configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged");
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d(TAG, "injectEvent key " + event.getAction());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.d(TAG, "injectEvent motion " + event.getAction());
        return true;
    }
}
