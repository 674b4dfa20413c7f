/*
 * Exposes the shared LanriLorDbAdapter through its AbstractSqlDbHelper base type.
 */
package app.db;

import app.db2.AbstractSqlDbHelper;

public final class LanriLorDbAccess {

    public static AbstractSqlDbHelper getDatabase() {
        return LanriLorDbAdapter.getInstance();
    }
}
