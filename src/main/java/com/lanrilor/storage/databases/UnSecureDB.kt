/*
 * Room database holding certificate pins, pinned hosts and pinning-failure records, reached
 * through a lazily built process-wide singleton. getInstance builds it once under a lock, and
 * buildDatabase chooses an in-memory store for test builds or the file awsdk2.db otherwise.
 * buildDatabase also registers the chained migrations from version 1 to 10 and a create callback.
 * A fresh database runs only the callback, while an existing file runs each migration step in
 * order from its stored version up to 10. closeUnSecureDB closes the current instance and clears
 * it, so the next getInstance builds a new one.
 */
package com.lanrilor.storage.databases

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.solleno.SSLPinningFailureHostDao
import app.solleno.SSLPinningFailureHostRecord
import app.solleno.SSLPinningFailureTimeDao
import app.solleno.SslPinningFailureTimeRecord
import app.debug.AppDebugFlags
import app.tls.keys.CertificateSql as StorageSchema
import com.lanrilor.storage.dao.CertificateRecordDao
import com.lanrilor.storage.dao.HostRecordDao
import d.a.pinning.CertificatePin
import d.a.pinning.PinConverters
import d.a.pinning.PinnedHost
import d.a.pinning.schema.HostTableSchema
import d.a.pinning.schema.KeysMigrations
import d.a.pinning.schema.RevocationTableSchema
import app.util2.Logger2

/**
 * Room compares this version with the one stored in the file; if there is no registered path from
 * the stored version to 10 and no fallback is set, opening fails.
 */
@Database(
    entities = [CertificatePin::class, PinnedHost::class, SSLPinningFailureHostRecord::class, SslPinningFailureTimeRecord::class],
    version = 10
)
@TypeConverters(
    value = [PinConverters::class]
)
abstract class UnSecureDB : RoomDatabase() {
    /**
     * Room generates the implementations of these accessors, each bound to this database instance.
     */
    abstract fun getCertificateRecordDao(): CertificateRecordDao
    abstract fun getHostRecordDao(): HostRecordDao
    abstract fun getSSLPinningFailureHostDao(): SSLPinningFailureHostDao
    abstract fun getSSLPinningFailureTimeDao(): SSLPinningFailureTimeDao

