package escrow.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.auth.channel.TokenData;

import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;

/**
 * Holds the escrow key and sends it to the server. Callers check isEscrowComplete and
 * isEscrowRequired before calling escrowData, and call resetEscrow after storing a new key.
 */
public interface EscrowKeyManager {

    /**
     * Store the new escrow key data
     * @param escrowData key.
     */
    void storeEscrowKey(@NonNull byte[] escrowData);

    /**
     * Retrieve the escrow key data.
     * @return the escrow key.
     */
    @WorkerThread
    String fetchEscrowKey(Context context,TokenData dataModel);
    
    /**
     * Send DTO to server
     *
     */
    @WorkerThread
    DefaultEscrowKeyManager.Result escrowData(Context context,TokenData dataModel);
    
    /**
     * Is escrow required
     */
    @WorkerThread
    boolean isEscrowRequired();

    /**
     * Is escrow complete
     */
    boolean isEscrowComplete();

    /**
     * Reset escrow
     */
    void resetEscrow();



}
