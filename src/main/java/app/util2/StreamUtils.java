/*
 * Copies streams through a fixed buffer until end of stream, reads whole streams into memory, and
 * closes cursors or closeables while ignoring null arguments.
 */
package app.util2;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("PMD")
public final class StreamUtils {

    public static int copyStreamCapped(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        long bytesCopied = copyStream(inputStream, outputStream);
        // Totals above Integer.MAX_VALUE become -1. For example, a 3 GiB copy returns -1 even
        // though every byte was written.
        return bytesCopied > Integer.MAX_VALUE ? -1 : (int) bytesCopied;
    }

    public static long copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        byte[] buffer = new byte[4096];

        return copyStreamWithBuffer(inputStream, outputStream, buffer);
    }

    public static long copyStreamWithBuffer(
            InputStream inputStream, OutputStream outputStream, byte[] buffer)
            throws IOException {

        long bytesCopied = 0;
        int count = -1;
        // read returns -1 only at end of stream, which ends the loop; neither stream is closed
        // here.
        while (-1 != (count = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, count);
            bytesCopied += count;
        }

        return bytesCopied;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // probably harmless
        }
    }

    public static byte[] readFully(InputStream stream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The int result is ignored, so an over-large stream is still copied in full as far as
            // memory allows.
            StreamUtils.copyStreamCapped(stream, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } finally {
            // Closing a ByteArrayOutputStream has no effect, and the input stream stays open for
            // the caller.
            StreamUtils.closeQuietly(byteArrayOutputStream);
        }
    }
}
