/*
 * Exercises UnityNotificator through Robolectric's shadow AlarmManager and the PushData
 * preferences. Scheduling saves a numbered entry and sets an alarm whose intent carries the title
 * and content, boot re-arms the saved entries daily, and the fired intent reaches
 * UnityPushService. Each test launches the activity first, and the empty checks show that the
 * alarms and preferences start out fresh.
 */
package com.fenmebex.qmqs.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificatorTest {
    private UnityPlayerActivity activity;
    private ShadowAlarmManager alarms;
    private SharedPreferences pushData;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        pushData = activity.getSharedPreferences("PushData", Context.MODE_PRIVATE);
    }

    private ScheduledAlarm onlyAlarm() {
        // Fails unless exactly one alarm is set, then returns it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.peekNextScheduledAlarm();
    }

    private static Intent fired(ScheduledAlarm alarm) {
        // Recovers the intent packed into the alarm's PendingIntent, which is the one that would
        // be delivered.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void setNotificationSchedulesTheAlarmAndSavesTheEntry() {
        // Sixty seconds ahead; the 2000 ms tolerance below absorbs the time between this line and
        // the call.
        long due = System.currentTimeMillis() + 60000;
        UnityNotificator.SetNotification("Energy", "Full", 60, true, 1);

        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Passing true gives a daily interval; passing false, below, gives 0.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - due) < 2000);
        assertEquals("Full", fired(alarm).getStringExtra("content"));
        // Index 1 keys the entries time1, title1 and message1; the time is stored as digit groups
        // like the ones save writes below.
        assertTrue(pushData.getString("time1", "").matches("\\d+:\\d+:\\d+"));
        assertEquals("Energy", pushData.getString("title1", null));
        assertEquals("Full", pushData.getString("message1", null));

        UnityNotificator.SetNotification("Gift", "Come back", 0, false, 2);
        assertEquals(2, alarms.getScheduledAlarms().size());
        // With a delay of 0, the Gift alarm is due first, so it is the one peeked.
        ScheduledAlarm gift = alarms.peekNextScheduledAlarm();
        assertEquals(0, gift.getIntervalMs());
        assertEquals("Gift", fired(gift).getStringExtra("title"));
    }

    @Test
    public void negativeDelayIsRefusedAndNothingIsKept() {
        // A delay of -1 seconds throws before any alarm or preference is written.
        assertThrows(IllegalArgumentException.class, () -> UnityNotificator.SetNotification("Energy", "Full", -1, false, 1));

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(pushData.getAll().isEmpty());
    }

    @Test
    public void clearNotificationCancelsTheAlarm() {
        UnityNotificator.SetNotification("Energy", "Full", 60, false, 1);
        UnityNotificator.SetNotification("Gift", "Come back", 0, false, 2);

        // One call clears both alarms, though they were set with different indices.
        UnityNotificator.ClearNotification();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private void save(int idx, String time, String title) {
        // commit writes synchronously, so the boot receiver sees both keys.
        pushData.edit().putString("time" + idx, time).putString("title" + idx, title).commit();
    }

    private List<String> afterBoot() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the boot receiver, which is queued on the main looper rather than called inline.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> restored = new ArrayList<>();
        Calendar at = Calendar.getInstance();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Rebuilds each trigger time as unpadded H:M:S to match the saved format, so 21:05:00
            // reads back as 21:5:0.
            restored.add(fired(alarm).getStringExtra("title") + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
        }
        return restored;
    }

    @Test
    public void bootSchedulesTheSavedEntriesAgainDaily() {
        save(1, "8:30:0", "Morning");
        save(2, "21:5:0", "Evening");

        assertEquals(Arrays.asList("Morning 8:30:0", "Evening 21:5:0"), afterBoot());
    }

    @Test
    public void restoringStopsAtAMissingIndexOrAMalformedTime() {
        save(1, "8:30:0", "Morning");
        // Index 2 is absent, so restoring stops after index 1 and Evening at index 3 is never
        // read.
        save(3, "21:5:0", "Evening");
        assertEquals(Arrays.asList("Morning 8:30:0"), afterBoot());

        save(2, "9:30", "Noon");
        // Now index 2 holds 9:30 with no seconds, so restoring stops there. Morning still shows
        // only once, so booting again replaces its alarm instead of adding one.
        assertEquals(Arrays.asList("Morning 8:30:0"), afterBoot());
    }

    @Test
    public void theFiredAlarmPostsTheNotification() {
        UnityNotificator.SetNotification("Energy", "Full", 0, false, 1);
        Intent intent = fired(onlyAlarm());
        // Checks that the manifest resolves the alarm's intent to UnityPushService.
        assertEquals(UnityPushService.class.getName(), activity.getPackageManager().resolveService(intent, 0).serviceInfo.name);

        ServiceController<UnityPushService> service = Robolectric.buildService(UnityPushService.class, intent);
        // Hands the fired intent to onStartCommand with flags 0 and start id 1.
        service.create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Energy", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service stopped its own start after posting.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
