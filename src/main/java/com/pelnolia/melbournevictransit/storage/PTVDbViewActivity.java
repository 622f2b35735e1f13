/*
 * Gives the DBViewActivity screen a readable handle to this app's database, taken from the shared
 * helper.
 */
package com.pelnolia.melbournevictransit.storage;

import android.database.sqlite.SQLiteDatabase;

import com.pelnolia.gazelleframework.DBViewActivity;

public class PTVDbViewActivity extends DBViewActivity {
    @Override
    public SQLiteDatabase getDb() {
        return PTVDbHelper.getInstance(this).getReadableDatabase();
    }
}
