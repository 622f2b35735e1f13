/*
 * Runs a batch of SQL create statements in array order, and drops every user table found by
 * querying sqlite_master.
 */
package com.pelnolia.melbournevictransit.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates, drops and lists the tables of a database.
 */
public class DbUtility {

    public static void createTable(SQLiteDatabase db, String[] createStatements) {
        for (String statement : createStatements) {
            db.execSQL(statement);
        }
    }

    public static void dropAll(SQLiteDatabase db, Context context) {
        for (String table : getTableNames(db)) {
            // Double quotes make the name an SQL identifier, so a table whose name has spaces or
            // is a keyword is still dropped.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
    }

    /**
     * The tables the app created, leaving out SQLite's and Android's own.
     */
    public static List<String> getTableNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // In LIKE the underscore matches any single character, so the pattern skips every name
        // made of sqlite plus one more character and anything after it.
        Cursor c = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type=? AND name NOT LIKE ? AND name<>?",
                new String[] { "table", "sqlite_%", "android_metadata" });
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }
}
