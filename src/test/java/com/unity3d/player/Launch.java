/*
 * A Robolectric test that drives the app the way a user would. It launches UnityPlayerActivity,
 * then goes through each comma-separated word of the calls system property. For each word it
 * clicks the shown view with that text, waits that many milliseconds if the word is a number, or
 * else invokes the activity's methods of that name, and then prints the view tree and the latest
 * toast. settle runs after every launch and step to drain the main looper, to move to
 * SplashActivity when the game starts one, and to move back when the splash finishes.
 * UnityPlayerActivityTest reuses launch, step and find.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The start, as the host: launches UnityPlayerActivity, runs each step of -Dcalls (README) and prints
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * splash is null except while a splash activity is on screen, and top picks whichever of the
     * two is showing.
     */
    ActivityController<UnityPlayerActivity> game;
    ActivityController<SplashActivity> splash;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        print();
        // An unset or empty property gives a single empty word, which is skipped, so then only the
        // start screen is printed.
        for (String word : System.getProperty("calls", "").split(",")) {
            if (!word.isEmpty()) {
                System.out.println("== " + word);
                step(word);
                print();
            }
        }
    }

    /**
     * Each call builds a new controller and replaces game; setup runs create, start and resume.
     */
    Launch launch(Intent intent) {
        game = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        settle();
        return this;
    }

    void step(String word) throws Exception {
        View button = find(word);
        // Text is tried first, so a shown view whose text is, say, 300 is clicked and not taken as
        // a wait.
        if (button != null) {
            button.performClick();
        } else if (word.matches("\\d+")) {
            // The real sleep gives work on other threads, such as GetAdProperty's fetch, time to
            // finish. idleFor then moves the looper clock forward by the same amount, so posted
            // delays up to that many ms run.
            Thread.sleep(Integer.parseInt(word));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Integer.parseInt(word)));
        } else {
            // Every declared method with that name is invoked, overloads included. Methods with
            // parameters get one true, so invoke throws for any that need other arguments; a word
            // that names no method does nothing.
            for (Method method : UnityPlayerActivity.class.getDeclaredMethods()) {
                if (method.getName().equals(word)) {
                    method.setAccessible(true);
                    method.invoke(game.get(), method.getParameterCount() == 0 ? new Object[0] : new Object[]{true});
                }
            }
        }
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the list, so each started activity is built
        // only once.
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        if (started != null) {
            // Pausing and stopping the game mirrors what Android does when another activity covers
            // it.
            game.pause().stop();
            splash = Robolectric.buildActivity(SplashActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A splash that finished itself, whether in setup or in the idle above, is torn down, and
        // the game is brought back through restart and resume.
        if (splash != null && splash.get().isFinishing()) {
            splash.pause().stop().destroy();
            splash = null;
            game.restart().resume();
            System.out.println("-- SplashActivity finished");
        }
    }

    Activity top() {
        return splash != null ? splash.get() : game.get();
    }

    /** The screen's views, and a showing dialog's. */
    private View[] windows() {
        // Only the latest dialog counts, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = top().getWindow().getDecorView();
        return dialog != null && dialog.isShowing() ? new View[]{screen, dialog.getWindow().getDecorView()} : new View[]{screen};
    }

    View find(String text) {
        // The screen is searched before the dialog, so a matching view behind the dialog is found
        // first.
        for (View window : windows()) {
            View found = walk(window, text, null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print() {
        System.out.println((game.get().isFinishing() ? "-- UnityPlayerActivity finished\n" : "") + "-- screen: " + top().getClass().getSimpleName());
        for (View window : windows()) {
            walk(window, null, "");
        }
        System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Prints the shown views when indent is given, else finds the shown one with that text. */
    private static View walk(View view, String text, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree, both when
        // printing and when finding.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        if (indent != null) {
            // Each line is the class name, then #name for views with a positive id, then any text
            // in quotes; each level of depth adds two spaces.
            System.out.println(indent + view.getClass().getSimpleName()
                    + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "")
                    + (shown != null ? " \"" + shown + "\"" : ""));
        } else if (shown != null && view.isShown() && text.contentEquals(shown)) {
            return view;
        }
        // Children are walked depth first in order, and finding stops at the first match; when
        // printing, found stays null, so every child is visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = walk(((ViewGroup) view).getChildAt(i), text, indent == null ? null : indent + "  ");
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
