/*
 * Default uncaught exception handler. It writes the exception message, the localized message and
 * each stack frame into a report, logs it, and passes it to my.crash with the application context.
 * It then hands the exception on to the handler that was the default when this object was built.
 */
package com.pelnolia.melbournevictransit;

import android.content.Context;

import com.pelnolia.api_ptv3.utils.my;

public class PTVUncaughtException implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;
    private Context context;

    public PTVUncaughtException(Context context) {
        // The application context is kept so the handler does not hold on to an activity.
        this.context = context.getApplicationContext();
        // Captured at construction, so the object must be built before it is installed, or it
        // would capture itself.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringBuffer errorReport = new StringBuffer();
        errorReport.append("message: " + e.getMessage() + "\n");
        errorReport.append("localMessage: " + e.getLocalizedMessage() + "\n");

        errorReport.append("STACK" + "\n");
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            errorReport.append(stackTrace[i].toString() + "\n");
        }

        my.log("crashLog", errorReport.toString());

        String body = "Mail this to crash-reports@example.com " + '\n' + errorReport.toString()
                + "\n";

        my.crash(context, errorReport.toString());

        // Delegating last lets the previous handler do its usual handling after the report has
        // been handed off.
        defaultUEH.uncaughtException(t, e);
    }

    public void close() {
        context = null;
    }
}
