/*
 * Creates, configures and upgrades the app's SQLite database through one shared SQLiteOpenHelper.
 * Android calls onConfigure on each open, onCreate for a new database file and onUpgrade when the
 * stored version is older than DB_VERSION; an upgrade here calls DbUtility.dropAll and then
 * rebuilds the tables from PTVDbSchema.
 */
package com.pelnolia.melbournevictransit.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelnolia.melbournevictransit.util.DbUtility;

public class PTVDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade the next time the database is
     * opened.
     */
    private static int DB_VERSION = 29;
    private static final String DB_NAME = "mvpt";
    private static PTVDbHelper instance;
    private Context context;

    private PTVDbHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Runs before onCreate or onUpgrade on every connection, so foreign key enforcement is on
        // for all statements.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) { DbUtility.createTable(db, PTVDbSchema.getTables()); }
    // creates the tables which can be found in PTVDbSchema as an inner class

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop all tables
        // create new tables
        DbUtility.dropAll(db, context);
        onCreate(db);
    }

    /**
     * synchronized so that concurrent first calls create only one helper; the application context
     * is kept so the long-lived instance holds no reference to the caller's Activity.
     */
    public static synchronized PTVDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PTVDbHelper(context.getApplicationContext());
            instance.onInstantiate();
        }
        return instance;
    }

    private void onInstantiate() {
        Log.i("mptv.db", "database.onInstance()");
    }
}
