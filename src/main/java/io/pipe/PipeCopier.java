package io.pipe;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;

/**
 * Callable that moves data from one stream to another
 *
 * */
public class PipeCopier implements Callable<Boolean> {
    /**
     * Write end of the parcel pipe that the service reads from. The copier owns it and closes it
     * when done.
     */
    public final ParcelFileDescriptor descriptor;

    /**
     * Used both as the PipedInputStream ring size and as the copy chunk size.
     */
    public final int  bufferSize;
    public final PipedInputStream pipeInput;

    /**
     * Default buffer of 1024 bytes. Writers block once 1024 bytes are unread.
     */
    public PipeCopier(@NonNull PipedOutputStream input, @NonNull ParcelFileDescriptor output) {
        this(input, output, 1024);
    }

    public PipeCopier(@NonNull PipedOutputStream input, @NonNull ParcelFileDescriptor output, int bufferSize) {
        this.descriptor = output;
        this.bufferSize = bufferSize;
        try {
            // Connects to the given PipedOutputStream. Construction fails if that stream is
            // already connected to another input.
            this.pipeInput = new PipedInputStream(input, this.bufferSize);
        } catch (IOException ex) {
            throw new RuntimeException("could not create stream pipe", ex);
        }
    }

    /**
     * silently close an object
     * */
    public final void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null) closeable.close();
        }
        catch(IOException ex) {
            //  we don't care, just close quietly
        }
    }

    /**
     * copy data from input stream to output stream
     * @return Boolean based on success
     * @throws Exception in case of error
     */
    public Boolean call() throws Exception{
        int read;
        byte[] data = new byte[bufferSize];

        OutputStream output = null;
        try {
            // AutoCloseOutputStream closes the descriptor together with the stream. This
            // end-of-stream is what lets the service side finish reading.
            output = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
            while(true) {
                read = pipeInput.read(data);
                if(read == -1) break;
                output.write(data, 0 , read);
            }
        }
        finally {
            // Output is closed first so the reader sees end of data even if closing the pipe input
            // fails.
            closeQuietly(output);
            closeQuietly(pipeInput);
        }
        return true;
    }
}
