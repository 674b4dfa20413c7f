/*
 * Static helpers for moving P2P payloads between Bundle, ContentValues and Cursor forms, and for
 * finding peer packages by broadcast action. Only Long, byte[] and String values survive the
 * Bundle/ContentValues conversions; values of other types are dropped. isBundleEmpty decides
 * whether a payload carries anything, and bundleToContentValues and bundleToCursor return null for
 * such payloads. Package lookups go through SdkBroadcastUtil receiver queries for the P2P provider
 * and pull-data actions.
 */
package app.p2p;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.util2.SdkBroadcastUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for P2P channels: bundle conversions and package lookups
 *
 */
public final class P2PUtils {
    private static final String TAG = "P2PUtils";
    private static final String ERROR_CLASS_NOT_FOUND = "Class Not Found Exception";
    private static final String ERROR_ILLEGAL_ACCESS_EXCEPTION = "Illegal Access Execption ";
    private static final String ERROR_INVOCATION_TARGET_EXCEPTION = "Invocation Target Exception ";
    private static final String ERROR_NO_SUCH_METHOD_EXCEPTION = "No Such Method Exception";

    /**
     * Convert {@link Bundle} to {@link ContentValues}
     *
     * @param bundle
     * @return null if the bundle is empty and the converted {@link ContentValues} otherwise
     */
    public static ContentValues bundleToContentValues(@Nullable Bundle bundle) {
        // A bundle holding only Long values, such as a lone timestamp, counts as empty and yields
        // null here.
        if (isBundleEmpty(bundle)) {
            return null;
        }
        ContentValues contentValues = new ContentValues();

        for (String key : bundle.keySet()) {
            // Example: {"host": "h", "userId": 5L, "flag": true} converts to host and userId only;
            // the boolean is dropped.
            if (bundle.get(key) instanceof Long) {
                contentValues.put(key, bundle.getLong(key));
            } else if (bundle.get(key) instanceof byte[]) {
                contentValues.put(key, bundle.getByteArray(key));
            } else if (bundle.get(key) instanceof String) {
                contentValues.put(key, bundle.getString(key));
            }
        }
        return contentValues;

    }

    /**
     * Convert {@link ContentValues} to {@link Bundle}
     *
     * @param contentValues
     * @return null if contentValues is null and the converted {@link Bundle} otherwise
     */
    public static Bundle contentValuesToBundle(ContentValues contentValues) {
        // Unlike bundleToContentValues, an empty but non-null ContentValues gives an empty Bundle,
        // not null.
        if(contentValues == null ){
            return null;
        }
        Bundle bundle = new Bundle();

        for (String key : contentValues.keySet()) {
            if (contentValues.get(key) instanceof Long) {
                bundle.putLong(key, contentValues.getAsLong(key));
            } else if (contentValues.get(key) instanceof byte[]) {
                bundle.putByteArray(key, contentValues.getAsByteArray(key));
            } else if (contentValues.get(key) instanceof String) {
                bundle.putString(key, contentValues.getAsString(key));
            }
        }
        Logger2.info(TAG, "content provider to bundle return ");
        return bundle;
    }

    public static P2PChannel getChannel(@NonNull Context context, String channelId) {
        // Returns null when the context is null or its application object is not a
        // ChannelRegistry2; otherwise it returns the registry lookup, which can itself be null.
        if (null == context || !(context.getApplicationContext() instanceof ChannelRegistry2)) {
            return null;
        }
        return ((ChannelRegistry2) context.getApplicationContext()).getChannel(channelId);
    }


    public static List<String> getP2PProviderActions(@NonNull Context context){
        return SdkBroadcastUtil.getReceiverPackages(context, "com.lanrilor.sdk.p2p.P2PProvider.action");
    }


