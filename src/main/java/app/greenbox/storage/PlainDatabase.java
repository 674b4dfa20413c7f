/*
 * Opens a SQLCipher database with a fixed key and creates the catalog item table in it when the
 * database is first created. The constructor builds the open helper and then opens the database
 * right away through getDatabase, which caches it in the inherited field.
 */
package app.greenbox.storage;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PlainDatabase extends BaseDatabase implements DatabaseAccess
{
    private static final String DEFAULT_DECRYPTION_KEY = "REPLACE_WITH_DATABASE_KEY";

    public static final SchemaStatement[] SCHEMA = {CatalogItemStorage.getTableSchema()};
    public static final SQLiteDatabase.CursorFactory CURSOR_FACTORY = null;

    public static SchemaStatement[] getTables()
    {
        return SCHEMA;
    }

    public final SQLiteOpenHelper helper;

    public PlainDatabase(final Context context, final String name, final int version)
    {
        super(context, name);
        SQLiteDatabase.loadLibs(context);
        helper = new SQLiteOpenHelper(context, name, CURSOR_FACTORY, version)
        {
            @Override
            public void onCreate(final SQLiteDatabase db)
            {
                for(final SchemaStatement table : getTables())
                {
                    db.execSQL(table.getSql());
                }
            }

            // Upgrades change nothing; the schema stays as onCreate made it.
            @Override
            public void onUpgrade(final SQLiteDatabase db,
                                  final int oldVersion,
                                  final int newVersion)
            {
            }
        };
        // Needs helper assigned above, since getDatabase opens through it.
        getDatabase();
    }

    @Override
    public SQLiteDatabase getDatabase()
    {
        if(database == null)
        {
            // An unnamed database is opened with the literal "key" instead of
            // DEFAULT_DECRYPTION_KEY.
            if(this.hasNoName())
            {
                database = helper.getWritableDatabase("key");
            }
            else
            {
                database = helper.getWritableDatabase(DEFAULT_DECRYPTION_KEY);
            }
        }

        return database;
    }
}
