/*
 * Builds a UnityPlayer on this activity in onCreate and makes it the entire content view; no other
 * lifecycle step is overridden.
 */
package com.fenmebex.qmqs.egame;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player: creates it with this activity and shows it as the content view.
 */
public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
