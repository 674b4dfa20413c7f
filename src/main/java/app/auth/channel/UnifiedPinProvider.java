/*
 * Single access point for the token channel, token storage and factory, escrow key manager and PIN
 * managers; the rotation tasks cast the application context to it to reach each collaborator.
 */
package app.auth.channel;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;

import escrow.data.EscrowKeyManager;

public interface UnifiedPinProvider {

    @NonNull
    TokenChannel getTokenChannel();

    @NonNull
    TokenManager getTokenStorage();

    @NonNull
    TokenFactory getTokenFactory();

    @NonNull
    EscrowKeyManager getEscrowKeyManager();

    @NonNull
    ChangePinManager getUnifiedPinChangePinManager();

    @NonNull
    Intent getNotificationActivityIntent();

    @NonNull
    UnifiedPinInputManager getUnifiedPinInputManager();
}
