// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.database;

import android.content.ContentValues;

public class DatabaseUtils {

    /**
     * One update: the new values, the where clause and the table.
     */
    public static class UpdateParams {
        final ContentValues values;
        final String whereClause;
        final String table;

        public UpdateParams(ContentValues values, String whereClause, String table) {
            this.values = values;
            this.whereClause = whereClause;
            this.table = table;
        }
    }
}
