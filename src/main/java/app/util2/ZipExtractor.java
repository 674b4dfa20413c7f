/*
 * Unpacks zip streams into destination folders as a background task, and reports which inputs were
 * fully extracted. Each input pairs a stream with its target folder: unzipAll runs unzipPath on
 * every pair, and unzipPath walks the entries in stream order, creating folders and handing file
 * entries to unzipFile. Every entry name is checked by resolveInside so nothing is written outside
 * the target folder. unzipFile copies through the two shared 2048-byte buffers held by the
 * instance, so one instance should extract only one stream at a time.
 */
package app.util2;

import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.task2.BackgroundTask;

public class ZipExtractor<T extends InputStream> extends BackgroundTask<Pair<T, File>, List<Pair<T, File>>> {
    public final static String logTag = "q0";
    public final ByteBuffer directBuffer = ByteBuffer.allocateDirect(2048);
    public final byte[] buffer = new byte[2048];

    public final void unzipFile(File rootPath, ZipInputStream zipIs, ZipEntry entry) throws IOException {
        // Throws IOException for names that escape rootPath, which aborts the whole archive in
        // unzipPath.
        File destination = resolveInside(rootPath, entry.getName());
        Logger2.info(logTag, "unzipFile " + destination.getAbsolutePath());
        //noinspection ResultOfMethodCallIgnored
        destination.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(destination);

        FileChannel fileChannel = fos.getChannel();
        // Takes an exclusive lock on the output file and waits until it is granted.
        FileLock fileLock = fileChannel.lock();

        if (destination.exists()) {
            Logger2.info(logTag, "overwriting " + destination.getAbsolutePath());
        }

        long totalRead = 0L;
        long totalWritten = 0L;
        int readAmount;

        try {
            // The read stops at the end of the current entry, not of the archive.
            while ((readAmount = zipIs.read(buffer, 0, buffer.length)) > 0) {
                totalRead += readAmount;
                directBuffer.put(buffer, 0, readAmount);
                // flip makes the bytes just put readable, and clear afterwards empties the buffer
                // for the next chunk.
                directBuffer.flip();
                totalWritten += fileChannel.write(directBuffer);
                directBuffer.clear();
            }

            long zipEntryLastModified = entry.getTime();
            // getTime gives -1 when the entry has no time, so only positive times are applied.
            if (zipEntryLastModified > 0) {
                destination.setLastModified(zipEntryLastModified);
            }

            Logger2.info(logTag, "unzipFile " +
                    "destination=" + destination.getAbsolutePath() +
                    ", totalRead=" + (1d * totalRead) / 1024 + "K" +
                    ", totalWritten=" + (1d * totalWritten) / 1024 +
                    "fileSize=" + (1d * destination.length()) / 1024 + "K");

        } finally {
            // Released before closing the channel, and in finally so a failed copy still gives up
            // the lock.
            fileLock.release();
            fileChannel.close();
        }
    }
    @Override
    public List<Pair<T, File>> doInBackground(Pair<T, File>... idx) {
        return unzipAll(idx);
    }

    public List<Pair<T, File>> unzipAll(Pair<T, File>... idx) {
        // Keeps input order and includes only pairs whose extraction returned true.
        List<Pair<T, File>> extracted = new ArrayList<>(idx.length);
        for (Pair<T, File> in : idx) {
            if (unzipPath(in.first, in.second.getAbsolutePath())) {
                extracted.add(in);
            }
        }
        return extracted;
    }

    public boolean unzipPath(InputStream source, String path) {
        Logger2.info(logTag, "unzipPath " + path);
        ZipInputStream zipIs = null;

        try {
            zipIs = new ZipInputStream(source);
            File rootPath = new File(path);

            // This IllegalStateException is not caught below, so it leaves the method after the
            // stream is closed.
            if (!rootPath.exists() && !rootPath.mkdirs()) {
                throw new IllegalStateException("unzipPath: could not mkdirs on destination " + path);
            }

            ZipEntry zipEntry;

            while ((zipEntry = zipIs.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    //noinspection ResultOfMethodCallIgnored
                    resolveInside(rootPath, zipEntry.getName()).mkdirs();
                } else {
                    unzipFile(rootPath, zipIs, zipEntry);
                }
            }
        } catch (IOException e) {
            // Any IOException stops the remaining entries; files already written stay on disk.
            Logger2.error(logTag, "could not unzip", e);
            return false;
        } finally {
            if (zipIs != null) {
                try {
                    zipIs.closeEntry();
                    // Closing the zip stream also closes the source stream passed in.
                    zipIs.close();
                } catch (IOException e) {
                    Logger2.error(logTag, "exception closing input", e);
                }
            }
        }
        return true;
    }

    /**
     * A directory entry nests the next entry inside it and recurses; a file entry is written into
     * curDir and ends the recursion.
     */
    public final void unzipDirectory(File currentPath, ZipInputStream zipIs, ZipEntry zipEntry) throws IOException {
        File curDir = resolveInside(currentPath, zipEntry.getName());
        Logger2.info(logTag, "unzipDirectory " + curDir);
        //noinspection ResultOfMethodCallIgnored
        curDir.mkdirs();

        if (zipEntry.isDirectory()) {
            zipIs.closeEntry();
            ZipEntry nextEntry = zipIs.getNextEntry();
            if (nextEntry != null) {
                unzipDirectory(curDir, zipIs, nextEntry);
            }
        } else {
            unzipFile(curDir, zipIs, zipEntry);
            zipIs.closeEntry();
        }
    }

    /**
     * Canonical paths resolve "..", so base /out with name "../x" gives /x, which lacks the prefix
     * "/out/" and is rejected. The added separator keeps /outside from passing as inside /out,
     * while an exact match lets a name resolving to the folder itself through.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return target;
    }
}
