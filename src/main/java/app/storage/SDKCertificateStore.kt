/*
 * Stores certificate metadata in two tables reached through a content provider in the running
 * app's package. The certificate table holds one row per identifier and alias. Each usage row
 * points back to a certificate row's _id. Callers first add a certificate row with
 * addCertificateInfo, then call addCertificateUsageInfo, which finds that row's id and writes one
 * usage row for each usage the X.509 certificate passes. Lookups return triples of row id,
 * identifier and alias, found either by usage or by identifier. The companion holds the SQL that
 * creates both tables.
 */
package app.storage

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.util2.CertificateUtils
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.SDKKeyStore.CertificateUsage
import java.security.cert.Certificate
import java.security.cert.X509Certificate

class SDKCertificateStore(sdkContext: SDKContext) {

    /**
     * Uri pointing to the certificate table.
     */
    private val certificateUri: Uri

    /**
     * Uri pointing to the certificate usage table.
     */
    private val certificateUsageUri: Uri

    private val contentResolver : ContentResolver

    init {
        // The authority is built from the running app's package name, so both URIs resolve to a
        // provider registered under that package.
        val CERT_URI_AUTHORITY = "${sdkContext.context.packageName}.securepreferences"

        //Build the uri's for the certtable and certusagetable
        certificateUri = Uri.parse("content://$CERT_URI_AUTHORITY")
                .buildUpon().appendPath("certificateTable").build()
        // Both URIs share one authority and differ only in the last path segment, which matches a
        // table name from the companion SQL.
        certificateUsageUri = Uri.parse("content://$CERT_URI_AUTHORITY")
                .buildUpon().appendPath("certificateUsageTable").build()

        contentResolver = sdkContext.context.contentResolver
    }

    /**
     * Method which retrieves the row entries stored in the CertificateUsage table
     * against the given certificate usage
     *
     * @param certificateUsage usage to look up
     * @return list of (row id, identifier, alias), or null if there is none
     */
    internal fun getCertDetailsOnUsage(certificateUsage: CertificateUsage): List<Triple<Int, String, String?>>? {
        // Only certid is read here, because the usage table holds no identifier or alias; each
        // match needs a second query on the certificate table.
        val projection = arrayOf("certid")
        val selection = "usage = ?"
        // Usage is stored as an INTEGER but passed as text, because selection arguments are
        // strings.
        val selectionArgs = arrayOf(certificateUsage.certificateUsage.toString())

        val cursor: Cursor? = contentResolver.query(certificateUsageUri, projection, selection, selectionArgs, null)

        val identifiersAndAliases: ArrayList<Triple<Int, String, String?>> = ArrayList()
        cursor?.use {
            while (it.moveToNext()) {
                val certId = it.getInt(it.getColumnIndex("certid"))
                // This runs one extra query per usage row. Since _id is the primary key, the inner
                // loop yields at most one triple, and a usage row whose certid has no certificate
                // row adds nothing.
                val certCursor: Cursor? = contentResolver.query(certificateUri, arrayOf("identifier", "alias"),
                        "_id = ?", arrayOf(certId.toString()), null)
                certCursor?.use { entry ->
                    while (entry.moveToNext()) {
                        // The identifier column is NOT NULL, so it is read as a non-null String,
                        // while the alias may be null.
                        val triple = Triple(certId,
                                entry.getString(entry.getColumnIndex("identifier")),
                                entry.getString(entry.getColumnIndex("alias")))
                        identifiersAndAliases.add(triple)
                    }
                }
            }
        }

        // An empty result becomes null rather than an empty list, so callers must check for null.
        if (identifiersAndAliases.isEmpty()) {
            return null
        }
        return identifiersAndAliases
    }


    /**
     * Returns every certificate row with this identifier, one for each stored alias. For example,
     * identifier "x" stored with aliases "a" and "b" gives two triples, or null if there are none.
     */
    internal fun getEntryInfo(identifier: String): List<Triple<Int, String, String?>>? {

        val projection = arrayOf("_id", "alias")
        val selection = "identifier = ?"
        val selectionArgs = arrayOf(identifier)

        val cursor: Cursor? = contentResolver.query(certificateUri, projection, selection, selectionArgs, null)

        val ids = ArrayList<Triple<Int, String, String?>>()
        cursor?.use {
            while (it.moveToNext()) {
                val triple = Triple(it.getInt(it.getColumnIndex("_id")), identifier,
                        it.getString(it.getColumnIndex("alias")))
                ids.add(triple)
            }
        }
        if(ids.isEmpty()){
            return null
        }
        return ids
    }

    /**
     * The set collapses rows that share an identifier but differ in alias, and it is empty when
     * nothing is stored or the query returns no cursor.
     */
    internal fun getAllIdentifiers(): Set<String> {
        val projection = arrayOf("identifier")
        val cursor: Cursor? = contentResolver.query(certificateUri, projection, null, null, null)
        val aliases: HashSet<String> = HashSet<String>()
        cursor?.use {
            while (it.moveToNext()) {
                val idIndex = it.getColumnIndex("identifier")
                val targetAlias = it.getString(idIndex)
                aliases.add(targetAlias)
            }
        }
        return aliases
    }