    /**
     * Convert the values of {@link Bundle} to {@link Cursor}
     *
     * @param bundle
     * @return A Cursor filled with the entries from Bundle
     */
    public static Cursor bundleToCursor(Bundle bundle) {
        if(isBundleEmpty(bundle)){
            return null;
        }
        // Column names come from the key set, and the single row's values come from iterating the
        // same set in the same order, so column i matches value i.
        final MatrixCursor cursor = new MatrixCursor(bundle.keySet().toArray(new String[bundle.keySet().size()]));

        final List<Object> row = new ArrayList<>();
        for (String key : bundle.keySet()) {
            row.add(bundle.get(key));
        }
        cursor.addRow(row.toArray());

        String errorMessage = ERROR_CLASS_NOT_FOUND;
        Cursor finalCursor = cursor;

        // Attaches the original bundle as cursor extras through reflection on
        // AbstractCursor.setExtras; on any reflection failure the error is logged and the cursor
        // is still returned with its row but no extras.
        try {
            Class.forName("android.database.AbstractCursor")
                    .getMethod("setExtras", Bundle.class)
                    .invoke(finalCursor, bundle);
        } catch (ClassNotFoundException e) {
            Logger2.error(TAG, ERROR_CLASS_NOT_FOUND, e);
        } catch (IllegalAccessException e) {
            errorMessage = ERROR_ILLEGAL_ACCESS_EXCEPTION;
            Logger2.error(TAG, ERROR_ILLEGAL_ACCESS_EXCEPTION, e);
        } catch (InvocationTargetException e) {
            errorMessage = ERROR_INVOCATION_TARGET_EXCEPTION;
            Logger2.error(TAG, errorMessage, e);
        } catch (NoSuchMethodException e) {
            errorMessage = ERROR_NO_SUCH_METHOD_EXCEPTION;
            Logger2.error(TAG, errorMessage, e);
        }
        Logger2.info(TAG, "Pull response return ");
        return cursor;
    }

    public static List<String> getPullDataActions(Context context) {
        List<String> p2pPackages = SdkBroadcastUtil.getReceiverPackages(context,"com.lanrilor.sdk.p2p.P2PProvider.action");
        List<String> packages = SdkBroadcastUtil.getReceiverPackages(context,"com.lanrilor.p2p.intent.action.PULL_DATA");

        // Pull-data receivers that also answer the P2P provider action are removed, so the result
        // lists only packages reached through pull data alone; it is null when that lookup gives
        // null.
        if(packages != null)
            packages.removeAll(p2pPackages);
        return packages;
    }

    public static List<String> getPackagesWithSdkAtLeast26(Context context) {
        // Keeps provider packages that target Android O (API 26) or later; a package that cannot
        // be found by the package manager is logged and skipped.
        List<String> packages = SdkBroadcastUtil.getReceiverPackages(context,"com.lanrilor.sdk.p2p.P2PProvider.action");

        List<String> oPackages = new ArrayList<>();
        for(String packg : packages) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packg, 0);
                if(appInfo.targetSdkVersion >= Build.VERSION_CODES.O){
                    oPackages.add(appInfo.packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.warn(TAG,"No such application",e);
            }
        }
        return oPackages;
    }


    /**
     * Returns true if the {@link Bundle} is null or has no non-empty value.
     * Applicable only for the objects of data type {@link String} or {@code byte[]}
     *
     * @param response A Bundle object which was a response for an earlier request
     * @return A {@link Boolean} indicating whether a Bundle is empty or not.
     */
    public static boolean isBundleEmpty(final Bundle response) {
        // Only String and byte[] values count, and the first non-empty one returns false. Example:
        // {"a": "", "b": byte[0]} is empty, while {"a": "", "b": "x"} is not.
        if (response == null) {
            return true;
        }
        Object value;
        for (String key : response.keySet()) {
            value = response.get(key);
            if (value instanceof String) {
                if (!TextUtils.isEmpty(response.getString(key))) {
                    return false;
                }
            } else if (value instanceof byte[]) {
                if (!ArrayUtils2.isEmpty(response.getByteArray(key))) {
                    return false;
                }
            }
        }
        return true;
    }
}
