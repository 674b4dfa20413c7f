package com.lanrilor.storage;

import androidx.annotation.NonNull;

/**
 * Implementation of this interface is responsible for all the reporting.
 */
public interface PreferenceErrorListener {

    /**
     * SDK specific exceptions are sent to this method for the host to report it.
     * @param errorCode Code associated with the Exception.
     * @param message   Description of the exception.
     */
    void onSDKException(@NonNull PreferenceErrorCode errorCode, String... message);

    /**
     * Preference Errors are sent to this method to be reported
     * @param errorCode Code associated with the error.
     * @param message   Description of the error.
     */
    void onPreferenceError(@NonNull PreferenceErrorCode errorCode, String... message);

    /**
     * Custom error codes defined for the purpose of reporting.
     */
    enum PreferenceErrorCode {
        // code for AW SDK security exceptions
        DB_EXIST_PASS_NULL,
        /**
         * Each constant is a category for onSDKException or onPreferenceError; the free-text
         * message varargs carry the detail and may be empty.
         */
        FAILED_TO_DECRYPT_EXISTED_DB_PASS,
        SDK_DB_PRAGMA_INTEG_CHK_FAIL,

        //AW SDK_ENCRYPTION/DECRYPTION
        DECRYPTION_FAIL,
        ENCRYPTION_FAIL,

        //Common
        NOT_IN_APP_PROCESS,
        UNEXPECTED_NULL_VALUE,
        WRONG_PASSCODE,
        AWSDK_PREF_FILEOBSERVER,
        AWSDK_PREF_CHANGELISTENER,
        NO_BACKUP_FOUND,
        COMPARE_MISMATCH,

        //Database
        INSERTION_FAIL,
        /**
         * PreferencesProvider reports INSERTION_FAIL and QUERY_FAIL both for unauthorized callers
         * and for unsupported tables, and insert also reports INSERTION_FAIL for a -1 row id. Only
         * the message text tells these cases apart.
         */
        QUERY_FAIL,
        COMMIT_FAIL,

        //Key Store
        INVALID_TOKEN,
        MASTER_KEY_EXCEPTION,
        FETCH_EXCEPTION,
        COMPROMISE_STATUS,
        APP_STATUS_ENDPOINT,
        DECODE_FAILURE,
        HW_KEYSTORE_KEY_UNAVAILABLE,
        KEY_WRAP_LENGTH_MISMATCH, PREFERENCE_WRAP_FAILURE, CUSTOM_SETTINGS_PARSE_FAILURE,
        AW_DEVICEID_USES_MODEL, DATABASE_MIGRATION, DB_PASSWORD_GENERATED, SECURE_PREF_DB_UNAVAILABLE,

        //sqlcipher
        SECURE_DB_PROCESS,
        SQLCIPHER_OPEN_FAILURE,
        SQLCIPHER_TRIMMED_PASSWORD,
        SQLCIPHER_RAW_KEY_PASSCODE,
        SQLCIPHER_LOADING_DELAY,

        // cert migration issues
        CERT_DATA_MIGRATE_FAILED,

        DCD_RESULT_MISMATCH_WITH_LEGACY,

        DCD_FAILED_TO_COMPLETE,

        PUZZLE_BOX_MIGRATION,

        WIPE_REASON,

        BIOMETRIC_KEY_CREATION_FAILURE,

        SC_CERTIFICATE_ALREADY_EXISTS, SC_DECRYPTION_FAILED
    }
}
