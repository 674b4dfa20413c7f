/*
 * Narrows the backup file filter for COPE migration. A file passes only if its parent directory is
 * not named databases, it is outside shared_prefs or is the one listed preference file, and the
 * base filter also accepts it.
 */
package com.lanrilor.agent.delegate.afw.copemigration;

import afw.account.BackupFileFilter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class CopeMigrationDataFilter extends BackupFileFilter {
    public final List<String> sharedPreferenceFiles = CollectionsKt.listOf("com.lanrilor.androidagent_preferences.xml");

    /**
     * Only the immediate parent's name is checked. A file with no parent fails the null check with
     * an exception.
     */
    public final boolean isInDatabasesDir(File file) {
        File parentFile = file.getParentFile();
        Intrinsics.checkExpressionValueIsNotNull(parentFile, "file.parentFile");
        return Objects.equals("databases", parentFile.getName());
    }

    @Override
    public boolean accept(File pathname) {
        Intrinsics.checkParameterIsNotNull(pathname, "pathname");
        // The checks short-circuit left to right. For example, databases/agent.db is rejected
        // before the shared_prefs or base checks run, and shared_prefs/other.xml is rejected
        // before the base filter is asked.
        return !isInDatabasesDir(pathname) && isAllowedSharedPreference(pathname) && super.accept(pathname);
    }

    // Outside shared_prefs every file passes; inside it only the listed preference files do.
    public final boolean isAllowedSharedPreference(File file) {
        File parentFile = file.getParentFile();
        Intrinsics.checkExpressionValueIsNotNull(parentFile, "file.parentFile");
        return Objects.equals(parentFile.getName(), "shared_prefs")
                ? sharedPreferenceFiles.contains(file.getName()) : true;
    }
}
