package app.util2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class to interact with files stored using
 * {@link Context#openFileInput(String)} and {@link Context#openFileOutput(String, int)}.
 * The file should have been previously created
 * with the same Context.
 */


final public class FileStorageUtils {

    private FileStorageUtils() {
    }


    /**
     * Only the file's name is used; its directory is ignored.
     */
    public static void deleteFile(final Context context, final File file) {
        context.deleteFile(file.getName());
    }

    /**
     * Appends the bytes to the file. The same limitations exist as with
     * {@link #readFile(android.content.Context, java.io.File)}
     */
    public static void writeFile(final Context context, final File file, final byte[] bytes)
            throws FileNotFoundException, IOException {
        FileOutputStream streamOut = null;

        try {
            // MODE_APPEND adds to existing contents rather than replacing them.
            streamOut = context.openFileOutput(file.getName(), Context.MODE_APPEND);

            streamOut.write(bytes);
            streamOut.flush();
        } finally {
            StreamUtils.closeQuietly(streamOut);
        }
    }

    /**
     * Reads a file from the private storage. The file is stored using
     * {@link Context#openFileInput(String)} and {@link Context#openFileOutput(String, int)}.
     * The file should have been previously created
     * with the same Context. Gets the input stream from the context object,
     * <b>and so the file will only be accessible to your application.</b>
     * @param context The context to use to read the file.
     * @param file The name of the file to read.
     * @return The file data.
     * @throws FileNotFoundException if the file cannot be found.
     * @throws IOException if the file cannot be read.
     */
    public static byte[] readFile(final Context context, final File file)
            throws FileNotFoundException, IOException {
        FileInputStream streamIn = null;
        ByteArrayOutputStream byteStreamOut = null;

        try {
            // Only the file name is used, so the file must sit in this context's private files
            // directory.
            streamIn = context.openFileInput(file.getName());
            byteStreamOut = new ByteArrayOutputStream(512);

            final byte[] block = new byte[512]; // blocks of up to 512 bytes at a
            // time

            int nbBytes = 0;
            // read returns -1 at end of stream; each pass copies only the bytes actually read.
            while ( (nbBytes = streamIn.read(block)) != -1) {
                byteStreamOut.write(block,
                        0, // read block contains data from offset 0..nbBytes
                        nbBytes);
            }

            return byteStreamOut.toByteArray();

        } finally {
            StreamUtils.closeQuietly(streamIn);
            StreamUtils.closeQuietly(byteStreamOut);
        }
    }
}
