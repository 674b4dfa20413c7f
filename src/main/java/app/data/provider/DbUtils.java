/*
 * Provides SQLite helpers that read a table's column names and rename one column by rebuilding the
 * table. migrateColumn calls getTableColumns to list the current columns and findColumnIndex to
 * locate the old column. It then swaps in the new name at the same position, so the old and new
 * column lists line up one to one. Finally it copies every row from a renamed copy of the table
 * into a table freshly built from the caller's SQL.
 */
package app.data.provider;

import android.database.Cursor;
import android.text.TextUtils;

import app.db2.DbAdapterBase;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DbUtils {

    /**
     * Tries an exact match first, then the English upper-case form; for example, cols
     * ["_ID","name"] with col "_id" misses, then "_ID" gives 0. It returns -1 if both miss.
     */
    public static int findColumnIndex(List<String> cols, String col) {
        int colIndex = cols.indexOf(col);
        Logger2.info("Utils", "checkifIDColumnExists() " + colIndex);
        if (colIndex == -1) {
            colIndex = cols.indexOf(col.toUpperCase(Locale.ENGLISH));
        }
        return colIndex;
    }

    public static List<String> getTableColumns(DbAdapterBase dbAdapterBase, String tableName) {
        List<String> ar = new ArrayList<>();
        String sql = "pragma table_info(" + tableName + ");";

        Cursor cur = null;
        try {
            cur = dbAdapterBase.query(sql, null);

            if (cur == null) {
                Logger2.info("Utils", "getTableColumns() cursor is null");
                return ar;
            }
            while (cur.moveToNext()) {
                String columnName = cur.getString(cur.getColumnIndex("name"));
                Logger2.info("Utils", "getTableColumns() adding column : " + columnName);
                ar.add(columnName);
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return ar;
    }

    /**
     * Precondition: createTableSql must create a table named tableName that holds every column in
     * the new list. If oldColumn is absent, nothing is changed.
     */
    public static void migrateColumn(DbAdapterBase dbAdapterBase, String tableName, String newColumn, String oldColumn, String createTableSql) {
        Logger2.verbose("Migrate: enter --  " + tableName);


        List<String> columnList = getTableColumns(dbAdapterBase, tableName);
        int oldColumnIndex = findColumnIndex(columnList, oldColumn);
        if (oldColumnIndex == -1) {
            return;
        }
        // The certificate table also renames its CertificateIssuer column to issuer
        int certificateIssuerColumnIndex = -1;
        // Only "cert_table" also replaces CertificateIssuer with issuer, at that column's own
        // position.
        if (tableName.equals("cert_table")) {
            certificateIssuerColumnIndex = columnList.indexOf("CertificateIssuer");
        }
        // The old list is joined before any substitution, so the SELECT below still names the
        // columns as they exist now.
        String oldColumnStr = TextUtils.join(",", columnList);
        Logger2.verbose("Migrate: Column old list: " + oldColumnStr);
        if (certificateIssuerColumnIndex != -1) {
            columnList.remove(certificateIssuerColumnIndex);
            columnList.add(certificateIssuerColumnIndex, "issuer");
        }
        // Removing and then adding at the same index keeps the column order. For example,
        // "_id,pkg,CertificateIssuer" with pkg renamed to package becomes "_id,package,issuer".
        columnList.remove(oldColumnIndex);
        columnList.add(oldColumnIndex, newColumn);
        String newColumnStr = TextUtils.join(",", columnList);
        Logger2.verbose("Migrate: Column new list: " + newColumnStr);


        // The rename frees tableName so createTableSql can create it; the data is copied position
        // by position and the old copy is then dropped.
        String sqlRenameTable = "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;";
        dbAdapterBase.execSQL(sqlRenameTable);
        dbAdapterBase.execSQL(createTableSql);
        String sqlInsert = "INSERT INTO " + tableName + "(" + newColumnStr + ") SELECT " + oldColumnStr + " FROM " + tableName + "_old;";
        dbAdapterBase.execSQL(sqlInsert);
        String sqlDropOld = "DROP TABLE " + tableName + "_old;";
        dbAdapterBase.execSQL(sqlDropOld);

        Logger2.verbose("Migrate: exit " + tableName);
    }
}
