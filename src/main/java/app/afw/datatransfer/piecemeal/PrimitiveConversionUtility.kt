/*
 * Moves app data between an Android Enterprise provisioning bundle and local storage. Zipped byte
 * archives are packed into int arrays by bytesToInts, because PersistableBundle has putIntArray
 * but no byte-array put. Each array is stored beside its exact byte count, which intsToBytes needs
 * later to drop the zero padding. The remaining helpers register a new affiliation id with
 * DevicePolicyManager, and copy or delete shared-preference files whose names end with a given
 * suffix.
 */
package app.afw.datatransfer.piecemeal

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import app.util.Utils
import app.util2.Logger2
import com.lanrilor.afw.lib.AfwApp
import java.io.File
import java.nio.ByteBuffer
import java.util.UUID

object PrimitiveConversionUtility {
    private const val TAG = "PrimitiveConversionUtility"

    // Packs every 4 bytes into one big-endian int; a short tail is padded with zeros.
    @JvmStatic
    fun bytesToInts(byteArray: ByteArray): IntArray {
        val bytes = byteArray
        val ints = arrayListOf<Int>()
        var pos = 0
        val bufCap = bytes.size
        // Example with 6 bytes a..f: at pos 0 all four are taken. At pos 4, 7 and 6 are not below
        // 6 but 5 is, so the chunk is [e,f,0,0], giving 2 ints.
        while (pos < bufCap) {
            val mById = when {
                (pos + 3) < bufCap ->
                    byteArrayOf(bytes[pos], bytes[pos + 1], bytes[pos + 2], bytes[pos + 3])
                
                (pos + 2) < bufCap ->
                    byteArrayOf(bytes[pos], bytes[pos + 1], bytes[pos + 2], 0x0)
                
                (pos + 1) < bufCap ->
                    byteArrayOf(bytes[pos], bytes[pos + 1], 0x0, 0x0)
                
                else ->
                    byteArrayOf(bytes[pos], 0x0, 0x0, 0x0)
            }
            val byteBuffer = ByteBuffer.wrap(mById)
            // ByteBuffer reads big-endian by default, so bytes[pos] becomes the most significant
            // byte. Empty input skips the loop and yields an empty array.
            val intEncoded = byteBuffer.int
            ints.add(intEncoded)
            pos += 4
        }
        return IntArray(ints.size) { i -> ints[i] }
    }
    // Reverses bytesToInts; the original byte count decides how many bytes of the last int are kept.
    @JvmStatic
    fun intsToBytes(ints: IntArray?, byteArrayVirtualSize: Int): ByteArray {
        // A size below 1, or a null or empty array, gives an empty result.
        if (byteArrayVirtualSize < 1 || ints == null || ints.isEmpty()) {
            return byteArrayOf()
        }
        val bytes = arrayListOf<Byte>()
        // Every int except the last is expanded to all four bytes. The remainder of the byte count
        // then decides how many leading bytes of the last int are kept.
        for (i in 0 until ints.size - 1) {
            val byteArray = ByteBuffer.allocate(4).putInt(ints[i]).array()
            for (b in byteArray) {
                bytes.add(b)
            }
        }
        val lastInt = ints[ints.size - 1]
        val byteArrayLast = ByteBuffer.allocate(4).putInt(lastInt).array()
        // Continuing the 6-byte example, 6 % 4 == 2 keeps only e and f from the last int,
        // restoring 6 bytes. A remainder of 1 falls to the else branch. A byte count that does not
        // match the ints would silently cut or keep padding.
        when {
            (byteArrayVirtualSize % 4) == 0 ->
                bytes.addAll(
                    listOf(byteArrayLast[0], byteArrayLast[1], byteArrayLast[2], byteArrayLast[3])
                )
            
            (byteArrayVirtualSize % 4) == 3 ->
                bytes.addAll(listOf(byteArrayLast[0], byteArrayLast[1], byteArrayLast[2]))
            
            (byteArrayVirtualSize % 4) == 2 ->
                bytes.addAll(listOf(byteArrayLast[0], byteArrayLast[1]))
            
            else -> bytes.add(byteArrayLast[0])
        }
        return bytes.toByteArray()
    }
    /**
     * Each archive goes in as an int array plus its original byte length under a matching key.
     * That is four arrays and four sizes, with pb_key added only when non-null, so at most nine
     * entries. AfwApp.signalDataReady is called after all four conversions finish and before the
     * bundle is filled.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun buildProvisioningBundle(
        zippedFiles: ByteArray, zippedPreferences: ByteArray, zippedDatabases: ByteArray,
        puzzleBoxSignedKey: String?, zippedDESPreferences: ByteArray
    ): PersistableBundle {
        Logger2.info(TAG," onPostZip:: preparing for provisioning..")
        Logger2.verbose(TAG,"SIZE of zippedFiles = ${zippedFiles.size}")
        Logger2.verbose(TAG,"SIZE of zippedPreferences = ${zippedPreferences.size}")
        Logger2.verbose(TAG,"SIZE of zippedDatabases = ${zippedDatabases.size}")
        Logger2.verbose(TAG,"SIZE of zippedDESPreferences = ${zippedDESPreferences.size}")
        val zippedFilesInts = bytesToInts(zippedFiles)
        val zippedPrefsAsInts = bytesToInts(zippedPreferences)
        val zippedDBsAsInts = bytesToInts(zippedDatabases)
        val zippedDESPrefsAsInts = bytesToInts(zippedDESPreferences)
        AfwApp.signalDataReady()
        return PersistableBundle(9).apply {
            Logger2.info(TAG," putting files data in provisioning bundle size=${zippedFiles.size}")
            putIntArray("files_data", zippedFilesInts)
            putInt("files_data_size", zippedFiles.size)
            Logger2.info(TAG," putting prefs data in provisioning bundle size=${zippedPreferences.size}")
            putIntArray("prefs_data", zippedPrefsAsInts)
            putInt("prefs_data_size", zippedPreferences.size)
            Logger2.info(TAG," putting database data in provisioning bundle size=${zippedDatabases.size}")
            putIntArray("db_data", zippedDBsAsInts)
            putInt("db_data_size", zippedDatabases.size)
            Logger2.info(TAG," putting DES prefs data in provisioning bundle size=${zippedDESPreferences.size}")
            putIntArray("des_prefs_data", zippedDESPrefsAsInts)
            putInt("des_prefs_data_size", zippedDESPreferences.size)
            if (puzzleBoxSignedKey != null) {
                Logger2.info(TAG," putting puzzle box generated key in provisioning bundle")
                putString("pb_key", puzzleBoxSignedKey)
            }
        }
    }
    @JvmStatic
    fun setAffiliationId(dpm: DevicePolicyManager, context: Context, availDataBundle: PersistableBundle) {
        // Below Android O the method returns without touching the DevicePolicyManager or the
        // bundle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val affiliationId: String = UUID.randomUUID().toString()
        val adminName: ComponentName = Utils.getDeviceAdminComponent(context)
        // The new UUID is added to the admin's existing affiliation ids rather than replacing
        // them. The same id is written into the bundle so that both carry one value.
        val affiliationIds: MutableSet<String> = dpm.getAffiliationIds(adminName)
        affiliationIds.add(affiliationId)
        dpm.setAffiliationIds(adminName, affiliationIds)
        availDataBundle.putString("affiliation_id", affiliationId)
        Logger2.info(TAG,"setAffiliationId set")
    }
    @JvmStatic
    fun copySharedPreferencesFiles(ctx:Context, filterSharedPrefs:List<String>?, suffix:String) {
        // shared_prefs is found as a sibling of the files directory inside the app's data
        // directory.
        val dataDir = ctx.filesDir.parentFile
        val sharedPreferencesDirectory = File(dataDir, "shared_prefs/")
        val sharedPreferencesFileName = sharedPreferencesDirectory.list()
        for (prefFile in sharedPreferencesFileName) {
            // Files without the suffix are skipped, as are the two named Google Play services
            // preference files.
            if (!prefFile.endsWith(suffix) || prefFile.contains("com.google.android.gms.appid.xml") ||
                    prefFile.contains("com.google.android.gms.measurement.prefs.xml")) {
                Logger2.verbose(TAG,"Skip copying shared prefs ${prefFile}")
                continue
            }
            // Both names drop the last four characters, the ".xml" extension, so
            // getSharedPreferences can open them by name. The destination name also drops
            // suffix.length more characters.
            val origSharedPrefrencesFile = prefFile.substring(0, prefFile.length - 4)
            val newSharedPreferencesFile = prefFile.substring(0, prefFile.length - suffix.length - 4)
            val origSharedPreferences = ctx.getSharedPreferences(origSharedPrefrencesFile, Context.MODE_PRIVATE)
            val newSharedPreferences = ctx.getSharedPreferences(newSharedPreferencesFile, Context.MODE_PRIVATE)
            Logger2.verbose(TAG,"Copying $origSharedPrefrencesFile to $newSharedPreferencesFile")
            copyPreferences(origSharedPreferences, newSharedPreferences, filterSharedPrefs)
            // The source file is deleted only after copyPreferences has committed into the
            // destination.
            File(sharedPreferencesDirectory, prefFile).delete()
            Logger2.verbose(TAG,"Copied over shared preference file: $origSharedPrefrencesFile")
        }
    }
    fun copyPreferences(src: SharedPreferences, dest: SharedPreferences, filterList: List<String>?) {
        val editor = dest.edit()
        // Keys found in filterList are skipped. Values of any type not listed in the when are left
        // out silently, and sets are cast to string sets.
        val prefMap = src.all as Map<String?, *>
        for ((key, value) in prefMap) {
            if (filterList?.contains(key) == true) {
                continue
            }
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Set<*> -> editor.putStringSet(key, value as Set<String?>)
            }
        }
        // commit writes synchronously before returning, so a caller that deletes the source file
        // afterwards does not race a pending write. Its Boolean result is ignored.
        editor.commit()
    }
    @JvmStatic
    fun deleteSharedPreferencesWithSuffix(context: Context, suffix: String): Boolean {
        val dataDir = context.filesDir.parentFile
        val sharedPrefsDir = File(dataDir, "shared_prefs/")
        // The result starts true and is ANDed with each delete, so one failure makes it false.
        // With an empty directory it stays true.
        var deleted = true
        val fileList = sharedPrefsDir.list()
        for (file in fileList!!) {
            if (file.endsWith(suffix)) {
                // delete() is evaluated before && deleted, so later files are still deleted after
                // an earlier failure.
                deleted = File(sharedPrefsDir, file).delete() && deleted
            }
        }
        return deleted
    }
}
