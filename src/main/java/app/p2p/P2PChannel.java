package app.p2p;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.concurrent.TimeUnit;

/**
 * Default channel interface. To create a channel, extend DataChannel, which implements
 * some of the methods.
 *
 */
public interface P2PChannel {
    /**
     * Trigger this channel to start requesting data.
     */
    void getToken();

    /**
     * Used to get the token from this channel.
     *
     * @param timeout The amount of time to wait for the token
     * @param unit    The {@link TimeUnit} of the timeout
     * @return A Bundle containing the token. May return null.
     * @throws InterruptedException
     */
    @WorkerThread
    Bundle waitForToken(int timeout, TimeUnit unit) throws InterruptedException;

    /**
     * Used to get the results of data to be pulled via this channel.
     *
     * @param timeout       The amount of time to wait for the response
     * @param unit          The {@link TimeUnit} of the timeout
     * @param maxFilesCount Integer for maximum number of files
     * @param fileTypes     Array of Strings for file types
     * @return A Bundle containing the response. May return null.
     * @throws InterruptedException
     */
    @WorkerThread
    Bundle waitForResponseWithParams(int timeout, TimeUnit unit, int maxFilesCount, String[] fileTypes) throws InterruptedException;

    /**
     * Used to get the results of data to be pulled via this channel.
     *
     * @param timeout The amount of time to wait for the response
     * @param unit    The {@link TimeUnit} of the timeout
     * @param keys    Array of Strings for keys of the response.
     * @return A Bundle containing the response. May return null.
     * @throws InterruptedException
     */
    @WorkerThread
    Bundle waitForResponseWithKeys(int timeout, TimeUnit unit, String[] keys) throws InterruptedException;

    /**
     * Returns whether the data was sent; requestId lets the response be matched to its request.
     */
    boolean sendData(ComponentName me, Bundle data, int requestId);

    /**
     * Returns true only if the response was accepted and stored; false means it was rejected or
     * incomplete.
     */
    boolean handleData(Bundle response);

    @NonNull
    ComponentName getComponent(@NonNull Context context);

    /**
     * Signals that the channel is ready to exchange data.
     */
    void isReady();

    /**
     * Decides whether this channel talks to the given package.
     */
    boolean isPackageSupported(Context context, String packageName);

    /**
     * Called when a connection between this app and a peer component is made.
     */
    void notifyConnection(ComponentName me, ComponentName them);

    /**
     * @return true if the channel has been locked
     */
    boolean isLocked();

    /**
     * @return the channel id
     */
    String getId();

    /**
     * @return the channel name
     */
    String getName();

}
