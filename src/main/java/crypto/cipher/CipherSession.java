/*
 * Runs one cipher operation through a bound security service and hands its result back to the
 * caller. connect binds (waiting up to 10 seconds), opens a pipe and passes the pipe's read
 * descriptor plus a callback to the service. write pushes input bytes into the pipe. awaitResult
 * closes the writer, waits on the latch for the callback's result and closes the session. The
 * caller's thread and the binder thread that runs the callback share resultRef and latch, so
 * connect must run before write and awaitResult.
 */
package crypto.cipher;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.credential.core.ExecutorProvider;
import io.pipe.PipeCopier;
import app.util2.Logger2;
import app.credential.service.ICipherCallback;
import app.credential.service.SecurityServiceConnector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.security.InvalidKeyException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

public class CipherSession {

    private static final String TAG = "CipherManager";

    public final String packageName;

    //  reference to result from service call holder
    public final AtomicReference<Pair<byte[], String>> resultRef = new AtomicReference<>();

    public final String keyAlias;

    public ParcelFileDescriptor readDescriptor;

    public byte [] keyData;

    public int mode;

    public final ICipherCallback.CipherCallbackStub callback;

    //  an output stream to pipe data into
    public OutputStream pipeWriter;

    //  the output of the process
    public ByteArrayOutputStream output;

    public String algorithm;

    //  the latch to sync on results with
    public CountDownLatch latch;

    public byte [] remainder;

    //  the connector to use
    public SecurityServiceConnector connector;

    public CipherSession(@NonNull final Context context, @NonNull final String pkgName, @NonNull String keyAlias, @Nullable byte[] keyData, String algorithm, int mode) {
        packageName = pkgName;
        connector = new SecurityServiceConnector(context);
        this.keyAlias = keyAlias;
        this.algorithm = algorithm;
        this.mode = mode;
        this.keyData = keyData;

        // Each callback stores its result before counting down, so a waiter released by the latch
        // reads a filled resultRef.
        callback = new ICipherCallback.CipherCallbackStub() {
            @Override
            public void onError(final String msg) throws RemoteException {
                resultRef.set(new Pair<>(null, msg));
                latch.countDown();
            }

            @Override
            public void onEncrypted(final byte[] encrypted) throws RemoteException {
                resultRef.set(new Pair<>(encrypted, null));
                latch.countDown();
            }

            @Override
            public void onDecrypted(final byte[] clear) throws RemoteException {
                resultRef.set(new Pair<>(clear, null));
                latch.countDown();
            }

        };
    }

    /**
     * @return remainder of the last written data
     * */
    public byte [] getRemainder() {
        // Null until a write with len shorter than the whole array.
        return remainder;
    }

    /**
     * @return the collected output
     * */
    public byte [] getOutput() {
        // Closing a ByteArrayOutputStream has no effect, so this still works after close. Output
        // is recreated on every connect, so this holds only the latest result.
        return output.toByteArray();
    }

