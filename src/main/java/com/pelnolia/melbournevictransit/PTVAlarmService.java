/*
 * An IntentService that, each time it handles an intent, calls processPTVAlarms and then schedules
 * the same intent to be delivered to a service again one day later with a wake-up alarm, so each
 * delivery arms the next one.
 */
package com.pelnolia.melbournevictransit;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelnolia.api_ptv3.utils.my;

import org.joda.time.DateTime;

public class PTVAlarmService extends IntentService {
    private static final String TAG = "ptv_alarmservice";

    public PTVAlarmService() {
        super("PTVAlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        processPTVAlarms();

        my.log(TAG, "PTVAlarmService.onHanleIntent()");

        // FLAG_NO_CREATE only looks up an existing service PendingIntent for this intent and
        // request code 0, and returns null when none is registered.
        PendingIntent dailyPending = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_NO_CREATE);

        if (dailyPending != null) {
            my.log(TAG, "dailyPending is not null");
        } else {
            my.log(TAG, "dailyPending is null");

            // Flags 0 creates the PendingIntent, so an alarm is set whether or not one was found.
            dailyPending = PendingIntent.getService(getApplicationContext(), 0, intent, 0);
        }

        AlarmManager alarmManager = (AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; an intent handled at 08:00 gives a
        // trigger at 08:00 local time the following day.
        alarmManager.set(AlarmManager.RTC_WAKEUP, DateTime.now().plusDays(1).getMillis(), dailyPending);

    }

    private void processPTVAlarms() {


    }
}
