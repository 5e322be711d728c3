/*
 * Drives PayHelper against a shadowed EgamePay and reads its results back from the log that the
 * UnityPlayer stub writes for each UnitySendMessage. The shadow keeps the params and activity it
 * was given in static fields. The answer field picks whether it reports success or cancel, or
 * falls through to the stub, which reports failure.
 */
package com.fenmebex.qmqs.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayHelperTest.ShadowEgamePay.class)
public class PayHelperTest {
    @ForType(EgamePay.class)
    interface EgamePayReflector {
        @Static
        @Direct
        void pay(Activity activity, Map<String, String> params, EgamePayListener listener);
    }

    /**
     * Keeps what the Egame SDK is given; answers paid or cancelled when a test says so, else
     * leaves the answer to the stand-in.
     */
    @Implements(EgamePay.class)
    public static class ShadowEgamePay {
        /**
         * This field is static and never reset here, so a test must set it before paying; null or
         * any other value falls through.
         */
        static String answer;
        static Map<String, String> params;
        static Activity moreGameActivity;

        @Implementation
        protected static void pay(Activity activity, Map<String, String> payParams, EgamePayListener listener) {
            params = payParams;
            if ("paid".equals(answer)) {
                listener.paySuccess(payParams);
            } else if ("cancel".equals(answer)) {
                listener.payCancel(payParams);
            } else {
                reflector(EgamePayReflector.class).pay(activity, payParams, listener);
            }
        }

        @Implementation
        protected static void moreGame(Activity activity) {
            moreGameActivity = activity;
        }
    }

    private PayHelper helper;

    @Before
    public void launch() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        // Uses the activity that the UnityPlayer stub recorded during launch.
        helper = new PayHelper(UnityPlayer.currentActivity);
    }

    private static String lastSentToUnity() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Takes the last entry under the Unity tag; it throws if nothing has been sent yet.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payWithPayCodeSendsEachAnswerToUnity() {
        ShadowEgamePay.answer = null;
        helper.PayWithPayCode("TOOL1");
        assertEquals("TOOL1", ShadowEgamePay.params.get("toolsAlias"));
        assertEquals("sms", ShadowEgamePay.params.get("priority"));
        // The stub's payFailed(params, -1) ends up as OnPayResult(-1); with the shadow's answers,
        // success gives 1 and cancel gives 0.
        assertEquals("ChannelManage.OnPayResult(-1)", lastSentToUnity());

        ShadowEgamePay.answer = "paid";
        helper.PayWithPayCode("TOOL1");
        assertEquals("ChannelManage.OnPayResult(1)", lastSentToUnity());

        ShadowEgamePay.answer = "cancel";
        helper.PayWithPayCode("TOOL1");
        assertEquals("ChannelManage.OnPayResult(0)", lastSentToUnity());
    }

    @Test
    public void moreGameHandsTheActivityToTheSdk() {
        helper.MoreGame();

        // moreGame is shadowed, so the test checks only which activity was passed, not any SDK
        // action.
        assertSame(UnityPlayer.currentActivity, ShadowEgamePay.moreGameActivity);
    }
}
