/*
 * Defines the tables of the open database at version 1, which InsecureDbOpener's helper creates on
 * first open.
 */
package app.security.db.open;

import android.database.sqlite.SQLiteDatabase;

import app.schema.DatabaseSchema;

/**
 * Describes the structure for the database.
 */
public class InsecureDbSchema implements DatabaseSchema {

    private static final String DATABASE_NAME = "LanrilorOpenDb";
    private static final int DATABASE_VERSION = 1;


    
    @Override
    public void onCreate(SQLiteDatabase db) {
        
        // The group and setting tables use an integer _id key. The application table is keyed by
        // package name, so it holds one row per package. The intent table has no key, so the same
        // action can be stored more than once.
        db.execSQL("CREATE TABLE ProfileGroupInsecureData (_id INTEGER PRIMARY KEY, type TEXT, groupUUID TEXT)" + ";");
        db.execSQL("CREATE TABLE ProfileGroupInsecureSettingData (_id INTEGER PRIMARY KEY, name TEXT, value TEXT, type TEXT, profileGroupId INT " + ");");
        db.execSQL("CREATE TABLE AppInsecureInfo (apppkgname TEXT PRIMARY KEY, apppublickey TEXT " + ");");
        db.execSQL("CREATE TABLE PersistableIntentData (intent_action TEXT, intent_time INTEGER, intent_data TEXT " + ");");
        
    }

    /**
     * Nothing runs here, so the tables created by onCreate stay unchanged when DATABASE_VERSION is
     * raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public int getVersion() {
        return DATABASE_VERSION;
    }

  @Override
  public String getName() {
    return DATABASE_NAME;
  }
}
