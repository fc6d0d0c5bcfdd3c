/*
 * Hosts the Unity player and runs vivo login, banner, reward-video and native-express ads around
 * it. onCreate embeds the player and then holds everything else behind a one-time privacy dialog.
 * StartGame runs only after agreement and creates one slot per native position ID in three
 * parallel lists before any native ad loads. Native ads cycle through those slots: a load callback
 * marks a slot ready, PlayNative shows the first ready slot, and closing it destroys that view and
 * reloads the slot. Retries, the first native display and repeat displays all go through one
 * shared Timer, which onDestroy cancels.
 */
package com.unity3d.player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerActivity extends FragmentActivity implements IUnityPlayerLifecycleEvents {
    /**
     * Static, so it outlives the activity; StartGame swaps in a fresh empty map whenever the
     * stored day-of-year differs from today.
     */
    public static LinkedHashMap<String, String> AdData = new LinkedHashMap<>();
    /**
     * Day of year (1 to 366) that AdData belongs to, compared in StartGame.
     */
    public static int SaveAdDataDay;
    /**
     * True while a native view is attached to nativeAdLayout; delayed display tasks check it so a
     * second native ad is never stacked over the first.
     */
    public static boolean nativeIsOpened;
    protected UnityPlayer mUnityPlayer;
    /**
     * Set by PlayRewardVideo before loading; RewardVideoListener reads it to show the ad once it
     * is ready.
     */
    UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private BannerFragment banner;

    /**
     * Slot of the native ad on screen, or -1 when none is shown.
     */
    private int curNativeAdvanceIndex = -1;
    /**
     * These three lists run in parallel: index i matches NATIVE_ADVANCE_POS_ID[i].
     */
    private final ArrayList<UnifiedVivoNativeExpressAd> UnifiedVivoNativeExpressAdList = new ArrayList<>();
    private final ArrayList<VivoNativeExpressView> VivoNativeExpressViewList = new ArrayList<>();
    private final ArrayList<Boolean> NativeAdReadyList = new ArrayList<>();
    /**
     * A single background thread for all delayed work; PlayNative posts its view changes to the UI
     * thread, so timer tasks can call it directly.
     */
    private final Timer timer = new Timer();

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The rewritten command line goes back into the intent before the UnityPlayer is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);

        setContentView(R.layout.game_layout);

        ViewGroup layout = findViewById(R.id.gameLayout);

        layout.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Login, ad loading and the splash screen all wait behind this dialog.
        ShowPrivacyDialog();
    }

    private void ShowPrivacyDialog() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Defaults to false, so a fresh install always sees the dialog.
        boolean isDialogShown = sharedPreferences.getBoolean("vivo_privacy_show", false);
        if (!isDialogShown)//记录隐私协议是否已同意，同意后修改为true
        {
            PrivacyDialog dialog = new PrivacyDialog(this);
            // Back presses and outside taps cannot dismiss the dialog, so the flow continues only
            // through the listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            //监听
            dialog.setPrivacyDialogListener(new PrivacyDialogListener() {
                @Override
                public void onAgreeClicked() {
                    //修改sharedPreferences存储返回值
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UnityPlayerActivity.this.getApplicationContext()).edit();
                    editor.putBoolean("vivo_privacy_show", true);
                    // apply updates the in-memory value at once and writes to disk later, so
                    // StartGame can proceed immediately.
                    editor.apply();
                    StartGame();
                }

                @Override
                public void onRefuseClicked() {
                    //退出游戏
                    finish();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            // Example: on a 1080-pixel-wide screen the dialog below ends up 880 pixels wide.
            dialogWindow.setGravity(Gravity.CENTER);
            // 宽度为屏幕宽度减200像素，高度自适应
            dialogWindow.setLayout(this.getResources().getDisplayMetrics().widthPixels - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置Dialog的背景透明
            dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            StartGame();
        }
    }

    private void StartGame() {
        VivoUnionSDK.login(this);

        // The null/false placeholders give the later set(i, ...) calls an index to replace; set on
        // an empty ArrayList would throw.
        for (int i = 0; i < Constants.NATIVE_ADVANCE_POS_ID.length; i++) {
            UnifiedVivoNativeExpressAdList.add(null);
            VivoNativeExpressViewList.add(null);
            NativeAdReadyList.add(false);
        }

        // GlobalControl is passed as a callback, so its timer starts only when SystemHelper
        // invokes it.
        SystemHelper.GetAdProperty(this::GlobalControl);
        SystemHelper.Load(this);

        // Example: if AdData is stamped day 45 and today is day 46, AdData becomes an empty map
        // and the stamp moves to 46; on day 45 itself the map is kept.
        if (SaveAdDataDay != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            SaveAdDataDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            AdData = new LinkedHashMap<>();
        }

        PlaySplash();

        LoadNativeAdvance();

        // Sends the fixed value "2" to the GetChannel method of Unity's AdManager object.
        UnityPlayer.UnitySendMessage("AdManager", "GetChannel", "2");
    }

    private void GlobalControl() {
        // Only when the flag is set is native display started after GlobalControlTime
        // milliseconds. The task clears the flag, so a later call schedules nothing.
        if (AdConstans.GlobalControl) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    AdConstans.GlobalControl = false;
                    PlayNative2();
                }
            };

            timer.schedule(task, AdConstans.GlobalControlTime);
        }
    }

    private void PlaySplash() {
        startActivity(new Intent(this, SplashActivity.class));
    }

    private void Quit() {
        // The SDK's exit prompt decides: confirm finishes the activity, and cancel leaves the game
        // running.
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitCancel() {

            }

            @Override
            public void onExitConfirm() {
                finish();
            }
        });
    }

    private void PlayBanner() {
        // The fragment work is posted to the UI thread, so this can be called from any thread.
        runOnUiThread(this::replaceBannerFragment);
    }

    private void replaceBannerFragment() {
        // The old banner is closed and removed before its replacement, so at most one banner
        // fragment stays attached.
        if (banner != null) {
            banner.closeAd();

            getSupportFragmentManager().beginTransaction().remove(banner).commitAllowingStateLoss();
            banner = null;
        }

        banner = new BannerFragment();

        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
        // state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.bannerLayout, banner).commitAllowingStateLoss();
    }

    private void PlayRewardVideo(boolean isHorizontal) {
        // Each call builds and loads a new ad object; RewardVideoListener shows it as soon as
        // onAdReady arrives, so loading leads straight to showing.
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(this, new AdParams.Builder(Constants.VIDEO_POS_ID).build(), new RewardVideoListener(this));
        vivoRewardVideoAd.setMediaListener(new VideoMediaListener(this));
        vivoRewardVideoAd.loadAd();
    }

    private void LoadNativeAdvance() {
        for (int i = 0; i < Constants.NATIVE_ADVANCE_POS_ID.length; i++) {
            LoadNativeAdvance(i);
        }
    }

    private void LoadNativeAdvance(int i) {
        // Requests a 640 by 320 express ad for slot i. The listener below captures i, so every
        // callback updates its own slot.
        AdParams.Builder adParams = new AdParams.Builder(Constants.NATIVE_ADVANCE_POS_ID[i]);
        adParams.setVideoPolicy(1);
        adParams.setNativeExpressWidth(640);
        adParams.setNativeExpressHegiht(320);
        UnifiedVivoNativeExpressAdList.set(i, new UnifiedVivoNativeExpressAd(this, adParams.build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                // A null view leaves the slot not ready, so PlayNative skips it.
                if (adView != null) {
                    adView.setMediaListener(new MediaListener() {
                        // 视频开始回调
                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPlay() {

                        }

                        // 视频暂停回调
                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoError(VivoAdError error) {
                            SystemHelper.Log("NativeExpress:onAdFailed" + error.toString());
                        }

                        @Override
                        public void onVideoCompletion() {

                        }

                        @Override
                        public void onVideoCached() {

                        }
                    });
                    // The view is stored before the slot is marked ready, so PlayNative never
                    // picks a ready slot without a view.
                    VivoNativeExpressViewList.set(i, adView);
                    NativeAdReadyList.set(i, true);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // A failed slot retries itself after nativeAutoFreshDelayTime milliseconds, and
                // does so again on each further failure.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        LoadNativeAdvance(i);
                    }
                };

                // onDestroy cancels the timer, and Timer.schedule throws IllegalStateException on
                // a cancelled timer, hence this check.
                if (!isDestroyed()) {
                    timer.schedule(task, AdConstans.nativeAutoFreshDelayTime);
                }
                SystemHelper.Log("NativeExpress:加载原生广告-" + i + "失败,msg:" + error.toString());
            }

            @Override
            public void onAdShow(VivoNativeExpressView adView) {
            }

            @Override
            public void onAdClick(VivoNativeExpressView adView) {
            }

            @Override
            public void onAdClose(VivoNativeExpressView adView) {
                // Same teardown as CloseNative: hide and empty the layout, destroy the shown view,
                // clear its slot and reload it.
                runOnUiThread(() -> {
                    FrameLayout layout = findViewById(R.id.nativeAdLayout);
                    layout.setVisibility(View.GONE);
                    layout.removeAllViews();
                    if (curNativeAdvanceIndex != -1) {
                        if (VivoNativeExpressViewList.get(curNativeAdvanceIndex) != null) {
                            VivoNativeExpressViewList.get(curNativeAdvanceIndex).destroy();
                        }
                        VivoNativeExpressViewList.set(curNativeAdvanceIndex, null);
                        UnifiedVivoNativeExpressAdList.set(curNativeAdvanceIndex, null);
                        LoadNativeAdvance(curNativeAdvanceIndex);
                    }
                    nativeIsOpened = false;
                    curNativeAdvanceIndex = -1;
                });
                // Schedules the next native display, so another ad follows a closed one after
                // NativeAdvanceControlTime.
                PlayNativeDelay();
            }
        }));
        UnifiedVivoNativeExpressAdList.get(i).loadAd();
    }

    private void PlayNative1() {
        // Both calls post to the UI thread in order, so the current ad is torn down before the
        // next one is picked.
        CloseNative();
        PlayNative();
    }

    private void PlayNative2() {
        // If an ad is already open, no second one is stacked; the attempt is retried after the
        // delay instead.
        if (AdConstans.NativeAdvanceNeedShow) {
            if (!nativeIsOpened) {
                PlayNative();
            } else {
                PlayNativeDelay();
                SystemHelper.Log("NativeExpress:已有原生打开，屏蔽循环原生广告");
            }
        }
    }

    private void PlayNative() {
        runOnUiThread(() -> {
            // Claims the first ready slot by clearing its flag. Example: ready [false, true, true]
            // shows slot 1 and leaves [false, false, true].
            for (int i = 0; i < NativeAdReadyList.size(); i++) {
                if (NativeAdReadyList.get(i)) {
                    curNativeAdvanceIndex = i;
                    NativeAdReadyList.set(i, false);
                    break;
                }
            }
            if (curNativeAdvanceIndex != -1) {
                FrameLayout layout = findViewById(R.id.nativeAdLayout);
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                layout.addView(VivoNativeExpressViewList.get(curNativeAdvanceIndex));
                nativeIsOpened = true;
                SystemHelper.Log("NativeExpress:播放原生广告-" + curNativeAdvanceIndex);
            } else {
                SystemHelper.Log("NativeExpress:加载原生广告-" + curNativeAdvanceIndex + "失败,缓存暂未填充");
                // With nothing ready, this retries after NativeAdvanceControlTime rather than
                // waiting for a load callback.
                PlayNativeDelay();
            }
        });

    }

    public void CloseNative() {
        runOnUiThread(() -> {
            FrameLayout layout = findViewById(R.id.nativeAdLayout);
            layout.setVisibility(View.GONE);
            layout.removeAllViews();
            // The shown slot is destroyed and reloaded so it can become ready again; with no ad
            // shown (-1), only the layout is reset.
            if (curNativeAdvanceIndex != -1) {
                if (VivoNativeExpressViewList.get(curNativeAdvanceIndex) != null) {
                    VivoNativeExpressViewList.get(curNativeAdvanceIndex).destroy();
                }
                VivoNativeExpressViewList.set(curNativeAdvanceIndex, null);
                UnifiedVivoNativeExpressAdList.set(curNativeAdvanceIndex, null);
                LoadNativeAdvance(curNativeAdvanceIndex);
            }
            nativeIsOpened = false;
            curNativeAdvanceIndex = -1;
        });
    }

    /**
     * Each call schedules on the activity's Timer. The check runs again at fire time, because an ad
     * may have opened meanwhile.
     */
    public void PlayNativeDelay() {
        // Also skipped after destruction, when the cancelled timer would reject the task.
        if (AdConstans.NativeAdvanceNeedShow && !isDestroyed()) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (!nativeIsOpened) {
                        PlayNative();
                    }
                }
            };

            timer.schedule(task, AdConstans.NativeAdvanceControlTime);
        }
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading Unity sends the task to the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Quitting Unity ends the whole process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launch one.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        // Cancelling drops all pending retries and delayed displays.
        timer.cancel();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        // State is saved on every pause, before the player pauses.
        SystemHelper.Save(this);
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; the player gets no call for other trim
        // levels.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Configuration changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; others take the normal path, which
        // ends in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);

    }

    /**
     Called before passing any extras found in the intent to the player (to be used as command line arguments)

     This hook can be used for example to replace any placeholder strings with their actual values
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Returns the argument unchanged, including null when the intent has no "unity" extra.
        return cmdLine;
    }
}
