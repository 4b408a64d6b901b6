// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A bean stored as a row: it writes its columns for a table and reads them back from a cursor.
 */
public interface IDatabaseObject {

    void writeObject(ContentValues values, String tableName);

    void readObject(Cursor cursor, String tableName);
}
