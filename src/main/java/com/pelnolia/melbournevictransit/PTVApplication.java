/*
 * Runs process-wide setup once per start. It loads the runtime preferences, installs a default
 * uncaught exception handler that wraps the previous one, and then checks for a crash log saved by
 * an earlier run. If a log exists, it is removed from storage and offered to the user as a
 * prefilled email through a send intent fired by a PendingIntent, after a toast is shown.
 */
package com.pelnolia.melbournevictransit;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import com.pelnolia.melbournevictransit.storage.PTVDb;

import java.util.HashSet;
import java.util.Set;

public class PTVApplication extends Application {
    private String TAG = "ptvapplication";

    private PTVUncaughtException exceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loaded before any activity is created, so the option getters already hold stored values.
        PTVRuntimeOptions.loadPrefs(this);

        //install uncaught exception handler
        exceptionHandler = new PTVUncaughtException(this);
        // The handler is built before it is set, so its constructor captures the handler that was
        // the default until now.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        // Reading the log also deletes it, so each crash report is offered only once.
        final String crashLog = PTVDb.getLastCrashAndDelete(this);
        if (crashLog != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String subject = "Error report";
            String body = "Mail this to crash-reports@example.com: " + "\n" + crashLog + "\n";

            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-reports@example.com"});
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The message/rfc822 type steers the chooser toward email apps.
            sendIntent.setType("message/rfc822");
            // NEW_TASK is needed because the activity is started from an Application context
            // rather than from an Activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(PTVApplication.this, 22, sendIntent, 0);

            try {

                Toast.makeText(this, getString(R.string.compiling_crash_report_send), Toast.LENGTH_LONG).show();

                pendingIntent.send();

            } catch (PendingIntent.CanceledException e1) {
                // If the PendingIntent was cancelled the exception is only printed, and the log
                // has already been deleted.
                e1.printStackTrace();
            }

        }
    }

    public void postGlobalBanner(int ID, int srcID, String message) {
    }

    public void dismissGlobalBanner(int ID) {
    }

    public Set<Integer> getGlobalBannerIDs() {
        return new HashSet<>();
    }
}
