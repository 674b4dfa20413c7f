package app.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * Per table schema abstraction for working with SQLite
 *
 */
public interface DatabaseSchema {

	/**
	 * Each schema names its table and owns creating and upgrading it on the given database.
	 */
	public String getName();
	public int getVersion();
	public void onCreate(SQLiteDatabase db);
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
