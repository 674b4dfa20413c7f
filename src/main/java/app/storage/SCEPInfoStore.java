/*
 * Persists SCEP enrollment requests and their pending-certificate state in one table reached
 * through a content provider, keyed by a unique identifier. The constructor builds the table's
 * content URI from the application package name and keeps the resolver; every method then queries,
 * inserts, updates or deletes rows matching identifier = ?. insertSCEPEnrollmentInfo creates the
 * row, updatePendingInfo counts each pending attempt and stores the interim chain and key, and
 * deletePendingInfo resets those columns. The retry checks combine the stored attempt count and
 * timestamp with the static maxRetryCount and retryTimeoutSeconds.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel;
import com.lanrilor.sdk.certificate.scep.SCEPPendingInfo;
import com.lanrilor.sdk.context.SDKContext;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class SCEPInfoStore {
    static {
        new Companion(null);
    }

    /**
     * Brings a table made from legacyCreateTableSql up to the createTableSql layout by adding the
     * one column that legacy schema lacks, with the same default of 1.
     */
    public static final String[] upgradeStatements = {
            "ALTER TABLE scepEnrollmentInfoTable ADD COLUMN scep_store_to_keystore INTEGER DEFAULT 1;"
    };

    public final ContentResolver contentResolver;
    public final Uri scepEnrollmentInfoUri;
    /**
     * Attempts allowed per identifier; getRemainingAttempts subtracts the stored attempt count
     * from it, so with 10 and a count of 3 it reports 7.
     */
    public static int maxRetryCount = 10;
    /**
     * Minimum wait after the last pending attempt, in seconds; getRemainingTimeMillis multiplies
     * it by 1000 before comparing against the clock.
     */
    public static long retryTimeoutSeconds = 5;

    /**
     * UNIQUE(identifier) ON CONFLICT REPLACE means a second insert with the same identifier
     * deletes the old row and writes a new one, so at most one row exists per identifier and the
     * query methods read only the first row. Columns left out of an insert take the listed
     * defaults: key size 2048, key type RSA, store-to-keystore 1.
     */
    public static final String createTableSql = "create table " + "scepEnrollmentInfoTable" + "(\n"
            + "                        "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, \n"
            + "                        identifier TEXT NOT NULL, \n"
            + "                        scep_enrollment_url TEXT NOT NULL, \n"
            + "                        scep_challenge TEXT NOT NULL, \n"
            + "                        scep_subject_name TEXT NOT NULL, \n"
            + "                        scep_alternative_name TEXT NOT NULL, \n"
            + "                        scep_keyusage_flags INTEGER DEFAULT 0, \n"
            + "                        scep_key_size INTEGER DEFAULT 2048, \n"
            + "                        scep_key_type TEXT NOT NULL DEFAULT 'RSA', \n"
            + "                        scep_pending_attempt_count INTEGER, \n"
            + "                        scep_pending_last_attempt_timestamp INTEGER, \n"
            + "                        scep_cert_chain TEXT, \n"
            + "                        scep_private_key TEXT, \n"
            + "                        scep_store_to_keystore INTEGER DEFAULT 1, \n"
            + "                        UNIQUE(identifier) ON CONFLICT REPLACE);"
    ;

    /**
     * Same table without scep_store_to_keystore; upgradeStatements adds that column to tables
     * created from it.
     */
    public static final String legacyCreateTableSql = "create table " + "scepEnrollmentInfoTable" + "(\n"
            + "                        "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, \n"
            + "                        identifier TEXT NOT NULL, \n"
            + "                        scep_enrollment_url TEXT NOT NULL, \n"
            + "                        scep_challenge TEXT NOT NULL, \n"
            + "                        scep_subject_name TEXT NOT NULL, \n"
            + "                        scep_alternative_name TEXT NOT NULL, \n"
            + "                        scep_keyusage_flags INTEGER DEFAULT 0, \n"
            + "                        scep_key_size INTEGER DEFAULT 2048, \n"
            + "                        scep_key_type TEXT NOT NULL DEFAULT 'RSA', \n"
            + "                        scep_pending_attempt_count INTEGER, \n"
            + "                        scep_pending_last_attempt_timestamp INTEGER, \n"
            + "                        scep_cert_chain TEXT, \n"
            + "                        scep_private_key TEXT, \n"
            + "                        UNIQUE(identifier) ON CONFLICT REPLACE);"
    ;

    public SCEPInfoStore(SDKContext sdkContext) {
        Intrinsics.checkParameterIsNotNull(sdkContext, "sdkContext");
        Context appContext = sdkContext.getContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext,
                "sdkContext.context");

        String authority = appContext.getPackageName() + ".securepreferences";
        Uri baseUri = Uri.parse("content://" + authority);
        Uri.Builder builder = baseUri.buildUpon();
        Uri tableUri = builder.appendPath("scepEnrollmentInfoTable").build();
        Intrinsics.checkExpressionValueIsNotNull(tableUri,
                "Uri.parse(\"content://$au\u2026_INFO_TABLE_NAME).build()");

        this.scepEnrollmentInfoUri = tableUri;
        Context resolverContext = sdkContext.getContext();
        Intrinsics.checkExpressionValueIsNotNull(resolverContext,
                "sdkContext.context");

        ContentResolver resolver = resolverContext.getContentResolver();
        Intrinsics.checkExpressionValueIsNotNull(resolver,
                "sdkContext.context.contentResolver");

        this.contentResolver = resolver;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Clears the pending state of a row without deleting its enrollment data: attempt count and
     * timestamp go to 0 and chain and key to empty strings. After this, isSCEPCertificatePending
     * returns false, the retry timeout has elapsed and the full maxRetryCount is available again.
     * Returns false when no row matches the identifier.
     */
    public boolean deletePendingInfo(String identifier) {
        boolean updated;
        Intrinsics.checkParameterIsNotNull(identifier,
                "identifier");

        ContentValues contentValues = new ContentValues();
        int zero = 0;
        contentValues.put("scep_pending_attempt_count",
                Integer.valueOf(zero));
        contentValues.put("scep_pending_last_attempt_timestamp",
                Integer.valueOf(zero));
        contentValues.put("scep_cert_chain",
                "");
        contentValues.put("scep_private_key",
                "");
        int rowCount = this.contentResolver.update(this.scepEnrollmentInfoUri, contentValues,
                "identifier = ?", new String[]{identifier});
        if (rowCount > 0) {
            updated = true;
        } else {
            updated = false;
        }

        return updated;
    }

    /**
     * Stores a new enrollment request and reports success when the provider returns a row URI
     * whose trailing id is positive; a null URI counts as failure. Because of the REPLACE conflict
     * rule, calling it again for an existing identifier overwrites that row and drops any pending
     * attempt count, chain and key it held.
     */
    public boolean insertSCEPEnrollmentInfo(String identifier,
                                            SCEPEnrollmentDataModel scepEnrollmentDataModel,
                                            boolean storeToKeyStore) {
        Uri rowUri;
        boolean inserted;
        Intrinsics.checkParameterIsNotNull(identifier,
                "identifier");

        Intrinsics.checkParameterIsNotNull(scepEnrollmentDataModel,
                "scepEnrollmentDataModel");

        ContentValues contentValues = new ContentValues();
        contentValues.put("identifier",
                identifier);

        contentValues.put("scep_enrollment_url",
                scepEnrollmentDataModel.getEnrollmentUrl());

        contentValues.put("scep_challenge",
                scepEnrollmentDataModel.getChallenge());

        contentValues.put("scep_subject_name",
                scepEnrollmentDataModel.getSubjectName());

        contentValues.put("scep_alternative_name",
                scepEnrollmentDataModel.getSubjectAlternativeName());

        contentValues.put("scep_keyusage_flags",
                Integer.valueOf(scepEnrollmentDataModel.getKeyUsageFlags()));

        // A non-positive key size or an empty key type is left out so the column defaults of 2048
        // and RSA apply instead.
        if (scepEnrollmentDataModel.getKeySize() > 0) {
            contentValues.put("scep_key_size",
                    Integer.valueOf(scepEnrollmentDataModel.getKeySize()));
        }

        if (!TextUtils.isEmpty(scepEnrollmentDataModel.getKeyType())) {
            contentValues.put("scep_key_type",
                    scepEnrollmentDataModel.getKeyType());
        }

        // Only false is written; true relies on the column default of 1, which
        // isSaveToKeyStoreEnabled reads as enabled.
        if (!storeToKeyStore) {
            contentValues.put("scep_store_to_keystore",
                    Integer.valueOf(0));
        }

        rowUri = this.contentResolver.insert(this.scepEnrollmentInfoUri, contentValues);

        if ((rowUri != null ? ContentUris.parseId(rowUri) : 0) <= 0) {
            inserted = false;
        } else {
            inserted = true;
        }

        return inserted;
    }

    /**
     * Records one more pending attempt: it reads the current count, then writes count plus one,
     * the current time in milliseconds, the certificate chain and the private key. The chain list
     * is joined with @ so getSCEPPendingInfo can split it back; for example ["A", "B"] is stored
     * as A@B. Returns true only if a matching row existed and the update changed at least one row;
     * with no row the loop never runs and count stays 0.
     */
    public boolean updatePendingInfo(String identifier, SCEPPendingInfo pendingInfo) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        Intrinsics.checkParameterIsNotNull(pendingInfo, "pendingInfo");

        ContentResolver contentResolver = this.contentResolver;
        Uri uri = this.scepEnrollmentInfoUri;
        String[] projection = new String[]{"scep_pending_attempt_count"};
        Cursor cursor = contentResolver.query(uri, projection, "identifier = ?", new String[]{identifier}, (String) null);

        boolean affected = false;

        int count = 0;

        if(cursor != null) {
            Throwable failure = null;
            try {
                while(cursor.moveToNext()) {

                    count = cursor.getInt(cursor.getColumnIndex("scep_pending_attempt_count"));

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("scep_pending_attempt_count", Integer.valueOf(count + 1));
                    contentValues.put("scep_pending_last_attempt_timestamp", Long.valueOf(System.currentTimeMillis()));

                    List<String> certChain = pendingInfo.getCertificateChain();
                    Intrinsics.checkExpressionValueIsNotNull(certChain, "pendingInfo.certificateChain");
                    contentValues.put("scep_cert_chain", CollectionsKt.joinToString(certChain,
                            "@", "", "", -1, "...", null));

                    contentValues.put("scep_private_key", pendingInfo.getPrivateKey());

                    Uri targetUri = this.scepEnrollmentInfoUri;
                    String[] where = new String[]{identifier};

                    // count is reused here to hold the number of rows updated, which decides the
                    // return value below.
                    count = this.contentResolver.update(targetUri, contentValues, "identifier = ?", where);
                }

                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                // Closes the cursor whether the body returned, finished or threw; when it threw,
                // that throwable is passed so a failure while closing is attached to it instead of
                // replacing it.
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        if(count > 0) {
            affected = true;
        }

        return affected;
    }

    public boolean deleteSCEPEnrollmentInfo(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        boolean affected = false;

        return contentResolver.delete(scepEnrollmentInfoUri,
                "identifier = ?", new String[]{identifier}) > 0 ? true : affected;
    }

    /**
     * Returns maxRetryCount minus the stored attempt count of the first matching row, so the
     * result can be zero or negative once attempts reach or pass the limit. When the query yields
     * no cursor or no row it returns 0, which isMaxRetryCountReached treats as the limit being
     * reached.
     */
    public int getRemainingAttempts(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        ContentResolver contentResolver = this.contentResolver;
        Uri uri = this.scepEnrollmentInfoUri;
        String[] projection = new String[] {"scep_pending_attempt_count"};
        Cursor cursor = contentResolver.query(uri, projection,
                "identifier = ?", new String[]{identifier}, (String) null);

        if (cursor != null) {
            Throwable failure = null;
            try {
                while (cursor.moveToNext()) {
                    return maxRetryCount - cursor.getInt(cursor.getColumnIndex("scep_pending_attempt_count"));
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        return 0;
    }

    /**
     * Computes last attempt timestamp plus retryTimeoutSeconds in milliseconds minus the current
     * time. With a last attempt at T and the clock at T + 2000, 5 s gives 3000 ms left; a
     * timestamp of 0, as written by deletePendingInfo, gives a large negative value. No cursor or
     * no row yields 0.
     */
    public long getRemainingTimeMillis(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        ContentResolver contentResolver = this.contentResolver;
        Uri uri = this.scepEnrollmentInfoUri;
        String[] projection = new String[]{"scep_pending_last_attempt_timestamp"};
        Cursor cursor = contentResolver.query(uri, projection, "identifier = ?", new String[]{identifier}, (String) null);

        if (cursor != null) {
            Throwable failure = null;
            try {
                while (cursor.moveToNext()) {
                    return cursor.getLong(cursor.getColumnIndex("scep_pending_last_attempt_timestamp"))
                            + retryTimeoutSeconds * 1000
                            - System.currentTimeMillis();
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        return (long) 0;
    }

    /**
     * Rebuilds the stored request from the first matching row, passing URL, challenge and subject
     * name to the builder and setting the remaining fields from their columns, which hold the
     * defaults if the insert left them out. Returns null when there is no cursor or no matching
     * row.
     */
    public SCEPEnrollmentDataModel getSCEPEnrollmentData(String identifier) {
        Cursor cursor;
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        ContentResolver contentResolver = this.contentResolver;
        Uri uri = this.scepEnrollmentInfoUri;
        String[] projection = new String[] {
                "scep_enrollment_url",
                "scep_challenge",
                "scep_subject_name",
                "scep_alternative_name",
                "scep_keyusage_flags",
                "scep_key_size",
                "scep_key_type" };

        cursor = contentResolver.query(uri, projection, "identifier = ?", new String[]{identifier}, (String) null);

        if (cursor != null) {
            Throwable failure = null;
            try {
                while(cursor.moveToNext()) {
                    String enrollmentUrl = cursor.getString(cursor.getColumnIndex("scep_enrollment_url"));

                    String challenge = cursor.getString(cursor.getColumnIndex("scep_challenge"));

                    String subjectName = cursor.getString(cursor.getColumnIndex("scep_subject_name"));

                    SCEPEnrollmentDataModel.Builder builder = new SCEPEnrollmentDataModel.Builder(enrollmentUrl, challenge, subjectName);
                    SCEPEnrollmentDataModel.Builder altNameBuilder = builder.setSubjectAlternativeName(cursor.getString(
                            cursor.getColumnIndex("scep_alternative_name")));
                    SCEPEnrollmentDataModel.Builder keySizeBuilder = altNameBuilder.setKeySize(cursor.getInt(
                            cursor.getColumnIndex("scep_key_size")));
                    SCEPEnrollmentDataModel.Builder keyTypeBuilder = keySizeBuilder.setKeyType(cursor.getString(
                            cursor.getColumnIndex("scep_key_type")));
                    SCEPEnrollmentDataModel model = keyTypeBuilder.setKeyUsageFlags(
                            cursor.getInt(cursor.getColumnIndex("scep_keyusage_flags"))).build();

                    return model;
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        return null;
    }

    /**
     * Splits the stored chain on @, the separator updatePendingInfo joins with, and pairs it with
     * the stored key. A chain reset to an empty string by deletePendingInfo splits into a list
     * holding one empty string, not an empty list. Returns null with no cursor or no row.
     */
    public SCEPPendingInfo getSCEPPendingInfo(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        ContentResolver contentResolver = this.contentResolver;
        Uri uri = this.scepEnrollmentInfoUri;
        String[] projection = new String[] {"scep_cert_chain", "scep_private_key"};
        Cursor cursor = contentResolver.query(uri, projection, "identifier = ?", new String[]{identifier}, (String) null);

        if(cursor != null) {
            Throwable failure = null;
            try {
                while(cursor.moveToNext()) {
                    String certChain = cursor.getString(cursor.getColumnIndex("scep_cert_chain"));
                    // Throws if the column value read is null; insertSCEPEnrollmentInfo leaves
                    // this column unset, while updatePendingInfo and deletePendingInfo write a
                    // string to it.
                    Intrinsics.checkExpressionValueIsNotNull(certChain,
                            "c.getString(c.getColumnI\u2026(COLUMN_NAME_CERT_CHAIN))");

                    String[] delimiters = new String[] {"@"};
                    return new SCEPPendingInfo((List) StringsKt.split((CharSequence) certChain,
                            delimiters, false, 0),
                            cursor.getString(cursor.getColumnIndex("scep_private_key")));
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        return null;
    }

    /**
     * True once getRemainingTimeMillis is zero or below, which includes the case where no row
     * matches the identifier.
     */
    public boolean hasRetryTimeoutElapsed(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        boolean timedOut = false;

        if(getRemainingTimeMillis(identifier) <= 0) {
            timedOut = true;
        }

        return timedOut;
    }

    /**
     * True when getRemainingAttempts is zero or below; for example with maxRetryCount 10, a stored
     * count of 10 gives 0 and so true.
     */
    public boolean isMaxRetryCountReached(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        boolean reached = (getRemainingAttempts(identifier) > 0) ? false : true;
        return reached;
    }

    /**
     * A pending certificate is signalled only by a non-empty private key in the first matching
     * row, which updatePendingInfo writes and deletePendingInfo blanks; a null or empty key, no
     * row or no cursor all give false.
     */
    public boolean isSCEPCertificatePending(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        ContentResolver contentResolver = this.contentResolver;
        Uri uri = this.scepEnrollmentInfoUri;
        String[] projection = new String[]{"scep_private_key" };
        Cursor cursor = contentResolver.query(uri, projection, "identifier = ?", new String[]{identifier}, (String) null);

        boolean pending = false;

        if(cursor != null) {
            Throwable failure = null;
            try {
                while(cursor.moveToNext()) {
                    boolean isEmpty = TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("scep_private_key")));
                    if(isEmpty) {
                        pending = false;
                    } else {
                        pending = true;
                    }
                    return pending;
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        return pending;
    }

    /**
     * Enabled only when the stored flag is exactly 1, the column default; the 0 that insert writes
     * for false, and no row or no cursor, give false.
     */
    public boolean isSaveToKeyStoreEnabled(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        ContentResolver contentResolver = this.contentResolver;
        Uri uri = this.scepEnrollmentInfoUri;
        String[] projection = new String[]{"scep_store_to_keystore"};
        Cursor cursor = contentResolver.query(uri, projection,
                "identifier = ?", new String[]{identifier}, (String)null);

        if(cursor != null) {
            Throwable failure = null;
            try {
                while(cursor.moveToNext()) {
                    boolean enabled = cursor.getInt(cursor.getColumnIndex("scep_store_to_keystore")) != 1 ? false : true;

                    return enabled;
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, failure);
            }
        }

        return false;
    }
}
