/*
 * Describes the local event log file: its location, creation time, size cap and retention period.
 */
package com.lanrilor.log.eventreporting;

import java.io.File;

public interface LogConfig {

  long getFileCreationDate();

  int getMaxFileSizeInB();

  long getMaxPersistPeriodInMs();

  File getStorage();
}
