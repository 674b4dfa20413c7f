package app.auth.channel;

import android.content.ComponentName;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.p2p.P2PChannel;
import app.settings2.TaskFuture;

import escrow.data.TokenRecord;

import java.util.concurrent.TimeUnit;

/**
 * Channel to send a token to the connected peer, or to receive a token from the connected peer.
 */
public interface TokenChannel extends P2PChannel
{
    /**
     * Callbacks for token channel events, delivered on the main thread.
     */
    interface TokenChannelListener {
        /**
         * Notify listener that ICP service has been bound.
         *
         * @param service  the Application Service
         * @param tokenData  any data sent to the bindService.
         */
        @MainThread
        void onServiceConnected(ComponentName name, TokenChannel service, app.auth.token.TokenData tokenData);

        /**
         * Notify listener that token has been requested (in the context of the server) but
         * that this token is not present locally.
         *
         * @param present  does the local server have a token
         * @param tokenId  token identifier to lookup local token
         */
        @MainThread
        void onTokenUpdated(boolean present, byte[] tokenId);

        /**
         * Notify listener that a token (or lack of) has been received.
         *
         * @param success  true if ICP request was successful
         * @param token    token
         */
        @MainThread
        void onTokenReceived(boolean success, byte[] token);

        /**
         * Notify listener that state of the service has changed.
         *
         * @param isLocked true if locked
         */
        @MainThread
        void onStateChanged(boolean isLocked);
    }

    /**
     * Send Token if the given refresh token matches the current one.
     *
     * @param refreshToken
     * @param tokenData
     */
    @WorkerThread
    void sendToken(@NonNull byte[] refreshToken, @NonNull app.auth.token.TokenData tokenData);

    /**
     * @param refreshToken
     * @param userPass
     */
    @WorkerThread
    void sendPasscode(@NonNull byte[] refreshToken, @NonNull byte[] userPass, @Nullable AuthMetaData authMetaData);

    /**
     * Listeners added here are paired with removeListener.
     */
    void addListener(@NonNull TokenChannel.TokenChannelListener listener);

    /**
     * Checks for a token without fetching it.
     */
    boolean peekToken();

    /**
     * Blocks the worker thread. InitTokenTask passes its timeout, unit and retry count here, so
     * the first int is a count of retries. It may return null, and callers check for that.
     */
    @WorkerThread
    app.auth.token.TokenData requestToken(@NonNull int maxRetries, @NonNull TimeUnit timeUnit, @NonNull int maxPeers) throws InterruptedException;

    /**
     * Asks for a token using an escrowed key. The result arrives through the returned future.
     */
    @WorkerThread
    TaskFuture<Boolean> requestTokenFromEscrow(TokenRecord tokenRecord, @NonNull byte[] escrowKey, @NonNull AuthMetaData authMetaData);

    /**
     * Asynchronous expiry check.
     */
    @WorkerThread
    TaskFuture<Boolean> isExpired();

    /**
     * Blocks for up to maxWaitTime and asks peers, limited by size.
     */
    @WorkerThread
    app.auth.token.TokenData requestTokenFromPeers(@NonNull int maxWaitTime, @NonNull TimeUnit timeUnit, @NonNull final int size) throws InterruptedException;

    /**
     * Asynchronous request. The flag allows falling back to a passcode request after a timeout.
     */
    @WorkerThread
    TaskFuture<Boolean> requestTokenAsync(@NonNull boolean requestPasscodeIfTimedOut, @NonNull final int maxWaitTime, @NonNull final TimeUnit timeUnit, @NonNull int maxPeers);

    /**
     * Reset token channel
     */
    void refresh();

    /**
     * Call this for every listener added, or it keeps receiving callbacks.
     */
    void removeListener(@NonNull TokenChannel.TokenChannelListener listener);
}
