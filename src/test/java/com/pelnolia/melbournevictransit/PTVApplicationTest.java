/*
 * Checks two behaviours of the whole application. An uncaught exception on any thread is turned
 * into a mail intent that is offered on the next onCreate, and only once. Running PTVAlarmService
 * twice leaves one RTC_WAKEUP alarm, set about one day ahead, that starts the same service again.
 * The database statics are cleared before each test, because they outlive the application
 * Robolectric builds for that test.
 */
package com.pelnolia.melbournevictransit;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.pelnolia.melbournevictransit.NewActivity.NewPDFMapActivity;
import com.pelnolia.melbournevictransit.NewActivity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crash report across two starts, and the daily alarm service. */
@RunWith(RobolectricTestRunner.class)
public class PTVApplicationTest {
    /**
     * The cast requires the manifest's application class to be PTVApplication.
     */
    private final PTVApplication app = (PTVApplication) RuntimeEnvironment.getApplication();

    /** The database singletons outlive a test's application. */
    @Before
    public void freshDatabase() throws Exception {
        Screens.freshDatabase();
    }

    @Test
    public void uncaughtExceptionAfterAScreenClosedIsOfferedByMailOnTheNextStartOnce() throws Exception {
        // After a screen has been built and destroyed, the default handler must still be
        // PTVUncaughtException.
        Robolectric.buildActivity(NewPDFMapActivity.class).setup().destroy();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof PTVUncaughtException);
        // The exception is thrown on another thread so that it reaches the default handler; join
        // waits until that handler has finished.
        Thread thread = new Thread(() -> { throw new IllegalStateException("boom"); });
        thread.start();
        thread.join();
        // Nothing is started at the moment of the crash itself.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Calling onCreate again stands in for the next launch of the app.
        app.onCreate(); // the next start
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The mail must go to exactly one fixed recipient.
        assertArrayEquals(new String[]{"crash-reports@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("message: boom"));

        // A second start finds no report left to offer.
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alarmServiceSchedulesItsNextRunADayLater() {
        Intent intent = new Intent(app, PTVAlarmService.class);
        // Taken before the service runs, so the trigger must fall within 60,000 ms of before plus
        // INTERVAL_DAY (86,400,000 ms).
        long before = System.currentTimeMillis();
        Robolectric.buildIntentService(PTVAlarmService.class, intent).handleIntent();
        // Two runs must still leave a single scheduled alarm.
        Robolectric.buildIntentService(PTVAlarmService.class, intent).handleIntent();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        assertTrue(Math.abs(next.getTriggerAtMs() - before - AlarmManager.INTERVAL_DAY) < 60000);
        // filterEquals compares action, data, type, class and categories, but not extras.
        assertTrue(intent.filterEquals(shadowOf(next.operation).getSavedIntent()));
        // The pending intent must start a service, not an activity or a broadcast.
        assertTrue(shadowOf(next.operation).isServiceIntent());
    }
}
