/*
 * Schedules local notifications for a Unity game with AlarmManager and restores them after the
 * device reboots. SetNotification schedules a PendingIntent for the UNITY_PUSHSERVICE service
 * after a delay. It also saves that alarm's time, title and message under index-suffixed keys in
 * the PushData preferences. On BOOT_COMPLETED the receiver reads those keys from index 1 upward
 * and reschedules each one as a daily alarm at its stored time of day. ClearNotification walks the
 * same indexes, so entries must run without gaps from 1 to be found.
 */
package com.fenmebex.qmqs.egame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class UnityNotificator extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the boot broadcast is handled, because alarms do not survive a reboot and must be
        // rebuilt from the saved data.
        if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
            System.out.println("QsGame UnityNotificator system boot completed");
            SetDefaultNotification(context);
        }
    }


    static void ShowNotification(Context curContext, String pTitle, String pContent, boolean pIsDailyLoop, Calendar calendar, int idx) {

        try
        {
            Intent intent = new Intent();
            intent.setAction("UNITY_PUSHSERVICE");
            // Lets the intent reach this app even while it is in the stopped state.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            intent.putExtra("title", pTitle);
            intent.putExtra("content", pContent);
            // The index as request code gives each notification its own PendingIntent and alarm.
            PendingIntent pi = PendingIntent.getService(curContext, idx, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager)curContext.getSystemService(Context.ALARM_SERVICE);
            long alarmTime = calendar.getTimeInMillis();
            // A daily loop repeats every INTERVAL_DAY from the first trigger; otherwise a single
            // alarm fires once.
            if (pIsDailyLoop) {
                am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY, pi);
                System.out.println("QsGame setRepeating end alarmTime = " + alarmTime);
            } else
                am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the alarm of each index up to the first missing time. Saved PushData entries
     * remain, so a reboot schedules them again.
     */
    public static void ClearNotification()
    {
        Intent intent = new Intent();
        intent.setAction("UNITY_PUSHSERVICE");

        Context context = UnityPlayer.currentActivity.getBaseContext();
        SharedPreferences sharedPre = context.getSharedPreferences("PushData", Context.MODE_PRIVATE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int idx = 1; sharedPre.contains(String.format("time%d", idx)); idx++) {
            // The action and the request code idx match the scheduled PendingIntent, and Intent
            // matching ignores extras, so cancel finds the right alarm.
            PendingIntent sender = PendingIntent.getService(context, idx, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.cancel(sender);
        }
    }

    public static void SetNotification(String pTitle, String pContent, int pDelaySecond, boolean pIsDailyLoop, int idx)
            throws IllegalArgumentException {
        // A negative delay is rejected before anything is scheduled or saved.
        if (pDelaySecond < 0) {
            throw new IllegalArgumentException("The param: pDelaySecond < 0");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, pDelaySecond);

        ShowNotification(UnityPlayer.currentActivity.getBaseContext(), pTitle, pContent, pIsDailyLoop, calendar, idx);

        SharedPreferences sharedPre = UnityPlayer.currentActivity.getSharedPreferences("PushData",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        // Only the unpadded time of day is stored. For example, 9:05:07 becomes "9:5:7", which
        // parseInt reads back correctly. The date is dropped, so a one-shot alarm comes back as a
        // daily one after reboot.
        String time = String.format("%s:%s:%s", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        // Reusing an idx overwrites its entry, and the alarm with the same request code is
        // replaced.
        editor.putString(String.format("time%d", idx), time);
        editor.putString(String.format("title%d", idx), pTitle);
        editor.putString(String.format("message%d", idx), pContent);
        editor.commit();
    }



    public void SetDefaultNotification(Context context)
    {
        SharedPreferences sharedPre = context
                .getSharedPreferences("PushData", Context.MODE_PRIVATE);
        int ind = 1;
        String time = "";
        // Reschedule stored notifications until the first missing index
        while(true)
        {
            time = sharedPre.getString(String.format("time%d", ind), "");
            String title = sharedPre.getString(String.format("title%d", ind), "");
            String msg = sharedPre.getString(String.format("message%d", ind), "");

            System.out.println("QsGame sharedPreferences.getString");

            if (!time.isEmpty())
            {
                String[] times = time.split(":");
                Calendar calendar = Calendar.getInstance();
                System.out.println("QsGame UnityNotificator system boot completed");

                // One malformed entry ends the whole scan, so entries at later indexes are not
                // restored.
                if(times==null||3!=times.length)
                    return;

                // Only hour, minute and second are set, so the trigger falls on today's date. If
                // that time has already passed, the repeating alarm fires at once and then daily.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
                calendar.set(Calendar.SECOND, Integer.parseInt(times[2]));
                System.out.println("QsGame SetDefaultNotification calendar: " + calendar.toString());
                ShowNotification(context, title, msg, true, calendar, ind);
            }

            ind++;

            // The check runs after ind++ so an empty time ends the loop. For example, keys time1
            // and time2 restore two alarms, and the loop stops at time3.
            if (time.isEmpty())
                break;
        }

    }




}
