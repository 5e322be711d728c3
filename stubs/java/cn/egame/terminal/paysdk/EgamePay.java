/*
 * Stand-in for the Egame billing SDK (not served here, not rebuilt): it takes no payment, so every
 * pay answers unpaid, and it only logs init and moreGame.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    public static void init(Activity activity) {
        Log.i("EgamePay", "init " + activity);
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        listener.payFailed(params, -1);
    }

    public static void moreGame(Activity activity) {
        Log.i("EgamePay", "moreGame " + activity);
    }
}
