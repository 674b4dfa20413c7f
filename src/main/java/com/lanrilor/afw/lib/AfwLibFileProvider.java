package com.lanrilor.afw.lib;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * FileProvider whose authority is derived from the calling context's package name.
 */
public class AfwLibFileProvider extends FileProvider {
    /**
     * Get uri for a given file
     *
     * @param context existing context
     * @param file    file for which the uri needs to be retrieved
     * @return return the uri of the given file
     */
    public static Uri getUri(Context context, File file) {
        String authority = getAuthority(context);
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Get authority for uri which is used to retrieve a uri for a given file.
     *
     * @param context existing context of the application
     */
    @NonNull
    public static String getAuthority(Context context) {
        // For example "com.example" gives "com.example.library.FileProvider"; the manifest
        // provider entry must declare this same authority, or getUriForFile fails.
        return context.getPackageName() + ".library.FileProvider";
    }
}
