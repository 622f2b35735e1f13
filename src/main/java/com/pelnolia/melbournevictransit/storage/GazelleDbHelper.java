/*
 * Abstract SQLiteOpenHelper base offering generic helpers over a named table: upsert or delete by
 * an id column, an existence check, inclusive range queries and deletes on a numeric column, and a
 * full-table query. Table and column names are joined into the SQL text, while values go in as
 * bound arguments. Subclasses still supply onCreate and onUpgrade.
 */
package com.pelnolia.melbournevictransit.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class GazelleDbHelper extends SQLiteOpenHelper {

    public GazelleDbHelper(Context context, String dbName, int version) {
        super(context,dbName,null,version);
    }

    /**
     * Runs rowExists first, then updates every row whose idCol equals ID, or inserts values as a
     * new row; the check and the write are separate calls.
     */
    protected void insertOrUpdateWhereID(String tableName, ContentValues values, String idCol, String ID) {
        if (this.rowExists(tableName, idCol, ID)) {
            getWritableDatabase().update(tableName,values,idCol+"=?",new String[]{ID});
        }
        else {
            getWritableDatabase().insert(tableName,null,values);
        }
    }

    protected void removeWhereID(String tableName, String idCol, String ID) {
        getWritableDatabase().delete(tableName, idCol+"=?",new String[]{ID});
    }

    public boolean rowExists(String tableName, String idCol, String ID) {
        Cursor c = getReadableDatabase().query(tableName,new String[]{idCol},idCol+"=?",new String[]{ID},null,null,null);
        // moveToFirst is false when the query returns no rows.
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    /**
     * Both bounds are inclusive; the caller owns the returned cursor and must close it.
     */
    public Cursor queryDateInterval(String tableName, String col, long from, long to) {
        return getReadableDatabase().query(tableName, null, col+">= ? AND "+col+"<= ?", new String[]{Long.toString(from),Long.toString(to)},null,null,null);
    }

    public void deleteBeforeDate(String tableName, String col, long limit) {
        // The comparison is at-or-below, so rows equal to limit are deleted too.
        getWritableDatabase().delete(tableName,col+" <= ?",new String[]{Long.toString(limit)});
    }

    public Cursor queryAll(String tableName) {
        return getReadableDatabase().query(tableName, null, null, null, null, null, null);
    }

}
