/*
 * Supplies the event log settings: a single file named niap_logfile in a niap directory under the
 * app's files directory, a 10 MiB size cap and a 60-day keep period. getStorage creates the
 * directory and file on demand and records the creation time in default shared preferences, and
 * getFileCreationDate reads that time back.
 */
package com.lanrilor.log.eventreporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util2.Logger2;
import app.util2.TimeUtils;

import java.io.File;
import java.io.IOException;

public class FileLogConfig implements LogConfig {

  public Context context;

  public static final String TAG     = "FileLogConfig";
  public static final String FILE_CREATE_KEY = "awsdk_key_cd";
  public static final String DIR_NAME      = "niap";
  public static final String FILE_NAME     = "niap_logfile";

  public FileLogConfig(Context context) {
    // Keeps the application context rather than whatever context is passed in, because this object
    // can outlive a single component.
    this.context = context.getApplicationContext();
  }

  private File getDir() {
    File dir = new File(context.getFilesDir(), DIR_NAME);
    if (!dir.exists()) {
      dir.mkdir();
    }
    return dir;
  }

  private File getLogFile(File dir) {
    File logFile = new File(dir, FILE_NAME);
    if (!logFile.exists()) {
      try {
        logFile.createNewFile();
        // commit() writes synchronously, so the creation time is stored before the file is
        // returned; if creation fails, the RuntimeException below reaches the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FILE_CREATE_KEY, System.currentTimeMillis()).commit();
      } catch (IOException e) {
        Logger2.error(TAG, "not able to create the log file");
        throw new RuntimeException("not able to create the log file");
      }
    }
    return logFile;
  }

  @Override
  public long getFileCreationDate() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // If no creation time has been stored yet, the current time is returned, so the file counts as
    // brand new.
    long time = sharedPreferences.getLong(FILE_CREATE_KEY, System.currentTimeMillis());
    return time;
  }

  @Override
  public int getMaxFileSizeInB() {
    // 10 * 1024 * 1024 = 10,485,760 bytes.
    return 10 * 1024 * 1024;
  }

  @Override
  public long getMaxPersistPeriodInMs() {
    return TimeUtils.daysToMillis(60L);
  }

  @Override
  public File getStorage() {
    File dir = getDir();
    File file = getLogFile(dir);
    return file;
  }
}
