package app.security.db.open;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db2.AndroidDatabaseAdapter;
import app.db2.DbAdapterBase;
import app.schema.DatabaseSchema;

/**
 * Base helper class for opening an SQLite database.
 */
public abstract class InsecureDbOpener {

  public final DatabaseSchema schema;
  /**
   * Created in the constructor after the schema is assigned, because OpenHelper reads the schema
   * for its name and version.
   */
  public final OpenHelper openHelper;

    public InsecureDbOpener(Context context) {
        this(context, new InsecureDbSchema());
    }

  public InsecureDbOpener(Context context, DatabaseSchema schema) {
        this.schema = schema;
        this.openHelper = new OpenHelper(context);
    }

    /**
     * Opens the database for reading and writing and wraps it in an adapter.
     *
     * @return reference to a DbAdapterBase
     */
    public synchronized DbAdapterBase getDatabase() {
        // Each call wraps the helper's writable database in a new adapter; the helper itself is
        // shared.
        return new AndroidDatabaseAdapter(openHelper.getWritableDatabase());
    }

    /**
     * Delegates the SQLiteOpenHelper callbacks to the schema of the InsecureDbOpener.
     */
    public class OpenHelper extends SQLiteOpenHelper {
        /**
         * Name and version come from the schema, which must already be set on the outer instance.
         */
        public OpenHelper(Context context) {
          super(context, schema.getName(), null, schema.getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
          schema.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          schema.onUpgrade(db, oldVersion, newVersion);
        }
    }

 
}
