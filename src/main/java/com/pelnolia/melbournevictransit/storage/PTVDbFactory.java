package com.pelnolia.melbournevictransit.storage;

import android.content.Context;

/**
 * based on the factory pattern
 * this class is a singleton
 */
class PTVDbFactory {

    private static IPTVDb dbClient;

    /**
     * Creates one client lazily over the helper's writable database. Later context arguments are
     * ignored.
     */
    static IPTVDb getPTVDb(Context context) {
        // return static this after it is first instantiated
        if (dbClient == null) {
            dbClient = new PTVDbClient(PTVDbHelper.getInstance(context).getWritableDatabase());
        }
        return dbClient;
    }
}
