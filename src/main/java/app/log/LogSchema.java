/*
 * Immutable value holding storage settings: folder path, append flag, batch and buffer sizes,
 * expiration time and maximum file count. A second constructor fills any of the last five from
 * fixed defaults picked by bit flags. equals and hashCode both use all six fields, so two schemas
 * with equal settings act as one key in hash collections.
 */
package app.log;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

public final class LogSchema {
    public final String folderPath;
    public final boolean appendActive;
    public final int batchSize;
    public final int bufferSize;
    public final long expirationTime;
    public final int maxFileCount;
    
    public LogSchema(String folderPath, boolean appendActive, int batchSize, int bufferSize, long expirationTime, int maxFileCount) {
        this.folderPath = folderPath;
        this.appendActive = appendActive;
        this.batchSize = batchSize;
        this.bufferSize = bufferSize;
        this.expirationTime = expirationTime;
        this.maxFileCount = maxFileCount;
    }
    
    public final boolean getAppendActive() {
        return appendActive;
    }
    
    public final int getBatchSize() {
        return batchSize;
    }
    
    public final int getBufferSize() {
        return bufferSize;
    }
    
    public final long getExpirationTime() {
        return expirationTime;
    }
    
    public final String getFolderPath() {
        return folderPath;
    }
    
    public final int getMaxFileCount() {
        return maxFileCount;
    }
    
    // Default-argument constructor: each mask bit selects the default for the matching parameter.
    public LogSchema(String folderPath, boolean appendActive, int batchSize, int bufferSize, long expirationTime, int maxFileCount, int $mask, DefaultConstructorMarker $constructor_marker) {
        // Bits 2, 4, 8, 0x10 and 0x20 pick the defaults for appendActive, batchSize, bufferSize,
        // expirationTime and maxFileCount; no bit covers folderPath, so it is always taken as
        // given. Example: mask 0x0C keeps the given flag, expiration and count but uses 512000 and
        // 32768 for the two sizes.
        this(folderPath, ($mask & 2) != 0 ? true : appendActive, ($mask & 4) != 0 ? 512000 : batchSize, ($mask & 8) != 0 ? 32768 : bufferSize,
                ($mask & 0x10) != 0 ? 259200000L : expirationTime, ($mask & 0x20) != 0 ? 10 : maxFileCount);
    }
    
    @Override
    public boolean equals(Object other) {
        // The same object is equal at once; null or any non-LogSchema object is unequal.
        if (this != other) {
            if (other instanceof LogSchema) {
                LogSchema schema = (LogSchema) other;
                // Objects.equals lets two null folder paths compare equal.
                if (Objects.equals(folderPath, schema.folderPath) && appendActive == schema.appendActive
                        && batchSize == schema.batchSize && bufferSize == schema.bufferSize
                        && expirationTime == schema.expirationTime && maxFileCount == schema.maxFileCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Uses the same six fields as equals; a null folderPath adds 0, and each step multiplies
        // by 31 before adding the next field.
        int result = (folderPath != null ? folderPath.hashCode() : 0) * 31;
        int active = appendActive ? 1 : 0;
        return ((((result + active) * 31 + Integer.hashCode(batchSize)) * 31 + Integer.hashCode(bufferSize)) * 31
                + Long.hashCode(expirationTime)) * 31 + Integer.hashCode(maxFileCount);
    }
    
    @Override
    public String toString() {
        // The label reads "Schema", not the class name.
        return "Schema(folderPath=" + folderPath + ", appendActive=" + appendActive + ", batchSize=" + batchSize
                + ", bufferSize=" + bufferSize + ", expirationTime=" + expirationTime + ", maxFileCount=" + maxFileCount + ")";
    }
}
