/*
 * Connects a Unity game to the Egame payment SDK. The constructor initialises the SDK with the
 * activity, so it has to run before any purchase or more-games call. A purchase sends the pay code
 * with SMS priority, and the SDK listener reports the outcome to the Unity object ChannelManage
 * through OnPayResult: 1 for success, -1 for failure and 0 for cancel.
 */
package com.fenmebex.qmqs.egame;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class PayHelper {
    Activity mContext;
    /**
     * UnitySendMessage finds the receiver by this name, so a Unity object with exactly this name
     * must exist to get results.
     */
    private String mUnityGameObject = "ChannelManage";

    public PayHelper(Activity context)
    {
        mContext = context;
        EgamePay.init(context);
    }
    public void PayWithPayCode(String payCode)
    {
        Log.i("Unity", "PayHelper  PayWithPayCode");
        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", payCode);
        payParams.put("priority", "sms");
        Pay(payParams);
    }
    public void MoreGame()
    {
        EgamePay.moreGame(mContext);
    }
    private void SendPayResult(int resultCode)
    {
        // Keeps -1 only if building the string fails; if the first send throws, the catch block
        // sends the same message once more.
        String msg = "-1";
        try {
            msg = resultCode + "";
            UnityPlayer.UnitySendMessage(mUnityGameObject, "OnPayResult", msg);
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(mUnityGameObject, "OnPayResult", msg);
        }
    }
    private void Pay(HashMap<String, String> payParams)
    {
        EgamePay.pay(mContext,
                payParams, new EgamePayListener() {
                    @Override
                    public void paySuccess(Map<String, String> params) {
                        Log.i("Unity", "PayHelper  success");
                        SendPayResult(1);
                    }

                    @Override
                    public void payFailed(Map<String, String> params, int errorInt) {
                        // The SDK error code is only logged, and Unity receives just -1.
                        Log.i("Unity","PayHelper  failed"+ errorInt);
                        SendPayResult(-1);
                    }

                    @Override
                    public void payCancel(Map<String, String> params) {
                        Log.i("Unity", "PayHelper  cancel");
                        SendPayResult(0);
                    }
                });
    }
}
