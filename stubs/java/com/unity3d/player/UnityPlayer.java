/*
 * Stand-in for the Unity engine's player (not rebuilt here): a plain view that records the activity
 * hosting it, and logs what the Java side sends to the engine's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity calls the named GameObject's method; this stub only logs.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
