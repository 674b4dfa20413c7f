package app.feedback.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrilor.sdk.SDKManager;

import app.util2.Logger2;
import app.codec2.StringDecoder2;

internal object ContentFlagReader {
    private val PRIMARY_PACKAGE = StringDecoder2.decode("", 'R', '\u0003')
    private val PRIMARY_KEY = StringDecoder2.decodeExtended("", '\u00b8', 'z', '\u0003')
    private val SECONDARY_PACKAGE = StringDecoder2.decode("", '\u00f4', '\u0003')
    private val SECONDARY_KEY = StringDecoder2.decode("", 'X', '\u0001')
    private val TERTIARY_PACKAGE = StringDecoder2.decode("", '8', '\u0005')
    private val TERTIARY_KEY = StringDecoder2.decode("", '\u00b6', '\u0005')
    private val COLUMN = StringDecoder2.decode("", '[', '\u0002')
    private val CONTENT_URI_PREFIX = StringDecoder2.decodeExtended("", '+', '\u00d0', '\u0003')

    /**
     * Queries the host's content provider for rows whose column matches the given key.
     *
     *  @return true if at least one row matches; false when no provider key resolves,
     *  the cursor is null or the query fails
     */
    fun queryFlag(featureKey: String, context: Context, featurePath: String): Boolean {
        val packageName = resolveBindingFlag(context)
        if (packageName.isNullOrEmpty()) return false

        val uri = Uri.parse(CONTENT_URI_PREFIX + packageName).buildUpon()
                .appendPath(featurePath)
                .build()
        try {
            val cursor = context.contentResolver.query(uri, arrayOf(COLUMN),
                    COLUMN + StringDecoder2.decodeExtended("", '*', '\u001b', '\u0000'), arrayOf(featureKey),
                    COLUMN + StringDecoder2.decode("", '\u0096', '\u0002')) ?: return false
            cursor.use {
                return it.count > 0
            }
        } catch (e: Exception) {
            Logger2.error(StringDecoder2.decode("", '\u00f8', '\u0005'),
                    StringDecoder2.decodeExtended("", '|', 'N', '\u0001'))
            return false
        }
    }

    /**
     * Maps the SDK binding package name to its provider key by substring match.
     *
     *  @return the matching key, or an empty string when the binding package is empty or nothing matches
     */
    fun resolveBindingFlag(context: Context): String {
        val packageName = SDKManager.getBindingPackageName(context)
        if (TextUtils.isEmpty(packageName)) return ""
        return when {
            packageName.contains(PRIMARY_PACKAGE) -> PRIMARY_KEY
            packageName.contains(SECONDARY_PACKAGE) -> SECONDARY_KEY
            packageName.contains(TERTIARY_PACKAGE) -> TERTIARY_KEY
            else -> ""
        }
    }
}