    companion object {
        private const val TAG = "UnSecureDB"

        /**
         * Volatile, so a value written inside the lock is seen by threads that read it outside the
         * lock on the fast path.
         */
        @Volatile
        private var INSTANCE: UnSecureDB? = null

        @JvmStatic
        fun getInstance(context: Context): UnSecureDB {
            // Double-checked: the second null test inside the lock stops two threads that both saw
            // null from building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Statements run in list order; a failure is logged and rethrown, so the upgrade
                // stops rather than continuing on a partial schema.
                KeysMigrations.migrations.forEach { sql ->
                    try {
                        database.execSQL(sql)
                        Logger2.info(TAG, "alterAppSettings: sql success \"$sql\"")
                    } catch (sqlEx: SQLiteException) {
                        Logger2.error(TAG, "alterAppSettings: sql failure \"$sql\"", sqlEx)
                        throw sqlEx
                    }
                }
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(RevocationTableSchema.createTableSql)
            }
        }

        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(StorageSchema.CREATE_TABLE_SQL)
            }
        }

        /**
         * Version 5: Added SQLCipherRawKey
         */
        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("create table SQLCipherRawKey(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, timestamp TEXT NOT NULL);")
            }
        }

        /**
         * Version 6: Added new columns to RevocationStatus, each only if it is still missing
         */
        internal val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.query("PRAGMA table_info(RevocationStatus);").use { cursor ->
                    val colNameIndex = cursor.getColumnIndex("name")
                    // The sequence yields the cursor while moveToNext succeeds and ends on the
                    // first false, so an empty result gives an empty set and both columns get
                    // added.
                    val existingColumnNames = generateSequence { if (cursor.moveToNext()) cursor else null }
                        .map { cursor.getString(colNameIndex) }
                        .toSet()

                    // Checking first lets the step run on a table that already has either column,
                    // since adding a column that exists would throw; for example, if only the role
                    // column exists, only the usage-policy column is added.
                    if (!existingColumnNames.contains(RevocationTableSchema.columnRole)) {
                        database.execSQL(RevocationTableSchema.addRoleColumnSql)
                    }

                    if (!existingColumnNames.contains(RevocationTableSchema.columnUsagePolicyErrors)) {
                        database.execSQL(RevocationTableSchema.addUsagePolicyErrorsColumnSql)
                    }

                }
            }
        }

        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS SDKTrustStoreCerts")
            }
        }

        /**
         * Key Pinning: rebuilds CertificatePinningKeys & CertificatePinningHost by copying
         * them into temporary tables, dropping the old ones and renaming the copies
         */
        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each table is rebuilt as: create the copy, copy the rows, drop the original,
                // rename the copy. The copy must finish before the drop, or the rows are lost.
                val tableName = "CertificatePinningKeysTemp"
                // Only these columns are carried over, and copying _id keeps the row ids, so
                // host_id values still match the host ids.
                val queryColumns = "_id, host_id, key, cert"

                // The foreign key names CertificatePinningHost textually, so it resolves to the
                // rebuilt host table once that table's rename below completes.
                val solleNoTempTableCreate = """create table $tableName(
                    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 
                    host_id INTEGER NOT NULL, 
                    key TEXT NOT NULL, 
                    cert BLOB, 
                    FOREIGN KEY(host_id) REFERENCES CertificatePinningHost(${HostTableSchema.columnId}));""".trimMargin()
                database.execSQL(solleNoTempTableCreate)

                val copySolleNoToTemp = """INSERT INTO ${tableName} 
                        ($queryColumns) 
                        SELECT $queryColumns 
                        FROM CertificatePinningKeys""".trimMargin()
                database.execSQL(copySolleNoToTemp)

                val dropSolleNoTable = "DROP TABLE CertificatePinningKeys"
                database.execSQL(dropSolleNoTable)

                val alterSolleNoTableName = "ALTER TABLE $tableName RENAME TO CertificatePinningKeys"
                database.execSQL(alterSolleNoTableName)

                val hostTableName = "CertificatePinningHostTemp"
                // The host table gets the same swap, keeping the id and host values; because of
                // the UNIQUE constraint, duplicate host values in the old table would make the
                // copy fail.
                val hostQueryColumns = "${HostTableSchema.columnId}, ${HostTableSchema.columnHost}"
                val hostTableCreate = """create table $hostTableName(
                    ${HostTableSchema.columnId} INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 
                    ${HostTableSchema.columnHost} TEXT UNIQUE NOT NULL);""".trimMargin()
                database.execSQL(hostTableCreate)

                val alterHostToTemp = """INSERT INTO $hostTableName 
                        ($hostQueryColumns) 
                        SELECT $hostQueryColumns 
                        FROM CertificatePinningHost""".trimMargin()
                database.execSQL(alterHostToTemp)

                val deleteHostTable = "DROP TABLE CertificatePinningHost"
                database.execSQL(deleteHostTable)

                val alterHostTableName = "ALTER TABLE $hostTableName RENAME TO CertificatePinningHost"
                database.execSQL(alterHostTableName)
            }
        }

        /**
         * Key Pinning: Added pin_source & pin_version columns to CertificatePinningHost
         */
        private val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // pin_source is nullable, so existing rows get NULL.
                db.execSQL("ALTER TABLE CertificatePinningHost ADD COLUMN pin_source INTEGER;")
                // SQLite needs a default when adding a NOT NULL column, so existing rows get
                // pin_version 1.
                db.execSQL("ALTER TABLE CertificatePinningHost ADD COLUMN pin_version INTEGER " +
                        "NOT NULL DEFAULT 1;")
            }
        }

        /**
         * Key Pinning: Added sslPinningFailureHostTable & sslPinningFailureTimeTable tables
         */
        private val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Room checks the tables backing its entities after migrating, so these
                // definitions, including the unique index on hostName and port, must match what
                // Room expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS sslPinningFailureHostTable (`hostName` TEXT NOT NULL, `port` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UNIQUE(`hostName`, `port`))")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sslPinningFailureHostTable_hostName_port` ON `sslPinningFailureHostTable` (`hostName`, `port`)")

                // hostId refers to _id in the host table; with NO ACTION, deletes and updates of a
                // host row are not carried over to its time rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS sslPinningFailureTimeTable (`hostId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hostId`) REFERENCES `sslPinningFailureHostTable`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
            }
        }


        private fun buildDatabase(context: Context): UnSecureDB {
            // Test builds get an in-memory database, which starts empty every time it is built, so
            // only the create callback applies there and the migrations never run.
            return if (AppDebugFlags.getTestBuild()) {
                Room.inMemoryDatabaseBuilder(context, UnSecureDB::class.java)
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                    .addCallback(object : Callback() {
                        // Room creates the entity tables before calling onCreate; this adds the
                        // same non-entity tables that the 2→3, 3→4 and 4→5 steps create for
                        // upgraded files.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            db.execSQL(RevocationTableSchema.createTableSql)
                            db.execSQL(StorageSchema.CREATE_TABLE_SQL)
                            db.execSQL("create table SQLCipherRawKey(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, timestamp TEXT NOT NULL);")
                        }
                    })
                    .allowMainThreadQueries()
                    .build()
            } else {
                // Persistent file awsdk2.db; when it already exists at an older version, the
                // migrations above bring it up to 10.
                Room.databaseBuilder(context, UnSecureDB::class.java, "awsdk2.db")
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                    .addCallback(object : Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            db.execSQL(RevocationTableSchema.createTableSql)
                            db.execSQL(StorageSchema.CREATE_TABLE_SQL)
                            db.execSQL("create table SQLCipherRawKey(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, timestamp TEXT NOT NULL);")
                        }
                    })
                    .allowMainThreadQueries()
                    .build()
            }
        }

        @JvmStatic
        fun closeUnSecureDB() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
