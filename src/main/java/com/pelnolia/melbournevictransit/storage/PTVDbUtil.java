/*
 * Only makes sure the shared PTVDbHelper exists; it runs no query and does not open the database.
 */
package com.pelnolia.melbournevictransit.storage;

import android.content.Context;

public class PTVDbUtil {
    public static void queryAll(Context context) {
        PTVDbHelper.getInstance(context);
    }
}