    /**
     * Usage rows are removed first, since they refer to this _id. The result reflects only the
     * certificate table delete; the count of removed usage rows is ignored.
     */
    internal fun deleteCertificate(rowId : Int) : Boolean{
        contentResolver.delete(certificateUsageUri, "certid = ?",
                arrayOf(rowId.toString()))

        val deleteSuccess = contentResolver.delete(certificateUri, "_id = ?",
                arrayOf(rowId.toString())) > 0
        return deleteSuccess
    }

    internal fun addCertificateInfo(identifier : String, alias : String?) : Boolean{
        val addCert: ContentValues = ContentValues()
        addCert.put("alias", alias)
        addCert.put("identifier", identifier)

        val uri = contentResolver.insert(certificateUri, addCert)
        // Success means the provider returned a URI whose trailing id is positive.
        return uri != null && ContentUris.parseId(uri) > 0
    }

    /**
     * Returns false unless a matching certificate row already exists. A non-X509 certificate fails
     * the cast with ClassCastException. Each check that passes adds one row, so a CA certificate
     * that also signs yields two usage rows.
     */
    internal fun addCertificateUsageInfo(identifier: String, alias: String?, certificate: Certificate) : Boolean{
        val id = getIDFromCertificateTable(identifier, alias)
        if (id > 0) {
            certificate as X509Certificate
            val usages = ArrayList<ContentValues>()
            if (CertificateUsageChecker.isTlsCertificate(certificate)) {
                usages.add(getCertUsageContentValues(id, CertificateUsage.AUTHENTICATION_CERTIFICATE.certificateUsage))
            }
            if (CertificateUsageChecker.allowsKeyEncipherment(certificate)) {
                usages.add(getCertUsageContentValues(id, CertificateUsage.ENCRYPTION_CERTIFICATE.certificateUsage))
            }
            if (CertificateUsageChecker.isSigningCertificate(certificate)) {
                usages.add(getCertUsageContentValues(id, CertificateUsage.SIGNING_CERTIFICATE.certificateUsage))
            }
            if (CertificateUtils().isCaCertificate(certificate)) {
                usages.add(getCertUsageContentValues(id, CertificateUsage.CA_CERTIFICATE.certificateUsage))
            }

            //Adds only if any usage is defined for this certificate
            if (usages.isNotEmpty()) {
                // All usages are inserted in one bulk call. Because (certid, usage) is unique with
                // REPLACE, adding an existing pair again swaps the old row for a new one.
                val insertedRows = contentResolver.bulkInsert(certificateUsageUri, usages.toTypedArray())
                return insertedRows > 0
            } else {
                return false
            }
        }
        return false
    }

    private fun getCertUsageContentValues(id: Int, certificateUsage: Int): ContentValues {
        val certUsageInsertValue = ContentValues()
        // certid holds the certificate table _id, which links this usage row to its certificate.
        certUsageInsertValue.put("certid", id)
        certUsageInsertValue.put("usage", certificateUsage)
        return certUsageInsertValue
    }

    /**
     * Returns -1 when nothing matches or there is no cursor. With a null alias the alias is not
     * filtered at all, so the first row with that identifier is used, whatever its alias. The
     * cursor is closed by hand because it is not wrapped in use.
     */
    private fun getIDFromCertificateTable(identifier: String, alias: String?): Int {
        val projection = arrayOf("_id")
        var id = -1
        val cursor: Cursor?
        cursor = if (alias != null) {
            val selection: String = "identifier = ? AND alias = ?"
            val selectionArgs = arrayOf(identifier, alias)
            contentResolver.query(certificateUri, projection, selection, selectionArgs, null)
        } else {
            val selection: String = "identifier = ?"
            val selectionArgs = arrayOf(identifier)
            contentResolver.query(certificateUri, projection, selection, selectionArgs, null)
        }
        if (cursor != null && cursor.count > 0) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("_id"))
            }
        }
        cursor?.close()
        return id
    }

    companion object {
        /**
         * A repeated (alias, identifier) pair is silently skipped. SQLite treats NULLs as distinct
         * in UNIQUE, so rows with a null alias are not deduplicated.
         */
        const val CREATE_CERTIFICATE_TABLE = "create table certificateTable(\n" +
                "                        _id INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "                        alias TEXT, \n" +
                "                        identifier  TEXT NOT NULL, \n" +
                "                        UNIQUE(alias,identifier) ON CONFLICT IGNORE);"
        /**
         * On a duplicate (certid, usage), REPLACE deletes the old row and inserts the new one,
         * which receives a new _id.
         */
        const val CREATE_CERTIFICATE_USAGE_TABLE = "create table certificateUsageTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "                        usage INTEGER NOT NULL, \n" +
                "                        certid INTEGER NOT NULL, \n" +
                "                        UNIQUE(certid,usage) ON CONFLICT REPLACE, \n" +
                "                        FOREIGN KEY(certid) REFERENCES certificateTable(_id));"
    }

}
