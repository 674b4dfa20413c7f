package com.lanrilor.io;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;

// Useful for getting a very large file to another app without having the entire file
// in memory.
public abstract class AbstractPipeFileTransfer extends ContentProvider {

	/**
	 * Returning false indicates the provider did not load; Android still creates it and routes
	 * calls to it.
	 */
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	@Nullable
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			// pipe[0] is the read end, handed to the caller. pipe[1] is the write end, fed by the
			// background thread.
			ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
			// The raw int fd is detached from pipe[1] and passed along. pipe[1] itself is never closed
			// here, and the thread takes ownership of that descriptor through adoptFd.
			PipeThread pipeThread = new PipeThread(openSourceStream(uri.getLastPathSegment()), pipe[1].detachFd());
			pipeThread.setPriority(Thread.MAX_PRIORITY);
			pipeThread.start();
			// This returns straight away while the data is still streaming, so a reader sees the
			// bytes only as pipeData writes them.
			return pipe[0];
		} catch (IOException e) {
			Log.e(AbstractPipeFileTransfer.class.getSimpleName(), "Exception opening pipe", e);
			// Converted so that it matches the FileNotFoundException contract of openFile.
			throw new FileNotFoundException("Could not open pipe for: " + uri.toString());
		}
	}

	/**
	 * Get information about the file including the data size and display name.
	 */
	@Override
	@Nullable
	public Cursor query(Uri uri, @Nullable String[] projection,
						@Nullable String selection, @Nullable String[] selectionArgs,
						@Nullable String sortOrder) {
		// By default the projection asks for _ID, SIZE and DATA. DISPLAY_NAME is filled only when
		// a caller asks for it explicitly.
		if (projection == null) {
			projection = new String[] {
					MediaStore.MediaColumns._ID,
					OpenableColumns.SIZE,
					MediaStore.MediaColumns.DATA
			};
		}
		// The cursor always has exactly one row, whatever the selection arguments are.
		MatrixCursor cursor = new MatrixCursor(projection, 1);
		MatrixCursor.RowBuilder builder = cursor.newRow();
		for (String col : projection) {
			if (OpenableColumns.DISPLAY_NAME.equals(col)) {
				builder.add(getDisplayName(uri));
			} else if (OpenableColumns.SIZE.equals(col)) {
				builder.add(getFileSize(uri));
			} else if (MediaStore.MediaColumns.DATA.equals(col)) {
				builder.add(getFilePath(uri));
			} else {
				// Any column this provider does not know is returned as null, not as an error.
				builder.add(null);
			}

		}
		return cursor;
	}

	@Nullable
	@Override
	public Uri insert(Uri uri, @Nullable ContentValues values) {
		throw new RuntimeException("Operation not supported");
	}

	@Override
	public int update(Uri uri, @Nullable ContentValues values, @Nullable String selection,
					  @Nullable String[] selectionArgs) {
		throw new RuntimeException("Operation not supported");
	}

	@Override
	public int delete(Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		throw new RuntimeException("Operation not supported");
	}

	@Nullable
	@Override
	public String getType(Uri uri) {
		return URLConnection.guessContentTypeFromName(uri.toString());
	}

	public long getFileSize(Uri uri) {
		// The default of -1 reports the size as unknown. Subclasses override this to give the real
		// size.
		return -1;
	}

	public String getDisplayName(Uri uri) {
		return uri.getLastPathSegment();
	}

	/**
	 * Gets the file descriptor to the source.
	 * Hit when client app opens up a stream.
	 * @param key The URI key, so that a subclass can find the file.
	 * @return The file input stream of the source data.
	 */
	public abstract FileInputStream openSourceStream(String key) throws FileNotFoundException;

	/**
	 * Used when the MetaData for the file references _DATA
	 * @param key the uri key
	 * @return the path to the file's data
	 */
	public abstract String getFilePath(Uri key);

	/**
	 * It runs on the pipe thread. It should close os, or else the reader never sees end-of-stream.
	 */
	public abstract void pipeData(FileInputStream is, FileOutputStream os);

	public class PipeThread extends Thread {
		public FileInputStream inputStream;
		public int writeFd;

		public PipeThread(FileInputStream in, int fd) {
			this.inputStream = in;
			this.writeFd = fd;
		}

		@Override
		public void run() {
			// adoptFd hands ownership of the write descriptor to the new stream, whose close closes it.
			FileOutputStream fos = new ParcelFileDescriptor.AutoCloseOutputStream(ParcelFileDescriptor.adoptFd(writeFd));

			pipeData(inputStream, fos);
		}
	}

}
