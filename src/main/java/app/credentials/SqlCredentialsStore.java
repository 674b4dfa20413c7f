/*
 * Keeps SecurityCredentials as a single row of the SECURITY_CREDENTIALS table through
 * DatabaseAvailability. createTableSpec supplies the schema; save writes every field inside a
 * transaction, updating when any row exists and inserting otherwise; load rebuilds an object from
 * the first row. The column names are repeated in createTableSql, toContentValues and fromCursor,
 * so renaming one means changing all three.
 */
package app.credentials;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.greenbox.storage.CursorReader;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.SchemaStatement;

public class SqlCredentialsStore implements CredentialsStore
{

    public final DatabaseAvailability database;

    public SqlCredentialsStore(DatabaseAvailability database)
    {
        this.database = database;
    }

    @NonNull
    public static String createTableSql()
    {
        // No key or constraints; save writes over existing rows instead of adding one, so the
        // table holds at most one row when written only through save.
        String sql = "CREATE TABLE IF NOT EXISTS " + "SECURITY_CREDENTIALS";
        sql += "(";
        sql += "udid TEXT";
        sql += ", ";
        sql += "refreshToken TEXT";
        sql += ", ";
        sql += "clientId TEXT";
        sql += ", ";
        sql += "clientSecret TEXT";
        sql += ", ";
        sql += "isRequireCertAuth INTEGER";
        sql += ", ";
        sql += "managedAppCertAlias TEXT";
        sql += ", ";
        sql += "tokenExpiration INTEGER";
        sql += ", ";
        sql += "accessToken TEXT";
        sql += ")";
        return sql;
    }

    public static SchemaStatement createTableSpec()
    {
        String sql = createTableSql();
        return new SchemaStatement("SECURITY_CREDENTIALS", sql);
    }

    @Override
    public void save(SecurityCredentials tokenData)
    {
        ContentValues values = toContentValues(tokenData);

        try {
            // The existence check and the write share one transaction; endTransaction in finally
            // rolls back if anything throws before setTransactionSuccessful.
            database.beginTransaction();

            Cursor cursor = database.query("SECURITY_CREDENTIALS", null, null, null, null, null, null);
            boolean exists = cursor.moveToFirst();
            cursor.close();
            // Updating with a null where clause rewrites every row in the table.
            if(exists)
                database.update("SECURITY_CREDENTIALS", values, null, null);
            else
                database.insert("SECURITY_CREDENTIALS", null, values);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public SecurityCredentials load()
    {
        SecurityCredentials result = null;
        Cursor cursor = database.query("SECURITY_CREDENTIALS", null, null, null, null, null, null);
        // An empty table yields null, so callers get null when nothing has been saved.
        if(cursor.moveToFirst()) {
            result = fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    public final ContentValues toContentValues(SecurityCredentials tokenData)
    {
        ContentValues values = new ContentValues();

        // getUdid also logs the udid at verbose level.
        values.put("udid", tokenData.getUdid());
        values.put("refreshToken", tokenData.getRefreshToken());
        values.put("clientId", tokenData.getClientId());
        values.put("clientSecret", tokenData.getClientSecret());
        // The boolean goes into the INTEGER column and is read back with getBoolean in fromCursor.
        values.put("isRequireCertAuth", tokenData.isRequireCertAuth());
        values.put("managedAppCertAlias", tokenData.getManagedAppCertAlias());
        // Stored as an absolute time in milliseconds, so getExpiresIn on a loaded object still
        // measures against the real current time.
        values.put("tokenExpiration", tokenData.getTokenExpiration());
        values.put("accessToken", tokenData.getAccessToken());

        return values;
    }

    public final SecurityCredentials fromCursor(Cursor cursor)
    {
        CursorReader r = new CursorReader(cursor);
        // Reads the cursor's current row by column name; the new object's cachedHash starts at
        // zero, so its hash reflects the loaded values.
        SecurityCredentials credentials = new SecurityCredentials();
        credentials.setUdid(r.getString("udid"));
        credentials.setRefreshToken(r.getString("refreshToken"));
        credentials.setClientId(r.getString("clientId"));
        credentials.setClientSecret(r.getString("clientSecret"));
        credentials.setRequireCertAuth(r.getBoolean("isRequireCertAuth"));
        credentials.setManagedAppCertAlias(r.getString("managedAppCertAlias"));
        credentials.setTokenExpiration(r.getLong("tokenExpiration"));
        credentials.setAccessToken(r.getString("accessToken"));
        return credentials;
    }
}
