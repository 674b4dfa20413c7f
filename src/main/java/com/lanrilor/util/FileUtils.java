package com.lanrilor.util;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.util2.Logger2;
import app.util2.StreamUtils;

import app.codec2.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * This class provides basic file utility functions.
 */
@Keep
public final class FileUtils {
    public static final String TAG = "FileUtils";

    /**
     * Cleans a directory without deleting it.
     *
     * @param directory directory to clean
     * @throws IOException in case cleaning is unsuccessful
     */
    public static void cleanDirectory(File directory) throws IOException {
        File[] files = verifiedListFiles(directory);

        IOException exception = null;
        for (File file : files) {
            try {
                forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * Deletes a directory recursively.
     *
     * @param directory directory to delete
     * @throws IOException in case deletion is unsuccessful
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }

        if (!isSymlink(directory)) {
            cleanDirectory(directory);
        }

        if (!directory.delete()) {
            String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * Deletes a file that could be a file, directory or symlink to a directory
     *
     * @param file file to delete
     * @throws IOException in case deletion is unsuccessful
     */
    public static void forceDelete(File file) throws IOException {
        try {
            Method method = File.class.getMethod(StringDecoder.decode(",5\u0005)1# 0*,2", '=', '\u0005'), new Class[0]);

            Object[] noArgs = {};

            Object object;
            try {
                object = method.invoke(file, noArgs);
            } catch (InvocationTargetException ex) {
                throw (ex.getCause());
            }

            if ((boolean) object) {
                deleteDirectory(file);
            } else {
                boolean filePresent = file.exists();
                if (!file.delete()) {
                    if (!filePresent) {
                        throw new FileNotFoundException("File does not exist: " + file);
                    }
                    String message =
                            "Unable to delete file: " + file;
                    throw new IOException(message);
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Determines whether the specified file is a symbolic link
     *
     * @param file The file to check
     * @return true if the canonical file differs from the absolute file
     * @throws IOException in case the canonical path could not be resolved
     */
    public static boolean isSymlink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        return !(
                file.getCanonicalFile().equals(
                        file.getAbsoluteFile()));
    }

    /**
     * Gets a list of files underneath a directory
     *
     * @param directory directory that contains files
     * @return list of files
     * @throws IllegalArgumentException in case the directory does not exist
     *                                  or is not a directory
     * @throws IOException              in case directory tree could not be obtained
     */
    public static File[] verifiedListFiles(File directory) throws IOException {
        try {
            if (!directory.exists()) {
                String message = directory + " does not exist";
                throw new IllegalArgumentException(message);
            }

            Method method = File.class.getMethod(StringDecoder.decode("=F\u0016:B41A;=C", ',', '\u0005'), new Class[0]);

            Object[] noArgs = {};

            Object object;
            try {
                object = method.invoke(directory, noArgs);
            } catch (InvocationTargetException ex) {
                throw (ex.getCause());
            }

            if (!(boolean) object) {
                String message = directory + " is not a directory";
                throw new IllegalArgumentException(message);
            }

            File[] files = directory.listFiles();
            if (files == null) {
                // unexpected IO error
                throw new IOException("Failed to list contents of " + directory);
            }
            return files;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Overwrites the file with zeros up to the given length and verifies the result
     *
     * @param filePath          file path
     * @param logicalFileLength file length
     * @return whether operation was successful
     */
    public static boolean zeroizeFile(@NonNull String filePath, long logicalFileLength) {
        int buflen = 512;
        OutputStream outputStream = null;

        byte[] buffer = new byte[buflen];
        Arrays.fill(buffer, (byte) 0);
        int extraBytes = (int) logicalFileLength % buflen;
        try {
            outputStream = new FileOutputStream(filePath);
            for (int i = 0; i < logicalFileLength / buflen; i++) {
                outputStream.write(buffer);
            }
            if (extraBytes != 0) {
                outputStream.write(buffer, 0, extraBytes);
            }
            outputStream.flush();
        } catch (FileNotFoundException fileNotFoundException) {
            Logger2.error("FileUtils", "Not able to open the file", fileNotFoundException);
            return false;
        } catch (IOException ioException) {
            Logger2.error("FileUtils", "IO Exception during writing to file", ioException);
            return false;
        } finally {
            StreamUtils.closeQuietly(outputStream);
        }

        InputStream inputStream = null;

        try {
            byte[] data = new byte[buflen];
            inputStream = new FileInputStream(filePath);

            for (int i = 0; i < logicalFileLength / buflen; i++) {

                inputStream.read(data);
                for (byte aData : data) {
                    if (aData != 0) {
                        Logger2.error("FileUtils", "file is not zeroized properly");
                        return false;

                    }
                }
            }
            if (extraBytes != 0) {
                inputStream.read(data, 0, extraBytes);
                for (int i = 0; i < extraBytes; i++) {
                    if (data[i] != 0) {
                        Logger2.error("FileUtils", "file is not zeroized properly");
                        return false;

                    }
                }
            }
        } catch (FileNotFoundException fileNotFoundException) {
            Logger2.error("FileUtils", "Not able to open the file", fileNotFoundException);
            return false;
        } catch (IOException ioException) {
            Logger2.error("FileUtils", "IOException during reading file", ioException);
            return false;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return true;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
