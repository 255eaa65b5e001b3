/*
 * Debounces taps for a fixed 1000 ms window using the calling thread's Handler, so calls must come
 * from a thread with a Looper such as the UI thread. isClick gates one app-wide flag, while
 * disableForTimeout turns off clickability on specific views and restores it after the same delay.
 */
package com.seldetix.freeadverts.uzb.managers;

import android.os.Handler;
import android.view.View;

public class ClickManager {

    /**
     * Shared by every caller, so one accepted click blocks all isClick checks app-wide until the
     * delayed reset runs.
     */
    private static boolean sClickAllowed = true;
    /**
     * Delay in milliseconds, used by both the flag reset and the view re-enable.
     */
    private static long sTimeout = 1000;

    /**
     * The first call returns true and starts the timeout, so calls at 0 ms and 400 ms give true
     * then false, and a call after the reset at about 1000 ms gives true again.
     */
    public static boolean isClick(){
        if (sClickAllowed) {
            disableClicksForTimeout();
            return true;
        }
        return false;
    }

    private static void disableClicksForTimeout() {
        ClickManager.sClickAllowed = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClickManager.sClickAllowed = true;
            }
        }, sTimeout);
    }


    public static void disableForTimeout(final View view){
        view.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, sTimeout);
    }

    /**
     * The runnable captures this same views array, so exactly the views disabled here are
     * re-enabled later.
     */
    public static void disableForTimeout(final View... views){
        toggleClicks(false, views);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleClicks(true, views);
            }
        }, sTimeout);
    }

    private static void toggleClicks(boolean clickable, View... views){
        for (View v:views){
            v.setClickable(clickable);
        }
    }
}