    /**
     * bind to the security provider and start the operation
     */
    public void connect() throws InvalidKeyException {
        try {
            // Binds only when not yet connected; awaitBind returns at once if already connected,
            // otherwise throws TimeoutException after 10 seconds.
            if (!connector.isConnected()) { connector.bindToPackage(packageName); }
            connector.awaitBind(10, TimeUnit.SECONDS);

            output = new ByteArrayOutputStream();
            openPipe();
            latch = new CountDownLatch(1);

            // Decrypt mode streams with the named key alias; any other mode streams with the raw
            // keyData bytes.
            if(mode == Cipher.DECRYPT_MODE) {
                connector.streamNamedData(keyAlias, algorithm, readDescriptor, callback);
            } else {
                connector.streamBytes(keyData, algorithm, readDescriptor, callback);
            }
        } catch (IOException | InterruptedException | TimeoutException | RemoteException ex) {
            // Unbinds before rethrowing so a failed connect leaves no binding; unbind acts only
            // while a bind is outstanding.
            connector.unbind();
            throw new InvalidKeyException("could not connect to security provider", ex);
        }
    }
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Last-resort cleanup; repeated close is tolerated because unbind checks its bind flag.
        close();
    }
    /**
     * open the connection data pipe
     * */
    public final void openPipe() throws IOException {
        // pipe[0] goes to the service as its input. PipeCopier runs on the shared executor,
        // reading from a PipedInputStream joined to out and writing into pipe[1], so bytes written
        // to pipeWriter reach the service.
        ParcelFileDescriptor [] pipe = ParcelFileDescriptor.createReliablePipe();
        PipedOutputStream out = new PipedOutputStream();
        readDescriptor = pipe[0];
        pipeWriter = out;
        ExecutorProvider.getExecutor().submit(new PipeCopier(out, pipe[1]));
    }

    /**
     * close the session
     * */
    public void close() {
        try {
            if(pipeWriter != null) { pipeWriter.close(); }
            if(output != null) { output.close(); }
        } catch (IOException ex) {
            Logger2.errorWithCause(TAG, "exception closing signature output", ex);
        }
        // Runs even if closing a stream threw, since the IOException is caught and logged above.
        connector.unbind();
    }

    public void write(byte [] data, int start, int len) throws ShortBufferException {
        try {
            pipeWriter.write(data, start, len);
            // Copies the bytes after start + len into remainder. Example: data of 10 bytes, start
            // 2, len 5 gives a 3-byte remainder from indexes 7 to 9.
            if(len < data.length) {
                remainder = new byte[data.length - start - len];
                for(int i = start + len, j = 0; i < data.length; i++, j++)
                    remainder[j] = data[i];
            }
        } catch (IOException ioException) {
            // failWith unbinds and always throws IllegalStateException.
            failWith("could not update", ioException);
        }
    }

    /**
     * combine and return the final results
     * @param latchTimeout the time to wait for the process
     * @param latchTimeUnits the unit of time to wait
     * */
    public byte [] awaitResult(int latchTimeout, TimeUnit latchTimeUnits) throws IllegalStateException {
        byte [] buffer = null;
        try {
            try {
                //  close the stream to unblock all waiting threads
                pipeWriter.close();
            } catch (IOException ex) {
                failWith("could not complete signature check", ex);
            } finally {
                // Cleared even if close threw, so the close() in the outer finally skips it.
                pipeWriter = null;
            }
            // A false return means the timeout passed with no callback.
            if(latch.await( latchTimeout, latchTimeUnits)) {
                Pair<byte[], String> result = resultRef.get();
                if(result == null) {
                    throw new IllegalStateException("no signature response");
                }
                buffer = result.first;
                // Appends the result to output before the error check, so bytes are kept whenever
                // the service sent any.
                if (buffer != null) { output.write(buffer); }
                String message = result.second;
                if(!TextUtils.isEmpty(message)) {
                    throw new IllegalStateException("signature error response: " + message);
                }
            } else {
                fail("timeout while waiting to complete signature check");
            }
        } catch (InterruptedException | IOException ex) {
            failWith("interrupted while trying to complete signature check", ex);
        } finally {
            // Closes the streams and unbinds on every path, including the exceptions thrown above.
            close();
        }
        return buffer;
    }

    /**
     * call fail with null throwable
     * @param message the message for fail
     * @throws IllegalStateException thrown with specified error message
     * */
    public final void fail(String message) throws IllegalStateException {
        // Never returns normally.
        failWith(message, null);
    }

    /**
     * @param message the message for fail
     * @param throwable the throwable
     * @throws IllegalStateException thrown with specified error message
     * */
    public final void failWith(String message, Throwable throwable) throws IllegalStateException {
        connector.unbind();
        if(throwable == null) {
            throw new IllegalStateException(message);
        }
        throw new IllegalStateException(message,  throwable);
    }
}
