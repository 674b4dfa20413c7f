/*
 * Zips each given file or directory into its paired output stream and returns the pairs that
 * succeeded. zipAll hands each pair to zipPath, which wraps the stream in a ZipOutputStream and
 * then either recurses through zipDirectory or writes one file with zipFile. zipFile skips files
 * the optional filter rejects, locks each file, and copies it through the shared buffers, so one
 * instance must not zip concurrently. Entry names come from zipEntryName, which throws
 * NullPointerException unless a subclass overrides it.
 */
package app.util2;

import android.util.Pair;

import app.task2.BackgroundTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor<O extends OutputStream>
        extends BackgroundTask<Pair<File, O>, List<Pair<File, O>>> {
    public static final String TAG = "s0";

    public FileFilter filter;

    public final byte[] readBuffer = new byte[2048];

    /**
     * Both buffers are 2048 bytes, so any chunk read into directBuffer fits in readBuffer.
     */
    public final ByteBuffer directBuffer = ByteBuffer.allocateDirect(2048);

    public ZipCompressor() {
    }

    public ZipCompressor(FileFilter filter) {
        this();
        this.filter = filter;
    }

    @Override
    public List<Pair<File, O>> doInBackground(Pair<File, O>... files) {
        return zipAll(files);
    }

    public List<Pair<File, O>> zipAll(final Pair<File, O>... files) {
        List<Pair<File, O>> listOfSuccesses = new ArrayList<Pair<File, O>>(files.length);
        for (Pair<File, O> fileToArchive : files) {
            if (zipPath(fileToArchive.first.getAbsolutePath(), fileToArchive.second)) {
                listOfSuccesses.add(fileToArchive);
            }
        }
        return listOfSuccesses;
    }

    // Entry names are supplied by subclasses
    public String zipEntryName(String path) {
        throw null;
    }

    public boolean zipPath(String path, OutputStream out) {
        Reporter.info(TAG, "zipPath " + path);
        boolean success = true;
        File file = new File(path);

        ZipOutputStream zout = null;
        try {
            // Closing zout in the finally block also closes out, so each output stream serves only
            // one zipPath call.
            zout = new ZipOutputStream(new BufferedOutputStream(out));
            if (file.isDirectory()) {
                // The result of zipDirectory is discarded, so a filtered-out file inside a
                // directory leaves success true; only exceptions fail it.
                zipDirectory(zout, file);
            } else {
                try {
                    // zipFile returns false when the filter rejects the file, so a rejected single
                    // file counts as a failure and zout gets no entry.
                    success = zipFile(path, zout);
                } catch (IOException ioe) {
                    Reporter.warn(TAG, "zipPath: could not zip file " + path, ioe);
                    success = false;
                }
            }

            zout.flush();
            Reporter.info(TAG, "zipPath flush " + path);
        } catch (Exception e) {
            Reporter.error("exception trying to zip path " + path, e);
            success = false;
        } finally {
            try {
                if (zout != null) {
                    zout.close();
                }
            } catch (IOException e) {
                Reporter.error(TAG, "Exception during closing of zipPath", e);
            }
        }
        return success;
    }

    public final boolean zipFile(String path, ZipOutputStream zout) throws IOException {
        File sourceFile = new File(path);

        if (filter != null && !filter.accept(sourceFile)) {
            Reporter.info(TAG, "not including source " + path);
            return false;
        }

        Reporter.info(TAG, "zipFile source=" + sourceFile.getAbsolutePath() + ", size="
                + (((double) sourceFile.length()) / 1024) + "K");

        // The channel is opened with "rw" because lock() takes an exclusive lock, which needs a
        // writable channel; the source is only read.
        FileChannel channel = new RandomAccessFile(sourceFile, "rw").getChannel();

        int read;
        long totalWritten = 0;

        FileLock lock = channel.lock();

        try {
            ZipEntry entry = new ZipEntry(zipEntryName(path));
            entry.setTime(sourceFile.lastModified());
            zout.putNextEntry(entry);

            // Each chunk is at most 2048 bytes: flip exposes exactly the bytes read, and clear
            // resets the buffer. For example, a 5000-byte file copies as 2048, 2048 and 904.
            while ((read = channel.read(directBuffer)) != -1) {
                totalWritten += read;
                ((Buffer) directBuffer).flip();
                directBuffer.get(readBuffer, 0, read);
                zout.write(readBuffer, 0, read);
                ((Buffer) directBuffer).clear();
            }
            zout.closeEntry();
            Reporter.info(TAG, "zipFile source=" + sourceFile.getAbsolutePath()
                    + ", totalWritten=" + (((double) totalWritten) / 1024) + "K");
        } finally {
            lock.release();
            channel.close();
        }
        return true;
    }

    public final boolean zipDirectory(ZipOutputStream zout, File dir) throws IOException {
        Reporter.info(TAG, "zipDirectory " + dir.getAbsolutePath());
        boolean success = true;
        // If listFiles returns null, this loop throws, and the catch in zipPath marks the whole
        // path as failed.
        for (File current : dir.listFiles()) {
            if (current.isDirectory()) {
                success &= zipDirectory(zout, current);
            } else {
                String filePath = current.getPath();
                try {
                    // &= keeps false once any file is rejected, while an IOException here is only
                    // logged and leaves success unchanged.
                    success &= zipFile(filePath, zout);
                } catch (IOException ioe) {
                    Reporter.warn(TAG, "zipDirectory: could not zip file " + filePath, ioe);
                }
            }
        }
        return success;
    }
}
