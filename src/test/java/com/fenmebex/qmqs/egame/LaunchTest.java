/*
 * Launches UnityPlayerActivity under Robolectric and checks three things: the app class is migu,
 * the first content child is the UnityPlayer stub, and that stub recorded this activity.
 */
package com.fenmebex.qmqs.egame;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsTheUnityPlayer() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof migu);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // This holds because the stub's constructor stores its activity in the static
        // currentActivity.
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
